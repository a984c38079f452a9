/*
 * Binds a collected image entry to its row by loading the image from the item's file value and
 * showing the sender's nickname and a formatted time. A selection checkbox is shown only in edit
 * mode. The adapter picks this delegate through isForViewType, inflates the layout from
 * getItemViewLayoutId, then fills it through convert.
 */
package com.nordaria.im.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaria.im.R;
import com.nordaria.im.bean.CollectItem;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.hyphenate.util.DateUtils;
import com.belsaren.library.widgets.delegates.ItemDelegate;
import com.belsaren.library.widgets.delegates.TypeViewHolder;

import java.util.Date;

public class CollectForImageVHDelegate implements ItemDelegate<CollectItem> {
    @Override
    public boolean isForViewType(CollectItem item, int position) {
        // objType must be non-null, and only the exact value "image" matches.
        return item.objType.equals("image");
    }

    @Override
    public void convert(TypeViewHolder holder, final CollectItem item, int position, boolean isEditMode) {
        ImageView ivImage = holder.getView(R.id.ivImage);
        ImageLoadUtils.loadUrl(holder.itemView.getContext(), item.file, ivImage);
        TextView tvAuthor = holder.getView(R.id.tvAuthor);
        tvAuthor.setText(item.nikeNameFrom);
        TextView tvTime = holder.getView(R.id.tvTime);
        // createTime is in seconds, and multiplying by the long literal 1000L gives milliseconds
        // in long arithmetic, so 90 becomes 90000.
        tvTime.setText(DateUtils.getTimestampString(new Date(item.createTime * 1000L)));

        final CheckBox checkBox = holder.getView(R.id.cb_transmit);
        // In edit mode the box shows the item's saved flag. Outside edit mode the box is unchecked
        // and hidden, but item.isChecked keeps its value.
        if (isEditMode) {
            checkBox.setChecked(item.isChecked);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying the box state into the item keeps the choice after the row view is
                // recycled.
                item.isChecked = checkBox.isChecked();
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_collect_image;
    }
}
