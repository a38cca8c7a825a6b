/*
 * Shows ride-share posts either as a pull-to-refresh feed (mode 0, the default) or as one post's
 * detail (mode 1), chosen by the "mode" intent extra. onStart loads data through the API client
 * into dataSet, which PostListAdapter renders; pulling down merges newer posts at the top and
 * pulling up appends older ones. Like, comment, reply and delete actions come back from the
 * adapter as click listeners and record the chosen row in the curComment* fields. Later callbacks
 * (send, delete, keyboard layout changes) read those fields, so a row must be chosen before the
 * editor is used. Server replies update the post object in place and redraw only that row.
 */
package com.jalvanor.car.activity.dongtai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.adapter.PostListAdapter;
import com.jalvanor.car.common.net.ApiClient;
import com.jalvanor.car.common.style.ReplyCommentClickSpan;
import com.jalvanor.car.common.util.JsonUtil;
import com.jalvanor.car.common.util.SoftInputUtil;
import com.jalvanor.car.jsonModel.NearbyCarEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态消息
 */
public class CarMsgActivity extends BaseActivity {
    /**
     * Values of the "mode" intent extra; any other value gets the detail layout but loads nothing
     * in onStart.
     */
    public static final int LOAD_MODE_LIST = 0;
    public static final int LOAD_MODE_DETAIL = 1;
    /**
     * Tags passed to bindListData and carried back as the first element of the background parse
     * result, deciding whether parsed posts are merged at the top or appended.
     */
    private static final int NEW_DATA = 0;
    private static final int HISTORY_DATA = 1;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private Head head;
    private int loadMode = LOAD_MODE_LIST;
    private PostListAdapter postListAdapter;
    private final List<NearbyCarEvent> dataSet = new ArrayList<>();
    private Button btnCommentSend;
    private EditText etCommentContent;
    private LinearLayout commentEditor;//comment_editor;
    /**
     * ListView position, header included, of the row being commented on; -1 means none has been
     * chosen, which stops the keyboard listener from scrolling.
     */
    private int curCommentViewPosition = -1;//当前选定的附加位置
    /**
     * Measured height of that row, used to scroll it so its bottom sits just above the keyboard.
     */
    private int curCommentViewHeight = 0;
    private int curCommentViewTop = 0;//软键盘弹出时列表滚动到的顶部偏移
    private View curCommentView;//记录回复评论按钮控件
    /**
     * 0 when commenting on the post itself; a nonzero id makes send a reply and changes which view
     * send redraws.
     */
    private long curReplyCommentId = 0;//当前回复的评论ID (删除评论时有用)
    private long curReplyCommentTargetUserId = 0;//当前回复的评论对应目标用户ID


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadMode = getIntent().getIntExtra("mode", LOAD_MODE_LIST);
        setContentView(R.layout.find_car_msg);
        head = new Head(this, loadMode == LOAD_MODE_LIST ? "附近搭车" : "动态详情");
        head.initHead(true);
        postListAdapter = new PostListAdapter(this, dataSet);
        postListAdapter.onUserClickListener = onUserClickListener;
        postListAdapter.onLikeAndCommentClickListener = onLikeAndCommentClickListener;
        postListAdapter.onClickComment = onClickComment;

