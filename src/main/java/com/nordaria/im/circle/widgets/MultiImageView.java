/*
 * Lays out a moment's pictures as a vertical stack of horizontal rows. setList throws away the old
 * children and rebuilds everything on each call. It uses either one image sized to the photo's
 * ratio or a grid of equal square cells. createImage builds each cell with its size, left margin
 * and Glide load. It also adds a click handler that reports the cell's index to the listener.
 */
package com.nordaria.im.circle.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.nordaria.im.circle.bean.PhotoInfo;
import com.nordaria.im.circle.utils.DensityUtil;

import java.util.List;

/**
 * The pictures of a moment: one picture at its own aspect ratio (at most two thirds of the row
 * wide), four as two rows of two, any other count as rows of three squares.
 */
public class MultiImageView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private static final int GAP_DP = 4;

    private OnItemClickListener mOnItemClickListener;

    public MultiImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setList(List<PhotoInfo> list) {
        // Clearing first lets a recycled view be given a new list without old images piling up.
        removeAllViews();
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // getWidth is 0 until the view is laid out, which is why there is a fallback.
        int rowWidth = getWidth();
        if (rowWidth <= 0) {
            // Not laid out yet: the screen width less the item's side margins.
            rowWidth = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(getContext(), 80);
        }
        int gap = DensityUtil.dip2px(getContext(), GAP_DP);

        if (list.size() == 1) {
            PhotoInfo photo = list.get(0);
            // A single photo's long side is two thirds of the row; the other side follows the
            // ratio. With rowWidth 900 the cap is 600, so a 1200x800 photo gets 600x400 and an
            // 800x1200 photo gets 400x600. An unknown size shows as a 600 square.
            int max = rowWidth * 2 / 3;
            int w = max;
            int h = max;
            if (photo.getWidth() > 0 && photo.getHeight() > 0) {
                if (photo.getWidth() >= photo.getHeight()) {
                    h = max * photo.getHeight() / photo.getWidth();
                } else {
                    w = max * photo.getWidth() / photo.getHeight();
                }
            }
            addView(createImage(photo, 0, w, h, 0));
            return;
        }

        // Only exactly four photos use two columns; 2, 3, 5 and every other count above one use
        // three.
        int columns = list.size() == 4 ? 2 : 3;
        // The cell is always a third of the row less two gaps, even with two columns. For example,
        // (900 - 2*8)/3 = 294 px at density 2, so a four-photo grid keeps the same cell size.
        int cell = (rowWidth - gap * 2) / 3;
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            // A new row starts every columns items; 5 photos in three columns make rows of 3 and
            // 2.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Only rows after the first are spaced from the one above.
                rowParams.topMargin = i == 0 ? 0 : gap;
                addView(row, rowParams);
            }
            // row is never null here, because index 0 always creates the first row. The first cell
            // of each row has no left gap.
            row.addView(createImage(list.get(i), i, cell, cell, i % columns == 0 ? 0 : gap));
        }
    }

    /**
     * position is captured for the click handler. The listener field is read only when a tap
     * happens, so a listener set after setList still receives clicks.
     */
    private ImageView createImage(PhotoInfo photo, final int position, int w, int h, int leftMargin) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(w, h);
        params.leftMargin = leftMargin;
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        Glide.with(getContext()).load(photo.getUrl()).into(imageView);
        return imageView;
    }
}
