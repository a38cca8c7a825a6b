/*
 * Turns a list of Message rows into the rows of a message list. getView reuses recycled row views
 * through a ViewHold kept in each view's tag, and ViewHold.setValues fills a row: an icon or
 * avatar picked by message type, an unread badge, an optional brand logo, the sender name, the
 * content and a formatted time. For private chat and types 3 and 8 the unread count comes from
 * DbHelper queries. For types -1, -2, 9 and 10 it comes from the message's own read flag.
 */
package com.jalvanor.car.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvanor.car.R;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.common.util.DateTimeUtil;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.orm.Message;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MessageListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    /**
     * Kept as the caller passed it, not copied, so later edits to that list show up once the
     * adapter is told the data changed.
     */
    List<Message> messages;

    public MessageListAdapter(Context context, List<Message> messages) {
        super();
        this.context = context;
        this.messages = messages;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot and not the message when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the row use the parent's layout
            // params while the ListView itself attaches the view.
            convertView = layoutInflater.inflate(R.layout.message_list_item,
                    parent, false);
            viewHold = new ViewHold(convertView);
            // The holder goes in the tag so a recycled view skips the findViewById lookups on
            // later calls.
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        Message message = getItem(position);
        // setValues must reset every field it touches, because convertView may still show the
        // previous row's data.
        viewHold.setValues(message);
        return convertView;
    }

    class ViewHold {
        ImageView ivHead;
        ImageView ivMsgIcon;
        ImageView ivBrand;
        TextView tvContent;
        TextView tvSendName;
        TextView tvSendTime;
        TextView tvUnRead;

        public ViewHold(View view) {
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            ivMsgIcon = (ImageView) view.findViewById(R.id.iv_msg_type);
            ivBrand = (ImageView) view.findViewById(R.id.iv_brand);
            tvContent = (TextView) view.findViewById(R.id.tv_msg_content);
            tvSendName = (TextView) view.findViewById(R.id.tv_msg_send_name);
            tvSendTime = (TextView) view.findViewById(R.id.tv_msg_send_time);
            tvUnRead = (TextView) view.findViewById(R.id.tv_unread);
        }

        @SuppressWarnings("boxing")
        public void setValues(Message message) {

            // These resets are needed because rows are recycled; without them a badge or avatar
            // from an earlier message would stay on a row whose type never sets it.
            long unReadCount = 0;
            tvUnRead.setText("");
            tvUnRead.setVisibility(View.INVISIBLE);
            ivHead.setVisibility(View.INVISIBLE);
            ivMsgIcon.setImageDrawable(null);
            // 根据消息类型判断聊天列表展示消息类型
            switch (message.getMessageTypeId()) {
            case -1: // 系统消息
                ivMsgIcon.setImageResource(R.drawable.icon);
                // A system message counts as one unread item while its read flag is false.
                unReadCount = message.getRead() ? 0 : 1;
                break;
            case 1: // 私聊消息
                if (StringUtils.isNotBlank(message.getProfilePhoto())) {
                    ImageLoaderUtil.displayHeadImage(
                            message.getProfilePhoto(), ivHead);
                } else {
                    ivHead.setImageResource(R.drawable.user_center_headpic);
                }
                ivHead.setVisibility(View.VISIBLE);
                // Private chat shows the number of unread chat messages between the target user
                // and the sender.
                unReadCount = DbHelper.getChatUnreadCount(
                        message.getTargetUserId(), message.getUserId());
                break;
            case 3: // 用车助手
                ivMsgIcon.setImageResource(R.drawable.ic_msg_use_car);
                // Type 3 and type 8 both count unread messages of their own type for the target
                // user.
                unReadCount = DbHelper.getUnreadCount(
                        message.getTargetUserId(), 3);
                break;
            case 8: // 有新的约车请求
                ivMsgIcon.setImageResource(R.drawable.ic_new_request);
                unReadCount = DbHelper.getUnreadCount(
                        message.getTargetUserId(), 8);
                break;
            case 9: // 验证成功
            case 10: // 验证失败
                ivMsgIcon.setImageResource(R.drawable.icon);
                unReadCount = message.getRead() ? 0 : 1;
                break;
            case -2:
                ivMsgIcon.setImageResource(R.drawable.ic_msg_share);
                unReadCount = message.getRead() ? 0 : 1;
            default:

                break;
            }
            // The badge shows for any positive count, but its text is filled only above one. A
            // count of 1 shows an empty badge, since the text was cleared above, and a count of 5
            // shows "5".
            if (unReadCount > 0) {
                tvUnRead.setVisibility(View.VISIBLE);
                if (unReadCount > 1) {
                    tvUnRead.setText(String.valueOf(unReadCount));
                }
            }

            // The brand image is shown only when the message carries a non-blank logo; otherwise
            // it is hidden but keeps its space.
            if (StringUtils.isNotBlank(message.getCarLogo())) {
                ivBrand.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayBrandImage(message.getCarLogo(),
                        ivBrand);
            } else {
                ivBrand.setVisibility(View.INVISIBLE);
            }
            tvSendName.setText(message.getUserName());
            tvContent.setText(message.getMessage());
            // The creation time is formatted by DateTimeUtil.timeLogic, not shown raw.
            tvSendTime.setText(DateTimeUtil.timeLogic(message.getDateCreated()));
        }

    }
}
