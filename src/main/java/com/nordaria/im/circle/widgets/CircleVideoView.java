/*
 * A FrameLayout that stacks a cover image filling it and a centred play icon. The setters store
 * the cover URL, video URL and size. Any tap reads those stored values to build the
 * VideoPlayActivity intent, so they can change between taps. setVideoSize also resizes the view
 * itself through its layout params.
 */
package com.nordaria.im.circle.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nordaria.im.R;
import com.nordaria.im.activity.VideoPlayActivity;
import com.nordaria.im.circle.bean.SizeBean;
import com.nordaria.im.circle.utils.DensityUtil;

/**
 * A video of a moment (or of a collect): its cover with a play mark; a tap plays it in
 * VideoPlayActivity. In the moments feed the long side is capped at 180 dp; a size marked
 * notCircle (the collect list) gets a fixed 120 dp width.
 */
public class CircleVideoView extends FrameLayout {

    private static final int CIRCLE_MAX_DP = 180;
    private static final int COLLECT_WIDTH_DP = 120;

    private final ImageView coverIv;
    private int position;
    /**
     * These start as empty strings, so a tap before the setters run still sends non-null extras.
     */
    private String videoImgUrl = "";
    private String videoUrl = "";
    private SizeBean videoSize;

    public CircleVideoView(Context context) {
        this(context, null);
    }

    public CircleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverIv = new ImageView(context);
        coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView playIv = new ImageView(context);
        playIv.setImageResource(R.drawable.circle_video_play);
        addView(playIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                intent.putExtra(VideoPlayActivity.VIDEO_IMG_URL, videoImgUrl);
                intent.putExtra(VideoPlayActivity.VIDEO_URL, videoUrl);
                // Without a size, the player is started with no width or height extras.
                if (videoSize != null) {
                    intent.putExtra(VideoPlayActivity.VIDEO_WIDTH, videoSize.getWidth());
                    intent.putExtra(VideoPlayActivity.VIDEO_HEIGHT, videoSize.getHeight());
                }
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * The view only stores position and never reads it itself.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
        // The cover loads as soon as it is set; setVideoUrl only stores its value.
        Glide.with(getContext()).load(videoImgUrl).into(coverIv);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Sizes the view from the video's pixel size. At density 2 the cap is 360 px, so a 1920x1080
     * video gives w=360 and h=360*1080/1920=202 (integer division), and a 1280-high, 720-wide
     * video gives h=360 and w=202. A notCircle size gets w=240 px, and its height follows the
     * aspect ratio with no cap. A null size or a non-positive side gives a 360 px square.
     */
    public void setVideoSize(SizeBean size) {
        this.videoSize = size;
        int w;
        int h;
        // Rejecting non-positive sides here keeps the divisions below from dividing by zero.
        if (size == null || size.getWidth() <= 0 || size.getHeight() <= 0) {
            w = DensityUtil.dip2px(getContext(), CIRCLE_MAX_DP);
            h = w;
        } else if (size.isNotCircle()) {
            w = DensityUtil.dip2px(getContext(), COLLECT_WIDTH_DP);
            h = w * size.getHeight() / size.getWidth();
        } else {
            int max = DensityUtil.dip2px(getContext(), CIRCLE_MAX_DP);
            if (size.getWidth() >= size.getHeight()) {
                w = max;
                h = max * size.getHeight() / size.getWidth();
            } else {
                h = max;
                w = max * size.getWidth() / size.getHeight();
            }
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view is attached there are no params yet, so new ones are made with the
        // computed size.
        if (params == null) {
            params = new ViewGroup.LayoutParams(w, h);
        } else {
            params.width = w;
            params.height = h;
        }
        // Setting the params again is what makes the new width and height take effect in layout.
        setLayoutParams(params);
    }
}
