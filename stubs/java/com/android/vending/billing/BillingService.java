// Stand-in for the store's billing service, which is not rebuilt here. It answers unpaid: only a
// test's own call to setPaid makes it answer paid. Like the store, it answers later from the
// main looper, never inside the call.
package com.android.vending.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class BillingService {

	public interface PurchaseListener {
		void onPurchaseFinished(String productId, boolean paid);
	}

	private static boolean sPaid = false;

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static void purchase(Activity activity, final String productId,
			final PurchaseListener listener) {
		final boolean paid = sPaid;
		Log.i("Billing", "purchase " + productId + ": " + (paid ? "paid" : "unpaid"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onPurchaseFinished(productId, paid);
			}
		});
	}
}
