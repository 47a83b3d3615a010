/*
 * Drives the oven screen. After Start, each Game.wait(1) advances one oven frame and its timer
 * picture. At the fifth frame the interstitial is shown if one is cached, and Next appears when it
 * closes; with nothing cached, Next appears at once. It also checks pausing and resuming during a
 * bake.
 */
package com.dravaren.mycakeshopfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.view.View;

import com.chartboost.sdk.Chartboost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BakeCakeTest {

	@Test
	public void ovenShowsTheCakesFramesThenTheInterstitialThenNext() {
		BakeCake screen = Game.toBakeCake(R.id.cake4);
		View next = screen.findViewById(R.id.buttonNext);
		// Before Start the oven shows the empty picture.
		assertEquals(R.drawable.oven_empty_single, Game.shownResource(screen, R.id.imageOven));

		screen.findViewById(R.id.buttonStart).performClick();
		assertEquals(R.drawable.oven_4_1, Game.shownResource(screen, R.id.imageOven));
		assertEquals(R.drawable.oven_top_baking, Game.shownResource(screen, R.id.imageDigital));
		// Frames for cake 4 are named oven_4_n. Frame 1 appears at Start, and frames 2 to 4 follow
		// one per wait, with timers 2 to 4 in step.
		int[] frames = { R.drawable.oven_4_2, R.drawable.oven_4_3, R.drawable.oven_4_4 };
		int[] timers = { R.drawable.timer2, R.drawable.timer3, R.drawable.timer4 };
		for (int i = 0; i < frames.length; i++) {
			Game.wait(1);
			assertEquals(frames[i], Game.shownResource(screen, R.id.imageOven));
			assertEquals(timers[i], Game.shownResource(screen, R.id.imageClock));
			assertEquals(View.INVISIBLE, next.getVisibility());
		}
		// The interstitial is still cached while the bake runs.
		assertTrue(Chartboost.hasInterstitial("Level Start"));

		Game.wait(1);
		assertEquals(R.drawable.oven_4_5, Game.shownResource(screen, R.id.imageOven));
		assertEquals(R.drawable.timer5, Game.shownResource(screen, R.id.imageClock));
		assertEquals(R.drawable.oven_top_done, Game.shownResource(screen, R.id.imageDigital));
		// The interstitial was shown and has closed; its close showed Next.
		assertFalse(Chartboost.hasInterstitial("Level Start"));
		assertTrue(screen.quitRequested);
		assertEquals(View.VISIBLE, next.getVisibility());

		next.performClick();
		DecorateCake decorate = Game.follow(screen, DecorateCake.class);
		assertEquals(R.drawable.undecorated_cake_4, Game.cakeOf(decorate).getUndecoratedCakeId());
	}

	@Test
	public void withoutACachedInterstitialNextShowsAtOnce() {
		BakeCake screen = Game.toBakeCake(R.id.cake1);
		screen.findViewById(R.id.buttonStart).performClick();
		// Showing the interstitial early empties the cache, so at the fifth frame quitRequested
		// stays false and Next shows without it.
		Chartboost.showInterstitial("Level Start"); // used up before the oven is done
		Game.idle();

		// Four waits after Start reach frame 5.
		Game.wait(4);
		assertEquals(R.drawable.oven_1_5, Game.shownResource(screen, R.id.imageOven));
		assertFalse(screen.quitRequested);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonNext).getVisibility());
	}

	@Test
	public void aBakePausedBeforeItsLastFrameEndsAfterTheResumeThenTicksStop() {
		BakeCake screen = Game.toBakeCake(R.id.cake2);
		screen.findViewById(R.id.buttonStart).performClick();
		Game.wait(3);
		assertEquals(R.drawable.oven_2_4, Game.shownResource(screen, R.id.imageOven));

		ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
		// No frame advances during the pause. After the resume, one more wait is needed, so the
		// tick that fell due during the pause is delayed, not lost or run at resume.
		Game.wait(3); // the last frame falls due while the screen is paused
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
		assertEquals(R.drawable.oven_2_4, Game.shownResource(screen, R.id.imageOven));

		Game.wait(1);
		assertEquals(R.drawable.oven_2_5, Game.shownResource(screen, R.id.imageOven));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonNext).getVisibility());
		// Reads the private "ticker" field by name, so renaming that field breaks this check. No
		// pending what-0 messages means ticking stopped after the last frame.
		assertFalse(((Handler) ReflectionHelpers.getField(screen, "ticker")).hasMessages(0));
	}
}
