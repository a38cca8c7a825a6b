// Stand-in for the jialin chat UI library: one chat message as the chat screen builds it: who
// sent it to whom (names and avatar URLs), its text, whether the local user sent it, its sending
// state and time, and the server's message id once known.
package com.jialin.chat;

import java.util.Date;

public class Message {

    public static final int MSG_TYPE_TEXT = 0;

    public static final int MSG_STATE_SENDING = 0;
    public static final int MSG_STATE_SUCCESS = 1;
    public static final int MSG_STATE_FAIL = 2;

    private Long id;
    private final int type;
    private int state;
    private final String fromUserName;
    private final String fromUserAvatar;
    private final String toUserName;
    private final String toUserAvatar;
    private final String content;
    private final boolean isSend;
    private boolean sendSucces;
    private final Date time;

    /**
     * @param type           the kind of message; MSG_TYPE_TEXT
     * @param state          MSG_STATE_SENDING, MSG_STATE_SUCCESS or MSG_STATE_FAIL
     * @param fromUserName   the sender's name
     * @param fromUserAvatar the sender's avatar URL
     * @param toUserName     the receiver's name
     * @param toUserAvatar   the receiver's avatar URL
     * @param content        the text, which may hold face codes
     * @param isSend         true when the local user sent it
     * @param sendSucces     false once sending has failed
     * @param time           when it was written
     */
    public Message(int type, int state, String fromUserName, String fromUserAvatar, String toUserName,
            String toUserAvatar, String content, boolean isSend, boolean sendSucces, Date time) {
        this.type = type;
        this.state = state;
        this.fromUserName = fromUserName;
        this.fromUserAvatar = fromUserAvatar;
        this.toUserName = toUserName;
        this.toUserAvatar = toUserAvatar;
        this.content = content;
        this.isSend = isSend;
        this.sendSucces = sendSucces;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public String getContent() {
        return content;
    }

    public boolean getIsSend() {
        return isSend;
    }

    public boolean getSendSucces() {
        return sendSucces;
    }

    public void setSendSucces(boolean sendSucces) {
        this.sendSucces = sendSucces;
    }

    public Date getTime() {
        return time;
    }
}
