/*
 * Connects the Amazon purchasing service to the scene through activity lifecycle calls. onCreate
 * builds the manager and registers the listener, and onStart requests product data for every SKU
 * in the list. onResume opens the manager's data source and asks for user data and purchase
 * updates, and onPause closes it. buyItem and isPurchased pass a PurchaseType's key to the service
 * or to the manager.
 */
package com.dravaren.mycakeshopfree.shop.amazon;

import android.util.Log;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.RequestId;
import com.dravaren.mycakeshopfree.Scene;
import com.dravaren.mycakeshopfree.shop.PurchaseType;
import com.dravaren.mycakeshopfree.shop.SKU;

import java.util.HashSet;
import java.util.Set;

public class ShopAmazonHandler {
	private final String TAG = "CakeShopAmazon";
	private AmazonIapManager iapManager;
	private Scene scene;

	public ShopAmazonHandler(Scene scene) {
		this.scene = scene;
	}
	
	/**
	 * Must run before onResume, onPause and isPurchased, because iapManager stays null until this
	 * call.
	 */
	public void onCreate() {
		iapManager = new AmazonIapManager(scene);

		AmazonPurchaseListener purchasingListener = new AmazonPurchaseListener(
				iapManager);

		Log.d(TAG, "onCreate: registering PurchasingListener");
		PurchasingService.registerListener(scene, purchasingListener);
	}
	
	public void onStart() {
		Log.d(TAG, "onStart: call getProductData for skus: " + SKU.data.entrySet());

		final Set<String> productSkus = new HashSet<>();
		for(String sku : SKU.getSKUList()){
			productSkus.add(sku);
		}
		PurchasingService.getProductData(productSkus);
	}
	
	public void onResume() {
		iapManager.activate();

		Log.d(TAG, "onResume: call getUserData");
		PurchasingService.getUserData();

		Log.d(TAG, "onResume: getPurchaseUpdates");
		PurchasingService.getPurchaseUpdates(false);
	}

	public void onPause() {
		iapManager.deactivate();
	}

	public void buyItem(PurchaseType purchaseType) {
		final RequestId requestId = PurchasingService.purchase(purchaseType.getKey());
		Log.d(TAG, "onBuyAccessToLevel2Click: requestId (" + requestId + ")");
	}

	public boolean isPurchased(PurchaseType purchaseType) {
		return iapManager.isPurchased(purchaseType.getKey());
	}

}
