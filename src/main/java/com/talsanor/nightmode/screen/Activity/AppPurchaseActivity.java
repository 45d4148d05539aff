/*
 * Runs the ad-free purchase screen on top of the Play Billing client. On creation it reads the
 * ad-free flag from AppPref: if the flag is set, it shows the owned state; if not, it connects to
 * billing and, once connected, asks for the product's details to fill in the price. A tap on the
 * buy card launches the purchase flow when connected, or reconnects when not. Purchase results
 * come back through onPurchasesUpdated. There a success or an already-owned item stores the flag,
 * hides the buy controls and makes the user restart the app.
 */
package com.talsanor.nightmode.screen.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.nightmode.screen.AppPref;
import com.talsanor.nightmode.screen.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class AppPurchaseActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {
    static final String TAG = "INAPP";
    private BillingClient mBillingClient;
    /**
     * Set only by the connection listener: true after a setup result of OK, false after the
     * service disconnects; buyPlan reads it to choose between launching the purchase flow and
     * reconnecting.
     */
    boolean isServiceConnected;
    ImageView imgBack;
    TextView textDesc,textPrice;
    CardView cardPrice,cardBuyPlan;
    Activity mactivity;
    /**
     * Only ever set to true, and then written to AppPref as the ad-free flag when a purchase
     * succeeds or the item is already owned.
     */
    boolean mIsPremium=false;
    /**
     * Product id used in three places: the details query, the matching of the returned price, and
     * the purchase flow, so all three must agree.
     */
    String skuID = "bluelight_premium";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViews must run first, because it looks up the views that setOnClicks attaches
        // listeners to.
        setViews();
        setOnClicks();
    }

    protected void setViews() {
        setContentView(R.layout.activity_app_purchase);
        mactivity =AppPurchaseActivity.this;
        imgBack=findViewById(R.id.imgBack);
        textDesc=findViewById(R.id.textDesc);
        textPrice=findViewById(R.id.textPrice);
        cardPrice=findViewById(R.id.cardPrice);
        cardBuyPlan=findViewById(R.id.cardBuyPlan);
        try {
            if(mactivity!=null){

                // The client is built on every creation, even when ad-free, with this activity as
                // the listener that receives onPurchasesUpdated.
                mBillingClient=BillingClient.newBuilder(mactivity).setListener(this).build();
                // A stored ad-free flag skips the store connection entirely, so isServiceConnected
                // stays false and only the purchased text is shown.
                if(!AppPref.getIsAdfree(AppPurchaseActivity.this)) {
                    setUpBilling();
                }else{
                    changeAlreadyOwnItem();
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }
// already purchased

    public void changeAlreadyOwnItem(){
        try{
            // Hiding both cards removes the price and the buy button, so no new purchase can start
            // from this screen.
            textDesc.setText("The item is purchased.(Ads Free)");
            cardPrice.setVisibility(View.GONE);
            cardBuyPlan.setVisibility(View.GONE);
        }catch (Exception e){e.printStackTrace();}
    }

    public void setUpBilling() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseId) {
                // Any other setup result leaves isServiceConnected false and queries nothing; the
                // next buy tap then reconnects.
                if (responseId == BillingClient.BillingResponse.OK){
                    isServiceConnected = true;
                    Log.e(TAG, "isServiceConnected == "+ isServiceConnected);
                    OkBillingProcess();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "isServiceConnected == "+ isServiceConnected);
                isServiceConnected = false;
            }
        });
    }
    public void OkBillingProcess(){
        List<String> skuList = new ArrayList<>();
        skuList.add(skuID);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // The list may hold several products; only the one whose id equals skuID updates
                // the price label, and a failed or null answer leaves the label unchanged.
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.getSku();
                        String price = skuDetails.getPrice();
                        if (skuID.equals(sku) && textPrice!=null) {
                            try {
                                textPrice.setText(price);
                            }catch (Exception e){e.printStackTrace();}
                        }
                    }
                }
            }
        });
    }
    protected void setOnClicks() {
        imgBack.setOnClickListener(this);
        cardBuyPlan.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.cardBuyPlan:
                buyPlan();
                break;
            default:
                break;
        }
    }

    private void buyPlan() {
        // Without a connection the tap does not buy: it starts a new connection and asks the user
        // to tap again.
        if (isServiceConnected) {
            try {
                String skuType;
                skuType = BillingClient.SkuType.INAPP;
                BillingFlowParams mParams = BillingFlowParams.newBuilder().setSku(skuID).setType(skuType).build();
                // The returned code is only logged; the purchase outcome arrives later through
                // onPurchasesUpdated.
                int responseCode= mBillingClient.launchBillingFlow(mactivity,mParams);
                Log.e("responseCode",responseCode+"==========>");
            }catch (Exception e){e.printStackTrace();}
        } else {
            setUpBilling();
            Toast.makeText(mactivity, "Server Error try once again..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, @Nullable List<Purchase> purchases) {
        // Both a completed purchase and an already-owned item mark the app ad-free, hide the buy
        // controls and prompt a restart; a cancel only logs, and every other code is ignored.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            mIsPremium=true;
            AppPref.setIsAdfree(mactivity,mIsPremium);
            Log.e(TAG,"Purchased Ok");
            changeAlreadyOwnItem();
            restartapp("Purchased Successfully Done.");
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Log.e(TAG,"Purchased Canceled");

        } else if(responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED){
            mIsPremium = true;
            AppPref.setIsAdfree(mactivity, mIsPremium);
            changeAlreadyOwnItem();
            Log.e(TAG,"Purchased  alredy item");

            restartapp("The item already purchased.");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void restartapp(String msg) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // setCancelable(false) leaves OK as the only way out of the dialog, so the restart
            // always follows once it is shown.
            builder.setMessage(msg+" Restart Application For Pro Version!").setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // The app's own launch intent, with flags that clear the existing
                            // task, starts it fresh; finish and System.exit then end this screen
                            // and the current process.
                            Intent i = getBaseContext().getPackageManager()
                                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                            System.exit(0);
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
