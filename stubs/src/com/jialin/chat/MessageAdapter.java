// Stand-in for the jialin chat UI library: the list adapter of a chat. Each row shows the
// sender's avatar and name and the message text (as the MessageHandle renders it); the local
// user's messages sit on the right, with a note while sending or after a failure. Rows are built
// in code.
package com.jialin.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_RECEIVED = 0;
    private static final int VIEW_TYPE_SENT = 1;

    private final Context context;
    private final MessageHandle messageHandle;
    private final List<Message> messages;

    public MessageAdapter(Context context, MessageHandle messageHandle, List<Message> messages) {
        this.context = context;
        this.messageHandle = messageHandle;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getIsSend() ? VIEW_TYPE_SENT : VIEW_TYPE_RECEIVED;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = getItem(position);
        RowViews row;
        if (convertView == null) {
            row = new RowViews(message.getIsSend());
            convertView = row.root;
            convertView.setTag(row);
        } else {
            row = (RowViews) convertView.getTag();
        }

        row.name.setText(message.getFromUserName());
        SpannableString content = messageHandle == null ? null : messageHandle.getContent(message);
        if (content != null) {
            row.content.setText(content);
        } else {
            row.content.setText(message.getContent());
        }
        row.avatar.setImageDrawable(null);
        if (messageHandle != null) {
            messageHandle.setAvatarImage(message.getFromUserAvatar(), row.avatar);
        }
        if (message.getIsSend() && message.getState() == Message.MSG_STATE_SENDING) {
            row.state.setText("发送中...");
            row.state.setVisibility(View.VISIBLE);
        } else if (message.getIsSend()
                && (message.getState() == Message.MSG_STATE_FAIL || !message.getSendSucces())) {
            row.state.setText("发送失败");
            row.state.setVisibility(View.VISIBLE);
        } else {
            row.state.setVisibility(View.GONE);
        }
        return convertView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The views of one row: avatar on the outer side, then a column with name, text and state.
     */
    private class RowViews {
        final LinearLayout root;
        final ImageView avatar;
        final TextView name;
        final TextView content;
        final TextView state;

        RowViews(boolean sent) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(sent ? Gravity.END : Gravity.START);
            root.setPadding(dp(8), dp(6), dp(8), dp(6));
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(40), dp(40));

            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(sent ? Gravity.END : Gravity.START);
            LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            columnParams.leftMargin = dp(8);
            columnParams.rightMargin = dp(8);

            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(Color.GRAY);

            content = new TextView(context);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            content.setTextColor(Color.BLACK);
            content.setBackgroundColor(sent ? 0xFFD8EEFF : 0xFFF0F0F0);
            content.setPadding(dp(8), dp(6), dp(8), dp(6));

            state = new TextView(context);
            state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            state.setTextColor(Color.RED);

            column.addView(name);
            column.addView(content);
            column.addView(state);

            if (sent) {
                root.addView(column, columnParams);
                root.addView(avatar, avatarParams);
            } else {
                root.addView(avatar, avatarParams);
                root.addView(column, columnParams);
            }
        }
    }
}
