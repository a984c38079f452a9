/*
 * Lists the devices logged in to a chat account, as reported by EMClient. onCreate attaches an
 * empty list, registers it for context menus and, on Jelly Bean or later, opens
 * NamePasswordActivity for credentials. onActivityResult closes the screen if that was cancelled.
 * Otherwise it passes the returned username and password to updateList. updateList fetches the
 * device list on a background thread and swaps in a new adapter on the UI thread.
 */
package com.nordaria.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nordaria.im.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMDeviceInfo;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.exceptions.HyphenateException;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiDeviceActivity extends EaseBaseActivity {
    ListView listView;
    String username;
    String password;
    /**
     * Written by the worker thread in updateList and read by the UI runnable that thread posts.
     */
    List<EMDeviceInfo> deviceInfos;
    private ProgressBar loadingPB;
    /**
     * Request code for the credential screen; onActivityResult branches on resultCode only.
     */
    private static final int REQUEST_CODE_USERNAME_PASSWORD = 0;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_multi_device;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = findViewById(R.id.list);
        // An empty adapter lets the list show before credentials exist; updateList replaces it as
        // a whole.
        listView.setAdapter(new MultiDeviceAdapter(this, 0, new ArrayList<EMDeviceInfo>()));
        loadingPB = findViewById(R.id.progressBar);
        registerForContextMenu(listView);

        // Below Jelly Bean no credential screen is opened, so the list stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(new Intent(this, NamePasswordActivity.class), REQUEST_CODE_USERNAME_PASSWORD);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the credential screen also finishes this activity. Result codes other than OK
        // and CANCELED change nothing.
        if (resultCode == RESULT_CANCELED) {
            finish();
            return;
        } else if (resultCode == RESULT_OK) {
            // The extras keys "username" and "password" must match the ones NamePasswordActivity
            // puts in its result.
            username = data.getStringExtra("username");
            password = data.getStringExtra("password");
            updateList(username, password);
        }
    }

    void updateList(final String username, final String password) {
        // runOnUiThread runs this at once when already on the UI thread, as it is when called from
        // onActivityResult.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingPB.setVisibility(View.VISIBLE);
            }
        });

        // The server query blocks, so it runs on a new thread; each call to updateList starts
        // another one.
        new Thread(new Runnable() {
            public void run() {
                try {
                    deviceInfos = EMClient.getInstance().getLoggedInDevicesFromServer(username, password);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new adapter is set for each result rather than refilling the old
                            // one.
                            listView.setAdapter(new MultiDeviceAdapter(MultiDeviceActivity.this, 0, deviceInfos));
                            loadingPB.setVisibility(View.INVISIBLE);
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    // On failure the earlier list stays, a toast is shown and the spinner is
                    // hidden.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MultiDeviceActivity.this, "get logged in devices failed", Toast.LENGTH_LONG).show();
                            loadingPB.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * getView inflates em_multi_dev_item itself, so the resource id given to the super constructor
     * is not used for rows.
     */
    private class MultiDeviceAdapter extends ArrayAdapter<EMDeviceInfo> {
        private LayoutInflater inflater;

        public MultiDeviceAdapter(Context context, int textViewResourceId, List<EMDeviceInfo> objects) {
            super(context, textViewResourceId, objects);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; only its text and tag are overwritten.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_multi_dev_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.multi_device_name)).setText(getItem(position).getDeviceName());
            convertView.setTag(getItem(position).getDeviceName());
            return convertView;
        }
    }
}
