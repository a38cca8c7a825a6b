/*
 * Binds each ride post to a list row showing the poster's photo, name, gender badge, message, from
 * and to places, departure time and straight-line distances from the stored user location. getView
 * inflates a row only when no recycled view is passed in. The ViewHolder built for a new row finds
 * its child views once and stores itself as the view's tag, so later recycling reuses it.
 * setValues then overwrites every field for the current post, so nothing from a previous row
 * survives.
 */
package com.jalvanor.car.activity.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.jalvanor.car.R;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.util.DateTimeUtil;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.orm.PostChange;

import org.apache.commons.lang3.StringUtils;

public class NewCarEventAdapter extends ArrayAdapter<PostChange> {
	private LayoutInflater layoutInflater;
	/**
	 * Read once per ViewHolder, when its row is first inflated; assign it before the list draws
	 * rows, since holders built earlier keep whatever value it had then.
	 */
	public View.OnClickListener onUserClickListener;

	public NewCarEventAdapter(Context context) {
		// Resource id 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default view creation.
		super(context, 0);
		layoutInflater = LayoutInflater.from(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view = convertView;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.carevent_list_item, parent,
					false);
			viewHolder = new ViewHolder(view);

		} else {
			// Recycled views were tagged by the ViewHolder constructor, so the cast returns the
			// holder made for that view.
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.setValues(getItem(position));
		return view;
	}

	class ViewHolder {
		View view;
		ImageView ivHeadImg;
		ImageView ivBrandImg;
		TextView tvAgeSex;
		TextView tvNickname;
		TextView tvFromAddr;
		TextView tvToAddr;
		TextView tvFromDistance;
		TextView tvToDistance;
		TextView tvContent;
		View tvClick;
		TextView tvTime;

		LocalUserInfo localUserInfo;

		public ViewHolder(View view) {
			this.view = view;
			// Each holder keeps its own LocalUserInfo, which supplies the viewer's latitude and
			// longitude for the distance labels.
			localUserInfo = LocalUserInfo.form(view.getContext());

			ivHeadImg = (ImageView) view.findViewById(R.id.iv_head);
			ivBrandImg = (ImageView) view.findViewById(R.id.iv_brand);
			tvAgeSex = (TextView) view.findViewById(R.id.tv_age_sex);
			tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
			tvContent = (TextView) view.findViewById(R.id.tv_content);

			tvFromAddr = (TextView) view.findViewById(R.id.tv_from_addr);
			tvToAddr = (TextView) view.findViewById(R.id.tv_to_addr);

			tvFromDistance = (TextView) view.findViewById(R.id.tv_from_distance);
			tvToDistance = (TextView) view.findViewById(R.id.tv_to_distance);

			tvTime = (TextView) view.findViewById(R.id.tv_time);

			tvClick = view.findViewById(R.id.tv_click);
			tvClick.setOnClickListener(onUserClickListener);
			view.setTag(this);
		}

		public void setValues(PostChange post) {

			if (StringUtils.isNotBlank(post.getProfilePhoto())) {
				ImageLoaderUtil.displayHeadImage(post.getProfilePhoto(),
						ivHeadImg);
			} else {
				ivHeadImg.setImageResource(R.drawable.user_center_headpic);
			}

			tvNickname.setText(post.getUserName());
			// Gender 0 selects the girl badge; every other value shows the man badge.
			tvAgeSex.setBackgroundResource(post.getGender() == 0 ? R.drawable.friend_detail_gril
					: R.drawable.friend_detail_man);
			tvContent.setText(post.getMessage());
			tvFromAddr.setText(post.getLocation());
			tvToAddr.setText(post.getLocationTo());

			// Cleared first because a recycled row would otherwise keep the previous post's
			// distances when this post lacks coordinates or the user location fails the check
			// below.
			tvFromDistance.setText("");
			tvToDistance.setText("");

			LatLng uLoc = new LatLng(localUserInfo.getLatitude(),
					localUserInfo.getLongitude());

			// Distances are computed only when both stored user coordinates are above zero;
			// otherwise both labels stay empty.
			if (uLoc.latitude > 0 && uLoc.longitude > 0) {

				if (StringUtils.isNotBlank(post.getLatitude())
						&& StringUtils.isNotBlank(post.getLongitude())) {

					LatLng fromLoc = new LatLng(Double.valueOf(post
							.getLatitude()), Double.valueOf(post.getLongitude()));
					float distance = AMapUtils.calculateLineDistance(uLoc,
							fromLoc);
					// Meters from AMapUtils are shown in kilometers with one decimal, and the
					// space flag adds a leading blank, e.g. 12345 m gives " 12.3km".
					tvFromDistance.setText(String.format("% 2.1fkm",
							distance / 1000));
				}

				if (StringUtils.isNotBlank(post.getLatitudeTo())
						&& StringUtils.isNotBlank(post.getLongitudeTo())) {
					LatLng toLoc = new LatLng(Double.valueOf(post
							.getLatitudeTo()), Double.valueOf(post
							.getLongitudeTo()));
					float distance = AMapUtils.calculateLineDistance(uLoc,
							toLoc);
					tvToDistance.setText(String.format("% 2.1fkm",
							distance / 1000));
				}
			}

			String timeStr = post.getDepartureTime();
			// A blank departure time shows the fixed every-day label instead of a formatted time.
			if (StringUtils.isBlank(timeStr)) {
				tvTime.setText("每天");
			} else {
				tvTime.setText(DateTimeUtil.timeLogic2(timeStr));
			}

		}
	}
}
