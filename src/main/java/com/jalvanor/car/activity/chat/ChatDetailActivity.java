/*
 * Shows a one-to-one chat between the local user and targetUserId, merging messages cached as
 * greenDAO ChatDetail rows with ones fetched from the server. onCreate resolves the partner's
 * name, gender and photo from the Friend table or from intent extras, loads local rows, then asks
 * the server using the stored last message id. The server's rows are written locally, and
 * loadLocMessages appends only rows whose id is above the highest one already shown. A sent
 * message appears at once and its state is updated from the server reply. A receiver registered in
 * onStart reloads from the server on each push.
 */
package com.jalvanor.car.activity.chat;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.net.ApiClient;
import com.jalvanor.car.common.util.ExpressionUtil;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.orm.ChatDetail;
import com.jalvanor.car.orm.ChatDetailDao;
import com.jalvanor.car.orm.Friend;
import com.jalvanor.car.orm.FriendDao;
import com.jalvanor.car.orm.MessageDao;
import com.jalvanor.car.orm.UserInfo;
import com.jalvanor.car.orm.UserInfoDao;
import com.jialin.chat.Message;
import com.jialin.chat.MessageAdapter;
import com.jialin.chat.MessageHandle;
import com.jialin.chat.MessageInputHandle;
import com.jialin.chat.MessageInputToolBox;
import com.jialin.chat.OnOperationListener;

import de.greenrobot.dao.query.LazyList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the MessageHandle and MessageInputHandle callback for the chat library's adapter
 * and input toolbox.
 */
public class ChatDetailActivity extends BaseActivity implements MessageHandle, MessageInputHandle {

    LocalUserInfo localUserInfo;
    long targetUserId;
    String targetUserName;
    String targetGender;
    String targetProfilePhoto;

    MessageInputToolBox messageInputToolBox;
    ListView lvChatMessages;
    MessageAdapter messageAdapter;
    Message lastSendMessage;
    ArrayList<Message> messageList = new ArrayList<>();
    /**
     * Used both to parse stored dateCreated strings and to format sent times, so stored dates must
     * follow this pattern or their row is skipped.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd H:m:s");
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localUserInfo = super.getLocalUserInfo();
        // Defaults to 0 when the extra is absent.
        targetUserId = getIntent().getLongExtra("targetUserId", 0);
        if (getIntent().getBooleanExtra("friend", false)) {
            getFriendInfo();
        } else {
            targetUserName = getIntent().getStringExtra("targetUserName");
            targetGender = getIntent().getStringExtra("targetGender");
            targetProfilePhoto = getIntent().getStringExtra("targetProfilePhoto");
        }

        chatDetailDao = CustomApplication.getDaoSession().getChatDetailDao();
        messageDao = CustomApplication.getDaoSession().getMessageDao();
        userInfoDao = CustomApplication.getDaoSession().getUserInfoDao();

        // userInfo has to be set before loadLocMessages and loadRemoteMessage, which read its ids
        // and last message id.
        userInfo = DbHelper.getUserInfo(super.getLocalUserInfo().getUserId());
        // The adapter shows messageList directly, so changes are made to the list and then
        // announced with notifyDataSetChanged.
        messageAdapter = new MessageAdapter(this, this, messageList);


        setContentView(R.layout.chat);
        // initView must follow setContentView for findViewById to work, and it must follow name
        // resolution because the header uses targetUserName.
        initView();

        loadLocMessages();
        loadRemoteMessage();
    }

    private void getFriendInfo() {
        // Selects the row whose UserId is the local user and whose FriendId is the target;
        // unique() returns that single entity.
        Friend friend = CustomApplication.getDaoSession().getFriendDao().queryBuilder()
                .where(FriendDao.Properties.UserId.eq(super.getLocalUserInfo().getUserId()), FriendDao.Properties.FriendId.eq(targetUserId))
                .unique();

        targetUserName = friend.getUserName();
        targetGender = friend.getGender();
        targetProfilePhoto = friend.getProfilePhoto();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 注册接收者，接收推送消息
        broadcastReceiver = createNewMessageBroadcast(new Runnable() {
            @Override
            public void run() {
                loadRemoteMessage();
            }
        });
    }

    @Override
    protected void onPause() {
        // Runs on every pause, so the conversation is marked read whenever the screen is left.
        DbHelper.setChatMessageRead(localUserInfo.getUserId(), targetUserId);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(broadcastReceiver);
    }

    private void initView() {
        new Head(this, targetUserName).initHead(true);

        // 构造心情数据源
        HashMap<Integer, ArrayList<String>> chatFaceMap = new HashMap<Integer, ArrayList<String>>();
        List<String> expressionTags = ExpressionUtil.getExpressionTags();
        // The cast requires the returned List to be an ArrayList at runtime, and initFaceList
        // inserts into that same list.
        chatFaceMap.put(R.drawable.biaoqing_man_wuzui, initFaceList((ArrayList<String>) expressionTags));

        lvChatMessages = (ListView) findViewById(R.id.lv_chat_message);

        messageInputToolBox = (MessageInputToolBox) findViewById(R.id.chat_input);
        messageInputToolBox.setFaceData(chatFaceMap);
        messageInputToolBox.setOnOperationListener(onChatOperationListener);
        messageInputToolBox.setMessageInputHandle(this);

        lvChatMessages.setAdapter(messageAdapter);
    }

    private ArrayList<String> initFaceList(ArrayList<String> expressionTags) {
        final int pageSize = 20;
        // Inserts a delete marker at indexes 19, 39, and so on, so each page of 20 ends with
        // delete; each insertion grows the list, and the bound is checked again against the new
        // size.
        for (int i = pageSize - 1; i < expressionTags.size(); i += pageSize)
            expressionTags.add(i, "删除");

        // 补齐最后一页，末位放删除键
        final int r = pageSize - expressionTags.size() % pageSize;
        for (int i = r; i > 0; i--) {
            if (i == 1)
                expressionTags.add("删除");
            else
                expressionTags.add(null);
        }

        return expressionTags;
    }

    /**
     * 最大消息id
     */
    private long getLastMessageId() {
        // Scans from the end for the newest message that has an id; messages without an id are
        // skipped, and 0 is returned when none has one.
        for (int i = messageList.size() - 1; i >= 0; i--) {
            Long id = messageList.get(i).getId();
            if (id != null) {
                return id;
            }
        }
        return 0;
    }

