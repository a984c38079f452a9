/*
 * Shows the user's conversations in a ListView and opens ChatActivity for the tapped one, as a
 * group or one-to-one chat. One runnable refills the adapter's list from
 * SettingActivity.loadConversationList. It runs on first and later visibility, on event 17895697,
 * and, posted to the main thread, on each incoming message. The message listener is added when the
 * views are set up and removed in onDestroyView, so listView exists whenever the listener fires.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belsaren.library.base.BaseFragment;
import com.belsaren.library.eventbus.EventCenter;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.nordaria.im.R;
import com.nordaria.im.adapter.ConversationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The chats tab: the user's chats, newest last message first; a tap opens the chat. The list is
 * read again whenever the tab shows, a message arrives or the chats are cleared in the settings
 * (event 17895697).
 */
public class ChatsFragment extends BaseFragment implements EMMessageListener {

    private ListView listView;
    private ConversationAdapter adapter;
    /**
     * The adapter holds this same list, so it is refilled in place rather than replaced.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            conversations.clear();
            conversations.addAll(SettingActivity.loadConversationList());
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_chats;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        listView = (ListView) getView().findViewById(R.id.chat_list);
        adapter = new ConversationAdapter(mContext, conversations);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversations.get(position);
                // The position indexes the list the adapter shows; any conversation that is not a
                // group opens as a single chat.
                startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId", conversation.conversationId())
                        .putExtra("chatType", conversation.isGroup() ? EaseConstant.CHATTYPE_GROUP : EaseConstant.CHATTYPE_SINGLE));
            }
        });
        // This is paired with the removal in onDestroyView, or the manager would keep calling into
        // a fragment whose views are gone.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroyView();
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == 17895697) {
            refresh.run();
        }
    }

    @Override
    protected void onFirstUserVisible() {
        refresh.run();
    }

    @Override
    protected void onUserVisible() {
        refresh.run();
    }

    @Override
    protected void onUserInvisible() {
    }

    /** Arrives on the sender's thread: the list is read again on the main thread. */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // Posting to the list view moves the refill onto the main thread, where the adapter may be
        // changed.
        listView.post(refresh);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
