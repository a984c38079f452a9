/*
 * Binds a collected video entry by reading the frame size from JSON in context. It then gives a
 * CircleVideoView the row position, the size, a thumbnail URL and a video URL. Both URLs are built
 * by prefixing Constants.BASE_URL_IMAGE_VIDEO to the item's videoImage and file values. Author,
 * time and the edit-mode checkbox follow the same pattern as the other collect rows.
 */
package com.nordaria.im.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nordaria.im.R;
import com.nordaria.im.bean.CollectItem;
import com.nordaria.im.circle.bean.SizeBean;
import com.nordaria.im.circle.widgets.CircleVideoView;
import com.hyphenate.util.DateUtils;
import com.belsaren.library.Constants;
import com.belsaren.library.widgets.delegates.ItemDelegate;
import com.belsaren.library.widgets.delegates.TypeViewHolder;

import java.util.Date;

import org.json.JSONObject;

public class CollectForVideoVHDelegate implements ItemDelegate<CollectItem> {
    @Override
    public boolean isForViewType(CollectItem item, int position) {
        return item.objType.equals("video");
    }

    @Override
    public void convert(TypeViewHolder holder, final CollectItem item, int position, boolean isEditMode) {
        CircleVideoView circleVideoView = holder.getView(R.id.ivVideo);
        // One catch covers parsing and setup together, so any failure skips every video setting
        // below while author, time and checkbox are still bound.
        try {
            JSONObject jsonObject = new JSONObject(item.context);

            Object oHeight = jsonObject.opt("height");
            Object oWidth = jsonObject.opt("width");

            int height = 0;
            int width = 0;

            // size values may come as strings or as numbers
            if (oHeight instanceof String) {
                height = Integer.parseInt((String) oHeight);
            } else {
                // A non-string value is unboxed through the int cast, so only an Integer passes. A
                // missing key gives null and a fractional number gives a ClassCastException, and
                // both are caught below. For example, {"height":"720","width":1280} yields height
                // 720 by parsing and width 1280 by unboxing.
                height = (int) jsonObject.opt("height");
            }
            if (oWidth instanceof String) {
                width = Integer.parseInt((String) oWidth);
            } else {
                width = (int) jsonObject.opt("width");
            }

            circleVideoView.setPosition(position);
            circleVideoView.setVideoImgUrl(Constants.BASE_URL_IMAGE_VIDEO + item.videoImage);
            circleVideoView.setVideoUrl(Constants.BASE_URL_IMAGE_VIDEO + item.file);
            SizeBean sizeBean = new SizeBean(width, height);
            sizeBean.setNotCircle(true);
            circleVideoView.setVideoSize(sizeBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tvAuthor = holder.getView(R.id.tvAuthor);
        tvAuthor.setText(item.nikeNameFrom);
        TextView tvTime = holder.getView(R.id.tvTime);
        // createTime in seconds becomes milliseconds, for example 5 becomes 5000.
        tvTime.setText(DateUtils.getTimestampString(new Date(item.createTime * 1000L)));

        final CheckBox checkBox = holder.getView(R.id.cb_transmit);
        if (isEditMode) {
            checkBox.setChecked(item.isChecked);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped state on the item so a recycled row shows it correctly.
                item.isChecked = checkBox.isChecked();
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_collect_video;
    }
}
