/*
 * Shows a list of CommunityPost rows, reading from the list passed in by the caller without
 * copying it. Each row's ViewHolder finds its child views once, attaches the shared click
 * listener, and remembers the last post it displayed. refresh(view) uses that stored post to
 * redraw one visible row after the post object has changed in place, without rebuilding the whole
 * list. The owner badge for deleting is decided by comparing the post's user id with the local
 * user.
 */
package com.jalvanor.car.common.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvanor.car.R;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.util.DateTimeUtil;
import com.jalvanor.car.common.util.ExpressionUtil;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.jsonModel.CommunityPost;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CarFriendAdapter extends BaseAdapter {

	private List<CommunityPost> postList;
	private LayoutInflater layoutInflater;
	private LocalUserInfo localUserInfo;

	/**
	 * Read only when a ViewHolder is built, so it has to be set before rows are first created;
	 * holders built earlier keep whatever value the field had then, which may be null.
	 */
	public View.OnClickListener onItemChildClickListener;

	/**
	 * The list is kept by reference, so later changes to it appear after notifyDataSetChanged;
	 * LocalUserInfo is looked up once here.
	 */
	public CarFriendAdapter(Activity activity, List<CommunityPost> data) {
		this.localUserInfo = LocalUserInfo.form(activity);
		this.layoutInflater = LayoutInflater.from(activity);
		this.postList = data;
	}

	@Override
	public int getCount() {
		return postList.size();
	}

	@Override
	public CommunityPost getItem(int position) {
		return postList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.car_friend_list_item,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setValues(getItem(position));
		return convertView;
	}

	/**
	 * view must be a row produced by getView; a view with no tag is ignored.
	 */
	public void refresh(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder != null) {
			holder.refresh();
		}
	}

	class ViewHolder {
		CommunityPost post;

		View view;
		TextView tvNickName;
		ImageView ivHead;
		ImageView ivVip;
		ImageView ivBrand;
		TextView tvTime;
		TextView tvSex;
		TextView tvPostContent;
		ImageView ivPostImage;
		TextView tvImageNum;
		TextView tvLBS;
		TextView tvComment;
		TextView tvZan;
		TextView tvDelete;

		public ViewHolder(View view) {
			this.view = view;
			this.tvNickName = (TextView) view.findViewById(R.id.tv_nickname);
			this.ivHead = (ImageView) view.findViewById(R.id.iv_head);
			this.ivVip = (ImageView) view.findViewById(R.id.iv_vip);
			this.ivBrand = (ImageView) view.findViewById(R.id.iv_brand);
			this.tvTime = (TextView) view.findViewById(R.id.tv_time);
			this.tvSex = (TextView) view.findViewById(R.id.tv_sex);
			this.tvPostContent = (TextView) view
					.findViewById(R.id.tv_post_content);
			this.ivPostImage = (ImageView) view
					.findViewById(R.id.iv_post_image1);
			this.tvImageNum = (TextView) view.findViewById(R.id.tv_image_num);
			this.tvLBS = (TextView) view.findViewById(R.id.tv_lbs);
			this.tvComment = (TextView) view.findViewById(R.id.tv_comment);
			this.tvZan = (TextView) view.findViewById(R.id.tv_zan);
			this.tvDelete = (TextView) view.findViewById(R.id.tv_delete);

			this.tvNickName.setOnClickListener(onItemChildClickListener);
			this.ivHead.setOnClickListener(onItemChildClickListener);
			this.tvPostContent.setOnClickListener(onItemChildClickListener);
			this.ivPostImage.setOnClickListener(onItemChildClickListener);
			this.tvComment.setOnClickListener(onItemChildClickListener);
			this.tvZan.setOnClickListener(onItemChildClickListener);
			this.tvDelete.setOnClickListener(onItemChildClickListener);
		}

		/**
		 * Redraws from the post stored by the last setValues call, so changes made to that same
		 * object become visible.
		 */
		public void refresh() {
			setValues(post);
		}

		/**
		 * Stores the post first so a later refresh redraws the same object.
		 */
		public void setValues(CommunityPost post) {
			this.post = post;
			this.tvNickName.setText(post.getUserName());
			ImageLoaderUtil.displayHeadImage(post.getProfilePhotoPath(),ivHead);
			this.ivVip.setVisibility(View.GONE);
			ImageLoaderUtil.displayBrandImage(post.getCarLogo(), ivBrand);
			this.tvTime.setText(DateTimeUtil.timeLogic(post.getDatePublished()));
			// Gender 0 gets the girl background, and any other value gets the man background.
			this.tvSex.setBackgroundResource(post.getGender() == 0 ? R.drawable.friend_detail_gril: R.drawable.friend_detail_man);
			// An age of 0 or less shows "秘" instead of a number.
			this.tvSex.setText(post.getAge() > 0 ? String.valueOf(post.getAge()) : "秘");
			// Blank messages hide the text view, but its text is still set below.
			this.tvPostContent.setVisibility(StringUtils.isNotBlank(post.getMessage()) ? View.VISIBLE : View.GONE);
			this.tvPostContent.setText(ExpressionUtil.handleEmoj(view.getContext(), post.getMessage(), post.getGender(),
					tvPostContent.getLineHeight()));
			ImageLoaderUtil.displayImage(post.getFirstPhotoPath(), ivPostImage);
			// Shows the photo count after "1/", for example 3 photos give "(1/3)".
			this.tvImageNum.setText(String.format("(1/%s)",post.getPhotos()));
			this.tvLBS.setText(post.getCity());
			// Zero comments or likes show the placeholder words "留言" and "点赞" instead of 0.
			this.tvComment.setText(post.getComments() > 0 ? String.valueOf(post
					.getComments()) : "留言");
			this.tvZan.setText(post.getLikes() > 0 ? String.valueOf(post
					.getLikes()) : "点赞");
			Drawable drZan = view.getResources().getDrawable(
					post.isLiked() ? R.drawable.bg_click_zan
							: R.drawable.bg_click_zan_none);
			// setCompoundDrawables draws only within the bounds already set on the drawable, so
			// they are set to its intrinsic size first.
			drZan.setBounds(0, 0, drZan.getIntrinsicWidth(),
					drZan.getIntrinsicHeight());
			this.tvZan.setCompoundDrawables(drZan, null, null, null);
			// The delete view is visible only when the post's user id equals the local user's id.
			this.tvDelete.setVisibility(post.getUserId() == localUserInfo
					.getUserId() ? View.VISIBLE : View.GONE);
		}
	}
}
