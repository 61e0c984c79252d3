package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Play store behind Google Play Billing: the app's subscription catalogue (as its store
 * listing would hold it) and the purchases the user owns. Nothing can be bought here, so no purchase is ever owned;
 * only a test's own call to {@link #recordPurchase} records one.
 */
public final class StandInPlayStore {

    static final List<ProductDetails> CATALOGUE = new ArrayList<>();
    static final List<Purchase> OWNED = new ArrayList<>();

    static {
        CATALOGUE.add(new ProductDetails("monthly", "subs",
                new ProductDetails.SubscriptionOfferDetails("monthly-base",
                        new ProductDetails.PricingPhase("P1M", 4990000L, "USD", "$4.99"))));
        CATALOGUE.add(new ProductDetails("yearly", "subs",
                new ProductDetails.SubscriptionOfferDetails("yearly-trial",
                        new ProductDetails.PricingPhase("P3D", 0L, "USD", "Free"),
                        new ProductDetails.PricingPhase("P1Y", 29990000L, "USD", "$29.99")),
                new ProductDetails.SubscriptionOfferDetails("yearly-base",
                        new ProductDetails.PricingPhase("P1Y", 29990000L, "USD", "$29.99"))));
    }

    private StandInPlayStore() {
    }

    /** For tests only: records that the user owns the given subscription, not yet acknowledged. */
    public static synchronized void recordPurchase(String productId) {
        OWNED.add(new Purchase(productId, "token-" + productId + "-" + OWNED.size()));
    }

    /** For tests only: forgets every recorded purchase. */
    public static synchronized void clearPurchases() {
        OWNED.clear();
    }
}
