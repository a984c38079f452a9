/*
 * Video variant of the circle list row: it passes TYPE_VIDEO to the parent constructor, and
 * initSubView inflates the video body layout into the given stub and keeps its CircleVideoView.
 */
package com.nordaria.im.circle.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import com.nordaria.im.R;
import com.nordaria.im.circle.widgets.CircleVideoView;

/**
 * 视屏的
 */
public class VideoViewHolder extends CircleViewHolder {
    public CircleVideoView videoView;

    public VideoViewHolder(View itemView) {
        super(itemView, TYPE_VIDEO);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.circle_viewstub_videobody);
        View view = viewStub.inflate();
        CircleVideoView circleVideoView = view.findViewById(R.id.videoView);
        // The field stays unset when the inflated layout has no view with that id.
        if (circleVideoView != null) this.videoView = circleVideoView;
    }
}
