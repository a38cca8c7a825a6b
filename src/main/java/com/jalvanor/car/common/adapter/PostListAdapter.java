/*
 * Binds each nearby car event post to a recycled feed row. A row shows the author, car logo,
 * message, distance from the local user, age, like and comment counts, and a reply area that lists
 * who liked the post and each comment. getView inflates a row only when none is recycled, then
 * lets a ViewHolder stored as the row's tag fill it through setValues. The two public click
 * listeners are copied into each holder when it is created, so they must be assigned before rows
 * are first built. onClickComment, by contrast, is read on every bind. refresh re-binds a row from
 * the post its holder last showed.
 */
package com.jalvanor.car.common.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.jalvanor.car.R;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.style.ReplyCommentClickSpan;
import com.jalvanor.car.common.style.UserNameClickSpan;
import com.jalvanor.car.common.util.DateTimeUtil;
import com.jalvanor.car.common.util.ExpressionUtil;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.jsonModel.NearbyCarEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PostListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Held by reference, not copied, so edits to the caller's list show once the adapter is
     * notified.
     */
    private List<NearbyCarEvent> postList;

    public View.OnClickListener onUserClickListener;
    public View.OnClickListener onLikeAndCommentClickListener;
    public ReplyCommentClickSpan.OnClickComment onClickComment;

    public PostListAdapter(Context context, List<NearbyCarEvent> postList) {
        super();
        this.context = context;
        this.postList = postList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Redraws one row from the post its holder last bound, for example after that post's like
     * state changed; a view without a holder tag is ignored.
     */
    public void refresh(View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null != holder) {
            holder.refresh();
        }
    }

    @Override
    public int getCount() {
        return postList.size();
    }

    @Override
    public NearbyCarEvent getItem(int position) {
        return postList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, one is inflated and given a holder, whose constructor stores
        // itself as the view's tag for later reuse.
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.find_car_msg_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setValues(getItem(position));
        return convertView;
    }

    class ViewHolder {

        View view;
        ImageView ivHeadImg;
        ImageView ivSexImg;
        ImageView ivBrandImg;
        TextView tvNickname;
        TextView tvContent;
        TextView tvDistance;
        TextView tvTime;
        TextView tvZan;
        TextView tvCommentNum;
        LinearLayout llReply;
        TextView tvLikes;
        ImageView ivReplyDivider;
        TextView tvComments;
        NearbyCarEvent post;
        /**
         * Source of the local user's coordinates, which are read on every bind to work out the
         * distance.
         */
        LocalUserInfo localUserInfo;

        public ViewHolder(View view) {
            this.view = view;
            this.localUserInfo = LocalUserInfo.form(view.getContext());
            ivHeadImg = (ImageView) view.findViewById(R.id.iv_find_car_msg_item_head);
            ivSexImg = (ImageView) view.findViewById(R.id.iv_find_car_msg_item_sex);
            ivBrandImg = (ImageView) view.findViewById(R.id.iv_find_car_msg_item_brand);
            tvNickname = (TextView) view.findViewById(R.id.tv_find_car_msg_item_nickname);
            tvContent = (TextView) view.findViewById(R.id.tv_find_car_msg_item_content);
            tvDistance = (TextView) view.findViewById(R.id.tv_find_car_msg_item_distance);
            tvTime = (TextView) view.findViewById(R.id.tv_find_car_msg_item_time);
            tvZan = (TextView) view.findViewById(R.id.tv_find_car_msg_item_zan);
            tvCommentNum = (TextView) view.findViewById(R.id.tv_find_car_msg_item_comment_num);
            tvLikes = (TextView) view.findViewById(R.id.tv_find_car_msg_item_likes);
            tvComments = (TextView) view.findViewById(R.id.tv_find_car_msg_item_comments);
            llReply = (LinearLayout) view.findViewById(R.id.tv_find_car_msg_item_reply);
            ivReplyDivider = (ImageView) view.findViewById(R.id.iv_find_car_msg_item_reply_divider);
            // Listeners are taken from the adapter's fields at this moment, so assigning them
            // later does not reach holders already created.
            ivHeadImg.setOnClickListener(onUserClickListener);
            tvNickname.setOnClickListener(onUserClickListener);
            tvZan.setOnClickListener(onLikeAndCommentClickListener);
            tvCommentNum.setOnClickListener(onLikeAndCommentClickListener);
            view.setTag(this);
        }

        /**
         * Requires setValues to have run at least once, because it re-binds the stored post.
         */
        public void refresh() {
            setValues(post);
        }

        public void setValues(NearbyCarEvent post) {
            this.post = post;
            // 头像
            if (StringUtils.isNotBlank(post.getProfilePhoto())) {
                ImageLoaderUtil.displayHeadImage(post.getProfilePhoto(), ivHeadImg);
            } else {
                ivHeadImg.setImageResource(R.drawable.user_center_headpic);
            }
            // 性别
            ivSexImg.setImageResource(post.getGender() == 0 ? R.drawable.female : R.drawable.male);
            // 汽车LOGO
            try {
                // The logo is read from assets as brand/<carLogo>.png; an IOException from opening
                // it is printed and the rest of the row is still bound.
                InputStream logo = view.getContext().getAssets().open("brand/" + post.getCarLogo() + ".png");
                ivBrandImg.setImageBitmap(BitmapFactory.decodeStream(logo));
                logo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 昵称
            tvNickname.setText(post.getUserName());
            // 内容
            tvContent.setText(post.getMessage());
            // 距离
            double uLatitude = localUserInfo.getLatitude();
            double uLongitude = localUserInfo.getLongitude();

            // Post coordinates arrive as strings, and parseDouble throws if either one is null or
            // not a number.
            double pLatitude = Double.parseDouble(post.getLatitude());
            double pLongitude = Double.parseDouble(post.getLongitude());

            // Distance is shown only when all four coordinates are positive, so any zero or
            // negative value leaves the field blank.
            if (uLatitude > 0 && uLongitude > 0 && pLatitude > 0 && pLongitude > 0) {
                float lineDistance = AMapUtils.calculateLineDistance(new LatLng(uLatitude, uLongitude),
                    new LatLng(pLatitude, pLongitude));
                // Metres are divided by 1000 and printed with one decimal and a leading space for
                // positives: 1534 m becomes " 1.5km".
                tvDistance.setText(String.format("% 2.1fkm", lineDistance / 1000));
            } else {
                tvDistance.setText("");
            }

            // 时间
            tvTime.setText(DateTimeUtil.timeLogic(post.getDatePublished()));
            // 赞
            int likes = post.getLikes();
            int comments = post.getComments();
            // A zero count shows the label text instead of the number.
            tvZan.setText(likes > 0 ? String.valueOf(likes) : "赞");
            tvCommentNum.setText(comments > 0 ? String.valueOf(comments) : "评论");
            // 回复赞 列表
            tvLikes.setText(getLikeNames(post.getPostLikes()));
            // 评论内容
            tvComments.setText(getCommentsText(post.getPostComments()));
            // 设置富文本
            tvLikes.setMovementMethod(LinkMovementMethod.getInstance());
            // LinkMovementMethod makes the clickable name and comment spans answer taps; without
            // it they would draw but not click.
            tvComments.setMovementMethod(LinkMovementMethod.getInstance());

            // 设置点赞状态
            if (post.isLiked()) {
                tvZan.setBackgroundResource(R.drawable.dongtai_zan_on);
            } else {
                tvZan.setBackgroundResource(R.drawable.dongtai_zan_off);
            }

            // length() reads the text set above, so an empty like list or comment list hides its
            // view.
            int likesVisibility = tvLikes.length() > 0 ? View.VISIBLE : View.GONE;
            int commentVisibility = tvComments.length() > 0 ? View.VISIBLE : View.GONE;
            tvLikes.setVisibility(likesVisibility);
            tvComments.setVisibility(commentVisibility);

            // The reply box shows if either part has text, and the divider between them shows only
            // when both do.
            llReply.setVisibility((likesVisibility == View.VISIBLE || commentVisibility == View.VISIBLE) ? View.VISIBLE
                    : View.GONE);
            ivReplyDivider.setVisibility(likesVisibility == View.VISIBLE && commentVisibility == View.VISIBLE ? View.VISIBLE
                    : View.GONE);
        }

        private Spanned getLikeNames(List<NearbyCarEvent.PostLikesEntity> likes) {
            SpannableStringBuilder ssb = null;
            // For an empty list this returns null, which the TextView shows as empty text, so
            // tvLikes ends up hidden.
            final int size = likes.size();
            if (size > 0) {
                // The placeholder character at index 0 is covered by an ImageSpan, so the like
                // icon is drawn in its place.
                ssb = new SpannableStringBuilder("i");
                ssb.setSpan(new ImageSpan(context, R.drawable.likeicon), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Names are joined by ", " with none after the last. Two likes by A and B give the
                // icon, A, ", ", B, and each name is a clickable span carrying its user id.
                for (int i = 0; i < size; i++) {
                    NearbyCarEvent.PostLikesEntity like = likes.get(i);
                    ssb.append(UserNameClickSpan.create(like.getUserName(), like.getUserId()));
                    if (i + 1 < size) {
                        ssb.append(", ");
                    }
                }
            }
            return ssb;
        }

        private Spanned getCommentsText(List<NearbyCarEvent.PostCommentsEntity> comments) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Each comment becomes one line: author, an optional " @target", then ": " and the
            // content.
            for (int i = 0; i < comments.size(); i++) {
                NearbyCarEvent.PostCommentsEntity comment = comments.get(i);
                ssb.append(UserNameClickSpan.create(comment.getUserName(), comment.getUserId()));

                if (StringUtils.isNotBlank(comment.getTargetUserName())) {
                    // The target's id is stored as a string and parsed with Long.parseLong, which
                    // throws if it is not a number.
                    ssb.append(UserNameClickSpan.create(" @" + comment.getTargetUserName(),
                        Long.parseLong(comment.getTargetUserId())));
                }
                ssb.append(": ");

                // Content goes through emoji handling, sized to the comment view's line height,
                // before the reply span is laid over all of it.
                SpannableString content = ExpressionUtil.handleEmoj(context,
                    comment.getComment(), comment.getGender(), tvComments.getLineHeight());
                // 点击评论内容进行回复
                content.setSpan(
                    ReplyCommentClickSpan.create(comment.getCommentId(),
                        comment.getUserId(), comment.getUserName(),
                        onClickComment), 0, content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The reply span is set before appending, so it carries into the builder. Tapping
                // anywhere in the content passes the comment id, the author's id and the author's
                // name to whatever onClickComment was at this bind.
                ssb.append(content);
                // 如果不是最后一条评论，评论之间要换行
                if (i + 1 < comments.size()) {
                    // A newline goes only between comments, so the text has no trailing empty
                    // line.
                    ssb.append("\n");
                }
            }
            return ssb;
        }
    }

}
