/*
 * Checks the remove-ads purchase. IabHelper.setPaid decides whether the account has paid for a
 * SKU, and each test ends by setting it back to unpaid.
 */
package com.dravaren.mycakeshopfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.dravaren.mycakeshopfree.store.billing.util.IabHelper;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private static final String REMOVE_ADS = CakeShopPurchase.UNLOCK_REMOVE_ADS.getSku();

	@After
	public void takePaymentBack() {
		// setPaid is called statically, so the paid flag outlives a single test. Resetting it here
		// keeps later tests unpaid.
		IabHelper.setPaid(REMOVE_ADS, false);
	}

	private static String latestAlert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void bannerShowsUntilRemoveAdsIsOwned() {
		ViewGroup banner = Game.pickCake(R.id.cake1).findViewById(R.id.adView);
		// Unpaid, the banner holds one AdView. A screen opened after payment holds none.
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof AdView);

		IabHelper.setPaid(REMOVE_ADS, true);
		banner = Game.pickCake(R.id.cake1).findViewById(R.id.adView);
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void purchaseUnpaidFailsPaidThanksRunsTheActionAndDropsTheBannerThenIsOwned() {
		AddIngredients screen = Game.pickCake(R.id.cake2);
		ViewGroup banner = screen.findViewById(R.id.adView);
		// A one-element array lets the anonymous Runnable count its runs.
		final int[] runs = { 0 };
		Runnable pending = new Runnable() {
			@Override
			public void run() {
				runs[0]++;
			}
		};

		// Unpaid: an error alert appears, the action does not run, and the banner stays.
		screen.purchase(CakeShopPurchase.UNLOCK_REMOVE_ADS, pending);
		Game.idle();
		assertTrue(latestAlert().startsWith("Error purchasing"));
		assertEquals(0, runs[0]);
		assertEquals(1, banner.getChildCount());

		IabHelper.setPaid(REMOVE_ADS, true); // the account pays
		// Paid: a thanks alert appears, the action runs once, and the banner leaves this screen
		// while it is open.
		screen.purchase(CakeShopPurchase.UNLOCK_REMOVE_ADS, pending);
		Game.idle();
		assertEquals(screen.getString(R.string.thanks_for_purchase), latestAlert());
		assertEquals(1, runs[0]);
		assertEquals(0, banner.getChildCount());

		// A third purchase only reports already owned; the action is not run again.
		screen.purchase(CakeShopPurchase.UNLOCK_REMOVE_ADS, pending);
		Game.idle();
		assertEquals(screen.getString(R.string.already_owned), latestAlert());
		assertEquals(1, runs[0]);
	}
}
