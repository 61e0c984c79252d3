/*
 * Process-wide wrapper around the Google Play Billing client for the two subscription IDs. When
 * ON_CREATE calls create(), it builds the client and connects; a successful setup queries product
 * details, posted to skuDetails as a product-ID map, and the user's subscriptions. Purchases from
 * that query or from a finished purchase flow pass through processPurchases, where purchased ones
 * are acknowledged when needed and then vipStatus is posted true. BillingActivity reads the map
 * and starts purchases and restores through getSkuDetails, launchBillingFlow and queryPurchases.
 */
package com.sg.zenrilix.bill;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sg.zenrilix.HairStyleApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.AppLog;

public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener, PurchasesResponseListener, ProductDetailsResponseListener {
    private String tag = "BillingClientLifecycle";

    private BillingClient billingClient;
    /**
     * Null until the first OK details response; each OK response replaces the whole map.
     */
    public MutableLiveData<Map<String, ProductDetails>> skuDetails = new MutableLiveData<>();

    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * Double-checked lazy creation; the volatile field makes the new instance visible to other
     * threads. The Application from the first call is kept, and later arguments are ignored.
     */
    public static BillingClientLifecycle getInstance(Application application) {
        if (instance == null) {
            synchronized (BillingClientLifecycle.class) {
                if (instance == null) {
                    instance = new BillingClientLifecycle(application);
                }
            }
        }
        return instance;
    }

    public BillingClientLifecycle(Application application) {
        this.application = application;
    }

    /**
     * Queried as subscriptions; the same strings key skuDetails and are the plan IDs
     * BillingActivity asks for.
     */
    private static final List<String> subscriptionIds = Collections.unmodifiableList(new ArrayList<String>() {{
        add("monthly");
        add("yearly");
    }});

    private static volatile BillingClientLifecycle instance;
    private Application application;

    /**
     * billingClient stays null until this runs, and onDestory, launchBillingFlow and
     * queryPurchases all dereference it. When isReady() is false a connection is started, and
     * onBillingSetupFinished receives its result.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        // Setting this object as listener routes the result of every purchase flow on this client
        // to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(application)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        String debugMessage = billingResult.getDebugMessage();
        int responseCode = billingResult.getResponseCode();
        AppLog.debug(tag, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));

        switch (responseCode) {
            case 0: // OK
                // Only OK reaches processPurchases; all other codes are only logged and leave
                // vipStatus unchanged.
                processPurchases(purchases);
                break;
            case 7: // item already owned
                AppLog.warn(tag, "onPurchasesUpdated: The user already owns this item");
                break;
            case 5: // developer error
                AppLog.error(tag, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            case 1: // user canceled
                AppLog.warn(tag, "onPurchasesUpdated: User canceled the purchase");
                break;
            default:
                AppLog.warn(tag, "onPurchasesUpdated: unknown");
                break;
        }

    }

    private void processPurchases(List<Purchase> purchasesList) {
        if (purchasesList != null && purchasesList.size() > 0) {
            // Each purchase is handled on its own, so any purchased one can set VIP.
            for (Purchase purchase : purchasesList) {
                handlePurchase(purchase);
            }

        } else {
            AppLog.debug(tag, "onPurchasesUpdated: null purchase list");
            AppLog.debug(tag, "processPurchases: with no purchases");
        }
    }

    /**
     * Purchases in any other state, such as pending, are skipped, and nothing here ever posts
     * false.
     */
    private void handlePurchase(Purchase purchase) {
        // 1 = purchased
        if (purchase.getPurchaseState() == 1) {
            // A new purchase is logged to analytics by its first product ID and then acknowledged;
            // VIP is set only if the acknowledgement returns 0.
            if (!purchase.isAcknowledged()) {
                try {
                    // Any product other than monthly is logged as a yearly purchase; the try also
                    // covers an empty product list.
                    if (purchase.getProducts().get(0).equals("monthly")) {
                        FirebaseAnalytics.getInstance(application.getApplicationContext()).logEvent("sub_purchase_month", null);
                    } else {
                        FirebaseAnalytics.getInstance(application.getApplicationContext()).logEvent("sub_purchase_year", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == 0) {
                            // postValue is used because the callback can arrive off the main
                            // thread; observers receive true later on the main thread.
                            HairStyleApplication.vipStatus.postValue(true);
                        }
                    }
                });
            } else
                if (purchase.isAcknowledged()) {
                    // Already acknowledged purchases, such as those returned by queryPurchases,
                    // set VIP directly.
                    HairStyleApplication.vipStatus.postValue(true);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        // The connection is ended only while isReady() reports it ready.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    public void querySkuDetails() {
        List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
        for (String id : subscriptionIds) {
            skuList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(id)
                            .setProductType("subs")
                            .build()
            );
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(skuList)
                .build();

        // The answer arrives in onProductDetailsResponse, which builds and posts the map.
        billingClient.queryProductDetailsAsync(params, this);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesHistoryList) {
        processPurchases(purchasesHistoryList);
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case 0: // OK
                Map<String, ProductDetails> newSkuDetailsListMap = new HashMap<>();
                try {
                    // Keyed by product ID, so a duplicate ID keeps the last entry; a null list
                    // throws into the empty catch, and an empty map is still posted.
                    for (ProductDetails details : skuDetailsList) {
                        newSkuDetailsListMap.put(details.getProductId(), details);
                    }
                } catch (Exception e) {
                }
                // If several values are posted before dispatch, observers see only the last one.
                skuDetails.postValue(newSkuDetailsListMap);
                break;
            // service, billing, item and developer errors
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                Log.e(tag, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case 1: // user canceled
                break;
            // These response codes are not expected.
            case -2:
            case 7:
            default:
                Log.wtf(tag, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        AppLog.debug(tag, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        // Any other code leaves products and purchases unqueried, and skuDetails keeps its
        // previous value.
        if (responseCode == 0) {
            // The billing client is ready. You can query purchases here.
            querySkuDetails();
            // Each successful connection re-checks existing subscriptions, so VIP can be restored
            // without the restore button.
            queryPurchases();
        }
    }

    /**
     * Returns null both before any details arrive and when the ID is absent; only the second case
     * logs.
     */
    public ProductDetails getSkuDetails(String skuDetailsId) {
        if (skuDetails.getValue() != null) {
            ProductDetails skuDetails2 = null;
            if (skuDetails.getValue() != null) {
                skuDetails2 = skuDetails.getValue().get(skuDetailsId);
            }
            if (skuDetails2 == null) {
                Log.e("Billing", "Could not find SkuDetails to make purchase.");
                return null;
            }
            return skuDetails2;
        }
        return null;
    }

    /**
     * The readiness check only logs; the call still goes ahead, and the library's response code is
     * returned for BillingActivity to show.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams flowParams) {
        if (!billingClient.isReady()) {
            Log.e(tag, "launchBillingFlow: BillingClient is not ready");
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);
        int responseCode = billingResult.getResponseCode();
        return responseCode;
    }

    /**
     * Subscriptions found here reach onQueryPurchasesResponse, which passes them to
     * processPurchases without checking the result code.
     */
    public void queryPurchases() {
        if (!billingClient.isReady()) {
            AppLog.error(tag, "queryPurchases: BillingClient is not ready");
        }
        QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder()
                .setProductType("subs")
                .build();

        billingClient.queryPurchasesAsync(queryParams, this);
    }
}
