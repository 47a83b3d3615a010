/*
 * Covers both ways out of Loading: with ads, the "Pause" interstitial is ready and ChangeBG opens
 * carrying the picked cake. With remove-ads paid, Loading moves on without setting quitRequested.
 */
package com.dravaren.mycakeshopfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chartboost.sdk.Chartboost;
import com.dravaren.mycakeshopfree.store.billing.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

	@After
	public void takePaymentBack() {
		// setPaid writes a static map that every IabHelper shares, so a paid SKU would otherwise
		// carry into later tests.
		IabHelper.setPaid(CakeShopPurchase.UNLOCK_REMOVE_ADS.getSku(), false);
	}

	@Test
	public void pauseInterstitialShowsThenChangeBGOpensWithTheCake() throws InterruptedException {
		Loading screen = Game.toLoading(R.id.cake6);
		assertTrue(Chartboost.hasInterstitial("Pause"));
		ChangeBG changeBG = Game.finishLoading(screen);
		assertTrue(screen.quitRequested);
		assertTrue(screen.isFinishing()); // Back from ChangeBG goes back to decorating
		assertEquals(R.drawable.undecorated_cake_6, Game.cakeOf(changeBG).getUndecoratedCakeId());
	}

	@Test
	public void withAdsRemovedChangeBGOpensAtOnce() throws InterruptedException {
		// The paid SKU is set before the game starts, so every later inventory query finds it.
		IabHelper.setPaid(CakeShopPurchase.UNLOCK_REMOVE_ADS.getSku(), true);
		Loading screen = Game.toLoading(R.id.cake2);
		Game.finishLoading(screen);
		assertFalse(screen.quitRequested);
		assertTrue(screen.isFinishing());
	}
}
