/*
 * Lists post-change events for the current user under a "用车消息" header. onCreate builds the
 * adapter, wires the listeners and starts LoadDataTask. In doInBackground, the task queries the
 * PostChange rows whose post id appears in a message addressed to the user. In onPostExecute, it
 * hands them to the adapter and marks car-event messages read. Tapping a row opens a route view
 * when all four coordinates are present, and tapping a user's head opens that user's profile.
 */
package com.jalvanor.car.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.activity.message.adapter.NewCarEventAdapter;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.orm.DaoSession;
import com.jalvanor.car.orm.PostChange;
import com.jalvanor.car.orm.PostChangeDao;
import com.jalvanor.car.widget.OverscrollListView;

import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.apache.commons.lang3.StringUtils;

public class NewCarEventActivity extends BaseActivity {

    private OverscrollListView olvCarEventList;
    private NewCarEventAdapter carEventAdapter;

    View.OnClickListener onUserHeadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The list position includes header rows, so the header count is subtracted to get the
            // adapter index. With one header, list position 3 maps to item 2.
            int index = olvCarEventList.getPositionForView(v);
            PostChange item = carEventAdapter.getItem(index
                    - olvCarEventList.getHeaderViewsCount());
            Navigation.goFriendInfo(NewCarEventActivity.this,
                    item.getUserId());
        }
    };

    AdapterView.OnItemClickListener onCarEventClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            PostChange item = carEventAdapter.getItem(position
                    - olvCarEventList.getHeaderViewsCount());
            // All four coordinates must be non-blank before parsing; if any is blank, only a toast
            // is shown.
            if (StringUtils.isNotBlank(item.getLatitude())
                    && StringUtils.isNotBlank(item.getLongitude())
                    && StringUtils.isNotBlank(item.getLatitudeTo())
                    && StringUtils.isNotBlank(item.getLongitudeTo())) {
                Navigation.goViewLines(NewCarEventActivity.this,
                        Double.parseDouble(item.getLatitude()),
                        Double.parseDouble(item.getLongitude()),
                        item.getLocation(),
                        Double.parseDouble(item.getLatitudeTo()),
                        Double.parseDouble(item.getLongitudeTo()),
                        item.getLocationTo());
            } else {
                Toast.makeText(NewCarEventActivity.this, "对不起,该信息路线不明!",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carevent_msg_list);
        carEventAdapter = new NewCarEventAdapter(this);
        // Set before the list gets the adapter, so every row the adapter builds can receive this
        // listener.
        carEventAdapter.onUserClickListener = onUserHeadClickListener;
        initView();
        // Started after initView so the list and adapter already exist when onPostExecute adds the
        // rows.
        LoadDataTask loadDataTask = new LoadDataTask();
        loadDataTask.execute();
        
    }

    private void initView() {
        Head head = new Head(this, "用车消息");
        head.initHead(true);

        olvCarEventList = (OverscrollListView) findViewById(R.id.olv_list);
        olvCarEventList.setAdapter(carEventAdapter);
        olvCarEventList.setOnItemClickListener(onCarEventClickListener);
    }

    class LoadDataTask extends AsyncTask<Void, Void, List<PostChange>> {

        @Override
        protected void onPostExecute(List<PostChange> result) {
            NewCarEventActivity.this.carEventAdapter.addAll(result);
            NewCarEventActivity.this.carEventAdapter.notifyDataSetChanged();
            // Messages are marked read only after the list has been filled.
            DbHelper.setAllCarEventMessageRead(getLocalUserInfo().getUserId());
        }

        @Override
        protected List<PostChange> doInBackground(Void... params) {
            // A raw WHERE clause for PostChange rows: the subquery keeps posts named in messages
            // aimed at the bound user id, and the highest post id comes first.
            String sql = "WHERE POST_ID IN (SELECT POST_ID FROM MESSAGE WHERE TARGET_USER_ID = ?) ORDER BY POST_ID DESC";
            DaoSession daoSession = CustomApplication.getDaoSession();
            PostChangeDao postChangeDao = daoSession.getPostChangeDao();
            return postChangeDao.queryRaw(sql, String.valueOf(getLocalUserInfo().getUserId()));
        }
    }
}
