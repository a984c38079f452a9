/*
 * Image variant of the circle list row: it passes TYPE_IMAGE to the parent constructor, and
 * initSubView inflates the image body layout into the given stub and keeps its MultiImageView.
 */
package com.nordaria.im.circle.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import com.nordaria.im.R;
import com.nordaria.im.circle.widgets.MultiImageView;

/**
 * 图片的
 */
public class ImageViewHolder extends CircleViewHolder {

    public MultiImageView multiImageView;

    public ImageViewHolder(View itemView) {
        super(itemView, TYPE_IMAGE);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.circle_viewstub_imgbody);
        View view = viewStub.inflate();
        MultiImageView multiImageView = view.findViewById(R.id.multiImagView);
        // The field stays unset when the inflated layout has no view with that id.
        if (multiImageView != null) this.multiImageView = multiImageView;
    }
}
