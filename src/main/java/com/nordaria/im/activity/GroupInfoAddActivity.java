/*
 * Shows a group's avatar, name, first letter and member count, fetched from the chat server, and
 * lets the user join the group or ask to join it. getBundleExtras takes the group id before
 * initViewsAndEvents runs. initViewsAndEvents starts a background thread for the blocking server
 * fetch, then moves to the UI thread to fill the views and wire the add button. The button starts
 * a second background thread for the join call and posts the outcome back through runOnUiThread.
 * The fetched group is kept in a field that the fetch thread writes and the click handler reads to
 * choose how to join.
 */
package com.nordaria.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.nordaria.im.AppApplication;
import com.nordaria.im.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.exceptions.HyphenateException;
import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.TLog;
import com.belsaren.library.utils.ToastUtils;

public class GroupInfoAddActivity extends BaseActivity {

    @BindView(R.id.head_img)
    EaseImageView headerImg;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_group_name)
    TextView firstLetterTv;
    @BindView(R.id.tv_count)
    TextView countTv;
    @BindView(R.id.btn_add)
    Button addBtn;

    /**
     * Set by the fetch thread; the add button's handler reads isMemberOnly from it, and that
     * handler is attached only after this field is non-null.
     */
    private EMGroup group;
    private String groupId;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_info_add;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Without extras there is no group to show, so the screen closes at once and groupId stays
        // null.
        if(extras!=null){
            groupId = extras.getString("groupId");

        }else {
            finish();
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }



    @Override
    protected void initViewsAndEvents() {
        // This outer catch covers only creating and starting the thread; errors inside the threads
        // go to their own catches.
        try {
            // getGroupFromServer is a blocking network call, so it runs on its own thread rather
            // than the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                        // A null result leaves every view at its layout defaults and the add
                        // button with no click listener, so tapping it does nothing.
                        if(group == null){
                           return;
                        }
                        // Views may only be touched on the main thread, so the fetched values are
                        // applied through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoadUtils.loadGroupBgAvatar(mContext, headerImg, groupId);
                                nameTv.setText(group.getGroupName());
                                // Takes the first character of the name, e.g. "Nordic" gives "N";
                                // a null or empty name gives an empty string instead of throwing
                                // from substring.
                                firstLetterTv.setText(group.getGroupName() == null || group.getGroupName().isEmpty() ? "" : group.getGroupName().substring(0, 1));
                                // Wraps the member count in the label text, e.g. 12 members gives
                                // "(共 12 人)".
                                countTv.setText("(共 "+group.getMemberCount()+" 人)");
                                addBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Member-only groups need approval, so a join
                                                    // request is sent with the current user's nickname
                                                    // as its reason; other groups are joined directly.
                                                    // Both paths show the same toast and close the
                                                    // screen.
                                                    if(group.isMemberOnly()){
                                                        EMClient.getInstance().groupManager().applyJoinToGroup(groupId, AppApplication.currentUserNick);
                                                    }else {
                                                        EMClient.getInstance().groupManager().joinGroup(groupId);
                                                    }
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ToastUtils.showLongToast(mContext, mContext.getString(R.string.send_the_request_is));
                                                            finish();
                                                        }
                                                    });
                                                } catch (HyphenateException e) {
                                                    TLog.e("group_error", e.getErrorCode() + "__" + e.getMessage());
                                                    String exception = e.getMessage();
                                                    // Only this server message is treated like success:
                                                    // the screen closes with an already-in-group toast.
                                                    // Any other error is only logged and the screen
                                                    // stays open, so the user can tap again.
                                                    if(exception!=null && exception.contains("User already joined the group")){
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ToastUtils.showLongToast(mContext, mContext.getString(R.string.already_in_group));
                                                                finish();
                                                            }
                                                        });
                                                    }
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    }
                                });

                            }
                        });

                    } catch (final HyphenateException e) {
                        // A failed fetch shows the exception's message as a toast and leaves the
                        // views unfilled.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLongToast(mContext, e.getMessage());
                            }
                        });
                    }
                }
            }).start();


        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
