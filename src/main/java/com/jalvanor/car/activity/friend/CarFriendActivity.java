/*
 * Shows a pull-to-refresh list of community posts, filtered by the city or followed-users radio
 * button, and loads it one page at a time through the API client. Every load goes through
 * requestData with endPostId as a cursor: 0 replaces the list, and a post id appends the next
 * page. Each response's "results" string is handed to GetDataTask, which parses it off the main
 * thread and merges the posts into communityPosts, the list shared with CarFriendAdapter. Clicks
 * on views inside rows come back through onItemChildClickListener, which opens profiles or
 * details, likes a post or deletes one. On each resume, a header row reporting post changes is
 * shown or removed.
 */
package com.jalvanor.car.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.adapter.CarFriendAdapter;
import com.jalvanor.car.common.util.JsonUtil;
import com.jalvanor.car.jsonModel.CommunityPost;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarFriendActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    private ListView lvPostList;
    private TextView tvNewMessage;
    private RadioGroup rgCate;
    private FrameLayout flNewMessage;
    /**
     * Backing list owned by this activity and shared with the adapter; it is only changed in place
     * (clear, addAll, remove), never reassigned, so the adapter always reads the same list after
     * notifyDataSetChanged.
     */
    private List<CommunityPost> communityPosts = new ArrayList<>();

    /**
     * Paging cursor sent with every request. 0 asks for the first page and makes onPostExecute
     * clear the list before adding; otherwise it holds the postId of the last post shown, so the
     * new page is appended.
     */
    protected int endPostId = 0;
    private CarFriendAdapter carFriendAdapter;

    private static final int NEW_DATA = 0;
    private static final int HISTORY_DATA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_friend);

        carFriendAdapter = new CarFriendAdapter(this, communityPosts);
        // Row child views in the adapter call this listener, so their clicks come back to this
        // activity.
        carFriendAdapter.onItemChildClickListener = onItemChildClickListener;

        Head head = new Head(this, getCaption());
        head.initHead(true);

        // Makes the header's extra button visible and routes it to the publish screen.
        head.setTakeVis();
        head.getTake_photo().setOnClickListener(onSendClickListener);

        // initView must run before requestData, because requestData reads rgCate, which
        // initPostListView assigns.
        initView();
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so the change count is refreshed after visiting
        // other screens.
        checkPostChange();
    }

    /**
     * Protected so a subclass can give its own title; onCreate builds the header from it.
     */
    protected String getCaption() {
        return "同城路友";
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_car_friend_list_refresh);
        lvPostList = pullToRefreshListView.getRefreshableView();
        // Header views are added here before setAdapter is called on the next lines.
        initPostListView(lvPostList);

        pullToRefreshListView.setOnRefreshListener(onRefreshListener);
        pullToRefreshListView.setAdapter(carFriendAdapter);
    }

    protected void initPostListView(ListView listView) {
        // Inflating against the list without attaching lets the layout params resolve for a list
        // row; the header is then added explicitly.
        listView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.car_friend_list_head, lvPostList, false));
        // Inflated but not added; checkPostChange attaches or detaches it depending on the change
        // count.
        flNewMessage = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.car_friend_list_new_message, lvPostList, false);
        tvNewMessage = (TextView) flNewMessage.findViewById(R.id.tv_new_mesage);

        rgCate = (RadioGroup) findViewById(R.id.rg_car_friend_cate);
        // The default is checked before the listener is set, so this does not trigger a request;
        // onCreate makes the first load itself.
        rgCate.check(R.id.rb_car_friend_cate_city);
        rgCate.setOnCheckedChangeListener(onCateCheckedChangeListener);

        tvNewMessage.setOnClickListener(onPostChangeMessageClickListener);
    }

    /**
     * flNewMessage stays null until initPostListView has run. Removing and then re-adding keeps a
     * single copy of the header across repeated resumes. For example, 3 changes make the text show
     * 3 and place the header once, while 0 removes it only if it is currently attached.
     */
    private void checkPostChange() {
        if (flNewMessage != null) {
            int changes = getLocalUserInfo().getCarFriendPostChanges();
            if (changes > 0) {
                tvNewMessage.setText(String.format("您有%d条新消息!", changes));
                lvPostList.removeHeaderView(flNewMessage);
                lvPostList.addHeaderView(flNewMessage);
            } else if (flNewMessage.getParent() != null) {
                lvPostList.removeHeaderView(flNewMessage);
            }
        }
    }

    protected Response.Listener<JSONObject> reqResultlistener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject obj) {
            try {
                // Only the "results" field is passed on. It is parsed as a post array in
                // GetDataTask.
                new GetDataTask(obj.getString("results")).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    protected void requestData() {
        // Picks the endpoint from the checked category. City posts also send the local user's city
        // id, and any other checked id sends no request.
        switch (rgCate.getCheckedRadioButtonId()) {
            case R.id.rb_car_friend_cate_city:
                getApiClient().getCityCommunityPosts(getLocalUserInfo().getCityId(), endPostId, reqResultlistener);
                break;
            case R.id.rb_car_friend_cate_attention:
                getApiClient().getAttentionCommunityPosts(endPostId, reqResultlistener);
                break;
        }
    }

    private final PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting the cursor makes the response replace the list instead of appending to it.
            endPostId = 0;
            requestData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The cursor becomes the id of the last loaded post; if its postId is 120, the request
            // sends 120. With an empty list, endPostId keeps its current value.
            if (communityPosts.size() > 0) {
                endPostId = communityPosts.get(communityPosts.size() - 1).getPostId();
            }
            requestData();
        }
    };

    /**
     * Parses the JSON in doInBackground. The merge into the list and the adapter calls happen in
     * onPostExecute, on the UI thread.
     */
    class GetDataTask extends AsyncTask<Void, Void, CommunityPost[]> {
        private String result;

        public GetDataTask(String result) {
            this.result = result;
        }

        @Override
        protected CommunityPost[] doInBackground(Void... params) {
            try {
                // Waits 200 ms before parsing; if interrupted, it prints the trace and parses
                // anyway.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return JsonUtil.fromJson(result, CommunityPost[].class);
        }

        @Override
        protected void onPostExecute(CommunityPost[] results) {
            // A fixed-size view over the array; addAll copies its elements into communityPosts.
            List<CommunityPost> loadPost = Arrays.asList(results);

            carFriendAdapter.notifyDataSetInvalidated();
            // The list is cleared only when the cursor is 0, that is on the first load, a
            // pull-down or a category switch.
            if (endPostId == 0) communityPosts.clear();
            communityPosts.addAll(loadPost);
            carFriendAdapter.notifyDataSetChanged();

            // Stops the refresh indicator for both pull directions.
            pullToRefreshListView.onRefreshComplete();
        }

    }

    private final RadioGroup.OnCheckedChangeListener onCateCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A new category starts over from the first page and replaces the current posts.
            endPostId = 0;
            requestData();
        }
    };

    View.OnClickListener onPostChangeMessageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Navigation.goPostChangeList(CarFriendActivity.this);
        }
    };

    private final View.OnClickListener onItemChildClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row position is found from the clicked child. getItemAtPosition counts the
            // header rows, so it returns the adapter's post for that row.
            int position = lvPostList.getPositionForView(v);
            final CommunityPost post = (CommunityPost) lvPostList.getItemAtPosition(position);
            switch (v.getId()) {
                case R.id.iv_head:
                case R.id.tv_nickname:
                    Navigation.goFriendInfo(CarFriendActivity.this, post.getUserId());
                    break;
                case R.id.iv_post_image1:
                case R.id.tv_post_content:
                    Navigation.goCarFriendDetail(CarFriendActivity.this, post.getPostId());
                    break;
                case R.id.tv_comment:
                    Navigation.goCarFriendDetailAndComment(CarFriendActivity.this, post.getPostId());
                    break;
                case R.id.tv_zan:
                    try {
                        getApiClient().likePost(post.getPostId(), new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // The like count is taken from the length of the "Results"
                                    // array in the response, and the liked flag is flipped
                                    // locally.
                                    post.setLikes(response.getJSONArray("Results").length());
                                    post.setLiked(!post.isLiked());
                                    carFriendAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tv_delete:
                    new AlertDialog.Builder(CarFriendActivity.this).setTitle("提示")
                            .setMessage("确定要删除这条动态吗?")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try {
                                        getApiClient().deletePost(post.getPostId(), new Response.Listener<JSONObject>() {
                                            @Override
                                            public void onResponse(JSONObject response) {

                                                dialogInterface.dismiss();
                                                // Removes the same post object the row showed, then
                                                // redraws, after the server confirms the delete.
                                                communityPosts.remove(post);
                                                carFriendAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setCancelable(true)
                            .show();
                    break;
            }
        }
    };

    private final View.OnClickListener onSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Navigation.goPublishCarFriend(CarFriendActivity.this);
        }
    };
}
