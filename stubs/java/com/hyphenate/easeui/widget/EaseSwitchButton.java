// Stand-in for the EaseUI kit's EaseSwitchButton: shows an on or off image. It does not toggle itself: the
// screen (or the row around it) handles the click and calls openSwitch/closeSwitch.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hyphenate.easeui.R;

public class EaseSwitchButton extends FrameLayout {
    private final ImageView image;
    private boolean open;

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setImageResource(R.drawable.ease_close_icon);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean isSwitchOpen() {
        return open;
    }

    public void openSwitch() {
        open = true;
        image.setImageResource(R.drawable.ease_open_icon);
    }

    public void closeSwitch() {
        open = false;
        image.setImageResource(R.drawable.ease_close_icon);
    }
}
