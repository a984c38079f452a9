/*
 * Robolectric test of GroupSearchMessageActivity. It sends three text messages into a new group,
 * then checks that typing into the search field lists the messages that contain the text, each
 * prefixed with the sender's nick. It also checks that the empty view shows when nothing matches.
 */
package com.nordaria.im.groups;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.*;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.R;
import com.nordaria.im.activity.GroupSearchMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.assertEquals;

/** Searching a group's chat history for typed text. */
@RunWith(RobolectricTestRunner.class)
public class GroupSearchMessageActivityTest {

    @Test
    public void listsTheGroupMessagesThatContainTheText() throws Exception {
        AppTestSupport.loginNewUser(GroupTestUsers.phone(), "secret1", "Me");
        String ann = GroupTestUsers.add("Ann");
        String groupId = EMClient.getInstance().groupManager()
                .createGroup("Team", "", new String[]{ann}, "", new EMGroupOptions()).getGroupId();
        // Two of the three texts contain "lunch".
        for (String text : new String[]{"lunch at noon", "see you", "lunch tomorrow?"}) {
            EMMessage message = EMMessage.createTxtSendMessage(text, groupId);
            message.setChatType(EMMessage.ChatType.GroupChat);
            // The nickName attribute is what a result row puts before the text.
            message.setAttribute("nickName", "Me");
            EMClient.getInstance().chatManager().sendMessage(message);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSearchMessageActivity.class).putExtra("groupId", groupId);
        GroupSearchMessageActivity activity = Robolectric.buildActivity(GroupSearchMessageActivity.class, intent).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        ListView result = (ListView) activity.findViewById(R.id.lv_result);

        search.setText("lunch");
        // The list is already updated when setText returns, so no idling is needed.
        assertEquals(2, result.getAdapter().getCount());
        // Rows read "nick: text", and item 0 is the earlier of the two matching messages.
        assertEquals("Me: lunch at noon", result.getAdapter().getItem(0));
        search.setText("dinner");
        assertEquals(0, result.getAdapter().getCount());
        // No message contains "dinner", so the list is empty and tv_no_result shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_result).getVisibility());
    }
}
