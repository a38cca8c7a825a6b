/*
 * Lists the local user's message inbox as one summary row per chat sender and one per other
 * message type, read from the local database. The view is inflated once and cached. Each onResume
 * reloads the list in a LoadLocMessageList task, and a refresh broadcast received while the
 * fragment is visible reloads it again. The task replaces the contents of the messages list, which
 * is the same list the adapter shows. Tapping a row routes by message type to another screen or
 * marks the row read.
 */
package com.jalvanor.car.activity.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvanor.car.Constant;
import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.message.MessageListAdapter;
import com.jalvanor.car.common.FragmentHead;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.util.UiUtil;
import com.jalvanor.car.orm.Message;
import com.jalvanor.car.orm.MessageDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

public class MessageList extends Fragment {
    private View fragmentView;
    ListView olvMsgList;
    List<Message> messages = new ArrayList<Message>();
    MessageListAdapter messageListAdapter;
    MessageDao messageDao;
    /**
     * position indexes messages directly because the adapter wraps that same list. Types 1, 3 and
     * 8 only navigate. Types -1 and -2 navigate and persist read=true. Types 9 and 10 stay on this
     * screen, persist read and redraw the rows. Any other type is ignored.
     */
    AdapterView.OnItemClickListener onMsgItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Message msg = messages.get(position);
            switch (msg.getMessageTypeId()) {
                case 1:
                    Navigation.goChat(
                            getActivity(),
                            msg.getUserId(),
                            msg.getUserName(),
                            "",
                            msg.getProfilePhoto()
                    );
                    break;
                case 3:
                    Navigation.goCarEventMessageList(getActivity());
                    break;
                case 9:
                case 10:
                    msg.setRead(true);
                    messageDao.update(msg);
                    messageListAdapter.notifyDataSetChanged();
                    break;
                case -1:
                    Navigation.goFunDescription(getActivity());
                    msg.setRead(true);
                    messageDao.update(msg);
                    break;
                case 8:
                    Navigation.goNewFans(getActivity());
                    break;
                case -2:
                    Navigation.goCarFriend(getActivity());
                    msg.setRead(true);
                    messageDao.update(msg);
                    break;
            }
        }
    };
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getActivity() is non-null here because the receiver is only registered between this
            // fragment's onResume and onPause.
            MessageList.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new LoadLocMessageList().execute();
                }
            });
        }
    };
    private IntentFilter filter = new IntentFilter();

    /**
     * Each instance builds its own filter for the refresh action, which onResume registers with
     * the hosting activity.
     */
    public MessageList() {
        filter.addAction(Constant.ACTION_REFRESH_MESSAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null container means there is no parent to attach to, so no view is created.
        if (container == null) {
            return null;
        }
        // Inflated and wired only once, then cached. The tab host calls onCreateView again when
        // the tab is shown again, and later calls return the same view with its adapter and list
        // intact.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.message_list, container, false);
            messageListAdapter = new MessageListAdapter(getActivity(), messages);
            messageDao = CustomApplication.getDaoSession().getMessageDao();
            FragmentHead head=new FragmentHead(fragmentView, "消息中心");
            head.initHead(false);
            setupView();
        }
        // The cached view may still be attached to its previous parent, and adding it to the new
        // container without detaching it would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    private void setupView() {
        olvMsgList = (ListView) fragmentView.findViewById(R.id.olv_msg_list);
        olvMsgList.setAdapter(messageListAdapter);
        olvMsgList.setOnItemClickListener(onMsgItemClickListener);
        UiUtil.setEmptyView(olvMsgList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload on every resume, then listen for refresh broadcasts while the fragment is
        // visible.
        new LoadLocMessageList().execute();
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    class LoadLocMessageList extends AsyncTask<Void, Void, List<Message>> {
        @Override
        protected void onPostExecute(List<Message> messages) {
            // The shared list is replaced only here, after the query finishes, so the background
            // work never writes into the list the adapter is reading.
            messageListAdapter.notifyDataSetInvalidated();
            MessageList.this.messages.clear();
            MessageList.this.messages.addAll(messages);
            messageListAdapter.notifyDataSetChanged();
        }

        @Override
        protected List<Message> doInBackground(final Void... paras) {
            MessageDao messageDao = CustomApplication.getDaoSession().getMessageDao();
            // Collects the chat rows from the first query and the rows of other types from the
            // second into one list.
            List<Message> results = new ArrayList<Message>();

            // Both queries keep only messages whose TARGET_USER_ID is this user; the HAVING clause
            // keeps the row with the highest MESSAGE_LIST_ID in each group. Chats are narrowed to
            // this user before grouping, so a sender's newer chat to another account hides none.
            long locUserId = LocalUserInfo.form(getActivity()).getUserId();
            // Latest chat message per sender
            results.addAll(messageDao.queryRawCreate(
                    "WHERE TARGET_USER_ID = ? GROUP BY USER_ID,MESSAGE_TYPE_ID HAVING " +
                            "MESSAGE_TYPE_ID = 1 AND " +
                            "MAX(MESSAGE_LIST_ID) = MESSAGE_LIST_ID",
                    locUserId
            ).list());
            // Latest message of every other type
            results.addAll(messageDao.queryRawCreate(
                            "GROUP BY MESSAGE_TYPE_ID, TARGET_USER_ID HAVING " +
                            "MESSAGE_TYPE_ID <> 1 AND TARGET_USER_ID = ? AND MAX(MESSAGE_LIST_ID) = MESSAGE_LIST_ID",
                    locUserId
            ).list());

            // Newest first
            Collections.sort(results, new Comparator<Message>() {
                @Override
                public int compare(Message l, Message r) {
                    // Sorts by MESSAGE_LIST_ID, highest first: for ids 5 and 9, compare(5, 9) is
                    // 9.compareTo(5), which is positive, so 9 comes first. Chat and non-chat rows
                    // interleave by id.
                    return r.getMessageListId().compareTo(l.getMessageListId());
                }
            });

            return results;
        }
    }
}
