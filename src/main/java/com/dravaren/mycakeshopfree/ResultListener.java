/*
 * Callback base whose two methods do nothing, so a subclass overrides only the one it uses.
 */
package com.dravaren.mycakeshopfree;

public class ResultListener {
	public void onResult(int result) {
	}

	public void onResults(int category, int itemIndex) {
	}
}
