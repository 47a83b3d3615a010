/*
 * Builds a horizontally scrolling row with one button per category label. Each button, when
 * tapped, sends its 1-based position to whichever listener the field holds at that moment.
 */
package com.dravaren.mycakeshopfree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Scrolling bar of decoration categories. A tap reports the category number (1 to 22, the
 * numbers PopUpBar.showCategory takes) through the listener's onResult.
 */
public class NavBar extends HorizontalScrollView {
	/**
	 * The order of this array sets the numbers: entry i is reported as i + 1, so "Stands" is 1,
	 * "Fruit" is 12 and "Candles" is 22. Inserting or reordering a name shifts every later number.
	 */
	private static final String[] CATEGORIES = { "Stands", "Cakes", "Sprinkles", "Rosettes",
			"Spirals", "Swirls", "Rosettes 2", "Drops", "Dollops", "Roses", "Pinwheels", "Fruit",
			"Candy buttons", "Lollies", "Gumdrops", "Starbright", "Flowers", "Chocolates",
			"Chocolate animals", "Toppers", "Number candles", "Candles" };

	private ResultListener listener = new ResultListener();

	public NavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < CATEGORIES.length; i++) {
			// Copied into a final local on each pass so that each click handler captures its own
			// number.
			final int category = i + 1;
			Button button = new Button(context);
			button.setText(CATEGORIES[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Reads the field when the tap happens, so a listener installed later through
					// setListener also receives taps on these buttons.
					listener.onResult(category);
				}
			});
			row.addView(button);
		}
		addView(row);
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}
}
