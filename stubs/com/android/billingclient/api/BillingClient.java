// Stand-in for the Play billing client's 1.x calls (no billing service can be had here); see README.
// It answers unpaid: the connection is set up, no product details come back and a purchase flow
// reports that the item is unavailable. Only a test's own call to answerPurchaseForTest makes it
// answer a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;

public class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static Purchase purchaseForTest;

    private final PurchasesUpdatedListener listener;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next purchase flows answer this purchase. */
    public static void answerPurchaseForTest(Purchase purchase) {
        purchaseForTest = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        responseListener.onSkuDetailsResponse(BillingResponse.OK, Collections.<SkuDetails>emptyList());
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (purchaseForTest == null) {
            listener.onPurchasesUpdated(BillingResponse.ITEM_UNAVAILABLE, null);
            return BillingResponse.ITEM_UNAVAILABLE;
        }
        listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchaseForTest));
        return BillingResponse.OK;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
