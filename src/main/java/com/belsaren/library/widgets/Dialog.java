package com.belsaren.library.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordaria.im.R;

/**
 * The app's standard dialogs. Each shows at once; the layouts are makerlib_dialog_*.
 * View ids: dialog_title, dialog_message, dialog_edit, dialog_confirm, dialog_cancel,
 * dialog_agreement, dialog_privacy, dialog_list (rows: dialog_item_text).
 */
public class Dialog {

    /** Buttons of the agreement dialog. */
    public interface DialogAgreementClickListener {
        /** "Agree": the dialog stays open; the listener dismisses it. */
        void confirm(android.app.Dialog dialog);

        /** "Disagree": called after the dialog is dismissed. */
        void cancel();

        /** The agreement link; the dialog stays open. */
        void agreementClick(android.app.Dialog dialog);

        /** The privacy link; the dialog stays open. */
        void privacyClick(android.app.Dialog dialog);
    }

    /** Buttons of the edit dialog. */
    public interface DialogInfoClickListener {
        /** OK with the entered text: the dialog stays open; the listener dismisses it. */
        void confirm(android.app.Dialog dialog, String text);

        /** Cancel: called after the dialog is dismissed. */
        void cancel();
    }

    /** A chosen list row (its label), or the affirmed message. */
    public interface DialogItemClickListener {
        void confirm(String text);
    }

    /** Buttons of the select dialog; both dismiss it first. */
    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    private static android.app.Dialog create(Context context, int layoutId) {
        android.app.Dialog dialog = new android.app.Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        return dialog;
    }

    private static void setText(android.app.Dialog dialog, int id, String text) {
        TextView view = dialog.findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** The agreement and privacy notice with its two links and agree / disagree. */
    public static void showAgreementDialog(Context context, final DialogAgreementClickListener listener) {
        final android.app.Dialog dialog = create(context, R.layout.makerlib_dialog_agreement);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirm(dialog);
            }
        });
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.cancel();
            }
        });
        dialog.findViewById(R.id.dialog_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.agreementClick(dialog);
            }
        });
        dialog.findViewById(R.id.dialog_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.privacyClick(dialog);
            }
        });
        dialog.show();
    }

    /** Title, message and a password field with OK / Cancel. */
    public static void showEditDialog(Context context, String title, String message, final DialogInfoClickListener listener) {
        final android.app.Dialog dialog = create(context, R.layout.makerlib_dialog_common);
        setText(dialog, R.id.dialog_title, title);
        setText(dialog, R.id.dialog_message, message);
        final EditText edit = dialog.findViewById(R.id.dialog_edit);
        edit.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirm(dialog, edit.getText().toString());
            }
        });
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.cancel();
            }
        });
        dialog.show();
    }

    /** A list of items under an optional title; a tap dismisses and passes the item's label. */
    public static void showListViewDialog(Context context, String title, final String[] items, final DialogItemClickListener listener) {
        final android.app.Dialog dialog = create(context, R.layout.makerlib_dialog_list);
        setText(dialog, R.id.dialog_title, title);
        ListView list = dialog.findViewById(R.id.dialog_list);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.makerlib_dialog_list_item, R.id.dialog_item_text, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                listener.confirm(items[position]);
            }
        });
        dialog.show();
    }

    /** The message with OK / Cancel; OK dismisses and passes the message. */
    public static void showAffirmDialog(Context context, final String message, final DialogItemClickListener listener) {
        final android.app.Dialog dialog = create(context, R.layout.makerlib_dialog_common);
        setText(dialog, R.id.dialog_title, null);
        setText(dialog, R.id.dialog_message, message);
        dialog.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.confirm(message);
            }
        });
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Title and message with OK / Cancel; both dismiss, then call the listener. Returns the dialog. */
    public static android.app.Dialog showSelectDialog(Context context, String title, String message, final DialogClickListener listener) {
        final android.app.Dialog dialog = create(context, R.layout.makerlib_dialog_common);
        setText(dialog, R.id.dialog_title, title);
        setText(dialog, R.id.dialog_message, message);
        dialog.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.confirm();
            }
        });
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.cancel();
            }
        });
        dialog.show();
        return dialog;
    }
}
