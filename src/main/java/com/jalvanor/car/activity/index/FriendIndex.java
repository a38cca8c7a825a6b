/*
 * Shows the signed-in user's friends from the local database under two header rows: navigation
 * links and a friend count. On first view creation BindFriendData shows the progress bar, then
 * loads friends sorted by Letter on a background thread into the shared friends field. It then
 * builds the adapter and the count on the UI thread. The view and its list are kept across view
 * recreation, so the query runs only once, while onResume refreshes the new-fans and post-change
 * badges every time.
 */
package com.jalvanor.car.activity.index;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.activity.friend.FriendDetailActivity;
import com.jalvanor.car.activity.index.adapter.FriendListAdapter;
import com.jalvanor.car.common.FragmentHead;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.orm.DaoSession;
import com.jalvanor.car.orm.Friend;
import com.jalvanor.car.orm.FriendDao;

import java.util.List;

public class FriendIndex extends Fragment {
    private View fragmentView;
    private ProgressBar pbar;
    private ListView list;
    private FriendListAdapter friendListAdapter;
    private TextView tvFriendCount;
    private TextView tvNewFansTag;
    private TextView tvPostChangeTag;
    private RelativeLayout rlRiders;
    private RelativeLayout rlMyFollow;
    private RelativeLayout rlMyFans;
    private LocalUserInfo localUserInfo;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible to the UI thread.
     */
    private List<Friend> friends;

    /**
     * One listener serves all three navigation rows and picks the screen by the clicked view's id.
     */
    private final View.OnClickListener onNavClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_riders:
                    Navigation.goCarFriend(getActivity());
                    break;
                case R.id.rl_my_follow:
                    Navigation.goMyFollow(getActivity());
                    break;
                case R.id.rl_my_fans:
                    Navigation.goMyFans(getActivity());
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.friend_index, container, false);
            FragmentHead fragmentHead = new FragmentHead(fragmentView, "路友");
            fragmentHead.initHead(false);
            localUserInfo = LocalUserInfo.form(getActivity());

            initView();
            new BindFriendData().execute();
        }
        // A reused view may still be attached to an earlier container, and it is detached because
        // a view can have only one parent.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if(parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    private void initView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        pbar = (ProgressBar) fragmentView.findViewById(R.id.list_progressBar);
        list = (ListView) fragmentView.findViewById(R.id.friend_list_view);
        // Both headers are added before the adapter, which is set only after loading, so friend
        // rows start after these two rows.
        list.addHeaderView(inflater.inflate(R.layout.friend_list_nav, list, false));
        list.addHeaderView(inflater.inflate(R.layout.friend_index_count, list, false));

        tvFriendCount = (TextView) fragmentView.findViewById(R.id.tv_friend_count);
        tvNewFansTag = (TextView) fragmentView.findViewById(R.id.tv_new_fans_tag);
        tvPostChangeTag = (TextView) fragmentView.findViewById(R.id.tv_post_change_tag);

        rlRiders = (RelativeLayout) fragmentView.findViewById(R.id.rl_riders);
        rlMyFollow = (RelativeLayout) fragmentView.findViewById(R.id.rl_my_follow);
        rlMyFans = (RelativeLayout) fragmentView.findViewById(R.id.rl_my_fans);

        rlRiders.setOnClickListener(onNavClickListener);
        rlMyFollow.setOnClickListener(onNavClickListener);
        rlMyFans.setOnClickListener(onNavClickListener);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows (navigation and count) open nothing. They are subtracted from the
                // list position to get the adapter index.
                if (position >= list.getHeaderViewsCount()) {
                    // friendListAdapter exists here because the list stays hidden until
                    // onPostExecute sets it, so no row can be clicked earlier.
                    Friend friend = friendListAdapter.getItem(position - list.getHeaderViewsCount());
                    if (friend != null) {
                        Bundle bundle = new Bundle();
                        // The friend's id goes to FriendDetailActivity under the key "id".
                        bundle.putLong("id", friend.getFriendId().longValue());
                        startActivity(new Intent(FriendIndex.this.getActivity(), FriendDetailActivity.class)
                                .putExtras(bundle));
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView on every return to the fragment, so localUserInfo is already set
        // when checkInfoChange reads it.
        checkInfoChange();
    }

    private void checkInfoChange() {
        long userId = localUserInfo.getUserId();
        tvNewFansTag.setVisibility(DbHelper.hasNewFans(userId) ? View.VISIBLE : View.GONE);
        // The post-change badge shows only for a positive count; zero or a negative count hides
        // it.
        tvPostChangeTag.setVisibility(localUserInfo.getCarFriendPostChanges() <= 0 ? View.GONE : View.VISIBLE);
    }

    class BindFriendData extends AsyncTask {

        @Override
        protected void onPostExecute(Object o) {
            friendListAdapter = new FriendListAdapter(FriendIndex.this.getActivity(),friends);
            list.setAdapter(friendListAdapter);
            // %s formats the int count, so 12 friends show as "好友(12)".
            tvFriendCount.setText(String.format("好友(%s)", friends.size()));

            // Hiding the progress bar and showing the list undoes onPreExecute.
            pbar.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            pbar.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(Object[] params) {
            DaoSession daoSession = CustomApplication.getDaoSession();
            FriendDao friendDao = daoSession.getFriendDao();

            // Only friends whose UserId matches the signed-in user are loaded, in ascending Letter
            // order. The result goes to the field rather than the task's return value, which stays
            // null.
            friends = friendDao
                    .queryBuilder()
                    .where(FriendDao.Properties.UserId.eq(localUserInfo.getUserId()))
                    .orderAsc(FriendDao.Properties.Letter)
                    .list();
            return null;
        }
    }
}
