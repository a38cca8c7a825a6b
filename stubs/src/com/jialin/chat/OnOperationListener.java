// Stand-in for the jialin chat UI library: told what the user does in MessageInputToolBox: send
// text, pick a face, or pick an extra function.
package com.jialin.chat;

public interface OnOperationListener {

    void send(String content);

    void selectedFace(String content);

    void selectedFuncation(int index);
}
