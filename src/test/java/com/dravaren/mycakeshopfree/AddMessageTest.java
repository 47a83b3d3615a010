/*
 * Exercises the message screen. It opens and closes the colour and font panel, enters text through
 * the dialog, drags the text with one finger and resizes it with two, then goes on to EatCake.
 * EatCakeTest also uses write, and twoFingers builds raw two-pointer events.
 */
package com.dravaren.mycakeshopfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AddMessageTest {

	/** Writes the message in the colour at that grid place and the font at that list row. */
	static void write(AddMessage screen, int colourRow, int colourColumn, int font, String message) {
		// The steps run in order: open the panel, show the colours, tap a colour, tap a font, fill
		// the dialog, confirm.
		ViewGroup panel = screen.findViewById(R.id.main_cflw);
		screen.findViewById(R.id.buttonAddMessage).performClick();
		screen.findViewById(R.id.buttonColor).performClick();
		ViewGroup grid = (ViewGroup) panel.getChildAt(0);
		((ViewGroup) grid.getChildAt(colourRow)).getChildAt(colourColumn).performClick();
		// Child 0 is read again after the colour tap because at that point it is the font list, no
		// longer the grid.
		ListView fonts = (ListView) panel.getChildAt(0);
		// performItemClick needs a row view, so one is built from the adapter for that position;
		// the position is also passed as the id.
		fonts.performItemClick(fonts.getAdapter().getView(font, null, fonts), font, font);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title is checked before typing, so landing on the wrong dialog fails here instead of
		// at a later text check.
		assertEquals("Enter your message", shadowOf(dialog).getTitle());
		((EditText) shadowOf(dialog).getView()).setText(message);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.idle();
	}

	/**
	 * The first finger stays at x 100 and the second sits at secondX, both at y 300, so the spread
	 * is secondX − 100. Moving from 200 to 260 widens it from 100 to 160.
	 */
	static void twoFingers(View view, int action, float secondX) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? 100 : secondX;
			coords[i].y = 300;
		}
		long now = SystemClock.uptimeMillis();
		// The arguments after coords follow MotionEvent.obtain: meta state 0, button state 0,
		// precision 1 × 1, device 0, edge flags 0, source 0, flags 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void colourFontAndTextThenDragResizeAndHandOnToEatCake() throws InterruptedException {
		AddMessage screen = Game.toAddMessage(R.id.cake1);
		View panel = screen.findViewById(R.id.CF_LL);
		ViewGroup main = screen.findViewById(R.id.main_cflw);
		assertEquals(View.INVISIBLE, panel.getVisibility());

		screen.findViewById(R.id.buttonAddMessage).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		screen.findViewById(R.id.buttonColor).performClick();
		ViewGroup grid = (ViewGroup) main.getChildAt(0);
		// The grid has three rows. Position (0,1) is blue, and (2,2), used below, turns out red.
		assertEquals(3, grid.getChildCount());
		((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick(); // blue
		ListView fonts = (ListView) main.getChildAt(0);
		// The chosen colour shows on the font list itself: row 0 is drawn in blue.
		assertEquals(Color.BLUE, ((TextView) fonts.getAdapter().getView(0, null, fonts)).getCurrentTextColor());

		screen.findViewById(R.id.buttonClose).performClick();
		assertEquals(View.INVISIBLE, panel.getVisibility());

		// Red comes from grid (2,2). Font row 2 gives a typeface other than the default.
		write(screen, 2, 2, 2, "Happy birthday");
		TextView text = screen.findViewById(R.id.mText);
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals("Happy birthday", text.getText().toString());
		assertEquals(Color.RED, text.getCurrentTextColor());
		assertNotEquals(Typeface.DEFAULT, text.getTypeface());

		// One finger drags the text; it never goes past the top left corner.
		int left = text.getPaddingLeft();
		// The text moves by padding: going from 20 to 70 across raises the left padding by exactly
		// 50. Moving to (5,5) then holds both paddings at 0.
		Game.touch(text, MotionEvent.ACTION_DOWN, left + 20, text.getPaddingTop() + 10);
		Game.touch(text, MotionEvent.ACTION_MOVE, left + 70, text.getPaddingTop() + 10);
		assertEquals(left + 50, text.getPaddingLeft());
		Game.touch(text, MotionEvent.ACTION_MOVE, 5, 5);
		assertEquals(0, text.getPaddingLeft());
		assertEquals(0, text.getPaddingTop());
		Game.touch(text, MotionEvent.ACTION_UP, 5, 5);

		// Two fingers spreading apart make it bigger.
		float size = text.getTextSize();
		// Shifting index 1 into the action marks the second pointer, not the first, as the one
		// going down.
		twoFingers(text, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
		twoFingers(text, MotionEvent.ACTION_MOVE, 260);
		assertTrue(text.getTextSize() > size);
		// Holding the spread still changes the size no further.
		size = text.getTextSize();
		twoFingers(text, MotionEvent.ACTION_MOVE, 260);
		// Repeating the same 160 spread leaves the size within 0.01, so only a change in spread
		// resizes the text.
		assertEquals(size, text.getTextSize(), 0.01);

		screen.findViewById(R.id.buttonNext).performClick();
		EatCake eat = Game.follow(screen, EatCake.class);
		// Back leaves the message screen.
		screen.findViewById(R.id.buttonBack).performClick();
		// Back finishes only the message screen. EatCake, already started, stays open.
		assertTrue(screen.isFinishing());
		assertFalse(eat.isFinishing());
	}
}
