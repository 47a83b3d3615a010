package com.dravaren.mycakeshopfree.store.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the in-app billing helper. It answers as a store account that has paid for
 * nothing: set-up succeeds, the inventory holds no purchase and a purchase flow fails. Only a
 * test's own call to setPaid marks a SKU paid; a purchase flow for it then succeeds and the
 * inventory holds it. Results reach the listeners on the main thread.
 */
public class IabHelper {
	private static final Map<String, Purchase> paidPurchases = new HashMap<String, Purchase>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean setupDone = false;
	private boolean disposed = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	/**
	 * For tests only: marks the SKU paid by this account, or takes the payment back.
	 */
	public static synchronized void setPaid(String sku, boolean paid) {
		if (paid) {
			paidPurchases.put(sku, new Purchase(sku, "order." + (paidPurchases.size() + 1)));
		} else {
			paidPurchases.remove(sku);
		}
	}

	private static synchronized Purchase paidPurchase(String sku) {
		return paidPurchases.get(sku);
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!disposed) {
					setupDone = true;
					listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
				}
			}
		});
	}

	public void checkSetupDone(String operation) {
		if (!setupDone) {
			throw new IllegalStateException("Billing is not set up; can't " + operation);
		}
	}

	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus)
			throws IabException {
		checkSetupDone("queryInventory");
		Inventory inventory = new Inventory();
		for (String sku : moreSkus) {
			Purchase purchase = paidPurchase(sku);
			if (purchase != null) {
				inventory.addPurchase(purchase);
			}
		}
		return inventory;
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener) throws IabException {
		final Inventory inventory = queryInventory(querySkuDetails, moreSkus);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!disposed) {
					listener.onQueryInventoryFinished(
							new IabResult(IabResult.OK, "Inventory refresh successful."), inventory);
				}
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		checkSetupDone("launchPurchaseFlow");
		final Purchase purchase = paidPurchase(sku);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (disposed) {
					return;
				}
				if (purchase == null) {
					listener.onIabPurchaseFinished(
							new IabResult(IabResult.ERROR, "The purchase was not paid."), null);
				} else {
					listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success."), purchase);
				}
			}
		});
	}

	/**
	 * The stand-in starts no store screen, so no activity result is its own.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		disposed = true;
		setupDone = false;
	}
}
