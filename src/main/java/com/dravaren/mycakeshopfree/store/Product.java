/*
 * Lists products by SKU; its single constant is what BaseStore marks as owned on a full unlock.
 */
package com.dravaren.mycakeshopfree.store;

public enum Product implements Purchasable {
	UNLOCK_ALL("unlock_all");

	private Product(String sku) {
		this.sku = sku;
	}

	private String sku;

	public String getSku() {
		return sku;
	}
}
