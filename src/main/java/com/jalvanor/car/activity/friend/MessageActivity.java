/*
 * Shows changes to car-friend posts fetched from the server and opens a post's detail when a row
 * is tapped. onCreate builds the list before requesting data, so the adapter exists when the
 * response arrives. onRecData adds the parsed array to the adapter and resets the user's pending
 * post-change count to 0.
 */
package com.jalvanor.car.activity.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.activity.friend.adapter.MessageAdapter;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.util.JsonUtil;
import com.jalvanor.car.jsonModel.CarFriendPostChange;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity {

    private ListView lvList;
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_friend_new_msg_list);
        initView();
        getApiClient().getCarFriendChanges(onRecData);
    }

    private void initView() {
        new Head(this, "消息").initHead(true);
        lvList = (ListView) findViewById(R.id.lv_list);
        // The adapter is assigned inline so that both onItemClick and onRecData reach it through
        // the field.
        lvList.setAdapter(messageAdapter = new MessageAdapter(this));
        lvList.setOnItemClickListener(onItemClickListener);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Header rows are subtracted to turn the list position into an adapter index; with no
            // headers the two are equal.
            CarFriendPostChange change = messageAdapter.getItem(position - lvList.getHeaderViewsCount());
            Navigation.goCarFriendDetail(MessageActivity.this,change.getPostId());
        }
    };
    Response.Listener<JSONObject> onRecData = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            CarFriendPostChange[] result = JsonUtil.fromJsonResponse(response, CarFriendPostChange[].class);
            messageAdapter.addAll(result);
            messageAdapter.notifyDataSetChanged();
            getLocalUserInfo().setCarFriendPostChanges(0);
        }
    };
}
