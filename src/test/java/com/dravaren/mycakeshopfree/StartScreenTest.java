package com.dravaren.mycakeshopfree;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void launcherOpensStartScreenAndPickedCakeGoesToAddIngredients() {
		StartScreen start = Game.launch();
		for (int id : new int[] { R.id.cake1, R.id.cake2, R.id.cake3, R.id.cake4, R.id.cake5, R.id.cake6 }) {
			assertEquals(android.view.View.VISIBLE, start.findViewById(id).getVisibility());
		}

		start.findViewById(R.id.cake3).performClick();
		AddIngredients addIngredients = Game.follow(start, AddIngredients.class);

		CakeDecorator cake = Game.cakeOf(addIngredients);
		assertEquals(R.drawable.undecorated_cake_3, cake.getUndecoratedCakeId());
	}
}
