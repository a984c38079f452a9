// Stand-in for the EaseUI kit's EaseContactAdapter: rows of users (avatar, name and, at the first user of each
// initial letter, a header with that letter) inflated from the layout it is given.
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.List;

public class EaseContactAdapter extends ArrayAdapter<EaseUser> {
    /** The list given to the constructor (shown as it is, so changes show after notifyDataSetChanged). */
    protected List<EaseUser> userList;
    private final int resource;

    public EaseContactAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.userList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        EaseUser user = getItem(position);
        TextView name = convertView.findViewById(R.id.name);
        ImageView avatar = convertView.findViewById(R.id.avatar);
        TextView header = convertView.findViewById(R.id.header);
        EaseUserUtils.setUserNick(user.getUsername(), name);
        if (avatar != null) {
            EaseUserUtils.setUserAvatar(getContext(), user.getUsername(), avatar);
        }
        if (header != null) {
            String letter = user.getInitialLetter();
            boolean first = position == 0 || !letter.equals(getItem(position - 1).getInitialLetter());
            header.setText(letter);
            header.setVisibility(first ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
