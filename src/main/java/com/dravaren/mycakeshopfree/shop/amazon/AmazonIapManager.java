package com.dravaren.mycakeshopfree.shop.amazon;

import android.util.Log;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.dravaren.mycakeshopfree.Scene;
import com.dravaren.mycakeshopfree.shop.SKU;

import java.util.Map;
import java.util.Set;

public class AmazonIapManager {
	/** Tag for the Log. */
	private static final String TAG = "SampleIAPManager";
	
	/** The {@link UserIapData} for the current user. */
	private UserIapData userIapData;

	/** The {@link Scene} in this application. */
	private final Scene scene;

	private final EntitlementsDataSource dataSource;

	public AmazonIapManager(final Scene scene) {
		this.scene = scene;
		this.dataSource = new EntitlementsDataSource(scene);
	}

	public void setAmazonUserId(String newAmazonUserId,
			String newAmazonMarketplace) {
		if (newAmazonUserId == null) {
			if (userIapData != null) {
				userIapData = null;
				refreshScene();
			}
		} else if (userIapData == null
				|| !newAmazonUserId.equals(userIapData.getAmazonUserId())) {
			userIapData = new UserIapData(newAmazonUserId, newAmazonMarketplace);
			refreshScene();
		}
	}

	public void handleReceipt(final String requestId, final Receipt receipt,
			final UserData userData) {
		switch (receipt.getProductType()) {
		case ENTITLED:
			handleEntitlementPurchase(receipt, userData);
			break;
		}
	}

	/**
	 * enable purchase information for all assets returned in the Set for the
	 * current marketplace.
	 * 
	 * @param productData
	 *            a Map of the productData received from the ResponseEvent.
	 */
	public void enablePurchaseForSkus(final Map<String, Product> productData) {
		for (String sku : SKU.getSKUList()) {
			if (productData.containsKey(sku)) {
			}
		}
	}
	
	/**
	 * disable purchase information for all assets not returned in the Set for
	 * the current marketplace.
	 * 
	 * @param unavailableSkus
	 *            the Set of unavailable SKU's received from the ResponseEvent.
	 */
	public void disablePurchaseForSkus(final Set<String> unavailableSkus) {
		for (String sku : SKU.getSKUList()) {
			if (unavailableSkus.contains(sku)) {
			}
		}
	}

	/**
	 * disable purchase information for all products. This is called when the
	 * service is not fulfilling in the current marketplace.
	 */
	public void disableAllPurchases() {
		refreshScene();
	}

	/**
	 * notifies the user that the purchase failed.
	 * 
	 * @param sku
	 *            the sku that was attempted to be purchased but has failed.
	 */
	public void purchaseFailed(final String sku) {
		// TODO create toast
		scene.showMessage("Purchase failed!" );
	}

	public UserIapData getUserIapData() {
		return userIapData;
	}

	/**
	 * check if the asset has been purchased.
	 * 
	 * @param sku
	 *            the SKU to check
	 * 
	 * @return true if the sku has been purchased.
	 */
	public boolean isPurchased(final String sku) {
		boolean itemPurchased = false;

		if (userIapData != null) {
			EntitlementRecord entitlementRecord = dataSource
					.getLatestEntitlementRecordBySku(userIapData.getAmazonUserId(),
							sku);

			if (entitlementRecord != null) {
				if (-1 == entitlementRecord.cancelDate) {
					// Entitlement has not canceled. User still has purchase.
					itemPurchased = true;
				} else {
					// The user has the purchase, however it has been canceled.
					itemPurchased = false;
				}
			}
		}

		return itemPurchased;
	}

	/** deactivate all processing in this manager. */
	public void deactivate() {
		dataSource.close();
	}

	/** activate all processing in this manager. */
	public void activate() {
		dataSource.open();
	}

	/**
	 * grant the entitlement purchase if the sku is valid and matched the one in
	 * the ListingResponse.
	 * 
	 * @param receipt
	 *            the receipt for the purchased sku
	 * @param userData
	 *            the UserData.
	 */
	private void grantEntitlementPurchase(final Receipt receipt,
			final UserData userData) {

		boolean isAvailable = false;
		
		for (Map.Entry<String, String> entry : SKU.data.entrySet()) {
			if (entry.getValue().equals(receipt.getSku())) {
				isAvailable = true;
				break;
			}
		}

		if (!isAvailable) {
			Log.w(TAG, "The SKU [" + receipt.getSku()
					+ "] in the receipt is not valid anymore ");
			// Since the SKU is no longer valid, you can fulfill this
			// right away with the UNAVAILBLE state so we don't get
			// another response about it.
			PurchasingService.notifyFulfillment(receipt.getReceiptId(),
					FulfillmentResult.UNAVAILABLE);
			return;
		}

		try {
			saveEntitlementPurchase(receipt, userData.getUserId());

			// TODO create message about unlocked content
			
			PurchasingService.notifyFulfillment(receipt.getReceiptId(),
					FulfillmentResult.FULFILLED);
		} catch (final Throwable e) {
			Log.e(TAG, "Failed to grant entitlement purchase, with error "
					+ e.getMessage());
		}
		return;
	}

	/**
	 * verify the receipt from your service.
	 * 
	 * @param receiptId
	 *            the receiptId to verify.
	 * @param userData
	 *            the userData to verify.
	 * @return true if receipt is valid
	 */
	private boolean verifyReceiptFromYourService(final String receiptId,
			final UserData userData) {
		// No server-side verification is done; every receipt is accepted.
		return true;
	}