        commentEditor = (LinearLayout) findViewById(R.id.comment_editor);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_find_car_msg_list);
        etCommentContent = (EditText) commentEditor.findViewById(R.id.et_comment_content);
        btnCommentSend = (Button) commentEditor.findViewById(R.id.btn_comment_send);

        listView = pullToRefreshListView.getRefreshableView();
        // Both pull directions are enabled here; detail mode overrides this to disabled below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(onRefreshListener);
        pullToRefreshListView.setAdapter(postListAdapter);
        commentEditor.setVisibility(View.GONE);
        if (loadMode == LOAD_MODE_LIST) {
            //add listview header
            ImageView headView = new ImageView(this);
            headView.setImageResource(R.drawable.car_msg_banner);
            headView.setScaleType(ImageView.ScaleType.CENTER);
            headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            headView.setAdjustViewBounds(true);
            // The header takes list position 0, so rows are offset by one; handlers look posts up
            // with listView.getItemAtPosition rather than dataSet, which keeps that offset
            // consistent.
            listView.addHeaderView(headView);
        } else {
            //详情模式
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            listView.setDividerHeight(0);
        }


        // A change of more than 300 px in the list's bottom edge is taken as the soft keyboard
        // appearing or disappearing, and is acted on only while the comment editor is shown.
        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (commentEditor.getVisibility() == View.VISIBLE) {
                    // Bottom grew, so the keyboard closed and the editor is hidden; this is also
                    // how the editor goes away after the send callback calls hideSoftInput.
                    if (bottom - oldBottom > 300) {
                        //soft input hide
                        v.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                commentEditor.setVisibility(View.GONE);
                            }
                        });
                    } else if (curCommentViewPosition >= 0 && oldBottom - bottom > 300) {
                        //soft input show
                        v.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Puts the chosen row flush with the list's new bottom: with a 900
                                // px list and a 250 px row, the row's top goes to 650.
                                curCommentViewTop = listView.getHeight() - curCommentViewHeight;
                                listView.setSelectionFromTop(curCommentViewPosition, curCommentViewTop);
                            }
                        });
                    }
                }
            }
        });

        SoftInputUtil.setClickHideSoftInput(this, listView);

        btnCommentSend.setOnClickListener(onSendClickListener);


    }

    /**
     * Runs each time the activity becomes visible again, so returning to it refetches; in list
     * mode the fresh page goes through addNewList rather than replacing dataSet.
     */
    @Override
    protected void onStart() {
        super.onStart();
        switch (loadMode) {
            case LOAD_MODE_LIST:
                bindListData(NEW_DATA);
                break;
            case LOAD_MODE_DETAIL:
                bindDetailData();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation, then deletes comment curReplyCommentId on the server. Only on success
     * is the comment removed from the post at curCommentViewPosition, the count reset to the list
     * size, and the row redrawn.
     */
    private void deleteComment() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除这个评论吗?").setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    getApiClient().deleteComment(curReplyCommentId, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            //删除comment
                            NearbyCarEvent post = (NearbyCarEvent) listView.getItemAtPosition(curCommentViewPosition);
                            List<NearbyCarEvent.PostCommentsEntity> comments = post.getPostComments();
                            // Only the first comment with a matching id is removed, and the loop
                            // stops right after the removal.
                            for (NearbyCarEvent.PostCommentsEntity comment : post.getPostComments()) {
                                if (comment.getCommentId() == curReplyCommentId) {
                                    comments.remove(comment);
                                    break;
                                }
                            }
                            post.setComments(comments.size());
                            postListAdapter.refresh((View) curCommentView.getParent());


                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    /**
     * Fetches one page of posts. endPostId is 0 for a fresh load or when nothing is loaded yet;
     * otherwise it is the id of the last post in dataSet, sent as the paging cursor.
     */
    private void bindListData(final int mode) {
        int endPostId = 0;
        if (mode == HISTORY_DATA && !dataSet.isEmpty()) {
            endPostId = dataSet.get(dataSet.size() - 1).getPostId();
        }

        try {

            getApiClient().getNearbyCarEvent(endPostId, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        // The "Results" array is parsed off the main thread, and onPostExecute
                        // applies it back on the main thread, where dataSet and the adapter are
                        // touched.
                        new AsyncTask<String, Void, Object[]>() {//后台线程解析数据

                            @Override
                            protected void onPostExecute(Object[] values) {
                                // values[0] is the mode captured by this call, so a response is
                                // merged according to the pull that requested it.
                                switch ((int) values[0]) {
                                    case NEW_DATA:
                                        addNewList((List<NearbyCarEvent>) values[1]);
                                        break;
                                    case HISTORY_DATA:
                                        dataSet.addAll((List<NearbyCarEvent>) values[1]);
                                        break;
                                    default:
                                        break;
                                }

                                postListAdapter.notifyDataSetChanged();
                                // Ends the pull indicator; the JSONException branch below does the
                                // same, so a reply without "Results" does not leave it spinning.
                                pullToRefreshListView.onRefreshComplete();


                            }

                            @Override
                            protected Object[] doInBackground(String... params) {
                                Object[] o = null;
                                try {
                                    // Waits 200 ms, then parses the array into NearbyCarEvent
                                    // objects.
                                    Thread.sleep(200);
                                    NearbyCarEvent[] results = gson.fromJson(params[0], NearbyCarEvent[].class);
                                    o = new Object[]{mode, Arrays.asList(results)};
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                return o;
                            }
                        }.execute(new String[]{jsonObject.getString("Results")});


                    } catch (JSONException e) {
                        e.printStackTrace();
                        pullToRefreshListView.onRefreshComplete();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindDetailData() {
        // Loads the post whose id is in the "postId" extra (0 if absent); the whole reply is one
        // post, which replaces whatever dataSet held.
        getApiClient().getPostDetail(getIntent().getLongExtra("postId", 0), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                NearbyCarEvent nearbyCarEvent = gson.fromJson(jsonObject.toString(), NearbyCarEvent.class);
                dataSet.clear();
                dataSet.add(nearbyCarEvent);
                postListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the profile of the author of the post whose row contains the tapped view.
     */
    private final View.OnClickListener onUserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = listView.getPositionForView(view);
            NearbyCarEvent post = (NearbyCarEvent) listView.getItemAtPosition(position);
            Navigation.goFriendInfo(CarMsgActivity.this, post.getUserId());
        }
    };


    /**
     * Shared by the like and comment buttons of every row; the row is found from the tapped view's
     * list position, and the button from its id.
     */
    private final View.OnClickListener onLikeAndCommentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int position = listView.getPositionForView(view);
            final NearbyCarEvent post = (NearbyCarEvent) listView.getItemAtPosition(position);
            switch (view.getId()) {
                case R.id.tv_find_car_msg_item_zan://赞
                    try {
                        new ApiClient(view.getContext()).likePost(post.getPostId(), new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                // Flips the local liked flag, then takes both the like list and
                                // its count from the server's "Results" array rather than
                                // adjusting them locally.
                                post.setLiked(!post.isLiked());
                                try {
                                    NearbyCarEvent.PostLikesEntity[] likes = JsonUtil.fromJson(jsonObject.getString("Results"), NearbyCarEvent.PostLikesEntity[].class);
                                    post.setLikes(likes.length);
                                    post.setPostLikes(Arrays.asList(likes));
                                    postListAdapter.refresh((View) view.getParent());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tv_find_car_msg_item_comment_num://评论
                    //设定当前所选view的位置
                    curCommentViewPosition = position;

                    // Remembers the row and its height for the keyboard listener and for send;
                    // zeroing the reply ids makes the next send a comment on the post itself.
                    curCommentView = (View) view.getParent();
                    curCommentViewHeight = curCommentView.getMeasuredHeight();
                    curReplyCommentId = 0;
                    curReplyCommentTargetUserId = 0;

                    etCommentContent.setText("");
                    etCommentContent.setHint("");

                    //显示comment信息输入界面
                    commentEditor.setVisibility(View.VISIBLE);
                    commentEditor.requestFocus();
                    showSoftInput();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Called when a comment inside a row is tapped. A comment whose target user is the signed-in
     * user offers deletion, and any other opens the editor to reply to it. Both paths first record
     * the row and the comment ids, which deleteComment and send then read.
     */
    private final ReplyCommentClickSpan.OnClickComment onClickComment = new ReplyCommentClickSpan.OnClickComment() {


        @Override
        public void reply(View view, long commentId, long targetUserId, String targetUserName) {
            int position = listView.getPositionForView(view);
            curCommentViewPosition = position;

            curCommentView = (View) view.getParent();
            curCommentViewHeight = curCommentView.getMeasuredHeight();
            curReplyCommentId = commentId;
            curReplyCommentTargetUserId = targetUserId;

            if (targetUserId == getLocalUserInfo().getUserId()) {
                //可以删除评论
                deleteComment();
            } else {
                etCommentContent.setText("");
                etCommentContent.setHint("回复:" + targetUserName);

                //显示comment信息输入界面
                commentEditor.setVisibility(View.VISIBLE);
                commentEditor.requestFocus();
                showSoftInput();
            }


        }
    };

    /**
     * Merges a page of newest posts into the top of the list. With top id 50 and a page of ids 53,
     * 52, 51, 50, 49, the first id not above 50 is at index 3, so 53, 52, 51 are inserted. A page
     * of 60..56 has no such id and goes in entirely, and a page starting at 50 inserts nothing. An
     * empty list simply takes the whole page.
     */
    private void addNewList(List<NearbyCarEvent> posts) {
        if (!dataSet.isEmpty()) {
            int curMaxPostId = dataSet.get(0).getPostId();
            // A page of new posts only goes to the top whole.
            int itemIndex = posts.size();
            // 找到第一条已存在的动态，把它之前的新动态插到列表顶部
            for (NearbyCarEvent nearbyCarEvent : posts) {
                if (nearbyCarEvent.getPostId() <= curMaxPostId) {
                    itemIndex = posts.indexOf(nearbyCarEvent);
                    break;
                }
            }
            if (itemIndex > 0) {
                dataSet.addAll(0, posts.subList(0, itemIndex));
            }
        } else {
            dataSet.addAll(posts);
        }
    }

    /**
     * Sends the editor text as a comment on the post at curCommentViewPosition, with the stored
     * target user and comment ids (0 for a plain comment). On success the returned comment is
     * appended, the count set to the list size and the row redrawn. The keyboard is then hidden,
     * which the layout listener turns into hiding the editor.
     */
    private final View.OnClickListener onSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final NearbyCarEvent post = (NearbyCarEvent) listView.getItemAtPosition(curCommentViewPosition);
            try {
                getApiClient().commentPost(post.getPostId(),
                        etCommentContent.getText().toString(), curReplyCommentTargetUserId, curReplyCommentId, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                //add comment to PostCommentEntity list
                                List<NearbyCarEvent.PostCommentsEntity> comments = post.getPostComments();
                                comments.add(JsonUtil.fromJson(jsonObject.toString(), NearbyCarEvent.PostCommentsEntity.class));
                                post.setComments(comments.size());
                                postListAdapter.refresh(curReplyCommentId == 0 ? curCommentView : (View) curCommentView.getParent());
                                hideSoftInput(etCommentContent);
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Pull down fetches the newest page and merges it at the top; pull up appends the next older
     * page.
     */
    private final PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            bindListData(NEW_DATA);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            bindListData(HISTORY_DATA);
        }
    };
}
