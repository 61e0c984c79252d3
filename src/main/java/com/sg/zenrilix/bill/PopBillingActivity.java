/*
 * Sells a monthly or yearly subscription over the preview bitmap held in PreviewHolder. onCreate
 * binds the views and fills the price labels from the shared BillingClientLifecycle's skuDetails
 * LiveData each time it changes. Tapping buy looks up the ProductDetails for selectedPlan, builds
 * flow parameters around the cheapest offer token and launches the purchase, turning any non-OK
 * response into a toast. The preview image first sits centred with the other parts hidden and
 * pushed off, and one second later everything slides into its final place.
 */
package com.sg.zenrilix.bill;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.R;

import h7.PreviewHolder;
import display.DisplayUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subscription paywall shown over the preview bitmap in PreviewHolder. It closes at once if that
 * bitmap is missing or recycled, and also closes once vipStatus turns true.
 */
public class PopBillingActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView photoView;
    ImageView bottomImage;
    ImageView bannerImage;
    ViewGroup footerLayout;
    View restoreButton;
    View backButton;
    ViewGroup monthlyOption;
    ViewGroup yearlyOption;
    /**
     * Key passed to getSkuDetails on buy; only onClick changes it, to "monthly" or "yearly", and
     * its default matches the monthly row selected in onCreate.
     */
    private String selectedPlan = "monthly";

    private BillingClientLifecycle billingClientLifecycle;

    /**
     * Wraps one product and one offer token into the flow parameters; the token comes from
     * getCheapestOfferToken, so a product without offers is passed with an empty token.
     */
    private BillingFlowParams buildBillingFlowParams(ProductDetails skuDetails) {
        List<ProductDetails.SubscriptionOfferDetails> mSubscriptionOfferDetails = skuDetails.getSubscriptionOfferDetails();
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        String offerToken = getCheapestOfferToken(mSubscriptionOfferDetails);
        BillingFlowParams.ProductDetailsParams mkProductDetailsParams = BillingFlowParams.ProductDetailsParams
                .newBuilder()
                .setProductDetails(skuDetails)
                .setOfferToken(offerToken)
                .build();
        productDetailsParamsList.add(mkProductDetailsParams);

        BillingFlowParams billingFlowParams = BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        return billingFlowParams;
    }

    /**
     * Multiplies the last pricing phase of the chosen offer by 12 and puts the currency code
     * straight in front with no space, so 2990000 micros in EUR gives 12 * 2.99 = "EUR35.88"; null
     * details, no offers or no phases give "".
     */
    public static String formatYearlyPrice(ProductDetails skuDetails) {
        if (skuDetails != null) {
            List<ProductDetails.SubscriptionOfferDetails> mSubscriptionOfferDetails = skuDetails.getSubscriptionOfferDetails();
            if (mSubscriptionOfferDetails != null && mSubscriptionOfferDetails.size() > 0) {
                // With one offer, index 0 is also the last index, so either branch reads the last
                // offer's last pricing phase.
                if (mSubscriptionOfferDetails.size() == 1) {
                    List<ProductDetails.PricingPhase> pricingPhases = mSubscriptionOfferDetails.get(0).getPricingPhases().getPricingPhaseList();
                    if (pricingPhases != null && pricingPhases.size() > 0) {
                        float price = 12f * pricingPhases.get(pricingPhases.size() - 1).getPriceAmountMicros();
                        // Divides by 1000000 micros per unit. For example, 4990000 micros gives
                        // 12 * 4990000 / 1000000 = 59.88.
                        float little = price / 1000000f;
                        // The ".00" pattern always prints two decimals and no digit before the
                        // point for values below one, so 0.5 becomes ".50"; the decimal separator
                        // follows the default locale.
                        DecimalFormat format = new DecimalFormat(".00");
                        String value = pricingPhases.get(pricingPhases.size() - 1).getPriceCurrencyCode() + format.format(little);
                        return value;
                    }
                } else {
                    List<ProductDetails.PricingPhase> pricingPhases = mSubscriptionOfferDetails.get(mSubscriptionOfferDetails.size() - 1).getPricingPhases().getPricingPhaseList();
                    if (pricingPhases != null && pricingPhases.size() > 0) {
                        float price = 12f * pricingPhases.get(pricingPhases.size() - 1).getPriceAmountMicros();
                        float little = price / 1000000f;
                        DecimalFormat format = new DecimalFormat(".00");
                        String value = pricingPhases.get(pricingPhases.size() - 1).getPriceCurrencyCode() + format.format(little);
                        return value;
                    }
                }
            }
        }
        return "";
    }

    /**
     * OK leaves the screen silent; every other code shows a short toast, and codes without their
     * own text fall to the generic message.
     */
    private void showBillingError(final int responseCode) {
        String msg = null;
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                msg = "User canceled ";
            } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                msg = "Setvice disconnected,please try later";
            } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                msg = "TimeOut,please try later";
            } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                msg = "repeated submit";
            } else {
                msg = "Unknown error,please try later";
            }

            Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Only the immediate response code of starting the flow is checked here; the purchase outcome
     * is not read in this class.
     */
    private void launchBillingFlow(BillingFlowParams params) {
        final int responseCode = billingClientLifecycle.launchBillingFlow(this, params);

        // runOnUiThread runs the task at once when already on the UI thread and otherwise queues
        // it there, so the toast is always shown from the UI thread.
        PopBillingActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBillingError(responseCode);
            }
        });
    }

    /**
     * Picks the offer holding the single lowest phase price across all offers, not the lowest
     * total. For offer A with phases 0 and 4990000 micros and offer B with 3990000, A wins through
     * its 0 phase; a tie keeps the first offer seen because the test is strict. A null or empty
     * list gives "".
     */
    private String getCheapestOfferToken(List<ProductDetails.SubscriptionOfferDetails> mSubscriptionOfferDetails) {
        String cheapest = "";
        if (mSubscriptionOfferDetails != null) {
            // A phase priced at or above Integer.MAX_VALUE micros never sets a token.
            long amount = Integer.MAX_VALUE;
            for (ProductDetails.SubscriptionOfferDetails subsDetail : mSubscriptionOfferDetails) {
                for (ProductDetails.PricingPhase pricing : subsDetail.getPricingPhases().getPricingPhaseList()) {
                    if (pricing.getPriceAmountMicros() < amount) {
                        amount = pricing.getPriceAmountMicros();
                        cheapest = subsDetail.getOfferToken();
                    }
                }
            }
        }
        return cheapest;
    }

    /**
     * Chooses the offer and phase the same way as formatYearlyPrice but returns the
     * store-formatted price; it returns null when details, offers or phases are missing, and
     * TextView.setText shows null as empty text.
     */
    public String getPriceText(ProductDetails skuDetails) {
        String priceText = null;
        if (skuDetails != null) {
            List<ProductDetails.SubscriptionOfferDetails> mSubscriptionOfferDetails = skuDetails.getSubscriptionOfferDetails();
            if (mSubscriptionOfferDetails != null && mSubscriptionOfferDetails.size() > 0) {
                if (mSubscriptionOfferDetails.size() == 1) {
                    List<ProductDetails.PricingPhase> pricingPhases = mSubscriptionOfferDetails.get(0).getPricingPhases().getPricingPhaseList();
                    if (pricingPhases != null && pricingPhases.size() > 0) {
                        priceText = pricingPhases.get(pricingPhases.size() - 1).getFormattedPrice();
                    }
                } else {
                    List<ProductDetails.PricingPhase> pricingPhases = mSubscriptionOfferDetails.get(mSubscriptionOfferDetails.size() - 1).getPricingPhases().getPricingPhaseList();
                    if (pricingPhases != null && pricingPhases.size() > 0) {
                        priceText = pricingPhases.get(pricingPhases.size() - 1).getFormattedPrice();
                    }
                }
            }
        }
        return priceText;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.monthlyBtn:
                // Choosing a plan only flips the two rows' selected state and selectedPlan;
                // nothing is bought until buyBtn.
                monthlyOption.setSelected(true);
                yearlyOption.setSelected(false);
                selectedPlan = "monthly";
                break;
            case R.id.yearlyBtn:
                yearlyOption.setSelected(true);
                monthlyOption.setSelected(false);
                selectedPlan = "yearly";
                break;
            case R.id.billBack:
                onBackPressed();
                break;
            case R.id.restoreButton:
                // Nothing is read back here; the screen closes only if the vipStatus observer
                // later sees true.
                billingClientLifecycle.queryPurchases();
                break;
            case R.id.termOfService:
                // Any failure to open the page, such as no app handling ACTION_VIEW, is swallowed,
                // so the tap then does nothing.
                try {
                    Uri uri = Uri.parse("https://policies.example/TermsofService/");
                    Intent privacyIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(privacyIntent);
                } catch (Throwable t) {

                }
                break;

            case R.id.privacyPolicy:
                try {
                    Uri uri = Uri.parse("http://policies.example/Privacypolicy/");
                    Intent privacyIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(privacyIntent);
                } catch (Throwable t) {

                }
                break;
            case R.id.manageSubBtn:
                try {
                    Intent subsIntent = new Intent(Intent.ACTION_VIEW);
                    subsIntent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                    startActivity(subsIntent);

                } catch (Throwable t) {

                }
                break;
            case R.id.buyBtn: {
                // Null when no details are held for this plan, and the user then sees "Connect
                // Failure" instead of a purchase flow.
                ProductDetails skuDetails = billingClientLifecycle.getSkuDetails(selectedPlan);
                if (skuDetails != null) {
                    BillingFlowParams flowParams = buildBillingFlowParams(skuDetails);
                    launchBillingFlow(flowParams);
                } else {
                    Toast toast = Toast.makeText(this, "Connect Failure", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_new);

        TextView descTV = (TextView) findViewById(R.id.yearlyOldPriceTV);
        // Strikes through the old-price label, which the skuDetails observer fills with twelve
        // monthly prices to sit beside the yearly price.
        descTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        billingClientLifecycle = BillingClientLifecycle.getInstance(getApplication());
        // LiveData calls this on each change while the screen is started, and with the current
        // value when it starts; the map is only checked for null, and each price is read again
        // through getSkuDetails.
        billingClientLifecycle.skuDetails.observe(this, new Observer<Map<String, ProductDetails>>() {
            @Override
            public void onChanged(Map<String, ProductDetails> map) {
                if (map != null) {
                    ProductDetails monthly = billingClientLifecycle.getSkuDetails("monthly");
                    TextView monthlyPriceTV = findViewById(R.id.monthlyPriceTV);
                    monthlyPriceTV.setText(getPriceText(monthly));

                    ProductDetails yearly = billingClientLifecycle.getSkuDetails("yearly");
                    String yearlyPriceText = getPriceText(yearly);
                    TextView yearlyPriceTV = findViewById(R.id.yealyPriceTV);
                    yearlyPriceTV.setText(yearlyPriceText);

                    TextView yearlyPriceOldTV = findViewById(R.id.yearlyOldPriceTV);
                    // Built from the monthly product, so the struck-out figure is the monthly
                    // last-phase price times 12.
                    yearlyPriceOldTV.setText(formatYearlyPrice(monthly));
                }
            }
        });

        // LiveData hands a new observer the current value once the screen starts, so a user who
        // has already paid sees this screen close right away.
        HairStyleApplication.vipStatus.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasPayed) {
                if (hasPayed != null && hasPayed) {
                    finish();
                }
            }
        });

        monthlyOption = (ViewGroup) findViewById(R.id.monthlyBtn);
        monthlyOption.setOnClickListener(this);
        yearlyOption = (ViewGroup) findViewById(R.id.yearlyBtn);
        yearlyOption.setOnClickListener(this);

        // Matches the default selectedPlan so the highlighted row and the plan bought agree before
        // any tap.
        monthlyOption.setSelected(true);
        yearlyOption.setSelected(false);

        findViewById(R.id.billBack).setOnClickListener(this);
        findViewById(R.id.restoreButton).setOnClickListener(this);
        findViewById(R.id.termOfService).setOnClickListener(this);
        findViewById(R.id.privacyPolicy).setOnClickListener(this);
        findViewById(R.id.manageSubBtn).setOnClickListener(this);
        findViewById(R.id.buyBtn).setOnClickListener(this);
        // Logged on every creation, including ones that finish at once for lack of a bitmap.
        FirebaseAnalytics.getInstance(this).logEvent("home_sub_show", null);

        final Bitmap bitmap = PreviewHolder.bitmap;
        if (bitmap!=null&&!bitmap.isRecycled()) {
            int bWidth = PreviewHolder.bitmap.getWidth();
            int bHeight = PreviewHolder.bitmap.getHeight();
            int screenWidth = DisplayUtils.getScreenWidth(this);
            int screenHeight = DisplayUtils.getScreenHeight(this);
            // Scales the bitmap to full screen width keeping its aspect ratio: 1000 by 1500 on a
            // 1080-wide screen gives 1500 * 1080 / 1000 = 1620.
            int targetHeight = (int) ((bHeight * screenWidth) * 1f / bWidth);

            photoView = (ImageView) findViewById(R.id.image);
            bottomImage = (ImageView) findViewById(R.id.bottom);
            bannerImage = (ImageView) findViewById(R.id.banner);
            footerLayout = (ViewGroup) findViewById(R.id.footer);
            restoreButton = findViewById(R.id.restoreButton);
            backButton = findViewById(R.id.billBack);

            photoView.getLayoutParams().height = targetHeight;
            photoView.setImageBitmap(PreviewHolder.bitmap);
            // Centres the image vertically: on a 2340-high screen with that 1620 height it moves
            // down by (2340 - 1620) / 2 = 360.
            photoView.animate().translationY((screenHeight - targetHeight) / 2);

            bannerImage.setVisibility(View.INVISIBLE);
            footerLayout.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            restoreButton.setVisibility(View.INVISIBLE);
            bottomImage.setVisibility(View.INVISIBLE);

            // Banner and footer start 500 pixels below their place and the bottom image one image
            // height below, so each later slides up to 0.
            bannerImage.animate().translationY(500);
            footerLayout.animate().translationY(500);
            bottomImage.animate().translationY(targetHeight);

            // Must follow the view lookups above, since its delayed task uses every field bound in
            // this branch; the else branch binds none and never starts it.
            startEntryAnimation();
        }else {
            finish();
        }
    }

    /**
     * Posts one task on the main looper that runs 1000 ms later, makes the hidden views visible
     * and animates all four views, the image included, back to translation 0.
     */
    private void startEntryAnimation() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bannerImage.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                restoreButton.setVisibility(View.VISIBLE);
                bottomImage.setVisibility(View.VISIBLE);

                bannerImage.animate().translationY(0);
                photoView.animate().translationY(0);
                footerLayout.animate().translationY(0);
                bottomImage.animate().translationY(0);
            }
        }, 1000);
    }
}