    private void loadLocMessages() {
        // Takes rows newer than the last shown id whose sender and recipient are both in {local
        // user, target}, sorted by id, so repeated calls append without duplicates. The threshold
        // is computed once when the query is built.
        LazyList<ChatDetail> chatDetails = CustomApplication.getDaoSession().getChatDetailDao().queryBuilder()
                .where(ChatDetailDao.Properties.MessageId.gt(getLastMessageId()),
                        ChatDetailDao.Properties.UserId.in(userInfo.getUserId(), targetUserId),
                        ChatDetailDao.Properties.TargetUserId.in(userInfo.getUserId(), targetUserId))
                .orderAsc(ChatDetailDao.Properties.MessageId)
                .build().listLazy();

        Message temp;
        for (ChatDetail chatDetail : chatDetails) {
            try {
                // Rows sent by the local user become outgoing messages with the local user as
                // sender; all others are incoming from the target.
                if (chatDetail.getUserId().longValue() == userInfo.getUserId().longValue()) {
                    temp = new Message(0, 1, userInfo.getUserName(), userInfo.getProfilePhoto(), targetUserName, targetProfilePhoto, chatDetail.getMessage(), true, true, simpleDateFormat.parse(chatDetail.getDateCreated()));
                } else {
                    temp = new Message(0, 1, targetUserName, targetProfilePhoto, userInfo.getUserName(), userInfo.getProfilePhoto(), chatDetail.getMessage(), false, true, simpleDateFormat.parse(chatDetail.getDateCreated()));
                }
                temp.setId(chatDetail.getMessageId());
                messageList.add(temp);
                lastSendMessage = temp;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        messageAdapter.notifyDataSetChanged();
        lvChatMessages.setSelection(messageList.size() - 1);

        // The stored last id only grows: with 120 stored and 95 shown it stays 120.
        // loadRemoteMessage sends it to the server.
        userInfo.setLastMessageId(Math.max(userInfo.getLastMessageId(), getLastMessageId()));
        userInfoDao.update(userInfo);
    }

    private void loadRemoteMessage() {
        this.getApiClient().getChatList(userInfo.getLastMessageId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Reads the "Results" array with gson and writes all rows in one transaction,
                    // replacing rows that have the same key. A missing field raises JSONException,
                    // and then nothing is loaded.
                    ChatDetail[] chatDetails = gson.fromJson(response.getString("Results"), ChatDetail[].class);
                    CustomApplication.getDaoSession().getChatDetailDao().insertOrReplaceInTx(chatDetails);
                    loadLocMessages();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取得表情对应的bitmap
     */
    @Override
    public Bitmap getFaceBitmap(String faceCode) {
        // Null codes are the padding slots added by initFaceList, so they get no bitmap.
        if (faceCode == null)
            return null;

        if ("删除".equals(faceCode)) {
            return ((BitmapDrawable) getResources().getDrawable(R.drawable.btn_del)).getBitmap();
        }
        // The bitmap variant depends on the local user's gender code.
        return ExpressionUtil.getExpression(faceCode).getBitmap(this, "default", getGenderByStr(userInfo.getGender()));
    }

    /**
     * 一些操作回调<br/>比如发送文字，表情，更多功能
     */
    private OnOperationListener onChatOperationListener = new OnOperationListener() {

        @Override
        public void send(String content) {
            // State 0 with a local timestamp; the message is shown before the server replies.
            final Message sending = new Message(0, 0, userInfo.getUserName(), userInfo.getProfilePhoto(), targetUserName, targetProfilePhoto, content, true, true, new Date());
            lastSendMessage = sending;
            messageList.add(sending);
            messageAdapter.notifyDataSetChanged();
            lvChatMessages.setSelection(messageList.size() - 1);

            getApiClient().sendChatMessage(targetUserId, content, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ApiClient.isSuccess(response)) {
                        try {
                            // Taking the server id and saving the row locally means
                            // getLastMessageId now returns this id, so the next local load does
                            // not add the same message again.
                            sending.setId(response.getLong("MessageId"));
                            sending.setState(1);
                            saveToLocalMessage(sending);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On failure the message is marked with state 2 and not saved locally.
                        sending.setState(2);
                        sending.setSendSucces(false);
                    }
                    // Redraws after either outcome so the message shows its new state.
                    messageAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void selectedFace(String content) {
            if (content != null) {
                if ("删除".equals(content)) {
                    // A DEL key down and up pair is sent to the toolbox, acting as one backspace
                    // press.
                    messageInputToolBox.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0));
                    messageInputToolBox.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0));
                } else {
                    Editable editable = messageInputToolBox.getEditText();
                    int genderByStr = getGenderByStr(userInfo.getGender());
                    // Turns the face code into a span sized to the input line height, using the
                    // local user's gender.
                    SpannableString span = ExpressionUtil.handleEmoj(ChatDetailActivity.this, content, genderByStr, messageInputToolBox.getEditLineHeight());
                    editable.append(span);
                }
            }
        }

        @Override
        public void selectedFuncation(int index) {

        }
    };

    /**
     * 取得表情原来的text
     */
    @Override
    public String getContent(Editable editable) {
        // Returns the editable's plain text; spans appended by selectedFace contribute only their
        // underlying characters.
        return editable.toString();
    }

    /**
     * 显示  头像
     */
    @Override
    public void setAvatarImage(String url, ImageView imageView) {
        ImageLoaderUtil.displayHeadImage(url, imageView);
    }

    /**
     * 取得消息显示的内容
     */
    @Override
    public SpannableString getContent(Message msg) {
        // Sent messages render faces with the local user's gender, received ones with the
        // target's.
        int genderByStr = getGenderByStr(msg.getIsSend() ? userInfo.getGender() : targetGender);

        return ExpressionUtil.handleChatEmoj(this, msg.getContent(), genderByStr, 60);
    }

    UserInfoDao userInfoDao;
    MessageDao messageDao;
    ChatDetailDao chatDetailDao;
    private BroadcastReceiver broadcastReceiver;


    private void saveToLocalMessage(Message message) {

        // Stores the sent message under its server id, with the date formatted in the same pattern
        // that loadLocMessages parses.
        ChatDetail chatDetail = new ChatDetail(message.getId());

        chatDetail.setMessageId(message.getId());
        chatDetail.setUserId(userInfo.getUserId());
        chatDetail.setTargetUserId(targetUserId);
        chatDetail.setMessage(message.getContent());
        chatDetail.setGender(getGenderByStr(userInfo.getGender()));
        chatDetail.setDateCreated(simpleDateFormat.format(message.getTime()));

        chatDetailDao.insert(chatDetail);
    }

    private int getGenderByStr(String str) {
        // "女" maps to 0; any other value, including null, maps to 1.
        if ("女".equals(str)) return 0;
        else return 1;
    }
}
