/*
 * Shows the current user's past car events as a list that loads more pages when pulled from the
 * bottom. onCreate reads the user type, builds the adapter and list, then requests page 1. Each
 * pull increments pageIndex and requests again, and onDataResponse appends the parsed "Results"
 * array to the adapter. Tapping a row opens the driver or passenger same-way screen for that
 * event's postId, chosen by the stored user type.
 */
package com.jalvanor.car.activity.carevent;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.activity.carevent.adapter.CarEventHistoryAdapter;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.util.JsonUtil;
import com.jalvanor.car.jsonModel.CarEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

public class CarEventHistoryActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    private ListView lvCarEventList;
    private CarEventHistoryAdapter carEventHistoryAdapter;

    /**
     * Pages are 1-based; pageIndex only grows here, so with pageSize 10 the second pull asks for
     * page 3, rows 21 to 30.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carevent_history);

        // Read once when the screen is created; the item click handler branches on this value.
        userType = DbHelper.getUserInfo(getLocalUserInfo().getUserId()).getUserTypeId();

        carEventHistoryAdapter = new CarEventHistoryAdapter(this);

        initView();

        requestCarEventData();
    }

    private void initView() {
        new Head(this, "用车历史").initHead(true);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptr_carevent_list);
        pullToRefreshListView.setOnRefreshListener(onRefreshListener);
        // Only pull-up from the end is enabled, so every refresh loads the next page and nothing
        // resets to page 1.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvCarEventList = pullToRefreshListView.getRefreshableView();
        lvCarEventList.setOnItemClickListener(onCarEventClickListener);
        pullToRefreshListView.setAdapter(carEventHistoryAdapter);
    }
    AdapterView.OnItemClickListener onCarEventClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position counts header rows, so subtracting the header count maps it back to an
            // adapter index; with one header, position 1 is item 0.
            CarEvent carEvent = carEventHistoryAdapter.getItem(position - lvCarEventList.getHeaderViewsCount());
            // user type: 1 = driver, 2 = passenger
            switch (userType) {
                case 1:
                    Navigation.goSameWayDriver(CarEventHistoryActivity.this, carEvent.getPostId());
                    break;
                case 2:
                    Navigation.goSameWayPassenger(CarEventHistoryActivity.this, carEvent.getPostId());
                    break;
            }
        }
    };
    private final PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            pageIndex++;
            requestCarEventData();
        }
    };

    private void requestCarEventData() {
        getApiClient().getHistoryCarEvent(pageIndex, pageSize, onDataResponse);
    }

    Response.Listener<JSONObject> onDataResponse = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            try {
                // Results are added to what is already in the adapter, so pages accumulate in
                // request order.
                carEventHistoryAdapter.notifyDataSetInvalidated();
                CarEvent[] results = JsonUtil.fromJson(response.getString("Results"), CarEvent[].class);
                carEventHistoryAdapter.addAll(results);
                carEventHistoryAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            } catch (JSONException e) {
                e.printStackTrace();
                // The refresh indicator is closed on a parse error too, otherwise the list would
                // stay in its refreshing state.
                pullToRefreshListView.onRefreshComplete();
            }
        }
    };

}
