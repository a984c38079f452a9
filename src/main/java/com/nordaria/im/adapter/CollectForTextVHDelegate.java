/*
 * Binds a collected text entry by putting the context string in the body, alongside the sender's
 * nickname, a timestamp and a selection checkbox that appears only in edit mode.
 */
package com.nordaria.im.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nordaria.im.R;
import com.nordaria.im.bean.CollectItem;
import com.hyphenate.util.DateUtils;
import com.belsaren.library.widgets.delegates.ItemDelegate;
import com.belsaren.library.widgets.delegates.TypeViewHolder;

import java.util.Date;

public class CollectForTextVHDelegate implements ItemDelegate<CollectItem> {
    @Override
    public boolean isForViewType(CollectItem item, int position) {
        // Matches only objType "text", and a null objType throws here.
        return item.objType.equals("text");
    }

    @Override
    public void convert(TypeViewHolder holder, final CollectItem item, int position, boolean isEditMode) {
        TextView tvText = holder.getView(R.id.tvText);
        tvText.setText(item.context);
        TextView tvAuthor = holder.getView(R.id.tvAuthor);
        tvAuthor.setText(item.nikeNameFrom);
        TextView tvTime = holder.getView(R.id.tvTime);
        // The long multiplication turns seconds into milliseconds, for example 60 becomes 60000,
        // before DateUtils formats the value.
        tvTime.setText(DateUtils.getTimestampString(new Date(item.createTime * 1000L)));

        final CheckBox checkBox = holder.getView(R.id.cb_transmit);
        if (isEditMode) {
            checkBox.setChecked(item.isChecked);
        } else {
            // Leaving edit mode unchecks the view but keeps item.isChecked, so returning to edit
            // mode shows the earlier choice again.
            checkBox.setChecked(false);
        }
        checkBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isChecked = checkBox.isChecked();
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_collect_text;
    }
}
