/*
 * Shows settings for one friend passed in as the serializable frienddetail extra: push-event
 * distance, display name and close-friend flag. initview looks up the rows and routes their clicks
 * to onClick. It fills the texts and checkbox only when a Friend arrived. onClick plays the slide
 * transition for the three setting rows. The Handler acts on msg.arg1 and, for 0, copies the
 * checkbox state into the Friend.
 */
package com.jalvanor.car.activity.friend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.orm.Friend;

import org.json.JSONObject;

public class FriendSettingActivity extends BaseActivity {

	private RelativeLayout rel_distance;
	private RelativeLayout rel_subname;
	private RelativeLayout rel_tousu;
	private Button btn_del;
	private CheckBox cbCloseFriend;

	private TextView tv_distance;
	private TextView tv_subname;
	private Friend fd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_setting);

		Head head = new Head(this, "好友设置");
		head.initHead(true);
		
		// fd is null when nothing is stored under frienddetail, and initview then leaves the views
		// at their layout defaults.
		fd = (Friend) getIntent().getExtras()
				.getSerializable("frienddetail");
		initview();
	}

	private void initview() {

		rel_distance = (RelativeLayout) findViewById(R.id.friend_setting_rel_distance);
		rel_subname = (RelativeLayout) findViewById(R.id.friend_setting_rel_subname);
		rel_tousu = (RelativeLayout) findViewById(R.id.friend_setting_rel_tousu);
		// Passing this activity sends clicks to the onClick override below, which first hands them
		// to BaseActivity.
		rel_distance.setOnClickListener(this);
		rel_subname.setOnClickListener(this);
		rel_tousu.setOnClickListener(this);
		tv_distance = (TextView) findViewById(R.id.tv_friend_setting_distance);
		tv_subname = (TextView) findViewById(R.id.tv_friend_setting_subname);
		btn_del = (Button) findViewById(R.id.friend_setting_del);
		btn_del.setOnClickListener(this);
		cbCloseFriend = (CheckBox) findViewById(R.id.rb_friend_setting);
		cbCloseFriend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
			}
		});

		if (fd != null) {
			// 显示距离数值，而非把它当作资源 ID
			tv_distance.setText(String.valueOf(fd.getPushEventDistance()));
			tv_subname.setText(fd.getShowName());
			// getCloseFriend may return null; Boolean.TRUE.equals turns null into unchecked
			// instead of unboxing it.
			cbCloseFriend.setChecked(Boolean.TRUE.equals(fd.getCloseFriend()));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle = new Bundle();
		// The three setting rows and the delete button all reach this switch; the delete button
		// matches no case and falls to default.
		switch (v.getId()) {
		case R.id.friend_setting_rel_distance:
			bundle.getLong("id", fd.getUserId());
			// 设置切换动画，从右边进入，左边退出
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.friend_setting_rel_subname:
			bundle.getLong("id", fd.getUserId());
			// 设置切换动画，从右边进入，左边退出
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.friend_setting_rel_tousu:
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only arg1 of 0 is handled. msg.obj is cast to JSONObject, and any exception in this
			// branch is printed, not rethrown.
			switch (msg.arg1) {
			case 0:
				JSONObject obj = (JSONObject) msg.obj;
				try {

					System.out.println("返回的结果:" + obj.toString());
					fd.setCloseFriend(cbCloseFriend.isChecked());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};
}
