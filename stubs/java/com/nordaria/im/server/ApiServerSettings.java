// Stand-in for the app's own HTTP API server: points the app at a running ApiServer through its
// settings only (Constants and the "http_address" preference), as SplashActivity does with the
// address it looks up.
package com.nordaria.im.server;

import android.content.Context;

import com.belsaren.library.Constants;
import com.belsaren.library.utils.OkGoUpdateHttpUtil;
import com.belsaren.library.utils.SharePreferencesUtil;
import com.nordaria.im.net.RetrofitService;

public class ApiServerSettings {

    /**
     * Sets Constants.BASE_URL, BASE_URL_IMAGE_VIDEO, the agreement, privacy and about page
     * addresses and the "http_address" preference to the server, sends the start screen's address
     * lookup (key.php) to it through OkGoUpdateHttpUtil.hostOverride, and drops RetrofitService's
     * cached instance so that the next getInstance builds its client against the server.
     */
    public static void pointAppAt(ApiServer server, Context context) {
        Constants.BASE_URL = server.baseUrl();
        Constants.BASE_URL_IMAGE_VIDEO = server.hostUrl();
        Constants.REGISTRATION_AGREEMENT_URL = server.hostUrl() + "/agreement.html";
        Constants.PRIVACY_POLICY_URL = server.hostUrl() + "/privacy.html";
        Constants.ABOUT_US_URL = server.hostUrl() + "/about.html";
        OkGoUpdateHttpUtil.hostOverride = server.hostUrl();
        SharePreferencesUtil.putPreferences("http_address", server.baseUrl(), context);
        RetrofitService.getInstance(context).clearInstance();
    }
}
