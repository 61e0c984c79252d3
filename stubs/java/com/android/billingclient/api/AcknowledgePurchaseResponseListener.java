package com.android.billingclient.api;

/** Stand-in for Google Play Billing (com.android.billingclient:billing): hears an acknowledgement. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
