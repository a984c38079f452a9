/*
 * Binds a collected location entry whose context field holds JSON, using its subTitle and address
 * values for the two location lines. Like the other collect rows, it also shows the sender's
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

import org.json.JSONException;
import org.json.JSONObject;

public class CollectForLocVHDelegate implements ItemDelegate<CollectItem> {
    @Override
    public boolean isForViewType(CollectItem item, int position) {
        return item.objType.equals("loc");
    }

    @Override
    public void convert(TypeViewHolder holder, final CollectItem item, int position, boolean isEditMode) {
        TextView tvLoc1 = holder.getView(R.id.tvLoc1);
        // The raw context is set first, so it stays on screen when the JSON cannot be parsed and
        // the catch below leaves the text unchanged.
        tvLoc1.setText(item.context);
        TextView tvLoc2 = holder.getView(R.id.tvLoc2);

        try {
            JSONObject jsonObject = new JSONObject(item.context);
            // opt gives null for a missing key, so an absent subTitle replaces the raw text set
            // above instead of keeping it.
            tvLoc1.setText((CharSequence) jsonObject.opt("subTitle"));
            tvLoc2.setText((CharSequence) jsonObject.opt("address"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TextView tvAuthor = holder.getView(R.id.tvAuthor);
        tvAuthor.setText(item.nikeNameFrom);
        TextView tvTime = holder.getView(R.id.tvTime);
        // Seconds are scaled to milliseconds before formatting, for example 120 becomes 120000.
        tvTime.setText(DateUtils.getTimestampString(new Date(item.createTime * 1000L)));

        final CheckBox checkBox = holder.getView(R.id.cb_transmit);
        // The checked state comes from the item only in edit mode, and outside edit mode the box
        // is unchecked and gone.
        if (isEditMode) {
            checkBox.setChecked(item.isChecked);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the tap back to the item so the selection survives row recycling.
                item.isChecked = checkBox.isChecked();
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_collect_loc;
    }
}
