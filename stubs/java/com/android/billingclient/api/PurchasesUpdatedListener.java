package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing (com.android.billingclient:billing): hears the result of a purchase flow. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
