/*
 * Shared screen for same-way car event lists, with subclasses choosing the caption and the API
 * call through getCaption and requestCarEventData. The list supports pull-down to reload page 1
 * and pull-up for the next page; both go through one response listener that clears on page 1,
 * appends otherwise, and rolls pageIndex back when a later page is empty or fails to parse. A
 * header button opens a gender filter sheet whose choice is sent with every request. Tapping a row
 * opens the route map when all four coordinates are present, and tapping a user's head opens that
 * user's profile.
 */
package com.jalvanor.car.activity.carevent;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.activity.carevent.adapter.CarEventAdapter;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.util.JsonUtil;
import com.jalvanor.car.jsonModel.CarEvent;
import com.jalvanor.car.widget.ActionSheet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SameWayCarEventBaseActivity extends BaseActivity {
    public static final String PARA_POST_ID = "postId";

    private PullToRefreshListView pullToRefreshListView;
    private ListView lvCarEventList;
    private CarEventAdapter carEventAdapter;

    /**
     * Null means no gender filter; the filter handler sets 1 or 0 and passes the value as the sex
     * argument.
     */
    private Integer filterGender = null;
    private int pageIndex = 1;
    private int pageSize = 10;

    private long postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carevent_index);
        setTheme(R.style.ActionSheetStyleIOS7);
        // The post id comes from the Intent under PARA_POST_ID and defaults to 0 when missing; it
        // is sent with every page request.
        postId = getIntent().getLongExtra(PARA_POST_ID, 0);
        carEventAdapter = new CarEventAdapter(this);
        carEventAdapter.onUserClickListener = onUserHeadClickListener;
        initView();
        requestCarEventData();
    }

    private void initView() {
        Head head = new Head(this, getCaption());
        head.initHead(true);
        head.setBtn("筛选");
        head.getBtn().setOnClickListener(onFilterClickListener);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptr_carevent_list);
        pullToRefreshListView.setOnItemClickListener(onCarEventClickListener);
        pullToRefreshListView.setOnRefreshListener(onRefreshListener);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page), handled by the two
        // callbacks of onRefreshListener.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        lvCarEventList = pullToRefreshListView.getRefreshableView();

        pullToRefreshListView.setAdapter(carEventAdapter);
    }

    /**
     * Base caption is empty; subclasses override it to title the header.
     */
    protected String getCaption() {
        return "";
    }

    private final PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resetting to 1 makes onDataResponse clear the adapter before adding, so the list is
            // replaced instead of extended.
            pageIndex = 1;
            requestCarEventData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Advanced before the response arrives; onDataResponse moves it back if the page turns
            // out empty or unparsable.
            pageIndex++;
            requestCarEventData();
        }
    };

    private void requestCarEventData() {
        requestCarEventData(filterGender, pageIndex, pageSize, postId, onDataResponse);
    }


    /**
     * Subclass hook that issues the actual request; implementations must deliver the result to the
     * given listener so paging and adapter updates happen.
     */
    protected abstract void requestCarEventData(Integer sex, int page, int count, long postId, Response.Listener<JSONObject> listener);

    Response.Listener<JSONObject> onDataResponse = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            try {
                carEventAdapter.notifyDataSetInvalidated();
                CarEvent[] results = JsonUtil.fromJson(response.getString("Results"), CarEvent[].class);
                // On page 1 old rows are dropped, which covers both pull-down and a filter change.
                if (pageIndex == 1) {
                    carEventAdapter.clear();
                }
                carEventAdapter.addAll(results);
                // An empty later page undoes the increment: if page 3 returns nothing, pageIndex
                // goes back to 2, so the next pull-up asks for page 3 again.
                if (results.length == 0 && pageIndex > 1) {
                    pageIndex--;
                }
                carEventAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            } catch (JSONException e) {
                e.printStackTrace();
                // Same rollback on a parse error, but page 1 is never lowered below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                pullToRefreshListView.onRefreshComplete();
            }
        }
    };
    View.OnClickListener onUserHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view is inside a row, so the list finds that row's position, and the
            // header count is removed to get the adapter index.
            int index = lvCarEventList.getPositionForView(v);
            CarEvent carEvent = carEventAdapter.getItem(index - lvCarEventList.getHeaderViewsCount());
            Navigation.goFriendInfo(SameWayCarEventBaseActivity.this, carEvent.getUserId());
        }
    };
    private View.OnClickListener onFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActionSheet.createBuilder(SameWayCarEventBaseActivity.this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("全部", "只看男 \u2642", "只看女 \u2640")
                    .setCancelableOnTouchOutside(true)
                    .setListener(onFilterListener)
                    .show();
        }
    };

    AdapterView.OnItemClickListener onCarEventClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CarEvent carEvent = carEventAdapter.getItem(position - lvCarEventList.getHeaderViewsCount());
            // All four coordinates must be non-blank because each is parsed with
            // Double.parseDouble for the route screen; otherwise a toast is shown instead.
            if (StringUtils.isNotBlank(carEvent.getLatitude())
                    && StringUtils.isNotBlank(carEvent.getLongitude())
                    && StringUtils.isNotBlank(carEvent.getLatitudeTo())
                    && StringUtils.isNotBlank(carEvent.getLongitudeTo())) {
                Navigation.goViewLines(SameWayCarEventBaseActivity.this,
                        Double.parseDouble(carEvent.getLatitude()), Double.parseDouble(carEvent.getLongitude()), carEvent.getLocation(),
                        Double.parseDouble(carEvent.getLatitudeTo()), Double.parseDouble(carEvent.getLongitudeTo()), carEvent.getLocationTo()
                );
            } else {
                Toast.makeText(SameWayCarEventBaseActivity.this, "对不起,该信息路线不明!", Toast.LENGTH_LONG).show();
            }
        }
    };

    private ActionSheet.ActionSheetListener onFilterListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            boolean isReload = false;
            // gender filter: null = all, 1 = male, 0 = female
            switch (index) {
                case 0:
                    // A reload happens only when the selection differs from the current filter, so
                    // picking the same option again sends no request.
                    if (filterGender != null) {
                        filterGender = null;
                        isReload = true;
                    }
                    break;
                case 1:
                    if (!Integer.valueOf(1).equals(filterGender)) {
                        filterGender = 1;
                        isReload = true;
                    }
                    break;
                case 2:
                    if (!Integer.valueOf(0).equals(filterGender)) {
                        filterGender = 0;
                        isReload = true;
                    }
                    break;
            }

            if (isReload) {
                // A new filter restarts from page 1, so the response clears the old rows.
                pageIndex = 1;
                requestCarEventData();
            }
        }
    };
}
