// Stand-in for the jialin chat UI library: what MessageAdapter asks the host screen for when it
// draws a message row: the avatar image and the displayed (face-decorated) text.
package com.jialin.chat;

import android.text.SpannableString;
import android.widget.ImageView;

public interface MessageHandle {

    void setAvatarImage(String url, ImageView imageView);

    SpannableString getContent(Message msg);
}
