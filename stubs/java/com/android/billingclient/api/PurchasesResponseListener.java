package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing (com.android.billingclient:billing): hears the owned purchases. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
