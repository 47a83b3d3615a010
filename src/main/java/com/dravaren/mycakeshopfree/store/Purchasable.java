/*
 * An item identified by a SKU string, which serves as the key in BaseStore.ownedSkus and in
 * billing queries.
 */
package com.dravaren.mycakeshopfree.store;

public interface Purchasable {
	String getSku();
}
