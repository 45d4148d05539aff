// Stand-in for the Play billing client's 1.x API (no billing service can be had here); see README.
// The stand-in returns no product details, so none of these is ever made.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
