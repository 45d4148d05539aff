/*
 * Checks the paid and unpaid paths of the main screen under Robolectric, with Screens launching
 * each activity as Android would. BillingClient answers every purchase flow with ITEM_UNAVAILABLE
 * until a test hands it a Purchase, and the ad classes only ever report no fill, so each test
 * starts from the unpaid, ad-less screen. The purchase answer is held in a static field, so it
 * outlives a single test.
 */
package com.talsanor.nightmode.screen;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.talsanor.nightmode.screen.Activity.AppPurchaseActivity;
import com.talsanor.nightmode.screen.Activity.Main2Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.talsanor.nightmode.screen.Screens.app;
import static com.talsanor.nightmode.screen.Screens.shown;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Go Pro through the billing stand-in, and the ads through the ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Clears the static purchase answer so a Purchase set by one test cannot make a later test's
     * purchase flow succeed.
     */
    @After
    public void answerUnpaidAgain() {
        BillingClient.answerPurchaseForTest(null);
    }

    private static boolean adShown(Main2Activity main) {
        // Reads the first child of the ad container, so the container must hold at least one child
        // or this throws.
        return ((ViewGroup) main.findViewById(R.id.native_ad_container)).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    private static boolean proOffered(Main2Activity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navigation_pro).isVisible();
    }

    @Test
    public void withNoAdServiceTheAdViewHidesAndSwitchingOffShowsNoInterstitial() {
        Main2Activity main = Screens.launch();
        assertFalse(adShown(main));
        assertNotNull(main.interstitialAd);
        CheckBox power = main.findViewById(R.id.switch_night_mode);
        power.performClick();
        power.performClick();
        assertFalse(power.isChecked());
    }

    @Test
    public void anAdAnswerAfterTheMainScreenClosedIsDropped() {
        // NativeAd posts its no-fill answer to the main looper, so it is still pending when
        // destroy runs; idle(0) then delivers it, and the test passes if that late answer throws
        // nothing.
        Robolectric.buildActivity(Main2Activity.class).create().destroy();
        Screens.idle(0);
    }

    @Test
    public void goProStaysUnpaidUntilAPurchaseIsAnsweredThenTheProItemAndAdsGo() {
        Main2Activity main = Screens.launch();
        assertTrue(proOffered(main));
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navigation_pro, 0);
        AppPurchaseActivity purchase = (AppPurchaseActivity) Screens.next(main);
        // With no purchase answer set, the flow reports ITEM_UNAVAILABLE, so the user stays unpaid
        // and the buy card stays visible.
        purchase.findViewById(R.id.cardBuyPlan).performClick();
        assertFalse(AppPref.getIsAdfree(app()));
        assertTrue(shown(purchase, R.id.cardBuyPlan));

        // From here on, launchBillingFlow reports OK with a one-item list holding this purchase.
        BillingClient.answerPurchaseForTest(new Purchase());
        purchase.findViewById(R.id.cardBuyPlan).performClick();
        assertTrue(AppPref.getIsAdfree(app()));
        assertFalse(shown(purchase, R.id.cardBuyPlan));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A fresh launch reads the stored ad-free flag, so the pro menu item, the ad view and the
        // interstitial are all gone.
        Main2Activity next = Screens.launch();
        assertFalse(proOffered(next));
        assertFalse(adShown(next));
        assertNull(next.interstitialAd);
    }
}
