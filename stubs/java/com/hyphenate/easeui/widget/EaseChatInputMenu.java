// Stand-in for the EaseUI kit's EaseChatInputMenu: the chat screen's input (a text box and send button), its emoji
// panel (groups of EaseEmojicon, one tab each) and its extend menu (items registered by the chat screen).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class EaseChatInputMenu extends LinearLayout {

    /**
     * EaseUI's own listener also has a method for touches on its press-to-speak button, which this
     * stub's menu does not have.
     */
    public interface ChatInputMenuListener {
        /** The send button was pressed with this (non-empty) text; the text box is already cleared. */
        void onSendMessage(String content);

        /** A BIG_EXPRESSION entry was chosen (other entries insert their emoji text into the text box). */
        void onBigExpressionClicked(EaseEmojicon emojicon);
    }

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    private final EditText editText;
    private final View emojiPanel;
    private final GridView emojiGrid;
    private final LinearLayout emojiTabs;
    private final GridView extendMenu;
    private final List<String> itemNames = new ArrayList<String>();
    private final List<Integer> itemIcons = new ArrayList<Integer>();
    private final List<Integer> itemIds = new ArrayList<Integer>();
    private final List<EaseChatExtendMenuItemClickListener> itemListeners = new ArrayList<EaseChatExtendMenuItemClickListener>();
    private final BaseAdapter extendAdapter;
    private List<EaseEmojicon> shownEmojicons = new ArrayList<EaseEmojicon>();
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_input_menu, this);
        editText = findViewById(R.id.et_sendmessage);
        emojiPanel = findViewById(R.id.emoji_panel);
        emojiGrid = findViewById(R.id.emoji_grid);
        emojiTabs = findViewById(R.id.emoji_tabs);
        extendMenu = findViewById(R.id.extend_menu);

        findViewById(R.id.btn_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                if (content.length() > 0 && listener != null) {
                    editText.setText("");
                    listener.onSendMessage(content);
                }
            }
        });
        findViewById(R.id.btn_emoji).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(GONE);
                emojiPanel.setVisibility(emojiPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        findViewById(R.id.btn_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPanel.setVisibility(GONE);
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });

        emojiGrid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return shownEmojicons.size();
            }

            public Object getItem(int position) {
                return shownEmojicons.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                EaseEmojicon emojicon = shownEmojicons.get(position);
                return cell(convertView, emojicon.getEmojiText(), emojicon.getIcon());
            }
        });
        emojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EaseEmojicon emojicon = shownEmojicons.get(position);
                if (emojicon.getType() == EaseEmojicon.Type.BIG_EXPRESSION) {
                    if (listener != null) {
                        listener.onBigExpressionClicked(emojicon);
                    }
                } else if (emojicon.getEmojiText() != null) {
                    // This stub inserts the plain emoji text, while EaseUI first turns that text
                    // into its smiley image spans.
                    insertText(emojicon.getEmojiText());
                }
            }
        });

        extendAdapter = new BaseAdapter() {
            public int getCount() {
                return itemIds.size();
            }

            public Object getItem(int position) {
                return itemNames.get(position);
            }

            public long getItemId(int position) {
                return itemIds.get(position);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return cell(convertView, itemNames.get(position), itemIcons.get(position));
            }
        };
        extendMenu.setAdapter(extendAdapter);
        extendMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EaseChatExtendMenuItemClickListener itemListener = itemListeners.get(position);
                if (itemListener != null) {
                    itemListener.onClick(itemIds.get(position), view);
                }
            }
        });
    }

    private TextView cell(View convertView, String text, int icon) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        return cell;
    }

    /** Fills the emoji panel with these groups (one tab each, the first one shown). */
    public void init(List<EaseEmojiconGroupEntity> emojiconGroupList) {
        emojiTabs.removeAllViews();
        // A null list leaves the emoji panel empty in this stub, unlike EaseUI, which fills the
        // panel with its default emoji group.
        if (emojiconGroupList == null) {
            return;
        }
        for (final EaseEmojiconGroupEntity group : emojiconGroupList) {
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(group.getIcon());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEmojiconGroup(group);
                }
            });
            emojiTabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (!emojiconGroupList.isEmpty()) {
            showEmojiconGroup(emojiconGroupList.get(0));
        }
    }

    private void showEmojiconGroup(EaseEmojiconGroupEntity group) {
        shownEmojicons = group.getEmojiconList();
        ((BaseAdapter) emojiGrid.getAdapter()).notifyDataSetChanged();
    }

    /** Adds an item (a name over an icon) to the extend menu; clicking it calls the listener with the item id. */
    public void registerExtendMenuItem(String name, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        itemNames.add(name);
        itemIcons.add(drawableRes);
        itemIds.add(itemId);
        itemListeners.add(listener);
        extendAdapter.notifyDataSetChanged();
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    /** Inserts the text at the cursor of the text box. */
    public void insertText(String text) {
        int start = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(start, text);
    }

    public void hideExtendMenuContainer() {
        emojiPanel.setVisibility(GONE);
        extendMenu.setVisibility(GONE);
    }

    /** Closes an open panel and returns false; returns true when none was open. */
    public boolean onBackPressed() {
        if (emojiPanel.getVisibility() == VISIBLE || extendMenu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }
}
