/*
 * Lists incoming friend requests fetched from the server and lets the user open a requester's
 * profile or accept the request. bindData appends the parsed Results array to the shared requests
 * list that the adapter wraps, then notifies the adapter. Accepting calls the accept API and shows
 * a confirmation dialog. It then fetches the new friend's details and writes them into the local
 * Friend table. Each step runs inside the previous network callback, so the local row is written
 * only after the server has answered the accept.
 */
package com.jalvanor.car.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.activity.friend.adapter.FriendRequestListAdapter;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.util.JsonUtil;
import com.jalvanor.car.jsonModel.FriendRequest;
import com.jalvanor.car.orm.Friend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestActivity extends BaseActivity {
    ListView lvFriendRequestList;
    FriendRequestListAdapter friendRequestListAdapter;
    /**
     * Backing list shared with the adapter; the shown code only appends to it and never clears it.
     */
    List<FriendRequest> requests = new ArrayList<>();
    View.OnClickListener onAcceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The accept button sits inside a row, so its position is recovered from the clicked
            // view. The item at that position is the FriendRequest the adapter holds.
            int position = lvFriendRequestList.getPositionForView(v);
            final FriendRequest friendRequest = (FriendRequest) lvFriendRequestList.getItemAtPosition(position);
            getApiClient().acceptFriendRequest(friendRequest.getUserId(), 0L,new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    new AlertDialog.Builder(FriendRequestActivity.this)
                            .setTitle("好友提醒")
                            .setMessage("你已经和他(她)成为好友了!").setNegativeButton("知道了",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    // After accepting, the friend's details are fetched and stored with UserId set
                    // to the local user, so FriendListActivity queries find the row.
                    // The stored row's id is reused when there is one, so insertOrReplace keeps a
                    // single row.
                    getApiClient().friend(friendRequest.getUserId(),new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Friend friend = JsonUtil.fromJson(response.toString(),Friend.class);
                            friend.setUserId(getLocalUserInfo().getUserId());
                            Friend oldFriend = DbHelper.getFriend(getLocalUserInfo().getUserId(), friendRequest.getUserId());
                            if (oldFriend != null) {
                                friend.setId(oldFriend.getId());
                            }
                            CustomApplication.getDaoSession().getFriendDao().insertOrReplace(friend);
                        }
                    });
                }
            });
        }
    };
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes requests directly, which matches adapter order because no
            // header view is added to this list here.
            Navigation.goFriendInfo(FriendRequestActivity.this, requests.get(position).getUserId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_request);
        Head head = new Head(this, "请求验证");
        head.initHead(true);

        friendRequestListAdapter = new FriendRequestListAdapter(this, onAcceptClickListener, requests);
        lvFriendRequestList = (ListView) findViewById(R.id.lv_friend_request);
        lvFriendRequestList.setAdapter(friendRequestListAdapter);
        lvFriendRequestList.setOnItemClickListener(onItemClickListener);

        bindData();
    }

    private void bindData() {
        getApiClient().getFriendRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Results holds a JSON array string that the inherited gson parses into
                    // FriendRequest objects. If the key is missing, the JSONException is printed
                    // and the list stays unchanged.
                    FriendRequest[] results = gson.fromJson(response.getString("Results"), FriendRequest[].class);
                    requests.addAll(Arrays.asList(results));
                    friendRequestListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
