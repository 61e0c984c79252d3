/*
 * Relays lifecycle events to a BillingClientLifecycle: ON_CREATE runs its create() and ON_DESTROY
 * runs onDestory(), while every other event and the onAny pass do nothing.
 */
package com.sg.zenrilix.bill;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BillingClientLifecycle_LifecycleAdapter implements GeneratedAdapter {
  final BillingClientLifecycle billingClientLifecycle;

  BillingClientLifecycle_LifecycleAdapter(BillingClientLifecycle billingClientLifecycle) {
    this.billingClientLifecycle = billingClientLifecycle;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger callbacks) {
    boolean hasLogger = callbacks != null;
    // No method here is bound to ON_ANY, so the onAny pass returns at once.
    if (onAny) {
      return;
    }

    if (event == Lifecycle.Event.ON_CREATE) {
      // With a MethodCallsLogger present, the call runs only when approveCall allows it, which
      // keeps one method from running twice for the same event.
      if (!hasLogger || callbacks.approveCall("create", 1)) {
        billingClientLifecycle.create();
      }
      return;
    }

    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || callbacks.approveCall("onDestory", 1)) {
        billingClientLifecycle.onDestory();
      }
      return;
    }
  }
}
