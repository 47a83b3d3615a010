/*
 * Drives the ingredient screen through the Game helpers: ingredient taps, whisk strokes made as
 * touch moves on the bowl, and Next. At each stage it checks the bowl picture, the checked state
 * of each button and its drawable, and whether Next is visible.
 */
package com.dravaren.mycakeshopfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.StateSet;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddIngredientsTest {
	/**
	 * Matched against the drawable's own state, so each check proves the picture is drawn checked
	 * and not only that the flag is set.
	 */
	private static final int[] CHECKED = { android.R.attr.state_checked };

	@Test
	public void ingredientsInOrderThenSeventeenStrokesShowMixedBowlAndNext() {
		AddIngredients screen = Game.pickCake(R.id.cake5);
		CheckImageButton sugar = screen.findViewById(R.id.buttonSugar);
		CheckImageButton flour = screen.findViewById(R.id.buttonFlour);
		View next = screen.findViewById(R.id.buttonNext);

		sugar.performClick(); // before flour: refused
		assertFalse(sugar.isChecked());
		// The refused tap leaves both the flag and the drawable unchecked, and the bowl stays
		// empty.
		assertFalse(StateSet.stateSetMatches(CHECKED, sugar.getDrawable().getState()));
		assertEquals(R.drawable.mixingbowl_empty_whisk, Game.shownResource(screen, R.id.mixBowl));

		Game.addIngredients(screen);
		for (int id : new int[] { R.id.buttonFlour, R.id.buttonSugar, R.id.buttonButter, R.id.buttonEgg,
				R.id.buttonMilk }) {
			CheckImageButton button = screen.findViewById(id);
			assertTrue(button.isChecked());
			assertTrue(StateSet.stateSetMatches(CHECKED, button.getDrawable().getState()));
		}
		assertEquals(R.drawable.mixingbowl_milk_whisk, Game.shownResource(screen, R.id.mixBowl));
		// Once flour is in, tapping it again leaves the milk bowl as it was.
		flour.performClick(); // repeated: changes nothing
		assertEquals(R.drawable.mixingbowl_milk_whisk, Game.shownResource(screen, R.id.mixBowl));

		// Sixteen strokes still leave Next hidden. The single rightward move to x 300 on the next
		// line is the seventeenth stroke, and it reveals Next along with the mixed bowl.
		Game.whisk(screen, 16);
		assertEquals(View.INVISIBLE, next.getVisibility());
		Game.touch(screen.findViewById(R.id.mixBowl), MotionEvent.ACTION_MOVE, 300, 50);
		assertEquals(View.VISIBLE, next.getVisibility());
		assertEquals(R.drawable.mixingbowl_mixed_whisk, Game.shownResource(screen, R.id.mixBowl));

		next.performClick();
		BakeCake bake = Game.follow(screen, BakeCake.class);
		// The cake picked as cake5 is carried to the baking screen, which reports
		// undecorated_cake_5.
		assertEquals(R.drawable.undecorated_cake_5, Game.cakeOf(bake).getUndecoratedCakeId());
	}

	@Test
	public void strokesCountOnlyAfterMilkAlternatingAndPastTheMarks() {
		AddIngredients screen = Game.pickCake(R.id.cake1);
		View bowl = screen.findViewById(R.id.mixBowl);

		Game.whisk(screen, 17); // before milk: nothing happens
		// The bowl stays on its empty picture, so strokes made before the milk are ignored.
		assertEquals(R.drawable.mixingbowl_empty_whisk, Game.shownResource(screen, R.id.mixBowl));

		Game.addIngredients(screen);
		Game.touch(bowl, MotionEvent.ACTION_DOWN, 160, 50);
		for (int i = 0; i < 40; i++) {
			// Rubbing in the middle, and going right twice, count once at most.
			Game.touch(bowl, MotionEvent.ACTION_MOVE, i % 2 == 0 ? 130 : 190, 50);
			Game.touch(bowl, MotionEvent.ACTION_MOVE, 300, 50);
		}
		// After 80 moves the bowl shows only the first-stroke picture and Next stays hidden.
		assertEquals(R.drawable.mixingbowl_whisk1, Game.shownResource(screen, R.id.mixBowl));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.buttonNext).getVisibility());
	}
}
