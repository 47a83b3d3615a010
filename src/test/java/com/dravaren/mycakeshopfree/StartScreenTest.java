/*
 * Checks that the launcher opens StartScreen with six visible cake buttons and that the picked
 * cake's undecorated drawable reaches AddIngredients. Also checks that the "mycakeshop_finish_all"
 * broadcast closes the screen above StartScreen but not StartScreen itself.
 */
package com.dravaren.mycakeshopfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void launcherOpensStartScreenAndPickedCakeGoesToAddIngredients() {
		StartScreen start = Game.launch();
		for (int id : new int[] { R.id.cake1, R.id.cake2, R.id.cake3, R.id.cake4, R.id.cake5, R.id.cake6 }) {
			assertEquals(View.VISIBLE, start.findViewById(id).getVisibility());
		}

		start.findViewById(R.id.cake3).performClick();
		AddIngredients addIngredients = Game.follow(start, AddIngredients.class);

		CakeDecorator cake = Game.cakeOf(addIngredients);
		assertEquals(R.drawable.undecorated_cake_3, cake.getUndecoratedCakeId());
	}

	@Test
	public void finishAllBroadcastClosesEveryScreenButStartScreen() {
		StartScreen start = Game.launch();
		start.findViewById(R.id.cake4).performClick();
		AddIngredients screen = Game.follow(start, AddIngredients.class);

		screen.sendBroadcast(new Intent("mycakeshop_finish_all"));
		// Broadcast receivers run from the main looper, so it must be idled before isFinishing is
		// checked.
		Game.idle();
		assertTrue(screen.isFinishing());
		assertFalse(start.isFinishing());
	}
}
