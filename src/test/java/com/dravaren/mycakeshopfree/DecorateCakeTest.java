/*
 * Drives the decorating screen. NavBar categories open the PopUpBar, and a picked icon either
 * changes the stand or design at once or is placed at each touch on the cake. Undo removes the
 * newest placement, and Done hands the cake to Loading. It also checks that CakeDecorator's parcel
 * keeps every field. colourOf and the parcel helpers compare pictures and cakes, and other tests
 * use them too.
 */
package com.dravaren.mycakeshopfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecorateCakeTest {

	/** The colour at the centre of a placeholder drawable. */
	static int colourOf(int drawable, int x, int y) {
		// Decodes with the application's resources so the colour matches what the views draw; the
		// caller chooses the point.
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable)
				.getPixel(x, y);
	}

	/** Opens a nav-bar category (1..22) and picks the popup's icon at that row and column. */
	static void pick(DecorateCake screen, int category, int row, int column) {
		// The NavBar's first child is the row of buttons, and category n is child n − 1, matching
		// NavBar's i + 1 numbering.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.NavBar)).getChildAt(0);
		buttons.getChildAt(category - 1).performClick();
		icon(screen, row, column).performClick();
	}

	static View icon(DecorateCake screen, int row, int column) {
		PopUpBar popUp = screen.findViewById(R.id.PopUpBar);
		assertEquals(View.VISIBLE, popUp.getVisibility());
		// The popup's second child is the grid of rows, indexed as row, then column.
		ViewGroup grid = (ViewGroup) popUp.getChildAt(1);
		return ((ViewGroup) grid.getChildAt(row)).getChildAt(column);
	}

	@Test
	public void pickedDecorationIsPlacedAtEachTouchAndUndoTakesTheNewestBack() {
		DecorateCake screen = Game.toDecorateCake(R.id.cake1);
		int cake = Game.pixel(screen, R.id.cake, 160, 380);
		// Before any decoration, point (160,380) shows the undecorated cake.
		assertEquals(colourOf(R.drawable.undecorated_cake_1, 50, 70), cake);

		// Ok reveals the NavBar, Undo and Done.
		screen.findViewById(R.id.buttonOk).performClick();
		for (int id : new int[] { R.id.NavBar, R.id.buttonUndo, R.id.buttonDone }) {
			assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
		}

		pick(screen, 12, 0, 2); // Fruit: the lemon
		// Picking an icon hides the popup again.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.PopUpBar).getVisibility());
		Game.touch(screen.findViewById(R.id.cake), MotionEvent.ACTION_DOWN, 160, 380);
		pick(screen, 22, 0, 0); // Candles: the blue one
		Game.touch(screen.findViewById(R.id.cake), MotionEvent.ACTION_DOWN, 110, 380);
		int lemon = colourOf(R.drawable.actual_fruit_lemon, 15, 15);
		// Each touch placed its picked item, the lemon at 160 and the candle at 110.
		assertEquals(lemon, Game.pixel(screen, R.id.cake, 160, 380));
		assertEquals(colourOf(R.drawable.actual_candle_blue, 15, 15), Game.pixel(screen, R.id.cake, 110, 380));

		// Undo removes only the newest item, the candle; the lemon stays.
		screen.findViewById(R.id.buttonUndo).performClick();
		assertEquals(lemon, Game.pixel(screen, R.id.cake, 160, 380));
		assertEquals(cake, Game.pixel(screen, R.id.cake, 110, 380));

		screen.findViewById(R.id.buttonDone).performClick();
		Intent loading = shadowOf(screen).getNextStartedActivity();
		assertEquals(Loading.class.getName(), loading.getComponent().getClassName());
		// The expected cake is type cake1 with one decoration, (7, 2) at (160,380): the lemon that
		// remained. Comparing marshalled bytes fails on any differing field.
		CakeDecorator decorated = new CakeDecorator();
		decorated.setCakeType(R.id.cake1);
		decorated.addDecoration(7, 2, new PointF(160, 380));
		assertArrayEquals(bytes(decorated), bytes(loading.getParcelableExtra(Game.CAKE)));
	}

	@Test
	public void standAndDecoratedCakeApplyAtOnceIncludingTheMorePage() {
		DecorateCake screen = Game.toDecorateCake(R.id.cake2);
		screen.findViewById(R.id.buttonOk).performClick();

		pick(screen, 1, 1, 2); // Stands: the sixth
		// A stand applies as soon as it is picked, with no touch needed.
		assertEquals(colourOf(R.drawable.cake_stand_6, 50, 90), Game.pixel(screen, R.id.cake, 160, 420));

		pick(screen, 1, 3, 2); // Stands: "more" opens the remaining four
		icon(screen, 0, 1).performClick(); // the thirteenth stand
		assertEquals(colourOf(R.drawable.cake_stand_13, 50, 90), Game.pixel(screen, R.id.cake, 160, 420));

		pick(screen, 2, 1, 0); // Cakes: the fourth design
		// A design from Cakes replaces the drawn cake right away, seen at (160,330).
		assertEquals(colourOf(R.drawable.decorated_cake_2_4, 50, 70), Game.pixel(screen, R.id.cake, 160, 330));

		// A touch places nothing while no decoration is picked.
		int before = Game.pixel(screen, R.id.cake, 100, 100);
		// With nothing picked, the touch leaves the pixel unchanged.
		Game.touch(screen.findViewById(R.id.cake), MotionEvent.ACTION_DOWN, 100, 100);
		assertEquals(before, Game.pixel(screen, R.id.cake, 100, 100));
	}

	@Test
	public void parcelKeepsTypeStandDesignBaseAndDecorations() {
		CakeDecorator cake = new CakeDecorator();
		cake.setCakeType(R.id.cake3);
		cake.setStandIndex(7);
		cake.setDecoratedIndex(2);
		cake.setBaseImageId(R.drawable.wallpaper02);
		cake.addDecoration(7, 2, new PointF(10, 20));
		cake.addDecoration(0, 1, new PointF(30, 40));
		// After the round trip, the type is resolved again to undecorated_cake_3 and the wallpaper
		// base is kept.
		CakeDecorator copy = roundTrip(cake);
		assertEquals(R.drawable.undecorated_cake_3, copy.getUndecoratedCakeId());
		assertEquals(R.drawable.wallpaper02, copy.getBaseImageId());
		assertArrayEquals(bytes(cake), bytes(copy));

		// A custom URI makes the base non-default, and it too survives the round trip.
		cake.setCustomUri(Uri.parse("content://media/external/images/media/7"));
		copy = roundTrip(cake);
		assertFalse(copy.isDefaultBase());
		assertArrayEquals(bytes(cake), bytes(copy));
	}

	private static byte[] bytes(CakeDecorator cake) {
		// The cake is written the same way as in roundTrip, so byte equality means every written
		// field matches, in order.
		Parcel parcel = Parcel.obtain();
		cake.writeToParcel(parcel, 0);
		byte[] bytes = parcel.marshall();
		parcel.recycle();
		return bytes;
	}

	private static CakeDecorator roundTrip(CakeDecorator cake) {
		Parcel parcel = Parcel.obtain();
		cake.writeToParcel(parcel, 0);
		// Rewinds before reading; otherwise reading would start past the data just written.
		parcel.setDataPosition(0);
		CakeDecorator copy = CakeDecorator.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}
}
