/*
 * Binds a list of Friend records to rows of the friend_item layout, reusing recycled row views
 * through a ViewHolder stored in each row's tag. Each row shows the user name, a profile photo, a
 * car-logo image, and a verified badge that is shown only when the friend is verified.
 */
package com.jalvanor.car.activity.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvanor.car.R;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.orm.Friend;

import java.util.List;

public class FriendListAdapter extends ArrayAdapter<Friend> {
	private LayoutInflater inflater;

	public FriendListAdapter(Context context, List<Friend> objects) {
		// The resource id 0 is never used, because getView inflates friend_item itself instead of
		// relying on ArrayAdapter's default view.
		super(context, 0, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Friend entity = getItem(position);
		ViewHolder holder;
		// The four child views are looked up only when a row is first inflated; after that they
		// come from the holder in the recycled view's tag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.friend_item, parent, false);

			holder = new ViewHolder();
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.ivBrand = (ImageView) convertView.findViewById(R.id.iv_brand);
			holder.tvNick = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.ivVip = (ImageView) convertView.findViewById(R.id.iv_vip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvNick.setText(entity.getUserName());
		ImageLoaderUtil.displayHeadImage(entity.getProfilePhoto(), holder.ivAvatar);
		ImageLoaderUtil.displayBrandImage(entity.getCarLogo(), holder.ivBrand);
		// GONE rather than INVISIBLE, so a recycled row that once showed the badge loses it and
		// its space for an unverified friend.
		holder.ivVip.setVisibility(entity.getVerified()?View.VISIBLE:View.GONE);
		return convertView;
	}

	class ViewHolder {
		ImageView ivAvatar;
		ImageView ivBrand;
		TextView tvNick;
        ImageView ivVip;
	}
}
