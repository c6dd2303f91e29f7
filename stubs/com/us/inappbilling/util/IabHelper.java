// Stand-in for the in-app billing helper and the store's billing service behind it, which can't be
// had here. It answers at once and unpaid: a purchase flow fails and the inventory holds nothing.
// Only a test's own call to answerPaidForTest makes it answer paid.
package com.us.inappbilling.util;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Set<String> paid = new HashSet<String>();
	private final Map<String, Purchase> owned = new HashMap<String, Purchase>();

	/**
	 * The public key is ignored here, so no purchase signature is checked, unlike the real helper,
	 * which verifies each purchase with it.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/** For tests only: from now on a purchase of sku is answered as paid. */
	public void answerPaidForTest(String sku) {
		paid.add(sku);
	}

	/**
	 * The activity and requestCode are ignored here. The real helper starts the store's purchase
	 * screen and answers only when handleActivityResult passes it the result; this stub calls the
	 * listener before returning.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String payload) {
		if (!paid.contains(sku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
					"Purchase of " + sku + " not paid"), null);
			return;
		}
		Purchase purchase = new Purchase(sku, payload);
		owned.put(sku, purchase);
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed"),
				new Inventory(owned));
	}

	/** Nothing here is bound to a billing service, so there is no connection to release. */
	public void dispose() {
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (purchase == null || owned.remove(purchase.getSku()) == null) {
			listener.onConsumeFinished(purchase,
					new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
			return;
		}
		listener.onConsumeFinished(purchase,
				new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}
}
