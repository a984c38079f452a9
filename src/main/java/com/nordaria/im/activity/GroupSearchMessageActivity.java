/*
 * Searches one group conversation's stored text messages for the typed text and lists the matches.
 * The group id arrives in the launching Intent. A text watcher calls search on every edit, which
 * fills one ArrayAdapter and toggles a "no result" view. The remaining overrides turn off the base
 * class's event bus, loading view and custom transitions.
 */
package com.nordaria.im.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.nordaria.im.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找聊天记录: lists the text messages of one group's conversation that contain the typed text.
 */
public class GroupSearchMessageActivity extends BaseActivity {

    private String groupId;
    private EditText searchEt;
    private View noResultView;
    private ArrayAdapter<String> resultAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The id is read from the Intent itself rather than the extras bundle; without "groupId"
        // the screen closes.
        groupId = getIntent().getStringExtra("groupId");
        if (groupId == null) {
            finish();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_search_message;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(getString(R.string.group_search_message_title));
        searchEt = findViewById(R.id.et_search);
        noResultView = findViewById(R.id.tv_no_result);
        // The adapter starts on an empty list; search clears and refills it on every edit.
        resultAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_result)).setAdapter(resultAdapter);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke runs a full scan with the trimmed text, so "  hi " searches for
                // "hi" and blanks alone count as empty.
                search(s.toString().trim());
            }
        });
    }

    /**
     * Each hit reads "sender: text", the sender being the nickName the message carries, or its
     * sender id. Empty text clears the list.
     */
    private void search(String keyword) {
        // Old hits are cleared first, so results never mix, even when the new keyword is empty.
        resultAdapter.clear();
        if (TextUtils.isEmpty(keyword)) {
            noResultView.setVisibility(View.GONE);
            return;
        }
        List<String> hits = new ArrayList<>();
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(groupId, EMConversation.EMConversationType.GroupChat);
        // With no conversation for the group, hits stays empty and the no-result view shows.
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                // Only text messages carry an EMTextMessageBody, so other types are skipped before
                // the cast below.
                if (message.getType() != EMMessage.Type.TXT) {
                    continue;
                }
                String text = ((EMTextMessageBody) message.getBody()).getMessage();
                // contains is case-sensitive: the keyword "Hi" does not match "hi there".
                if (text != null && text.contains(keyword)) {
                    // Example: a message "hello" carrying nickName "Ann" shows as "Ann: hello";
                    // without that attribute the sender id takes Ann's place.
                    hits.add(message.getStringAttribute("nickName", message.getFrom()) + ": " + text);
                }
            }
        }
        resultAdapter.addAll(hits);
        // The no-result view shows only when a non-empty keyword finds nothing.
        noResultView.setVisibility(hits.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
