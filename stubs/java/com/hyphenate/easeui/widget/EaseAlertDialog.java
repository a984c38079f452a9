// Stand-in for the EaseUI kit's EaseAlertDialog: a title, a message, OK and (optionally) Cancel; the answer goes
// to the AlertDialogUser with the Bundle given.
package com.hyphenate.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class EaseAlertDialog extends Dialog {

    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    public EaseAlertDialog(Context context, String title, String msg, final Bundle user,
                           final AlertDialogUser listener, boolean showCancel) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ease_alert_dialog);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.title)).setText(title != null ? title : context.getString(R.string.ease_prompt));
        ((TextView) findViewById(R.id.alert_message)).setText(msg);
        View cancel = findViewById(R.id.btn_cancel);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onResult(false, user);
                }
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onResult(true, user);
                }
            }
        });
    }
}
