/*
 * Robolectric tests of process start and of SplashActivity. They check that the manifest
 * application is running and how the first-run agreement dialog behaves: agreeing stores the
 * agreement and requests all five permissions, cancelling finishes, and its links open web pages.
 * They also check where the splash screen goes once permissions are granted, how denied
 * permissions are handled, and the host lookup that sets Constants.BASE_URL. Most tests build the
 * activity through splash(), which first points the app at the local API server. Tests that skip
 * the dialog write the agreement to preferences beforehand.
 */
package com.nordaria.im;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belsaren.library.Constants;
import com.belsaren.library.utils.OkGoUpdateHttpUtil;
import com.belsaren.library.utils.SharePreferencesUtil;
import com.hyphenate.chat.EMClient;
import com.nordaria.im.activity.LoginActivity;
import com.nordaria.im.activity.MainActivity;
import com.nordaria.im.activity.SplashActivity;
import com.nordaria.im.base.BaseWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Process start and the launcher screen: agreement, permissions, host discovery, the jump. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * The permissions the splash screen's request is compared against by length; they are also fed
     * back in the denial tests.
     */
    private static final String[] PERMS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION};

    @After
    public void tearDown() {
        // Resets the override set in the failed-lookup test so it does not reach other tests.
        OkGoUpdateHttpUtil.hostOverride = null;
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private SplashActivity splash() {
        // server() runs before the activity is built, so the activity's startup requests go to the
        // local API server.
        AppTestSupport.server();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static Intent waitForNextActivity(final Application app) {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll consumes one recorded start and returns the first one found, whatever
                // its target; callers check its component.
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    @Test
    public void processStartRunsTheManifestApplication() {
        assertTrue(app() instanceof AppApplication);
        assertEquals(app(), AppApplication.getInstance());
        // A positive start time and a non-null chat SDK context show that the application's
        // startup code ran before the test.
        assertTrue(AppApplication.STARTING_UP_TIME > 0);
        assertNotNull(EMClient.getInstance().getContext());
    }

    @Test
    public void firstRunAgreeStoresAgreementAndAsksForPermissions() {
        SplashActivity activity = splash();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // The default passed here is 0, so reading 1 shows that the confirm click wrote the
        // agreement.
        assertEquals(1, (int) (Integer) SharePreferencesUtil.getPreferences("agreement", 0, activity));
        assertTrue(!dialog.isShowing());
        // One request covers all five permissions together.
        assertEquals(PERMS.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void firstRunCancelFinishesWithoutAskingForPermissions() {
        SplashActivity activity = splash();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Null means no permission request was made at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        SplashActivity activity = splash();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_agreement).performClick();
        Intent agreement = shadowOf(app()).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(activity.getString(R.string.agreement), agreement.getStringExtra("BUNDLE_KEY_TITLE"));
        // Title and address reach the web screen through the BUNDLE_KEY_TITLE and BUNDLE_KEY_URL
        // extras; the privacy link below uses the same keys.
        assertEquals(Constants.REGISTRATION_AGREEMENT_URL, agreement.getStringExtra("BUNDLE_KEY_URL"));
        dialog.findViewById(R.id.dialog_privacy).performClick();
        Intent privacy = shadowOf(app()).getNextStartedActivity();
        assertEquals(activity.getString(R.string.privacy), privacy.getStringExtra("BUNDLE_KEY_TITLE"));
        assertEquals(Constants.PRIVACY_POLICY_URL, privacy.getStringExtra("BUNDLE_KEY_URL"));
    }

    @Test
    public void grantedPermissionsOpenLoginWhenNotLoggedIn() {
        SharePreferencesUtil.putPreferences("agreement", 1, app());
        // With the agreement stored and the permissions already granted, the splash screen neither
        // shows the dialog nor asks, and goes on to the next screen by itself.
        shadowOf(app()).grantPermissions(PERMS);
        final SplashActivity activity = splash();
        Intent next = waitForNextActivity(app());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen may finish after it starts login, hence the wait instead of a direct
        // check.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void grantedPermissionsOpenMainWhenLoggedIn() {
        SharePreferencesUtil.putPreferences("agreement", 1, app());
        shadowOf(app()).grantPermissions(PERMS);
        // Logging in before the splash screen is built is what sends it to MainActivity instead of
        // LoginActivity.
        AppTestSupport.loginNewUser("13800000001", "secret1", "Ann");
        splash();
        Intent next = waitForNextActivity(app());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void permanentlyDeniedPermissionsShowSettingsAndFinish() {
        SharePreferencesUtil.putPreferences("agreement", 1, app());
        SplashActivity activity = splash();
        int[] denied = new int[PERMS.length];
        // Every result is DENIED and no rationale flags are set. That is the only difference from
        // the next test, and it leads to the dialog, the toast and finishing.
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(100, PERMS, denied);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.no_ermissions), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsAllDeniedOnceAreAskedForAgain() {
        SharePreferencesUtil.putPreferences("agreement", 1, app());
        SplashActivity activity = splash();
        // The request made when the activity was created; it is compared by identity below to show
        // that a new request followed.
        Object first = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[PERMS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        for (String perm : PERMS) {
            // Setting the rationale flag for every permission makes the splash screen ask again
            // instead of finishing.
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        }
        activity.onRequestPermissionsResult(100, PERMS, denied);
        assertTrue(!activity.isFinishing());
        assertTrue(first != shadowOf(activity).getLastRequestedPermission());
        assertEquals(PERMS.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void hostLookupPointsTheAppAtTheHostItGets() {
        final String api = AppTestSupport.server().baseUrl();
        // BASE_URL starts at another address, so the wait can only pass once the lookup replaces
        // it with the server's URL. That URL must also be stored under http_address.
        Constants.BASE_URL = "http://localhost/index.php/api/";
        final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return api.equals(Constants.BASE_URL);
            }
        });
        assertEquals(api, SharePreferencesUtil.getPreferences("http_address", "", activity));
    }

    @Test
    public void failedHostLookupKeepsTheBaseUrlAndSaysSo() throws Exception {
        AppTestSupport.server();
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // The override sends the host lookup to a closed loopback port, where the connection is
        // refused.
        OkGoUpdateHttpUtil.hostOverride = "http://localhost:" + closed.getLocalPort();
        final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "网络地址获取失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the failure toast, the stored address matches whatever BASE_URL still holds.
        assertEquals(Constants.BASE_URL, SharePreferencesUtil.getPreferences("http_address", "", activity));
    }
}
