/*
 * Lists groups below fixed header rows. Position 0 is always a search bar, and unless forForward
 * is set, position 1 is a "new group" row, so groups start at position 2, or at 1 when forwarding.
 * getViewTypeCount, getItemViewType, getCount and the getItem offset in getView all encode the
 * same header count and must change together. Typing in the search bar runs the ArrayAdapter
 * filter, which narrows the groups that getCount and getItem see.
 */
package com.nordaria.im.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaria.im.R;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.List;

/**
 * group list adapter
 */
public class GroupAdapter extends ArrayAdapter<EMGroup> {

    private LayoutInflater inflater;
    private boolean forForward;
    private String addPublicGroup;
    private String newGroup;

    /**
     * forForward removes the new-group row, and both label strings are read from resources once
     * here.
     */
    public GroupAdapter(Context context, int resource, List<EMGroup> objects, boolean forForward) {
        super(context, resource, objects);
        this.forForward = forForward;
        inflater = LayoutInflater.from(context);
        newGroup = context.getResources().getString(R.string.The_new_group_chat);
        addPublicGroup = context.getResources().getString(R.string.add_public_group_chat);
    }
    
    @Override
    public int getViewTypeCount(){
        // There is one view type per header row plus one for group rows, which gives 2 when
        // forwarding and 3 otherwise.
        return forForward ? 2 : 3;
    }
    
    @Override
    public int getItemViewType(int position){
        if(forForward){
            if(position == 0){
                return 0;
            }
            return 1;
        }
        
        if(position == 0){
            return 0;
        }else if(position == 1){
            return 1;
        }else{
            return 2;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ListView only recycles a view of the same type into this position, so a non-null
        // convertView here is already the search bar.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_search_bar_with_padding, parent, false);
            } else {
                // A bar bound again is the one already shown, with its watcher and clear button set.
                return convertView;
            }
            final EditText query = convertView.findViewById(R.id.query);
            final ImageButton clearSearch = convertView.findViewById(R.id.search_clear);
            // Each keystroke filters the groups, and the clear button is visible only while the
            // query has text.
            query.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    getFilter().filter(s);
                    if (s.length() > 0) {
                        clearSearch.setVisibility(View.VISIBLE);
                    } else {
                        clearSearch.setVisibility(View.INVISIBLE);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });
            clearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text triggers onTextChanged with an empty query, which resets
                    // the filter and hides the button.
                    query.getText().clear();
                }
            });
        } else if (getItemViewType(position) == 1 && !forForward) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_row_add_group, parent, false);
            }
            ((ImageView)convertView.findViewById(R.id.avatar)).setImageResource(R.drawable.em_create_group);
            ((TextView)convertView.findViewById(R.id.name)).setText(newGroup);

        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_row_group, parent, false);
            }
            TextView tvAvatarName = convertView.findViewById(R.id.tv_avatar_name);
                tvAvatarName.setVisibility(View.VISIBLE);
            // Subtracts the header rows to get the group index. With three groups and forForward
            // false, getCount is 5 and position 4 reads getItem(2).
            EMGroup group = getItem(position - (forForward ? 1 : 2));
                ((TextView)convertView.findViewById(R.id.name)).setText(group.getGroupName());
                // The avatar text is the first character of the group name, or empty when the name
                // is empty.
                String firstLetter;
                if (group != null) {
                    if (!TextUtils.isEmpty(group.getGroupName())) {
                        firstLetter = group.getGroupName().substring(0, 1);
                    } else firstLetter = "";
                }else {
                    if (!TextUtils.isEmpty(group.getGroupId())) {
                        firstLetter = group.getGroupId().substring(0, 1);
                    } else firstLetter = "";
                }
            tvAvatarName.setText(firstLetter);
                EaseImageView easeImageView = convertView.findViewById(R.id.avatar);
                // The background avatar is keyed by group id, not by name.
                ImageLoadUtils.loadGroupBgAvatar(getContext(), easeImageView, group.getGroupId());
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Adds the header rows to the filtered group count.
        return super.getCount() + (forForward ? 1 : 2);
    }

}
