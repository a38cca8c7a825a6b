/*
 * Turns a nickname into text that is clickable over its full length. A tap opens
 * FriendDetailActivity with the user id passed as the "id" extra. The span draws in a fixed colour
 * with no underline.
 */
package com.jalvanor.car.common.style;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalvanor.car.activity.friend.FriendDetailActivity;

public class UserNameClickSpan extends ClickableSpan {
	private long userId;

	public UserNameClickSpan(long userId) {
		super();
		this.userId = userId;
	}

	public void onClick(View widget) {
		Context context = widget.getContext();
		// Starts the activity from the view's own context. A context that is not an activity would
		// need a new-task flag, so the text must be shown inside an activity.
		context.startActivity(new Intent(context, FriendDetailActivity.class)
				.putExtra("id", userId));
	}

	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#314D85"));
		ds.setUnderlineText(false);
	}

	public static Spanned create(String nickName, long userId) {
		SpannableString ss = new SpannableString(nickName);
		// EXCLUSIVE_EXCLUSIVE keeps text inserted at either end outside the clickable range.
		ss.setSpan(new UserNameClickSpan(userId), 0, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
}
