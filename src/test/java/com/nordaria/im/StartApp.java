/*
 * Runs the launcher flow once against the local API server and prints what each screen shows. It
 * prints the splash screen, then the agreement dialog if one is showing, which it confirms. It
 * then grants the permissions, names the next screen and prints that screen too. The two print
 * methods walk a view tree depth-first, printing each visible TextView's text, or its hint in
 * parentheses when the text is empty.
 */
package com.nordaria.im;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordaria.im.activity.SplashActivity;
import com.nordaria.im.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): the launcher screen in the Robolectric
 * host against the API stand-in, printing what each screen shows and which screen comes next.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ApiServer server = AppTestSupport.server();
        System.out.println("API stand-in server: " + server.baseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        // The latest dialog may be absent or already closed, so it is printed and confirmed only
        // while it is showing.
        android.app.Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            System.out.println("[dialog]");
            print(agreement.getWindow().getDecorView(), "  ");
            System.out.println("(agree)");
            agreement.findViewById(R.id.dialog_confirm).performClick();
        }
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION};
        System.out.println("(allow the permissions)");
        shadowOf(app).grantPermissions(perms);
        // The array keeps its default values of 0, which equal PackageManager.PERMISSION_GRANTED,
        // so every permission is reported as granted.
        int[] granted = new int[perms.length];
        // The result is delivered by calling the splash screen's callback directly, after the
        // grants on the application shadow have made permission checks pass.
        splash.onRequestPermissionsResult(100, perms, granted);
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the permission request itself is an intent with no component
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null && next[0].getComponent() != null;
            }
        });
        System.out.println("next screen: " + next[0].getComponent().getShortClassName());
        // Built from the recorded intent, so the next screen receives the same extras the splash
        // screen put on it.
        Class<? extends Activity> nextClass = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        print(Robolectric.buildActivity(nextClass, next[0]).setup().get());
    }

    private static void print(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + "]");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE hides its whole subtree, so returning here skips all its
        // children as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // With no hint, the concatenation yields "(null)", which the check below drops, so
            // empty TextViews without a hint print nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            if (!"(null)".equals(shown)) {
                System.out.println(indent + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the parent's indent, so all texts under a root print at the same
                // two-space depth.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
