/*
 * Shows the local user's fans, followed users or new fans from the local database, picked by the
 * integer mode extra that onCreate reads first. onCreate sets the header title from that mode.
 * initView then wires the list, footer and row clicks, and bindData loads the rows off the main
 * thread. The background step only replaces the shared friends field. onPostExecute builds the
 * adapter from that field, fills in the footer count and, in both fan modes, marks new-fan
 * messages read. initView must run before bindData because onPreExecute and onPostExecute use the
 * views it looks up.
 */
package com.jalvanor.car.activity.friend;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.adapter.FriendListAdapter;
import com.jalvanor.car.orm.DaoSession;
import com.jalvanor.car.orm.Friend;
import com.jalvanor.car.orm.FriendDao;
import com.jalvanor.car.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class FriendListActivity extends BaseActivity {

    /**
     * Intent extra key for the display mode; callers put one of the three mode constants under it.
     */
    public static final String PARA_MODE = "mode";

    public static final int FANS_MODE = 1;//粉丝
    public static final int FOLLOW_MODE = 2;//关注
    public static final int NEW_FANS_MODE = 3;//新的粉丝

    private PinnedSectionListView list;

    private FriendListAdapter friendListAdapter;
    private TextView tvListBottom;
    private ProgressBar pbar;
    private LocalUserInfo localUserInfo;

    private List<Friend> friends = new ArrayList<Friend>();
    /**
     * 列表显示模式
     */
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_list);

        Intent intent = getIntent();
        // A missing extra gives 0, which matches no mode: the title is empty, no query runs, and
        // the footer shows 共 0 位 from the initial empty list.
        this.mode = intent.getIntExtra(PARA_MODE, 0);

        Head head ;
        switch (mode) {
            case FANS_MODE:
                head = new Head(this, "我的粉丝");
                break;
            case FOLLOW_MODE:
                head = new Head(this, "我的关注");
                break;
            case NEW_FANS_MODE:
                head = new Head(this, "新的粉丝");
                break;
            default:
                head = new Head(this, "");
                break;
        }
        head.initHead(true);

        this.localUserInfo = getLocalUserInfo();

        initView();
        bindData();
    }

    private void bindData() {

        new AsyncTask() {
            @Override
            protected void onPostExecute(Object o) {
                // The adapter is built from whatever doInBackground left in friends, which is
                // still the initial empty ArrayList when the mode matched no case.
                friendListAdapter = new FriendListAdapter(FriendListActivity.this, friends);
                list.setAdapter(friendListAdapter);
                tvListBottom.setText(String.format("共 %s 位", friends.size()));
                pbar.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);

                // Only the two fan modes mark the user's new-fan messages read; the follow list
                // leaves them as they are.
                if (mode == NEW_FANS_MODE || mode == FANS_MODE) {
                    DbHelper.setNewFansMessageRead(localUserInfo.getUserId());
                }
            }

            @Override
            protected void onPreExecute() {
                pbar.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }

            @Override
            protected String doInBackground(Object[] objects) {
                DaoSession daoSession = CustomApplication.getDaoSession();
                FriendDao friendDao = daoSession.getFriendDao();
                // FANS_MODE and FOLLOW_MODE keep the local user's rows with the Fans or Attention
                // flag set and sort them by Letter.
                switch (FriendListActivity.this.mode) {
                    case FANS_MODE:
                        friends = friendDao.queryBuilder().where(FriendDao.Properties.UserId.eq(localUserInfo.getUserId()), FriendDao.Properties.Fans.eq(true)).
                                orderAsc(FriendDao.Properties.Letter).list();
                        break;
                    case FOLLOW_MODE:
                        friends = friendDao.queryBuilder().where(FriendDao.Properties.UserId.eq(localUserInfo.getUserId()), FriendDao.Properties.Attention.eq(true)).
                                orderAsc(FriendDao.Properties.Letter).list();
                        break;
                    case NEW_FANS_MODE:
                        // Raw SQL keeps only fan rows whose FRIEND_ID is the sender USER_ID of an
                        // unread MESSAGE of type 8 aimed at this user. The same user id fills both
                        // placeholders. There is no ORDER BY, so these rows are not sorted by
                        // Letter.
                        friends = friendDao.queryRaw(" WHERE USER_ID = ? AND FANS = 1 AND FRIEND_ID IN (SELECT USER_ID FROM MESSAGE WHERE MESSAGE_TYPE_ID = 8 AND TARGET_USER_ID = ? AND READ = 0)",
                                String.valueOf(localUserInfo.getUserId()),  String.valueOf(localUserInfo.getUserId()));
                        break;
                }

                // The query result travels through the shared friends field, not through this
                // return value.
                return null;
            }
        }.execute();
    }

    private void initView() {
        pbar = (ProgressBar) findViewById(R.id.list_progressBar);

        list = (PinnedSectionListView) findViewById(R.id.friend_list_view);

        // The footer is added before any adapter is set, and it holds the count text view that is
        // looked up next.
        list.addFooterView(getLayoutInflater().inflate(R.layout.friend_list_bottom, list, false));
        tvListBottom = (TextView) findViewById(R.id.tv_list_bottom);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and the footer never open a detail screen, and a null item is ignored.
                if (position > 0 && position < friendListAdapter.getCount()) {
                    Friend friend = friendListAdapter.getItemData(position);
                    if (friend != null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", friend.getFriendId().longValue());
                        Intent it = new Intent(FriendListActivity.this, FriendDetailActivity.class);
                        it.putExtras(bundle);
                        startActivity(it);
                        // 设置切换动画，从右边进入，左边退出
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }
        });
    }
}
