/*
 * A clickable text span that holds a comment id and its target user, and hands them to a
 * caller-supplied callback when tapped. The static create is a shorthand for the constructor. The
 * span draws its text in a fixed colour with no underline.
 */
package com.jalvanor.car.common.style;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ReplyCommentClickSpan extends ClickableSpan {
	private long commentId;

	private long targetUserId;

	private String targetUserName;

	private OnClickComment onClickComment;

	public ReplyCommentClickSpan(long commentId, long targetUserId,
			String targetUserName, OnClickComment onClickComment) {
		super();
		this.commentId = commentId;
		this.targetUserId = targetUserId;
		this.targetUserName = targetUserName;
		this.onClickComment = onClickComment;
	}

	public void onClick(View widget) {
		// With a null callback, a tap does nothing, but the span still draws its style.
		if (onClickComment != null) {
			onClickComment.reply(widget, commentId, targetUserId,
					targetUserName);
		}
	}

	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#555555"));
		ds.setUnderlineText(false);
	}

	/**
	 * Receives the tapped view plus the three values given when the span was created.
	 */
	public interface OnClickComment {
		public void reply(View v, long commentId, long targetUserId,
				String targetUserName);
	}

	public static ReplyCommentClickSpan create(long commentId,
			long targetUserId, String targetUserName,
			OnClickComment onClickComment) {
		return new ReplyCommentClickSpan(commentId, targetUserId,
				targetUserName, onClickComment);
	}
}
