/*
 * Wraps IabHelper to run in-app billing for a BaseActivity. The constructor starts setup
 * asynchronously; on success it queries the inventory for the SKUs in BaseStore.ownedSkus, stores
 * the result in a static field and loads their prices. launchPurchase finds the product's SKU in
 * that map, shows a progress dialog and starts the purchase flow, then purchaseListener re-queries
 * the inventory, notifies the host, thanks the user and runs the stored pendingAction. isOwned
 * answers from the stored inventory, and dispose is called from the host's onDestroy.
 */
package com.dravaren.mycakeshopfree.store.billing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.dravaren.mycakeshopfree.BaseActivity;
import com.dravaren.mycakeshopfree.R;
import com.dravaren.mycakeshopfree.store.BaseStore;
import com.dravaren.mycakeshopfree.store.Purchasable;
import com.dravaren.mycakeshopfree.store.billing.util.IabException;
import com.dravaren.mycakeshopfree.store.billing.util.IabHelper;
import com.dravaren.mycakeshopfree.store.billing.util.IabResult;
import com.dravaren.mycakeshopfree.store.billing.util.Inventory;
import com.dravaren.mycakeshopfree.store.billing.util.Purchase;
import com.dravaren.mycakeshopfree.store.billing.util.SkuDetails;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class IabManager {
	private String logTag = "CakePopShop";
	private final boolean billingEnabled = false;
	/**
	 * Static, so the latest query result is seen by every IabManager, including those built by
	 * later activities. It is null until a query succeeds, and again after a failed re-query
	 * following a purchase.
	 */
	private static Inventory inventory;
	/**
	 * Maps each SKU to the store's formatted price string, filled by loadPrices.
	 */
	private final HashMap<String, String> prices = new HashMap<String, String>();
	private BaseActivity host;
	private Handler uiHandler;
	/**
	 * Holds the Runnable from the latest launchPurchase call, replacing any earlier one; it runs
	 * only after a successful purchase of a SKU that is in ownedSkus.
	 */
	private Runnable pendingAction = null;
	private IabHelper helper;
	private ProgressDialog progressDialog;

	public IabManager(Handler uiHandler, BaseActivity host) {
		this.uiHandler = uiHandler;
		this.host = host;

		// host.getShop() must already be set here, which BaseActivity.onCreate does before it
		// creates this manager.
		String storeName = host.getShop().getStoreName();

		// Create the helper
		Log.d(logTag, "Creating IAB helper.");
		helper = new IabHelper(host, storeName);

		if (helper == null) {
			return;
		}

		// debug logging off
		helper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(logTag, "Starting setup.");
		// inventoryListener is set by a field initializer, so it already exists when this callback
		// runs.
		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.d(logTag,
							"Problem setting up In-app Billing: " + result);
					return;
				}

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				Log.d(logTag, "Setup successful. Querying inventory.");
				try {
					helper.queryInventoryAsync(true, BaseStore.getSkuList(), inventoryListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Created once here and reused by every showProgress call.
		progressDialog = new ProgressDialog(host);

	}

	// Listener that's called when we finish querying the items and subscriptions
	// we own
	IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			Log.d(logTag, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				return;
			}

			Log.d(logTag, "Query inventory was successful.");

			// A failed query returns early above, which leaves the previous inventory and prices
			// in place.
			inventory = inv;
			loadPrices(inventory);

			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					showProgress(false);
				}
			});

			Log.d(logTag, "Initial inventory query finished; enabling main UI.");
		}
	};

	private void loadPrices(Inventory inv) {
		// load prices
		for (Entry<String, String> entry : BaseStore.ownedSkus.entrySet()) {
			SkuDetails skuDetails = inv.getSkuDetails(entry.getKey());
			if (skuDetails != null) {
				prices.put(skuDetails.getSku(), skuDetails.getPrice());
			}
		}
	}

	// We're being destroyed. It's important to dispose of the helper here!
	public void dispose() {
		// Failures are swallowed so the host's teardown continues; once helper is null,
		// handleActivityResult returns false.
		try {
			if (helper != null)
				helper.dispose();
			helper = null;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(logTag, "Purchase finished: " + result + ", purchase: " + purchase);

			// On failure the error is shown through reportError, the progress dialog is hidden and
			// pendingAction does not run.
			if (result.isFailure()) {
				reportError("Error purchasing: " + result.getMessage());
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						showProgress(false);
					}
				});
				return;
			}

			Log.d(logTag, "Purchase successful.");

			try {
				// Checks that setup has finished before the synchronous inventory re-query below.
				helper.checkSetupDone("OnIabPurchaseFinishedListener");
			} catch (IllegalStateException e) {
				uiHandler.post(new Runnable() {
					public void run() {
						Toast.makeText(host, host.getString(R.string.iab_error), Toast.LENGTH_SHORT).show();
					}
				});
				return;
			}

			// The stored inventory is cleared first, so if the re-query throws, isOwned reports
			// false for every product until another query succeeds.
			inventory = null;
			try {
				inventory = helper.queryInventory(true, BaseStore.getSkuList());
			} catch (IabException e) {

				e.printStackTrace();
			}

			try {
				// Only a SKU present in ownedSkus triggers the analytics event, the host callback,
				// the thank-you alert and pendingAction. Any exception here is logged, and the
				// progress dialog is still hidden below.
				if (BaseStore.ownedSkus.containsKey(purchase.getSku())) {
					Map<String, String> params = new HashMap<String, String>(1);
					params.put(purchase.getSku(), String.valueOf(purchase.getOrderId()));

					// The Flurry "Purchase" event carries one entry that maps the SKU to its order
					// id.
					FlurryAgent.logEvent("Purchase", params);
					try {
						// BaseActivity.onAdEvent refreshes the banner, which takes it down if
						// hasRemoveAds now reports true against the re-queried inventory.
						host.onAdEvent(purchase.getSku());
					} catch (Exception e) {
					}
					showAlert(host.getString(R.string.thanks_for_purchase));

					if (pendingAction != null) {
						pendingAction.run();
					}
				}
			} catch (Exception e) {
				Log.e(IabManager.class.toString(), e.toString());
			}

			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					showProgress(false);
				}
			});
		}
	};

	public void launchPurchase(Purchasable product, Runnable onPurchase) {
		// Stored before the setup check, so even a failed launch replaces the previous pending
		// action.
		pendingAction = onPurchase;

		try {
			helper.checkSetupDone("launchPurchaseFlow");
		} catch (IllegalStateException e) {
			e.printStackTrace();
			uiHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(host, host.getString(R.string.iab_error), Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}

		// Matches on the map value and launches with the key, which are the same string because
		// markOwned stores the SKU as both. If no entry matches, no dialog is shown and nothing is
		// launched.
		Iterator<Entry<String, String>> itr = BaseStore.ownedSkus.entrySet().iterator();
		while (itr.hasNext()) {
			Entry<String, String> pairs = itr.next();
			if (pairs.getValue().equals(product.getSku())) {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						showProgress(true);
					}
				});

				Log.d(logTag, "Launching purchase flow");
				try {
					helper.launchPurchaseFlow(host, pairs.getKey(), 1001, purchaseListener, "ololoTest");
				} catch (Exception e) {
				}

				break;
			}
		}
	}

	/**
	 * Logs the message, then shows it in an alert through the main-thread handler.
	 */
	void reportError(final String message) {
		uiHandler.post(new Runnable() {
			public void run() {

				Log.e(logTag, "**** SampleStudio Error: " + message);

				String s = message;

				showAlert(s);
			}
		});
	}

	/**
	 * Hides the dialog instead of dismissing it, so the same dialog can be shown again; dispose is
	 * what dismisses it.
	 */
	void showProgress(boolean showDialog) {
		if (showDialog) {
			progressDialog.setMessage("Working... Please don't leave this screen!");
			progressDialog.setIndeterminate(false);
			progressDialog.setMax(100);
			progressDialog.setCancelable(true);

			progressDialog.show();
		} else {
			progressDialog.hide();
		}
	}

	/**
	 * Returns false when helper is null or throws, so the host falls back to its own
	 * onActivityResult.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		Log.d(logTag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		if (helper != null) {
			try {
				return helper.handleActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				return false;
			}
		}

		return false;
	}

	/**
	 * Returns false when no inventory is loaded or the product's SKU is not in ownedSkus;
	 * otherwise the inventory's hasPurchase decides.
	 */
	public boolean isOwned(Purchasable purchasableObject) {
		if (inventory != null) {
			for (HashMap.Entry<String, String> entry : BaseStore.ownedSkus.entrySet()) {
				if (entry.getValue().equals(purchasableObject.getSku())) {
					return inventory.hasPurchase(entry.getKey());
				}
			}
		}

		return false;
	}

	/**
	 * Nothing is shown once the host is finishing, and any exception from showing is swallowed.
	 * purchaseListener calls this directly, while reportError calls it through the handler.
	 */
	void showAlert(String message) {
		android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(host);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(logTag, "Showing alert dialog: " + message);
		try {
			if (!host.isFinishing()) {
				bld.create().show();
			}
		} catch (Exception e) {
		}
	}
}
