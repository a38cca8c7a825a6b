/*
 * Shows changes on car-friend posts, where each row is either a like or a comment, with the
 * poster's avatar, the post's first photo, the name and the elapsed time. Rows come from the
 * ArrayAdapter's own list, which starts empty and is filled by callers through its add methods.
 * getView inflates a row only when none is recycled, and the ViewHolder stores itself in the row's
 * tag.
 */
package com.jalvanor.car.activity.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvanor.car.R;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.jsonModel.CarFriendPostChange;

public class MessageAdapter extends ArrayAdapter<CarFriendPostChange> {
    private LayoutInflater layoutInflater;

    public MessageAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // ArrayAdapter default.
        super(context, 0);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.car_friend_new_msg_item, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setValues(getItem(position));
        return convertView;
    }

    class ViewHolder {
        View view;
        ImageView ivHead;
        ImageView ivPostImg;
        TextView tvContent;
        TextView tvNickName;
        TextView tvTime;
        ImageView ivZan;

        public ViewHolder(View view) {
            this.view = view;
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            ivPostImg = (ImageView) view.findViewById(R.id.iv_post_img);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvNickName = (TextView) view.findViewById(R.id.tv_nickname);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            ivZan = (ImageView) view.findViewById(R.id.iv_zan);
            // Setting the tag here is what lets getView's else branch read the holder back from a
            // recycled row.
            view.setTag(this);
        }

        public void setValues(CarFriendPostChange carFriendPostChange) {
            ImageLoaderUtil.displayHeadImage(carFriendPostChange.getProfilePhoto(), ivHead);
            ImageLoaderUtil.displayImage(carFriendPostChange.getFirstPhoto(), ivPostImg);
            tvNickName.setText(carFriendPostChange.getUserName());
            tvTime.setText(carFriendPostChange.getTimePassed());
            // A like shows the like icon with no text. A comment hides the icon with GONE, so it
            // takes no space, and shows the comment. The text is cleared for likes because a
            // recycled row may still hold an earlier comment.
            if (carFriendPostChange.isIsLike()) {
                ivZan.setVisibility(View.VISIBLE);
                tvContent.setText(null);
            } else {
                ivZan.setVisibility(View.GONE);
                tvContent.setText(carFriendPostChange.getComment());
            }
        }

    }
}
