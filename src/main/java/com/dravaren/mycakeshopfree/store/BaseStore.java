/*
 * Holds the static SKU map that IabManager reads to decide which SKUs to query, price, buy and
 * check. The constructor marks UNLOCK_ALL as owned when the subclass reports a full unlock, then
 * calls initStore.
 */
package com.dravaren.mycakeshopfree.store;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseStore {
	/**
	 * Each SKU is stored as both key and value. The map is static, so every store instance and
	 * IabManager share it, and marking a SKU again just overwrites the entry.
	 */
	public static final Map<String, String> ownedSkus = new HashMap<String, String>();
	private Activity activity;
	private String packageName;

	/**
	 * isFullUnlock and initStore run from this constructor before any subclass field initializers,
	 * so they cannot rely on subclass fields being set.
	 */
	public BaseStore(Activity activity) {
		this.activity = activity;
		this.packageName = activity.getPackageName();
		if (isFullUnlock()) {
			unlockAll();
		}
		initStore();
	}

	abstract public void initStore();

	abstract public String getStoreName();

	abstract public boolean isFullUnlock();

	/**
	 * Returns a new list on each call, in HashMap iteration order.
	 */
	public static List<String> getSkuList() {
		return new ArrayList<String>(ownedSkus.keySet());
	}

	private void unlockAll() {
		markOwned(Product.UNLOCK_ALL);
	}

	public void markOwned(Purchasable product) {
		ownedSkus.put(product.getSku(), product.getSku());
	}
}
