/*
 * Tests member recharge: the option list loaded from the server, choosing an option and a pay
 * method, and the pay QR screen that follows. openRecharge waits until the three options replace
 * the loading view, and then the tests read rows straight from the RecyclerView. The pay QR tests
 * check that the shown code decodes to a server pay address, that showing it leaves the membership
 * expiry unchanged, and that a success reply with no data ends in the order-failed toast. The last
 * test switches to a server that answers every call and restores the usual one in finally.
 */
package com.nordaria.im.profile;

import android.content.*;
import android.support.v7.widget.*;
import android.widget.*;
import com.nordaria.im.R;
import com.nordaria.im.activity.*;
import com.nordaria.im.bean.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Member recharge (J31-J34) and the pay QR code (J35, J36). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends ProfileTestBase {

    private String me;

    @Before
    public void setUp() {
        me = login("Payer");
    }

    private MemberRechargeActivity openRecharge() {
        // MineFragment starts it through startAction, with no extras
        final MemberRechargeActivity activity = Robolectric.buildActivity(MemberRechargeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // S1: the options come back from under the loading view
                RecyclerView list = activity.findViewById(R.id.rechargeRecyclerView);
                // Three children means the options arrived and were laid out; while the loading
                // view stands in the list's place, findViewById returns null.
                return list != null && list.getChildCount() == 3;
            }
        });
        return activity;
    }

    @Test
    public void optionsListedFromServerAndLoadingGone() {
        MemberRechargeActivity activity = openRecharge();
        RecyclerView list = activity.findViewById(R.id.rechargeRecyclerView);
        // Values are shown as the server sends them, for example the third option's total as
        // "298.0".
        assertEquals("30", ((TextView) list.getChildAt(0).findViewById(R.id.tvMonths)).getText().toString());
        assertEquals("298.0", ((TextView) list.getChildAt(2).findViewById(R.id.tvTotal)).getText().toString());
        assertEquals("0.82", ((TextView) list.getChildAt(2).findViewById(R.id.tvPreMonth)).getText().toString());
    }

    @Test
    public void choosingAnOptionAndAlipayOpensPayQr() {
        MemberRechargeActivity activity = openRecharge();
        RecyclerView list = activity.findViewById(R.id.rechargeRecyclerView);
        list.getChildAt(1).performClick();
        // Idling the main looper lets the selection change reach the rows before they are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(list.getChildAt(1).findViewById(R.id.clRecharge).isSelected());
        assertTrue(!list.getChildAt(0).findViewById(R.id.clRecharge).isSelected());
        click(activity, R.id.tvAliPay);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayQRActivity.class.getName(), next.getComponent().getClassName());
        // Alipay is passed as type 0 together with the chosen option, whose goodsId is "2" for the
        // second row.
        assertEquals(0, next.getIntExtra("type", -1));
        assertEquals("2", ((RechargeItem) next.getParcelableExtra("item")).goodsId);
    }

    @Test
    public void payingWithNoOptionChosenAsksForOne() {
        // the pay buttons sit outside the loading target: tapped before the options arrive
        MemberRechargeActivity activity = Robolectric.buildActivity(MemberRechargeActivity.class).create().get();
        click(activity, R.id.tvWeiPay);
        assertEquals(activity.getString(R.string.str_choice_recharge_type), ShadowToast.getTextOfLatestToast());
        // With no option chosen, a toast asks for one and no screen is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payQrShowsTheServersPayAddressAndPaymentChangesNothing() throws Exception {
        // The expiry is read before the pay screen opens, so the test can show later that
        // displaying the code does not change it.
        String expiry = profile(me, me).getExpire_date();
        MemberRechargeActivity recharge = openRecharge();
        click(recharge, R.id.tvWeiPay);
        Intent intent = shadowOf(recharge).getNextStartedActivity();
        PayQRActivity activity = Robolectric.buildActivity(PayQRActivity.class, intent).setup().get();
        ImageView qr = waitForImage(activity, R.id.ivPayQR);
        assertEquals(activity.getString(R.string.str_weipay), text(activity, R.id.tvPayQRTitle));
        assertEquals(activity.getString(R.string.str_take_screenshot_to_weixin_app), text(activity, R.id.tvStrScreenshot));
        String url = decode(qr);
        // The pay address must start with the first 16 characters of BASE_URL and contain
        // /pay/order/.
        assertTrue(url, url.startsWith(com.belsaren.library.Constants.BASE_URL.substring(0, 16)) && url.contains("/pay/order/"));
        assertEquals(expiry, profile(me, me).getExpire_date());
        activity.back(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payQrAnsweredWithSuccessButNoDataSaysTheOrderFailed() throws Exception {
        // The finally block points the app back at the usual server even if an assertion fails, so
        // later tests are not answered by this one.
        try {
            // a server that answers every call with a success code and no data
            com.nordaria.im.AppTestSupport.answerEveryCall(200, "{\"code\":\"200\",\"message\":\"OK\",\"data\":null}");
            Context app = RuntimeEnvironment.getApplication();
            RechargeItem item = new RechargeItem();
            item.goodsId = "1";
            item.money = 30.0;
            // The item is built by hand, so the pay screen can be started without the recharge
            // list.
            Intent intent = new Intent(app, PayQRActivity.class).putExtra("type", 0).putExtra("item", item);
            PayQRActivity activity = Robolectric.buildActivity(PayQRActivity.class, intent).setup().get();
            // A 200 reply whose data is null is treated as a failed order: the failure toast
            // appears and ivPayQR gets no drawable.
            waitForToast(activity.getString(R.string.str_get_order_info_faild));
            // the loading view is gone and no code is shown
            assertNull(((ImageView) activity.findViewById(R.id.ivPayQR)).getDrawable());
        } finally {
            com.nordaria.im.AppTestSupport.server();
        }
    }
}
