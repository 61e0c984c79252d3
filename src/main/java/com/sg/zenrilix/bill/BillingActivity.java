/*
 * Subscription screen offering a monthly and a yearly plan. It observes the product-details
 * LiveData from BillingClientLifecycle to fill the plan price labels and a struck-through yearly
 * figure for the monthly plan. It closes itself when vipStatus becomes true. get_it looks up the
 * selected plan's ProductDetails, builds flow params with the offer that holds the lowest-priced
 * phase, launches the purchase and shows a toast for the returned code. The other buttons switch
 * plans, restore purchases, or open legal and subscription-management pages.
 */
package com.sg.zenrilix.bill;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sg.zenrilix.HairStyleApplication;
import com.garnobex.ai.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The process-wide singleton; this screen only reads its LiveData and calls into it.
     */
    private BillingClientLifecycle lifecycle;
    ViewGroup monthlyButton;
    ViewGroup yearlyButton;

    /**
     * Product ID used for the purchase; it matches the keys of the skuDetails map and the
     * subscription IDs that BillingClientLifecycle queries.
     */
    private String selectedPlan = "monthly";

    private BillingFlowParams buildFlowParams(ProductDetails skuDetails) {

        List<ProductDetails.SubscriptionOfferDetails> offerDetails = skuDetails.getSubscriptionOfferDetails();
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

        // One ProductDetailsParams per purchase: the selected plan, with the offer token chosen by
        // findCheapestSku.
        String offerToken = findCheapestSku(offerDetails);
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(skuDetails)
                        .setOfferToken(offerToken)
                        .build());


        return BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
    }

    /**
     * Uses the last pricing phase of the last offer, multiplied by 12 and divided by 1000000 micros,
     * prefixed with that phase's currency code. With a single offer both branches read index 0.
     * Example: 4990000 micros gives 4990000 × 12 / 1000000 = 59.88, shown as "59.88". Values
     * under 1 lose the leading zero, so 0.5 becomes ".50". Returns "" when details, offers or
     * phases are missing.
     */
    public static String formatPrice(ProductDetails skuDetails) {
        if (skuDetails != null) {
            List<ProductDetails.SubscriptionOfferDetails> offerDetails = skuDetails.getSubscriptionOfferDetails();

            if (offerDetails != null && offerDetails.size() > 0) {
                if (offerDetails.size() == 1) {
                    List<ProductDetails.PricingPhase> pricingPhaseList = offerDetails.get(0).getPricingPhases().getPricingPhaseList();
                    if (pricingPhaseList != null && pricingPhaseList.size() > 0) {
                        // Multiplying by 12.0f first makes the arithmetic float, so the division
                        // by 1000000 keeps the fraction.
                        float price = pricingPhaseList.get(pricingPhaseList.size() - 1).getPriceAmountMicros() * 12.0f / 1000000;
                        return pricingPhaseList.get(pricingPhaseList.size() - 1).getPriceCurrencyCode() + new DecimalFormat(".00").format(price);
                    }
                } else {
                    List<ProductDetails.PricingPhase> pricingPhaseList = offerDetails.get(offerDetails.size() - 1).getPricingPhases().getPricingPhaseList();
                    if (pricingPhaseList != null && pricingPhaseList.size() > 0) {
                        float price = pricingPhaseList.get(pricingPhaseList.size() - 1).getPriceAmountMicros() * 12.0f / 1000000;
                        String PriceString = new DecimalFormat(".00").format(price);
                        return pricingPhaseList.get(pricingPhaseList.size() - 1).getPriceCurrencyCode() + PriceString;
                    }
                }
            }
        }
        return "";
    }

    private void showBillingError(int responseCode) {
        // Only the code from launching the flow is shown here: 0 means the purchase sheet opened
        // and shows nothing, and the purchase outcome arrives later in
        // BillingClientLifecycle.onPurchasesUpdated.
        switch (responseCode) {
            case 0: // OK
                break;
            case -1: // service disconnected
                Toast.makeText(this, "Setvice disconnected,please try later", Toast.LENGTH_SHORT).show();
                break;
            case 1: // user canceled
                Toast.makeText(this, "User canceled ", Toast.LENGTH_SHORT).show();
                break;
            case 7: // item already owned
                Toast.makeText(this, "repeated submit", Toast.LENGTH_SHORT).show();
                break;
            case -3: // timeout
                Toast.makeText(this, "TimeOut,please try later", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "Unknown error,please try later", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void launchBilling(BillingFlowParams flow_params) {
        // The code is returned synchronously; runOnUiThread runs the toast at once when already on
        // the UI thread, as it is from onClick.
        final int result = lifecycle.launchBillingFlow(this, flow_params);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBillingError(result);
            }
        });

    }

    /**
     * Scans every phase of every offer and keeps the token of the offer with the smallest
     * priceAmountMicros; ties keep the earlier offer because the comparison is strict. Example:
     * offers A with phases [0, 4990000] and B with [2990000] give A, since A's 0-micro phase is
     * lowest. A null offer list gives an empty token.
     */
    private String findCheapestSku(List<ProductDetails.SubscriptionOfferDetails> offerDetails) {
        String offerToken = "";
        if (offerDetails != null) {
            long cost = Integer.MAX_VALUE;
            for (ProductDetails.SubscriptionOfferDetails offer: offerDetails) {
                List<ProductDetails.PricingPhase> pricingPhases = offer.getPricingPhases().getPricingPhaseList();
                for (ProductDetails.PricingPhase price: pricingPhases) {
                    if (price.getPriceAmountMicros() < cost) {
                        cost = price.getPriceAmountMicros();
                        offerToken = offer.getOfferToken();
                    }
                }
            }
        }
        return offerToken;
    }

    /**
     * Same selection as formatPrice (last phase of the last offer) but returns its store-formatted
     * price. Null when anything is missing.
     */
    public String getBillingPeriod(ProductDetails skuDetails) {
        if (skuDetails != null) {
            List<ProductDetails.SubscriptionOfferDetails> offerDetails = skuDetails.getSubscriptionOfferDetails();
            if (offerDetails != null && offerDetails.size() > 0) {
                if (offerDetails.size() == 1) {
                    List<ProductDetails.PricingPhase> pricingPhaseList = offerDetails.get(0).getPricingPhases().getPricingPhaseList();
                    if (pricingPhaseList != null && pricingPhaseList.size() > 0) {
                        return pricingPhaseList.get(pricingPhaseList.size() - 1).getFormattedPrice();
                    }
                } else {
                    List<ProductDetails.PricingPhase> pricingPhaseList = offerDetails.get(offerDetails.size() - 1).getPricingPhases().getPricingPhaseList();
                    if (pricingPhaseList != null && pricingPhaseList.size() > 0) {
                        return pricingPhaseList.get(pricingPhaseList.size() - 1).getFormattedPrice();
                    }
                }
            }
        }
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.billing_close:
                onBackPressed();
                break;
            case R.id.get_it:
                // Null both before details arrive and when the plan is missing from the map;
                // either case shows the failure toast.
                ProductDetails skuDetails = lifecycle.getSkuDetails(selectedPlan);
                if (skuDetails != null) {
                    launchBilling(buildFlowParams(skuDetails));
                } else {
                    Toast.makeText(this, "Connect Failure", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.restore:
                // Results arrive through onQueryPurchasesResponse, which sets VIP for any
                // purchased subscription. This screen then closes through the vipStatus observer.
                lifecycle.queryPurchases();
                break;
            case R.id.monthly_plan:
                // The two plan views keep exactly one selected, and selectedPlan follows the
                // selection.
                monthlyButton.setSelected(true);
                yearlyButton.setSelected(false);
                selectedPlan = "monthly";
                break;
            case R.id.yearly_plan:
                yearlyButton.setSelected(true);
                monthlyButton.setSelected(false);
                selectedPlan = "yearly";
                break;
            case R.id.terms:
                // Failures while opening a browser, such as no app handling ACTION_VIEW, are
                // swallowed in this and the next two cases.
                try {
                    Uri uri = Uri.parse("https://legal.example/TermsofService/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Throwable e) {

                }
                break;
            case R.id.privacy_policy:
                try {
                    Uri uri = Uri.parse("http://legal.example/Privacypolicy/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Throwable e) {

                }
                break;
            case R.id.manage_subs:
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Throwable e) {

                }
                break;
            default:
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        TextView tv = findViewById(R.id.original_price);
        // setFlags replaces the paint's flags with just STRIKE_THRU_TEXT_FLAG, drawing a line
        // through this price.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        lifecycle = BillingClientLifecycle.getInstance(getApplication());
        // LiveData replays the latest value to a new active observer, so prices fill immediately
        // if details were already posted, and otherwise when they arrive.
        lifecycle.skuDetails.observe(this, new Observer<Map<String, ProductDetails>>() {
            @Override
            public void onChanged(Map<String, ProductDetails> skuDetailsMap) {
                // A plan missing from the map gives getBillingPeriod a null, and setText(null)
                // shows empty text.
                if (skuDetailsMap != null) {
                    ProductDetails monthlySkuDetails = lifecycle.getSkuDetails("monthly");
                    ((TextView) findViewById(R.id.monthly_period)).setText(getBillingPeriod(monthlySkuDetails));
                    ProductDetails yearlySkuDetails = lifecycle.getSkuDetails("yearly");
                    String yearlyPeriod = getBillingPeriod(yearlySkuDetails);
                    ((TextView) findViewById(R.id.yearly_period)).setText(yearlyPeriod);
                    ((TextView) findViewById(R.id.original_price)).setText(formatPrice(monthlySkuDetails));
                }
            }
        });
        HairStyleApplication.vipStatus.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isVIPLive) {
                // A purchase or restore that posts true closes this screen; null and false keep it
                // open.
                if (isVIPLive != null && isVIPLive) {
                    finish();
                }
            }
        });
        monthlyButton = findViewById(R.id.monthly_plan);
        monthlyButton.setOnClickListener(this);
        yearlyButton = findViewById(R.id.yearly_plan);
        yearlyButton.setOnClickListener(this);
        // Monthly starts selected, matching the selectedPlan default.
        monthlyButton.setSelected(true);
        yearlyButton.setSelected(false);
        findViewById(R.id.billing_close).setOnClickListener(this);
        findViewById(R.id.restore).setOnClickListener(this);
        findViewById(R.id.terms).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        findViewById(R.id.manage_subs).setOnClickListener(this);
        findViewById(R.id.get_it).setOnClickListener(this);
        // Logged once per creation of the screen.
        FirebaseAnalytics.getInstance(this).logEvent("home_sub_show", null);
    }
}