	/**
	 * save and store the entitlement purchase.
	 * 
	 * @param receipt
	 *            the receipt for the purchase
	 * @param userId
	 *            the userId to grant.
	 */
	private void saveEntitlementPurchase(final Receipt receipt,
			final String userId) {

		final long purchaseDate;
		if (receipt.getPurchaseDate() != null) {
			purchaseDate = receipt.getPurchaseDate().getTime();
		} else {
			purchaseDate = -1;
		}
		
		final long cancelDate = receipt.isCanceled() ? receipt.getCancelDate().getTime() : -1;

		dataSource.insertOrUpdateEntitlementRecord(receipt.getReceiptId(), userId,
				receipt.getSku(), purchaseDate, cancelDate);
	}

	/**
	 * handle the entitlement purchases.
	 * 
	 * @param receipt
	 *            the receipt for the purchase.
	 * @param userData
	 *            the userData for the user.
	 */
	private void handleEntitlementPurchase(final Receipt receipt,
			final UserData userData) {
		try {
			if (receipt.isCanceled()) {
				revokeEntitlement(receipt, userData.getUserId());
			} else if (!verifyReceiptFromYourService(receipt.getReceiptId(),
					userData)) {

				// the receipt is not canceled but could not be verified,
				// so the user is notified.
				
				// TODO create message for lack of verification 
				scene.showMessage("Purchase cannot be verified, please retry later." );
			} else {
				grantEntitlementPurchase(receipt, userData);
			}
		} catch (final Throwable e) {
			// error occurred while handling the entitlement
			
			// TODO create message for incomplete purchase
			scene.showMessage("Purchase cannot be completed, please retry");
		}
	}

	/**
	 * cancel the entitlement for the specified receipt and user.
	 * 
	 * @param receipt
	 *            the receipt that is canceled.
	 * @param userId
	 *            the userId for the canceled item.
	 */
	private void revokeEntitlement(final Receipt receipt, final String userId) {
		String receiptId = receipt.getReceiptId();
		EntitlementRecord record;
		
		if (receiptId == null) {
			record = dataSource.getLatestEntitlementRecordBySku(userId, receipt.getSku());
			receiptId = record != null ? record.getReceiptId() : null;
		} else {
			record = dataSource.getEntitlementRecordByReceiptId(receiptId);
		}
		
		if (record == null || record.getCancelDate() != -1
				&& record.getCancelDate() <= System.currentTimeMillis()) {
			return;
		}

		long cancelDate;
		if (receipt.getCancelDate() != null) {
			cancelDate = receipt.getCancelDate().getTime();
		} else {
			cancelDate = System.currentTimeMillis();
		}
		
		dataSource.cancelEntitlement(receiptId, cancelDate);
	}
	
	/**
	 * create the application log for the purchase.
	 * 
	 * @param sku
	 *            the SKU for the object to create the log.
	 */
	public void onPurchase(final String sku) {
		// loop through the sku's to find the purchased one
		for (String mySku : SKU.getSKUList()) {
			if (sku.equals(mySku)) {
				scene.appLogPurchase(sku);
			}
		}
	}
	
	public void refreshScene() {
		if (userIapData != null) {
			scene.processAds();
		}
	}

	/**
	 * EntitlementRecord represents the table schema for the SQLLite table
	 * object.
	 */
	public static class EntitlementRecord {
		public static final long DATE_NOT_SET = -1;
		/** Date that the receipt was canceled. */
		private long cancelDate;
		/** receiptId. */
		private String receiptId;
		/** userId. */
		private String userId;
		/** sku for the purchased item. */
		private String sku;
		/** purchase date for the sku that was purchased. */
		private long purchaseDate;

		/**
		 * get the cancelDate.
		 * 
		 * @return the cancelDate
		 */
		public long getCancelDate() {
			return cancelDate;
		}

		/**
		 * set the cancelDate.
		 * 
		 * @param cancelDate
		 *            date in milliseconds
		 */
		public void setCancelDate(final long cancelDate) {
			this.cancelDate = cancelDate;
		}

		/**
		 * get the receiptId.
		 * 
		 * @return the receiptId
		 */
		public String getReceiptId() {
			return receiptId;
		}

		/**
		 * set the receiptId.
		 * 
		 * @param receiptId
		 *            the receipt Id
		 */
		public void setReceiptId(final String receiptId) {
			this.receiptId = receiptId;
		}

		/**
		 * get the userId.
		 * 
		 * @return the userId
		 */
		public String getUserId() {
			return userId;
		}

		/**
		 * set the userId.
		 * 
		 * @param userId
		 *            the userId
		 */
		public void setUserId(final String userId) {
			this.userId = userId;
		}

		/**
		 * get the asset sku.
		 * 
		 * @return the sku
		 */
		public String getSku() {
			return sku;
		}

		/**
		 * set the sku.
		 * 
		 * @param sku
		 *            the sku
		 */
		public void setSku(final String sku) {
			this.sku = sku;
		}

		/**
		 * get the purchase date.
		 * 
		 * @return purchase date in milliseconds
		 */
		public long getPurchaseDate() {
			return purchaseDate;
		}

		/**
		 * set the purchase date.
		 * 
		 * @param purchaseDate
		 *            the date in milliseconds
		 */
		public void setPurchaseDate(final long purchaseDate) {
			this.purchaseDate = purchaseDate;
		}

	}

}
