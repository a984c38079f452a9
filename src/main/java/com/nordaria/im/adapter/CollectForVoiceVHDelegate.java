/*
 * Binds a collected voice entry with only the sender's nickname and a formatted time. Unlike the
 * other collect rows it never touches a checkbox, so edit mode does not change this row.
 */
package com.nordaria.im.adapter;

import android.widget.TextView;

import com.nordaria.im.R;
import com.nordaria.im.bean.CollectItem;
import com.hyphenate.util.DateUtils;
import com.belsaren.library.widgets.delegates.ItemDelegate;
import com.belsaren.library.widgets.delegates.TypeViewHolder;

import java.util.Date;

public class CollectForVoiceVHDelegate implements ItemDelegate<CollectItem> {
    @Override
    public boolean isForViewType(CollectItem item, int position) {
        // Chosen only for the exact objType "voice", and a null objType throws.
        return item.objType.equals("voice");
    }

    @Override
    public void convert(TypeViewHolder holder, final CollectItem item, int position, boolean isEditMode) {
        TextView tvAuthor = holder.getView(R.id.tvAuthor);
        tvAuthor.setText(item.nikeNameFrom);
        TextView tvTime = holder.getView(R.id.tvTime);
        tvTime.setText(DateUtils.getTimestampString(new Date(item.createTime * 1000L)));
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_collect_voice;
    }
}
