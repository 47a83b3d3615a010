/*
 * Follows a cake onto the eating screen. It checks that the message is drawn and that saving
 * writes a readable JPEG, and that eating hides the buttons and makes touched areas transparent,
 * with the bites kept across pause and resume. It also covers the restart dialog, whose yes leads
 * to StartScreen, and the rate dialog, which is reused until it is answered.
 */
package com.dravaren.mycakeshopfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class EatCakeTest {

	@Test
	public void cakeWithMessageIsSavedThenBitten() throws InterruptedException, IOException {
		AddMessage message = Game.toAddMessage(R.id.cake2);
		// Grid (0,1) is blue, so the bitmap below should contain exact blue pixels.
		AddMessageTest.write(message, 0, 1, 4, "Yum"); // blue
		message.findViewById(R.id.buttonNext).performClick();
		EatCake screen = Game.follow(message, EatCake.class);

		Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.cake)).getDrawable()).getBitmap();
		assertTrue("message drawn", contains(shown, Color.BLUE));
		// The cake itself still shows at (160,380) below the message.
		assertEquals(DecorateCakeTest.colourOf(R.drawable.undecorated_cake_2, 50, 70),
				Game.pixel(screen, R.id.cake, 160, 380));

		screen.findViewById(R.id.buttonSave).performClick();
		// Saving writes exactly one file, a .jpg under MyCakeShop in the app's external files
		// directory, and it decodes back to a bitmap.
		File[] saved = new File(screen.getExternalFilesDir(null), "MyCakeShop").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		byte[] jpeg = Files.readAllBytes(saved[0].toPath());
		assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));

		screen.findViewById(R.id.buttonEat).performClick();
		// Eat hides both Save and Eat.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.buttonSave).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.buttonEat).getVisibility());
		// One bite clears the alpha at the touch point and 25 px to its right, while 50 px above
		// stays opaque.
		Game.touch(screen.findViewById(R.id.cake), MotionEvent.ACTION_DOWN, 160, 380);
		assertEquals(0, Color.alpha(Game.pixel(screen, R.id.cake, 160, 380)));
		assertEquals(0, Color.alpha(Game.pixel(screen, R.id.cake, 185, 380)));
		assertEquals(255, Color.alpha(Game.pixel(screen, R.id.cake, 160, 330)));
		// Leaving the screen for a moment keeps the bites.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
		assertEquals(0, Color.alpha(Game.pixel(screen, R.id.cake, 160, 380)));

		screen.findViewById(R.id.buttonBack).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void restartYesReturnsToStartScreenAfterTheQuitInterstitialAndNoStays() throws InterruptedException {
		EatCake screen = Game.toEatCake(R.id.cake1);

		screen.findViewById(R.id.buttonRestart).performClick();
		Game.idle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		// Yes sets quitRequested and starts StartScreen with CLEAR_TOP, so the screens above it
		// are cleared.
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.idle();
		assertTrue(screen.quitRequested);
		Intent start = shadowOf(screen).getNextStartedActivity();
		assertEquals(StartScreen.class.getName(), start.getComponent().getClassName());
		assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		screen.findViewById(R.id.buttonRestart).performClick();
		Game.idle();
		// No starts nothing and leaves the screen open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Game.idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void rateDialogAsksUntilItIsAnswered() throws InterruptedException {
		EatCake screen = Game.toEatCake(R.id.cake5);
		View rate = screen.findViewById(R.id.buttonRate);
		// Rate starts hidden, but performClick still runs its handler.
		assertEquals(View.INVISIBLE, rate.getVisibility());

		rate.performClick(); // the button is kept hidden; its dialog still works
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.no).performClick();
		assertFalse(dialog.isShowing());

		rate.performClick();
		// After "no", a second tap brings back the same dialog instance, not a new one.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	/**
	 * Scans row by row for an exact ARGB match and stops at the first hit, so anti-aliased edge
	 * pixels alone do not count.
	 */
	private static boolean contains(Bitmap bitmap, int colour) {
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) == colour) {
					return true;
				}
			}
		}
		return false;
	}
}
