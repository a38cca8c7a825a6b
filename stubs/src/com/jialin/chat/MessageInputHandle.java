// Stand-in for the jialin chat UI library: what MessageInputToolBox asks the host screen for: the
// image of a face code for the face panel, and the text to send for what was typed.
package com.jialin.chat;

import android.graphics.Bitmap;
import android.text.Editable;

public interface MessageInputHandle {

    Bitmap getFaceBitmap(String faceCode);

    String getContent(Editable editable);
}
