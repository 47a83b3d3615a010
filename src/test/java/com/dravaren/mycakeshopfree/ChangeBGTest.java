/*
 * Covers changing the background. With the unlock unpaid, the buy-now alert ends in a purchase
 * error. When paid, a picked wallpaper reaches DecorateCake, and cancelling keeps the current
 * base. A large custom image is loaded scaled down, and an unreadable one leaves the default.
 * Pixel colours are compared with DecorateCakeTest.colourOf.
 */
package com.dravaren.mycakeshopfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import com.dravaren.mycakeshopfree.store.billing.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangeBGTest {
	private static final String BACKGROUNDS = CakeShopPurchase.UNLOCK_BACKGROUNDS.getSku();

	@After
	public void takePaymentBack() {
		// The paid flag is set statically, so it is reset after each test.
		IabHelper.setPaid(BACKGROUNDS, false);
	}

	@Test
	public void withoutTheUnlockBuyNowEndsUnpaidInTheErrorAlert() throws InterruptedException {
		ChangeBG screen = Game.toChangeBG(R.id.cake1);
		// With the default base, screen point (160,380) shows undecorated_cake_1 at (50,70).
		assertEquals(DecorateCakeTest.colourOf(R.drawable.undecorated_cake_1, 50, 70),
				Game.pixel(screen, R.id.cake, 160, 380));

		screen.findViewById(R.id.buttonChangeBg).performClick();
		AlertDialog buyNow = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Pick a different background image. Buy now!", shadowOf(buyNow).getMessage());
		// The negative button, labelled Ok, starts the purchase. Because it is unpaid, the flow
		// ends in the error alert and no activity starts.
		buyNow.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Ok"
		Game.idle();

		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Error purchasing"));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void withTheUnlockThePickedBackgroundBecomesTheCakesBase() throws InterruptedException {
		IabHelper.setPaid(BACKGROUNDS, true);
		ChangeBG screen = Game.toChangeBG(R.id.cake3);
		screen.findViewById(R.id.buttonChangeBg).performClick();
		// The request is taken before follow so the result can be delivered against that same
		// intent.
		Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
		SelectBackground select = Game.follow(screen, SelectBackground.class);

		select.findViewById(R.id.background2).performClick();
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		Intent picked = shadowOf(select).getResultIntent();
		// The extra holds the drawable id; 0 would mean it was missing.
		assertEquals(R.drawable.wallpaper02, picked.getIntExtra("selected_background", 0));

		// Delivering the result repaints the cake view, so point (5,5) now shows the wallpaper's
		// own corner colour.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, picked);
		int wallpaper = DecorateCakeTest.colourOf(R.drawable.wallpaper02, 5, 5);
		assertEquals(wallpaper, Game.pixel(screen, R.id.cake, 5, 5));

		// Back to decorating, with the new background.
		screen.findViewById(R.id.buttonBack).performClick();
		assertTrue(screen.isFinishing());
		// Back finishes ChangeBG and opens DecorateCake showing the same wallpaper, so the chosen
		// base travels with the cake.
		DecorateCake decorate = Game.follow(screen, DecorateCake.class);
		assertEquals(wallpaper, Game.pixel(decorate, R.id.cake, 5, 5));
	}

	@Test
	public void backFromSelectBackgroundCancelsAndKeepsTheBase() throws InterruptedException {
		IabHelper.setPaid(BACKGROUNDS, true);
		ChangeBG screen = Game.toChangeBG(R.id.cake1);
		int base = Game.pixel(screen, R.id.cake, 5, 5);
		screen.findViewById(R.id.buttonChangeBg).performClick();
		Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
		SelectBackground select = Game.follow(screen, SelectBackground.class);

		select.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
		// A cancel with null data leaves the base pixel unchanged.
		shadowOf(screen).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals(base, Game.pixel(screen, R.id.cake, 5, 5));

		// Next leads on to AddMessage.
		screen.findViewById(R.id.buttonNext).performClick();
		Game.follow(screen, AddMessage.class);
	}

	@Test
	public void aLargeCustomImageIsScaledDownAndAnUnreadableOneLeavesTheBase() throws Exception {
		ChangeBG screen = Game.toChangeBG(R.id.cake1);
		File large = new File(screen.getCacheDir(), "large.png");
		try (FileOutputStream out = new FileOutputStream(large)) {
			Bitmap.createBitmap(2048, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A 2048 × 1000 PNG comes back 512 wide, a quarter of its width.
		assertEquals(512, CakeDecorator.loadScaledBitmap(screen, Uri.fromFile(large)).getWidth());

		File unreadable = new File(screen.getCacheDir(), "unreadable.png");
		Files.write(unreadable.toPath(), "not an image".getBytes());
		// Request code 1 with RESULT_OK but an unreadable file leaves the default
		// activity_decorate base showing.
		screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(unreadable)));
		assertEquals(DecorateCakeTest.colourOf(R.drawable.activity_decorate, 5, 5), Game.pixel(screen, R.id.cake, 5, 5));
	}
}
