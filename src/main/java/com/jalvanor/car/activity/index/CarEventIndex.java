/*
 * Shows a paged list of car events in a pull-to-refresh list, with a category header that switches
 * between two server queries and an action sheet that filters by gender. Pull-down, category
 * changes and filter changes reset pageIndex to 1, and pull-up advances it. Every request goes
 * through requestCarEventData to one response listener, which replaces the rows for page 1 and
 * appends them otherwise. The view is built once and kept across view recreation, and onResume
 * adds or removes a header that sends unverified users of type 2 to authentication.
 */
package com.jalvanor.car.activity.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.activity.carevent.adapter.CarEventAdapter;
import com.jalvanor.car.common.FragmentHead;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.net.ApiClient;
import com.jalvanor.car.common.util.JsonUtil;
import com.jalvanor.car.jsonModel.CarEvent;
import com.jalvanor.car.orm.UserInfo;
import com.jalvanor.car.widget.ActionSheet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CarEventIndex extends Fragment {
    static final int GET_NEW_DATA = 1;
    static final int GET_HISTORY_DATA = 2;

    private PullToRefreshListView pullToRefreshListView;
    private ListView lvCarEventList;
    private View fragmentView;
    /**
     * Gender sent with every request: null for all, 1 for the male option and 0 for the female
     * option.
     */
    private Integer filterGender = null;
    private ApiClient apiClient;
    private CarEventAdapter carEventAdapter;
    /**
     * Page currently requested; all listeners share it, and the response handler reads it again to
     * decide whether to clear the list.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private View viewAuthPrompt;
    private RadioGroup rgCate;

    private final PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            pageIndex = 1;
            requestCarEventData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            pageIndex++;
            requestCarEventData();
        }
    };
    Response.Listener<JSONObject> onDataResponse = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            try {
                carEventAdapter.notifyDataSetInvalidated();
                CarEvent[] carEvents = JsonUtil.fromJson(response.getString("Results"), CarEvent[].class);
                // The check uses pageIndex at the time the reply arrives, so page 1 replaces all
                // rows and any other page appends.
                if (pageIndex == 1) {
                    carEventAdapter.clear();
                }
                carEventAdapter.addAll(carEvents);
                // An empty later page means the end was passed, so pageIndex steps back. With
                // pageIndex 3 and no rows returned it becomes 2, and the next pull-up asks for
                // page 3 again.
                if (carEvents.length == 0 && pageIndex > 1) {
                    --pageIndex;
                }
                carEventAdapter.notifyDataSetChanged();
                // Stops the pull indicator started by either pull gesture.
                pullToRefreshListView.onRefreshComplete();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    private final RadioGroup.OnCheckedChangeListener onCateCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            pageIndex = 1;
            requestCarEventData();
        }
    };
    View.OnClickListener onUserHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getPositionForView gives the position of the row holding the avatar, counting
            // headers. Subtracting the header count, which also includes the auth prompt when it
            // is present, gives the adapter index.
            int position = lvCarEventList.getPositionForView(v) - lvCarEventList.getHeaderViewsCount();
            CarEvent carEvent = carEventAdapter.getItem(position);
            Navigation.goFriendInfo(getActivity(), carEvent.getUserId());
        }
    };
    private View.OnClickListener onFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActionSheet.createBuilder(getActivity(), getFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("全部", "只看男 ♂", "只看女 ♀")
                    .setCancelableOnTouchOutside(true).setListener(onFilterListener).show();
        }
    };
    AdapterView.OnItemClickListener onCarEventClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position includes header rows, which open nothing; subtracting the header
            // count gives the adapter index.
            position -= lvCarEventList.getHeaderViewsCount();
            if (position < 0) {
                return;
            }
            CarEvent carEvent = carEventAdapter.getItem(position);
            // A route needs all four coordinates, and if any is blank a toast is shown instead. A
            // non-numeric value would make Double.parseDouble throw NumberFormatException.
            if (StringUtils.isNotBlank(carEvent.getLatitude()) &&
                    StringUtils.isNotBlank(carEvent.getLongitude()) &&
                    StringUtils.isNotBlank(carEvent.getLatitudeTo()) &&
                    StringUtils.isNotBlank(carEvent.getLongitudeTo())) {
                Navigation.goViewLines(getActivity(),
                        Double.parseDouble(carEvent.getLatitude()), Double.parseDouble(carEvent.getLongitude()), carEvent.getLocation(),
                        Double.parseDouble(carEvent.getLatitudeTo()), Double.parseDouble(carEvent.getLongitudeTo()), carEvent.getLocationTo());
            } else {
                Toast.makeText(getActivity(), "对不起,该信息路线不明!", Toast.LENGTH_LONG).show();
            }
        }
    };
    private ActionSheet.ActionSheetListener onFilterListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // A request is sent only if the choice changes filterGender. Picking the male option
            // while it is already 1 leaves the list untouched.
            boolean isReload = false;
            switch (index) {
                case 0://全部
                    if (null != filterGender) {
                        filterGender = null;
                        isReload = true;
                    }
                    break;
                case 1://男
                    if (!Integer.valueOf(1).equals(filterGender)) {
                        filterGender = 1;
                        isReload = true;
                    }
                    break;
                case 2://女
                    if (!Integer.valueOf(0).equals(filterGender)) {
                        filterGender = 0;
                        isReload = true;
                    }
                    break;
            }

            if (isReload) {
                pageIndex = 1;
                requestCarEventData();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is created.
        if (container == null) {
            return null;
        }

        if (fragmentView == null) {
            getActivity().setTheme(R.style.ActionSheetStyleIOS7);
            apiClient = new ApiClient(getActivity());
            carEventAdapter = new CarEventAdapter(getActivity());
            carEventAdapter.onUserClickListener = onUserHeadClickListener;
            fragmentView = inflater.inflate(R.layout.carevent_index, container, false);
            initView();
            // Only the first view creation requests data; a reused view keeps its rows and page.
            requestCarEventData();
        }
        // A reused view may still be attached to the container of an earlier call. A view can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if(parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    private void initView() {
        FragmentHead fragmentHead = new FragmentHead(fragmentView, "搭车");
        fragmentHead.initHead(false);
        fragmentHead.setBtn("筛选");
        fragmentHead.getBtn().setOnClickListener(onFilterClickListener);

        pullToRefreshListView = (PullToRefreshListView) fragmentView.findViewById(R.id.ptr_carevent_list);
        pullToRefreshListView.setOnRefreshListener(onRefreshListener);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        lvCarEventList = pullToRefreshListView.getRefreshableView();
        // The category header is added to the list, and rgCate below is found through fragmentView
        // only because this header lives inside it.
        lvCarEventList.addHeaderView(getActivity().getLayoutInflater().inflate(R.layout.carevent_list_cate, lvCarEventList, false));

        rgCate = (RadioGroup) fragmentView.findViewById(R.id.rg_carevent_cate);
        // The default category is checked before the listener is set, so this call sends no
        // request; onCreateView sends the first one after initView.
        rgCate.check(R.id.rb_carevent_cate_work);
        rgCate.setOnCheckedChangeListener(onCateCheckedChangeListener);

        pullToRefreshListView.setAdapter(carEventAdapter);
        pullToRefreshListView.setOnItemClickListener(onCarEventClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalUserInfo localUserInfo = LocalUserInfo.form(getActivity());
        UserInfo userInfo = DbHelper.getUserInfo(localUserInfo.getUserId());

        // The prompt is added only when none is showing, for user type 2 with status "未认证". It is
        // removed once the user is type 1 or the status differs. This runs on every resume, so the
        // header follows the stored user info each time the fragment returns.
        if (null == viewAuthPrompt && userInfo.getUserTypeId().intValue() == 2 && "未认证".equals(userInfo.getVerifyStatus())) {
            viewAuthPrompt = getActivity().getLayoutInflater().inflate(R.layout.auth_prompt, lvCarEventList, false);
            lvCarEventList.addHeaderView(viewAuthPrompt);
            viewAuthPrompt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigation.goAuth(getActivity());
                }
            });
        } else if (null != viewAuthPrompt && (userInfo.getUserTypeId().intValue() == 1 || !"未认证".equals(userInfo.getVerifyStatus()))) {
            lvCarEventList.removeHeaderView(viewAuthPrompt);
            viewAuthPrompt = null;
        }
    }

    private void requestCarEventData() {
        // The checked category picks the query, and both pass the current filter, the page, the
        // page size of 10 and the same response listener. A checked id matching neither case sends
        // nothing.
        switch (rgCate.getCheckedRadioButtonId()) {
            case R.id.rb_carevent_cate_work:
                apiClient.getScheduledCarEvent(filterGender, pageIndex, pageSize, onDataResponse);
                break;
            case R.id.rb_carevent_cate_nearby:
                apiClient.getNearbyScheduledCarEvent(filterGender, pageIndex, pageSize, onDataResponse);
                break;
        }
    }
}
