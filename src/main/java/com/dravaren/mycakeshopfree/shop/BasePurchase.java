/*
 * Lists the items that can be bought, each tied to the store key that getKey returns.
 */
package com.dravaren.mycakeshopfree.shop;

/**
 * game IAP types.
 */
public enum BasePurchase implements PurchaseType{
	UNLOCK_ALL("unlock_all");
	
	private String key;
	
	BasePurchase(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		return key;
	}
	
}
