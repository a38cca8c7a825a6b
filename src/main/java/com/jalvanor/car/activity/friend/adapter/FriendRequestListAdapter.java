/*
 * Binds friend requests to list rows, reusing inflated rows through a ViewHolder kept in each
 * row's tag. The constructor reads the signed-in user's id once. Each row compares that id with
 * the request's target user to choose between an accept button for pending incoming requests and a
 * status label for everything else. The caller supplies one click listener, and it is attached to
 * the accept button of every pending incoming row.
 */
package com.jalvanor.car.activity.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvanor.car.R;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.jsonModel.FriendRequest;

import java.util.List;

public class FriendRequestListAdapter extends BaseAdapter {
    List<FriendRequest> requests;
    LayoutInflater layoutInflater;
    View.OnClickListener onAcceptedClickListener;
    /**
     * Id of the signed-in user, read once in the constructor; rows whose target user equals it are
     * requests sent to this user.
     */
    long curUserId;

    public FriendRequestListAdapter(Context context, View.OnClickListener onAcceptedClickListener, List<FriendRequest> requests) {
        layoutInflater = LayoutInflater.from(context);
        this.onAcceptedClickListener = onAcceptedClickListener;
        this.requests = requests;
        curUserId = LocalUserInfo.form(context).getUserId();
    }

    @Override
    public int getCount() {
        return requests.size();
    }

    @Override
    public FriendRequest getItem(int position) {
        return requests.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.friend_request_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setValue(getItem(position));
        return convertView;
    }

    class ViewHolder {
        ImageView ivHead;
        ImageView ivBrand;
        ImageView ivAccepted;
        TextView tvNickName;
        TextView tvMessage;
        TextView tvStatus;

        public ViewHolder(View view) {
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            ivBrand = (ImageView) view.findViewById(R.id.iv_brand);
            ivAccepted = (ImageView) view.findViewById(R.id.iv_accepted);
            tvNickName = (TextView) view.findViewById(R.id.tv_nickname);
            tvMessage = (TextView) view.findViewById(R.id.tv_message);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
        }

        public void setValue(FriendRequest friendRequest) {
            ImageLoaderUtil.displayHeadImage(friendRequest.getProfilePhoto(), ivHead);
            ImageLoaderUtil.displayBrandImage(friendRequest.getCarLogo(), ivBrand);

            tvNickName.setText(friendRequest.getUserName());
            tvMessage.setText(friendRequest.getMessage());

            // Pending incoming requests show the accept button and hide the status. Accepted
            // incoming ones show "已同意". Requests this user sent always show a status, "已同意" or
            // "等待中", and hide the button. Every branch sets the visibility of both widgets because
            // a recycled row may still carry the previous row's state.
            if (friendRequest.getTargetUserId() == curUserId) {
                if (!friendRequest.isAccepted()) {
                    ivAccepted.setVisibility(View.VISIBLE);
                    // The same listener instance serves every row, so it receives only the clicked
                    // button view, not the request.
                    ivAccepted.setOnClickListener(onAcceptedClickListener);
                    tvStatus.setVisibility(View.INVISIBLE);
                } else {
                    tvStatus.setText("已同意");
                    tvStatus.setVisibility(View.VISIBLE);
                    ivAccepted.setVisibility(View.INVISIBLE);
                }
            } else {
                tvStatus.setVisibility(View.VISIBLE);
                ivAccepted.setVisibility(View.INVISIBLE);
                tvStatus.setText(friendRequest.isAccepted() ? "已同意" : "等待中");
            }
        }

    }
}
