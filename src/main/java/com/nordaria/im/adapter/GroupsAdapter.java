/*
 * Shows each GroupItem as its name followed by its count in parentheses, and forwards taps and
 * long presses to an optional listener with the item and its position. A null list is replaced by
 * an empty one, so getItemCount never sees null. The given list is kept as the backing data, so
 * the caller's later changes appear once the adapter is notified.
 */
package com.nordaria.im.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordaria.im.R;
import com.nordaria.im.bean.GroupItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.GroupsVH> {

    private List<GroupItem> items;
    private GroupsAdapter.OnItemClickListener listener;

    public GroupsAdapter(List<GroupItem> data) {
        this.items = data;
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public GroupsVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupsVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupsVH holder, int position) {
        final GroupItem item = items.get(position);
        // Joins name and count inside parentheses, for example name "Work" with count 5 gives
        // "Work(5)".
        String groupText = MessageFormat.format("{0}{1}{2}{3}", item.name, "(", item.count, ")");
        holder.tvGroup.setText(groupText);
        // The position is captured at bind time, so a click reports the index from the last bind
        // of this row.
        final int fPosition = position;
        // The listener field is read when the click happens, so a listener set after binding is
        // still used.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, fPosition);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(item, fPosition);
                    // Returns true only when a listener handled the long press, and false
                    // otherwise so the event is not treated as consumed.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setOnItemClickListener(GroupsAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    class GroupsVH extends RecyclerView.ViewHolder {

        TextView tvGroup;

        public GroupsVH(View itemView) {
            super(itemView);
            // The view is looked up once per holder so each bind can reuse it.
            tvGroup = itemView.findViewById(R.id.tvGroup);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(GroupItem item, int position);
        void onItemLongClick(GroupItem item, int position);
    }
}
