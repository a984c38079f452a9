/*
 * Shows a searchable multi-select list of groups. Position 0 is a search bar, and every later
 * position is a group row whose checkbox mirrors the selectedGroups map passed in by the caller.
 * The map is kept by reference and only read here, so whatever toggles its entries must refresh
 * the list afterwards. Filtering narrows the groups behind getCount and getItem, and the one-row
 * offset appears in getCount, getItemViewType and getView.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordaria.im.R;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.HashMap;
import java.util.List;

public class GroupMultAdapter extends ArrayAdapter<EMGroup> {

    private LayoutInflater inflater;
    /**
     * Keyed by group id, where a missing key or false both mean not selected.
     */
    private HashMap<String, Boolean> selectedGroups;

    public GroupMultAdapter(Context context, int resource, List<EMGroup> objects, HashMap<String, Boolean> selectedGroups) {
        super(context, resource, objects);
        this.selectedGroups = selectedGroups;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_search_bar_with_padding, parent, false);
            } else {
                // A bar bound again is the one already shown, with its watcher and clear button set.
                return convertView;
            }
            final EditText query = convertView.findViewById(R.id.query);
            final ImageButton clearSearch = convertView.findViewById(R.id.search_clear);
            // Typing filters the groups, and the clear button shows only while the query is not
            // empty.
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
                    // Emptying the text fires the watcher again, which restores the full list and
                    // hides the button.
                    query.getText().clear();
                }
            });
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_row_group_mult, parent, false);
            }
            TextView tvAvatarName = convertView.findViewById(R.id.tv_avatar_name);
            CheckBox box = convertView.findViewById(R.id.cb_transmit);
            // The box is not clickable, so taps go to the row rather than toggling the box
            // directly, and its state always comes from the map.
            box.setClickable(false);
            tvAvatarName.setVisibility(View.VISIBLE);
            // The search bar takes position 0, so group rows are shifted by one, for example
            // position 3 reads getItem(2).
            final EMGroup group = getItem(position - 1);
            // The null check comes before unboxing the Boolean. With {"g1": true}, g1 is checked
            // and every other group is unchecked.
            if (selectedGroups.get(group.getGroupId()) != null && selectedGroups.get(group.getGroupId())) {
                box.setChecked(true);
            } else {
                box.setChecked(false);
            }

            ((TextView) convertView.findViewById(R.id.name)).setText(group.getGroupName());
            // The avatar text is the first character of the name, or empty for an empty name.
            String firstLetter;
            if (group != null) {
                if (!TextUtils.isEmpty(group.getGroupName())) {
                    firstLetter = group.getGroupName().substring(0, 1);
                } else firstLetter = "";
            } else {
                if (!TextUtils.isEmpty(group.getGroupId())) {
                    firstLetter = group.getGroupId().substring(0, 1);
                } else firstLetter = "";
            }
            tvAvatarName.setText(firstLetter);
            EaseImageView easeImageView = convertView.findViewById(R.id.avatar);
            ImageLoadUtils.loadGroupBgAvatar(getContext(), easeImageView, group.getGroupId());
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Adds one row for the search bar on top of the filtered group count.
        return super.getCount() + 1;
    }

    @Override
    public int getViewTypeCount() {
        // One type is for the search bar and one is for every group row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        else {
            return 1;
        }
    }
}
