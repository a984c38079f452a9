package com.nordaria.im;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.Constants;
import com.belsaren.library.utils.SharePreferencesUtil;
import com.nordaria.im.activity.BlacklistActivity;
import com.nordaria.im.activity.CollectsActivity;
import com.nordaria.im.activity.FeedbackActivity;
import com.nordaria.im.activity.MainActivity;
import com.nordaria.im.activity.MemberRechargeActivity;
import com.nordaria.im.activity.SettingActivity;
import com.nordaria.im.activity.UserInfoActivity;
import com.nordaria.im.net.RetrofitService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen with the "Me" tab, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void waitForText(final MainActivity activity, final int id, final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView view = (TextView) activity.findViewById(id);
                return view != null && view.isShown() && view.getText().toString().contains(text);
            }
        });
    }

    @Test
    public void meTabShowsTheUserAndItsRowsOpenTheirScreens() {
        AppTestSupport.loginNewUser("13700000001", "pass123", "Eve");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForText(activity, R.id.tv_name, "Eve");
        // the membership period from getService reaches the tab through event 17895696
        waitForText(activity, R.id.tv_vip_info, activity.getString(R.string.expire));
        int[] rows = {R.id.ll_avatar, R.id.ll_setting, R.id.rl_feedback, R.id.ll_recharge, R.id.rl_collect, R.id.rl_black_list};
        Class<?>[] screens = {UserInfoActivity.class, SettingActivity.class, FeedbackActivity.class,
                MemberRechargeActivity.class, CollectsActivity.class, BlacklistActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void retryAfterAnErrorLoadsAgain() throws Exception {
        AppTestSupport.loginNewUser("13700000002", "pass123", "Fay");
        // the API server cannot be reached at first
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        String dead = "http://localhost:" + closed.getLocalPort() + "/index.php/api/";
        Constants.BASE_URL = dead;
        SharePreferencesUtil.putPreferences("http_address", dead, RuntimeEnvironment.getApplication());
        RetrofitService.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View retry = activity.findViewById(R.id.error_retry);
                return retry != null && retry.isShown();
            }
        });
        AppTestSupport.server();
        activity.findViewById(R.id.error_retry).performClick();
        waitForText(activity, R.id.tv_name, "Fay");
    }

    @Test
    public void logoutEventClosesTheMainScreen() {
        AppTestSupport.loginNewUser("13700000003", "pass123", "Gus");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new EventCenter<>(272));
        assertTrue(activity.isFinishing());
    }
}
