/*
 * Shows a pop-up picker: a backdrop image, a grid of up to four rows of three tappable icons, and
 * a close control at the top. The icons come from a fixed table of drawable rows. A caller passes
 * a selector number to showCategory. It empties the current grid, rebuilds it from the table row
 * mapped to that selector and makes the bar visible. Each icon holds its table row and column in
 * an IconClickListener, and a tap empties the grid and passes both numbers to the current
 * ResultListener. Table rows too long for one page get a more button, which calls showCategory
 * again with a second-page selector (222 or 333).
 */
package com.dravaren.mycakeshopfree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout, so the backdrop, the row container and the close row can overlap in the same
 * area; children added later draw over earlier ones.
 */
public class PopUpBar extends RelativeLayout {
	/**
	 * moreButton is assigned only by the selector 1 branch of showCategory and is set back to null
	 * after an icon tap. Selector 3 builds its own button through createMoreButton and keeps no
	 * reference to it.
	 */
	private ImageButton moreButton, okButton;
	/**
	 * Full-size backdrop, added first so that the container and close row, added after it, draw on
	 * top.
	 */
	private ResizableImageView background;
	/**
	 * Vertical holder of the icon rows. showCategory casts its first four children to
	 * LinearLayout, so only LinearLayout rows may be added here.
	 */
	private LinearLayout container;
	/**
	 * Kept from the constructor and used to build every child view that showCategory and its
	 * helpers create later.
	 */
	private Context context;
	/**
	 * Set to a default instance in the constructor, so it is non-null unless setListener is given
	 * null. IconClickListener reads this field when a tap happens, not when the icon is built.
	 */
	private ResultListener listener;
	/**
	 * Declared as ImageView but filled with a ResizableImageView. Tapping it only changes
	 * visibility.
	 */
	private ImageView closeButton;
	
	/**
	 * Drawable ids indexed as [row][column]. The 22 rows differ in length: for example, row 7 has
	 * 8 entries, rows 3, 8 and 17 have 9, row 6 has 12, and rows 16 and 20 have 15. showCategory
	 * hard-codes the column range it asks for in each row, so adding, removing or reordering
	 * entries here needs matching edits there. Otherwise createIconView throws
	 * ArrayIndexOutOfBoundsException or shows the wrong picture. The row and column passed to
	 * onResults are positions in this table, so the order of entries is part of what the listener
	 * receives.
	 */
	private int[][] iconTable =  {
			{
				R.drawable.popup_candle_blue,
				R.drawable.popup_candle_brown,
				R.drawable.popup_candle_green,
				R.drawable.popup_candle_orange,
				R.drawable.popup_candle_pink,
				R.drawable.popup_candle_purple,
				R.drawable.popup_candle_red,
				R.drawable.popup_candle_turquoise,
				R.drawable.popup_candle_violet,
				R.drawable.popup_candle_white,
				R.drawable.popup_candle_yellow
			},{
				R.drawable.popup_candybutton_blue,
				R.drawable.popup_candybutton_chocolate,
				R.drawable.popup_candybutton_green,
				R.drawable.popup_candybutton_orange,
				R.drawable.popup_candybutton_pink,
				R.drawable.popup_candybutton_purple,
				R.drawable.popup_candybutton_red,
				R.drawable.popup_candybutton_turquoise,
				R.drawable.popup_candybutton_violet,
				R.drawable.popup_candybutton_white,
				R.drawable.popup_candybutton_yellow
			},{
				R.drawable.popup_chocolate_bonbon,
				R.drawable.popup_chocolate_curl,
				R.drawable.popup_chocolate_dot,
				R.drawable.popup_chocolate_heart,
				R.drawable.popup_chocolate_rosette,
				R.drawable.popup_chocolate_spiral,
				R.drawable.popup_chocolate_triangle,
				R.drawable.popup_chocolate_waffleheart,
				R.drawable.popup_chocolate_whitespiral,
				R.drawable.popup_chocolate_whitestraw,
				R.drawable.popup_chocolate_whitetriangle
			},{
				R.drawable.popup_chocanimal_bear,
				R.drawable.popup_chocanimal_bird,
				R.drawable.popup_chocanimal_bunny,
				R.drawable.popup_chocanimal_cat,
				R.drawable.popup_chocanimal_cow,
				R.drawable.popup_chocanimal_dog1,
				R.drawable.popup_chocanimal_dog2,
				R.drawable.popup_chocanimal_mouse,
				R.drawable.popup_chocanimal_pig
			},{
				R.drawable.popup_dollop_blue,
				R.drawable.popup_dollop_chocolate,
				R.drawable.popup_dollop_green,
				R.drawable.popup_dollop_orange,
				R.drawable.popup_dollop_pink,
				R.drawable.popup_dollop_purple,
				R.drawable.popup_dollop_red,
				R.drawable.popup_dollop_turquoise,
				R.drawable.popup_dollop_violet,
				R.drawable.popup_dollop_white,
				R.drawable.popup_dollop_yellow
			},{
				R.drawable.popup_drop_blue,
				R.drawable.popup_drop_chocolate,
				R.drawable.popup_drop_green,
				R.drawable.popup_drop_orange,
				R.drawable.popup_drop_pink,
				R.drawable.popup_drop_purple,
				R.drawable.popup_drop_red,
				R.drawable.popup_drop_turquoise,
				R.drawable.popup_drop_violet,
				R.drawable.popup_drop_white,
				R.drawable.popup_drop_yellow
			},{
				R.drawable.popup_flower_hibiscus_orange,
				R.drawable.popup_flower_hibiscus_pink,
				R.drawable.popup_flower_hibiscus_purple,
				R.drawable.popup_flower_hibiscus_red,
				R.drawable.popup_flower_hibiscus_violet,
				R.drawable.popup_flower_hibiscus_yellow,
				R.drawable.popup_flower_orchid_orange,
				R.drawable.popup_flower_orchid_pink,
				R.drawable.popup_flower_orchid_purple,
				R.drawable.popup_flower_orchid_red,
				R.drawable.popup_flower_orchid_violet,
				R.drawable.popup_flower_orchid_yellow
			},{
				R.drawable.popup_fruit_cherry,
				R.drawable.popup_fruit_kiwi,
				R.drawable.popup_fruit_lemon,
				R.drawable.popup_fruit_lime,
				R.drawable.popup_fruit_orange,
				R.drawable.popup_fruit_pineapple,
				R.drawable.popup_fruit_raspberry,
				R.drawable.popup_fruit_strawberry
			},{
				R.drawable.popup_gumdrop_blue,
				R.drawable.popup_gumdrop_green,
				R.drawable.popup_gumdrop_orange,
				R.drawable.popup_gumdrop_pink,
				R.drawable.popup_gumdrop_purple,
				R.drawable.popup_gumdrop_red,
				R.drawable.popup_gumdrop_turquoise,
				R.drawable.popup_gumdrop_violet,
				R.drawable.popup_gumdrop_yellow,
			},{
				R.drawable.popup_lolly_blue,
				R.drawable.popup_lolly_chocolate,
				R.drawable.popup_lolly_green,
				R.drawable.popup_lolly_orange,
				R.drawable.popup_lolly_pink,
				R.drawable.popup_lolly_purple,
				R.drawable.popup_lolly_red,
				R.drawable.popup_lolly_turquoise,
				R.drawable.popup_lolly_volet,
				R.drawable.popup_lolly_white,
				R.drawable.popup_lolly_yellow
			},{
				R.drawable.popup_numbercandle_0,
				R.drawable.popup_numbercandle_1,
				R.drawable.popup_numbercandle_2,
				R.drawable.popup_numbercandle_3,
				R.drawable.popup_numbercandle_4,
				R.drawable.popup_numbercandle_5,
				R.drawable.popup_numbercandle_6,
				R.drawable.popup_numbercandle_7,
				R.drawable.popup_numbercandle_8,
				R.drawable.popup_numbercandle_9
			},{
				R.drawable.popup_pinwheels_blue,
				R.drawable.popup_pinwheels_chocolate,
				R.drawable.popup_pinwheels_green,
				R.drawable.popup_pinwheels_orange,
				R.drawable.popup_pinwheels_pink,
				R.drawable.popup_pinwheels_purple,
				R.drawable.popup_pinwheels_red,
				R.drawable.popup_pinwheels_turquoise,
				R.drawable.popup_pinwheels_violet,
				R.drawable.popup_pinwheels_white,
				R.drawable.popup_pinwheels_yellow
			},{
				R.drawable.popup_rose_blue,
				R.drawable.popup_rose_chocolate,
				R.drawable.popup_rose_green,
				R.drawable.popup_rose_orange,
				R.drawable.popup_rose_pink,
				R.drawable.popup_rose_purple,
				R.drawable.popup_rose_red,
				R.drawable.popup_rose_turquoise,
				R.drawable.popup_rose_violet,
				R.drawable.popup_rose_white,
				R.drawable.popup_rose_yellow
			},{
				R.drawable.popup_rosette_blue,
				R.drawable.popup_rosette_chocolate,
				R.drawable.popup_rosette_green,
				R.drawable.popup_rosette_orange,
				R.drawable.popup_rosette_pink,
				R.drawable.popup_rosette_purple,
				R.drawable.popup_rosette_red,
				R.drawable.popup_rosette_turquoise,
				R.drawable.popup_rosette_violet,
				R.drawable.popup_rosette_white,
				R.drawable.popup_rosette_yellow
			},{
				R.drawable.popup_rosettes2_blue,
				R.drawable.popup_rosettes2_brown,
				R.drawable.popup_rosettes2_green,
				R.drawable.popup_rosettes2_orange,
				R.drawable.popup_rosettes2_pink,
				R.drawable.popup_rosettes2_purple,
				R.drawable.popup_rosettes2_red,
				R.drawable.popup_rosettes2_turquoise,
				R.drawable.popup_rosettes2_violet,
				R.drawable.popup_rosettes2_white,
				R.drawable.popup_rosettes2_yellow
			},{
				R.drawable.popup_spiral_blue,
				R.drawable.popup_spiral_chocolate,
				R.drawable.popup_spiral_green,
				R.drawable.popup_spiral_orange,
				R.drawable.popup_spiral_pink,
				R.drawable.popup_spiral_purple,
				R.drawable.popup_spiral_red,
				R.drawable.popup_spiral_turquoise,
				R.drawable.popup_spiral_violet,
				R.drawable.popup_spiral_white,
				R.drawable.popup_spiral_yellow
			},{
				R.drawable.popup_sprinkles_blue,
				R.drawable.popup_sprinkles_chocolate,
				R.drawable.popup_sprinkles_green,
				R.drawable.popup_sprinkles_multi,
				R.drawable.popup_sprinkles_multidots,
				R.drawable.popup_sprinkles_multiflowers,
				R.drawable.popup_sprinkles_multipastel,
				R.drawable.popup_sprinkles_orange,
				R.drawable.popup_sprinkles_pink,
				R.drawable.popup_sprinkles_purple,
				R.drawable.popup_sprinkles_red,
				R.drawable.popup_sprinkles_turquoise,
				R.drawable.popup_sprinkles_violet,
				R.drawable.popup_sprinkles_white,
				R.drawable.popup_sprinkles_yellow
			},{
				R.drawable.popup_starbright_blue,
				R.drawable.popup_starbright_green,
				R.drawable.popup_starbright_orange,
				R.drawable.popup_starbright_pink,
				R.drawable.popup_starbright_purple,
				R.drawable.popup_starbright_red,
				R.drawable.popup_starbright_turquoise,
				R.drawable.popup_starbright_violet,
				R.drawable.popup_starbright_yellow
			},{
				R.drawable.popup_swirls_blue,
				R.drawable.popup_swirls_chocolate,
				R.drawable.popup_swirls_green,
				R.drawable.popup_swirls_orange,
				R.drawable.popup_swirls_pink,
				R.drawable.popup_swirls_purple,
				R.drawable.popup_swirls_red,
				R.drawable.popup_swirls_turquoise,
				R.drawable.popup_swirls_violet,
				R.drawable.popup_swirls_white,
				R.drawable.popup_swirls_yellow
			},{
				R.drawable.popup_topper_baseball,
				R.drawable.popup_topper_basketball,
				R.drawable.popup_topper_blueprincess,
				R.drawable.popup_topper_crown,
				R.drawable.popup_topper_diamondtiara,
				R.drawable.popup_topper_football,
				R.drawable.popup_topper_heart,
				R.drawable.popup_topper_jeweltiara,
				R.drawable.popup_topper_pinkprincess,
				R.drawable.popup_topper_soccer,
				R.drawable.popup_topper_wedding
			},{
				R.drawable.popup_stand_1,
				R.drawable.popup_stand_2,
				R.drawable.popup_stand_3,
				R.drawable.popup_stand_4,
				R.drawable.popup_stand_5,
				R.drawable.popup_stand_6,
				R.drawable.popup_stand_7,
				R.drawable.popup_stand_8,
				R.drawable.popup_stand_9,
				R.drawable.popup_stand_10,
				R.drawable.popup_stand_11,
				R.drawable.popup_stand_12,
				R.drawable.popup_stand_13,
				R.drawable.popup_stand_14,
				R.drawable.popup_stand_15
			},{
				R.drawable.popup_cake_1,
				R.drawable.popup_cake_2,
				R.drawable.popup_cake_3,
				R.drawable.popup_cake_4,
				R.drawable.popup_cake_5,
				R.drawable.popup_cake_6,
				R.drawable.popup_cake_7,
				R.drawable.popup_cake_8,
				R.drawable.popup_cake_9,
				R.drawable.popup_cake_10,
				R.drawable.popup_cake_11
			}
		};
	
	/**
	 * Replaces the default listener from the constructor. Icons already on screen look up the
	 * field at tap time, so they report to the new listener too.
	 */
	public void setListener(ResultListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Builds the parts of the bar that do not change: backdrop, empty row container and close row,
	 * in that drawing order. The grid stays empty until showCategory runs. This two-argument
	 * signature is the one the framework calls when the view is inflated from a layout file.
	 */
	public PopUpBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// A default target, so a tap before setListener is called still reaches a listener instead
		// of a null field.
		listener = new ResultListener();
		
		container = new LinearLayout(this.context);
		container.setId(View.NO_ID);
		// Rows stack top to bottom; each row is itself a horizontal LinearLayout, the default
		// orientation.
		container.setOrientation(LinearLayout.VERTICAL);
		// A weight sum of 4 matches the largest grid of four rows. showCategory gives each row a
		// weight of 1, so the rows share the height against a total of 4, not against however many
		// rows are present.
		container.setWeightSum(4);
		
		background = new ResizableImageView(this.context);
		// Set as the view background rather than its image, so the drawable stretches to the
		// view's bounds.
		background.setBackgroundResource(R.drawable.popup_bg);
		// Fills the whole bar in both directions.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Added first, so it sits behind every later child.
		addView(background, layoutParams);
		
		closeButton = new ResizableImageView(this.context);
		closeButton.setImageResource(R.drawable.x_button);
		// FIT_CENTER keeps the close image's aspect ratio inside its cell.
		closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Only hides the bar. The current grid stays in the container until the next showCategory
		// call or icon tap clears it.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setVisibility(View.INVISIBLE);
			}
		});
			
		okButton = new ImageButton(this.context);
		okButton.setBackgroundDrawable(null);
		okButton.setImageResource(R.drawable.button_ok);
		// The container also fills the whole bar, overlapping the backdrop.
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Added after the backdrop and before the close row, so the icons draw over the backdrop
		// and under the close row.
		addView(container, containerParams);
		
		LinearLayout closeRow = new LinearLayout(this.context);
		// A placeholder whose only job is to take up width.
		Button invisible = new Button(this.context);
		// INVISIBLE, not GONE: it keeps its layout space but draws nothing and takes no taps.
		invisible.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams closeRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Zero width with weights 0.9 and 0.1 splits the row 90/10. The placeholder takes the left
		// nine tenths, which pushes the close image to the right edge.
		closeRow.addView(invisible, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.9f));
		// The close image gets the last tenth of the width; at 1000 pixels wide, that is a cell of
		// about 100 pixels.
		closeRow.addView(closeButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.1f));
		// Pins the close row to the top of the bar, whatever the container shows below.
		closeRowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Added last, so it draws above the icon grid and receives touches in its area before the
		// views under it.
		addView(closeRow, closeRowParams);
	}
	
	/**
	 * Has the same effect as tapping the close image: the grid is not cleared, only hidden.
	 */
	public void hide() {
		setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Creates a clickable icon that reports its position in the icon table to the listener.
	 * 
	 * @param category the group of the icon
	 * @param iconIndex the index of the icon in the table
	 * @return an imageView which represents a single item
	 */
	private ImageView createIconView(final int category, final int iconIndex) {
		// A new view for each call; nothing is reused between calls to showCategory.
		ResizableImageView imageView = new ResizableImageView(this.context);
		// Throws ArrayIndexOutOfBoundsException for a pair outside iconTable. Every pair that
		// showCategory passes is within its row.
		imageView.setImageResource(iconTable[category][iconIndex]);
		// FIT_CENTER scales the icon into its equal-width cell without distorting it.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The pair is fixed in the listener now, so a tap reports exactly these values.
		imageView.setOnClickListener(new IconClickListener(category, iconIndex));
		return imageView;
	}
	
	/**
	 * 
	 * @param category the category that is shown when the more button is clicked.
	 */
	private ImageButton createMoreButton(final int category) {
		// A new button for each call. The caller adds it to a row, and no field keeps a reference
		// to it.
		ImageButton button = new ImageButton(context);
		// A null background removes the default button frame, so only the image shows.
		button.setBackgroundDrawable(null);
		button.setImageResource(R.drawable.button_more);
		// FIT_CENTER keeps the more image's proportions within the cell it shares with the icons.
		button.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The click rebuilds this same popup in place with the given selector; for example, 333
		// loads the remaining columns 11 to 14 of row 16.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showCategory(category);
			}
		});
		return button;
	}
	
	/**
	 * Updates the menu options based on the category selected and shows the popup.
	 * 
	 * @param category the category of icons to show
	 */
	public void showCategory(int category) {
		// getChildAt returns null for an index past the last child, so the null checks cover a
		// grid with fewer than four rows and the empty container on first use. Each row is emptied
		// before the rows are removed, so the icon views are detached from their rows as well.
		LinearLayout popupRow1 = (LinearLayout) container.getChildAt(0);
		if(popupRow1 != null) {popupRow1.removeAllViews();}
		LinearLayout popupRow2 = (LinearLayout) container.getChildAt(1);
		if(popupRow2 != null) {popupRow2.removeAllViews();}
		// The third and fourth rows are cleared the same way; selectors that build only two or
		// three rows leave these calls returning null next time.
		LinearLayout popupRow3 = (LinearLayout) container.getChildAt(2);
		if(popupRow3 != null) {popupRow3.removeAllViews();}
		LinearLayout popupRow4 = (LinearLayout) container.getChildAt(3);
		if(popupRow4 != null) {popupRow4.removeAllViews();}
		// From here on, the container is empty for every selector, so any branch that adds nothing
		// leaves a blank grid.
		container.removeAllViews();
		LinearLayout.LayoutParams parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		parameters1.weight=1.0f;
		// Shared by every icon cell in every row. A width of 0 with weight 1 splits a row evenly
		// among its children. In a row that sets weightSum 3, each child gets one third: two icons
		// fill two thirds and leave the right third empty.
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		
		// Each branch builds its own params with margins; parameters3 is used only by the
		// second-page selectors 222 and 333.
		LinearLayout.LayoutParams parameters2, parameters3, parameters4;
		LinearLayout rowTop, rowMiddle, rowBottom;
		// Selectors are not table rows: each case names its row itself; for example, selector 1
		// reads row 20 and selector 22 reads row 0. The usual shape is rows of three icons with
		// 30-pixel side margins, a 40-pixel top margin on the first row and a 30-pixel bottom
		// margin on the fourth. Every branch ends by making the bar visible.
		switch(category) {
		// Selector 1 shows row 20, columns 0 to 10, and puts a more button in the twelfth cell.
		// That button rebuilds the popup with selector 222 for columns 11 to 14.
		case 1: //Stands
			// Unlike selector 3, this branch builds the more button inline and stores it in the
			// moreButton field.
			moreButton = new ResizableImageButton(context);
			moreButton.setBackgroundDrawable(null);
			moreButton.setImageResource(R.drawable.button_more);
			moreButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 222 is the second-page selector handled near the end of this switch.
					showCategory(222);
				}
			});
			// Rebuilt with margins so the first row starts 40 pixels below the container's top
			// edge.
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(20, 0), layoutParams1);
			rowTop.addView(createIconView(20, 1), layoutParams1);
			rowTop.addView(createIconView(20, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			// parameters2 is shared by the second and third rows, which need the same side-only
			// margins.
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(20, 3), layoutParams1);
			rowMiddle.addView(createIconView(20, 4), layoutParams1);
			rowMiddle.addView(createIconView(20, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			// The third row reuses parameters2 and so gets no top or bottom margin.
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(20, 6), layoutParams1);
			rowBottom.addView(createIconView(20, 7), layoutParams1);
			rowBottom.addView(createIconView(20, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			// parameters4 adds the 30-pixel bottom margin that only the last row gets.
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			// rowBottom is reassigned for the fourth row; the third row is already in the
			// container, so the variable can be reused.
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(20, 9), layoutParams1);
			rowBottom.addView(createIconView(20, 10), layoutParams1);
			// With three children, the row fills evenly without a weightSum, so the more button
			// gets the same third as an icon.
			rowBottom.addView(moreButton, layoutParams1);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 2 shows row 21, all 11 columns: three full rows, then two icons.
		case 2: //Cakes
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(21, 0), layoutParams1);
			rowTop.addView(createIconView(21, 1), layoutParams1);
			rowTop.addView(createIconView(21, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(21, 3), layoutParams1);
			rowMiddle.addView(createIconView(21, 4), layoutParams1);
			rowMiddle.addView(createIconView(21, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(21, 6), layoutParams1);
			rowBottom.addView(createIconView(21, 7), layoutParams1);
			rowBottom.addView(createIconView(21, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			// With weightSum 3, the two weight-1 cells take a third each and the last third stays
			// empty. The icons keep the width of the ones above instead of widening to half the
			// row.
			rowBottom.setWeightSum(3);
			rowBottom.addView(createIconView(21, 9), layoutParams1);
			rowBottom.addView(createIconView(21, 10), layoutParams1);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Row 16 has 15 entries. Columns 0 to 10 go on this page, and the more button passes the
		// remaining columns 11 to 14 to selector 333.
		case 3: //Sprinkles
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(16, 0), layoutParams1);
			rowTop.addView(createIconView(16, 1), layoutParams1);
			rowTop.addView(createIconView(16, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(16, 3), layoutParams1);
			rowMiddle.addView(createIconView(16, 4), layoutParams1);
			rowMiddle.addView(createIconView(16, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(16, 6), layoutParams1);
			rowBottom.addView(createIconView(16, 7), layoutParams1);
			rowBottom.addView(createIconView(16, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(16, 9), layoutParams1);
			rowBottom.addView(createIconView(16, 10), layoutParams1);
			// Uses the helper, which makes an unreferenced button, instead of the inline
			// field-based button of selector 1.
			rowBottom.addView(createMoreButton(333), layoutParams1);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 4 shows row 13, columns 0 to 10, laid out like selector 2.
		case 4: //Rosettes
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(13, 0), layoutParams1);
			rowTop.addView(createIconView(13, 1), layoutParams1);
			rowTop.addView(createIconView(13, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(13, 3), layoutParams1);
			rowMiddle.addView(createIconView(13, 4), layoutParams1);
			rowMiddle.addView(createIconView(13, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(13, 6), layoutParams1);
			rowBottom.addView(createIconView(13, 7), layoutParams1);
			rowBottom.addView(createIconView(13, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(13, 9), layoutParams1);
			rowBottom.addView(createIconView(13, 10), layoutParams1);
			// Calling setWeightSum after the children are added has the same effect as calling it
			// before, because the sum is read when the row is measured.
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 5 shows row 15, columns 0 to 10, as three full rows and a last row of two.
		case 5: //Spirals
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(15, 0), layoutParams1);
			rowTop.addView(createIconView(15, 1), layoutParams1);
			rowTop.addView(createIconView(15, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(15, 3), layoutParams1);
			rowMiddle.addView(createIconView(15, 4), layoutParams1);
			rowMiddle.addView(createIconView(15, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(15, 6), layoutParams1);
			rowBottom.addView(createIconView(15, 7), layoutParams1);
			rowBottom.addView(createIconView(15, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(15, 9), layoutParams1);
			rowBottom.addView(createIconView(15, 10), layoutParams1);
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 6 shows row 18, columns 0 to 10, in the same four-row shape.
		case 6: //Swirls
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(18, 0), layoutParams1);
			rowTop.addView(createIconView(18, 1), layoutParams1);
			rowTop.addView(createIconView(18, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(18, 3), layoutParams1);
			rowMiddle.addView(createIconView(18, 4), layoutParams1);
			rowMiddle.addView(createIconView(18, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(18, 6), layoutParams1);
			rowBottom.addView(createIconView(18, 7), layoutParams1);
			rowBottom.addView(createIconView(18, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(18, 9), layoutParams1);
			rowBottom.addView(createIconView(18, 10), layoutParams1);
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 7 shows row 14, columns 0 to 10; the last row keeps its two icons at one-third
		// width each.
		case 7: //Rosettes 2
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(14, 0), layoutParams1);
			rowTop.addView(createIconView(14, 1), layoutParams1);
			rowTop.addView(createIconView(14, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(14, 3), layoutParams1);
			rowMiddle.addView(createIconView(14, 4), layoutParams1);
			rowMiddle.addView(createIconView(14, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(14, 6), layoutParams1);
			rowBottom.addView(createIconView(14, 7), layoutParams1);
			rowBottom.addView(createIconView(14, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(14, 9), layoutParams1);
			rowBottom.addView(createIconView(14, 10), layoutParams1);
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 8 shows row 5, columns 0 to 10, in the same four-row shape.
		case 8: //Drops
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(5, 0), layoutParams1);
			rowTop.addView(createIconView(5, 1), layoutParams1);
			rowTop.addView(createIconView(5, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(5, 3), layoutParams1);
			rowMiddle.addView(createIconView(5, 4), layoutParams1);
			rowMiddle.addView(createIconView(5, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(5, 6), layoutParams1);
			rowBottom.addView(createIconView(5, 7), layoutParams1);
			rowBottom.addView(createIconView(5, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(5, 9), layoutParams1);
			rowBottom.addView(createIconView(5, 10), layoutParams1);
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 9 shows row 4, columns 0 to 10, in the same four-row shape.
		case 9: //Dollops
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(4, 0), layoutParams1);
			rowTop.addView(createIconView(4, 1), layoutParams1);
			rowTop.addView(createIconView(4, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(4, 3), layoutParams1);
			rowMiddle.addView(createIconView(4, 4), layoutParams1);
			rowMiddle.addView(createIconView(4, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(4, 6), layoutParams1);
			rowBottom.addView(createIconView(4, 7), layoutParams1);
			rowBottom.addView(createIconView(4, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(4, 9), layoutParams1);
			rowBottom.addView(createIconView(4, 10), layoutParams1);
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 10 shows row 12, columns 0 to 10, in the same four-row shape.
		case 10: //Roses
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(12, 0), layoutParams1);
			rowTop.addView(createIconView(12, 1), layoutParams1);
			rowTop.addView(createIconView(12, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(12, 3), layoutParams1);
			rowMiddle.addView(createIconView(12, 4), layoutParams1);
			rowMiddle.addView(createIconView(12, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(12, 6), layoutParams1);
			rowBottom.addView(createIconView(12, 7), layoutParams1);
			rowBottom.addView(createIconView(12, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(12, 9), layoutParams1);
			rowBottom.addView(createIconView(12, 10), layoutParams1);
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 11 shows row 11, columns 0 to 10, in the same four-row shape.
		case 11: //Pinwheels
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(11, 0), layoutParams1);
			rowTop.addView(createIconView(11, 1), layoutParams1);
			rowTop.addView(createIconView(11, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(11, 3), layoutParams1);
			rowMiddle.addView(createIconView(11, 4), layoutParams1);
			rowMiddle.addView(createIconView(11, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(11, 6), layoutParams1);
			rowBottom.addView(createIconView(11, 7), layoutParams1);
			rowBottom.addView(createIconView(11, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(11, 9), layoutParams1);
			rowBottom.addView(createIconView(11, 10), layoutParams1);
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 12 shows row 7, which has only 8 entries, so the grid stops after three rows.
		// The third row holds two icons at one-third width each and uses parameters2, so it gets
		// no 30-pixel bottom margin.
		case 12: //Fruit
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(7, 0), layoutParams1);
			rowTop.addView(createIconView(7, 1), layoutParams1);
			rowTop.addView(createIconView(7, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(7, 3), layoutParams1);
			rowMiddle.addView(createIconView(7, 4), layoutParams1);
			rowMiddle.addView(createIconView(7, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(7, 6), layoutParams1);
			rowBottom.addView(createIconView(7, 7), layoutParams1);
			// Two icons in a weightSum of 3 stay the same width as the full rows above: with 900
			// pixels of row width inside the margins, each gets about 300.
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters2);
			setVisibility(View.VISIBLE);
			break;
		// Selector 13 shows row 1, columns 0 to 10, in the usual four-row shape.
		case 13: //Candy buttons
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(1, 0), layoutParams1);
			rowTop.addView(createIconView(1, 1), layoutParams1);
			rowTop.addView(createIconView(1, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(1, 3), layoutParams1);
			rowMiddle.addView(createIconView(1, 4), layoutParams1);
			rowMiddle.addView(createIconView(1, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(1, 6), layoutParams1);
			rowBottom.addView(createIconView(1, 7), layoutParams1);
			rowBottom.addView(createIconView(1, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(1, 9), layoutParams1);
			rowBottom.addView(createIconView(1, 10), layoutParams1);
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 14 shows row 9, columns 0 to 10, in the usual four-row shape.
		case 14: //Lollies
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(9, 0), layoutParams1);
			rowTop.addView(createIconView(9, 1), layoutParams1);
			rowTop.addView(createIconView(9, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(9, 3), layoutParams1);
			rowMiddle.addView(createIconView(9, 4), layoutParams1);
			rowMiddle.addView(createIconView(9, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(9, 6), layoutParams1);
			rowBottom.addView(createIconView(9, 7), layoutParams1);
			rowBottom.addView(createIconView(9, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(9, 9), layoutParams1);
			rowBottom.addView(createIconView(9, 10), layoutParams1);
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 15 shows row 8, whose 9 entries fill exactly three full rows, so no fourth row
		// and no weightSum are needed.
		case 15: //Gumdrops
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(8, 0), layoutParams1);
			rowTop.addView(createIconView(8, 1), layoutParams1);
			rowTop.addView(createIconView(8, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(8, 3), layoutParams1);
			rowMiddle.addView(createIconView(8, 4), layoutParams1);
			rowMiddle.addView(createIconView(8, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(8, 6), layoutParams1);
			rowBottom.addView(createIconView(8, 7), layoutParams1);
			rowBottom.addView(createIconView(8, 8), layoutParams1);
			// The third row is the last one here but uses parameters2, so it has no bottom margin.
			container.addView(rowBottom, parameters2);
			setVisibility(View.VISIBLE);
			break;
		// Selector 16 shows row 17; its 9 entries fill exactly three full rows.
		case 16: //Starbright
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(17, 0), layoutParams1);
			rowTop.addView(createIconView(17, 1), layoutParams1);
			rowTop.addView(createIconView(17, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(17, 3), layoutParams1);
			rowMiddle.addView(createIconView(17, 4), layoutParams1);
			rowMiddle.addView(createIconView(17, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(17, 6), layoutParams1);
			rowBottom.addView(createIconView(17, 7), layoutParams1);
			rowBottom.addView(createIconView(17, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			setVisibility(View.VISIBLE);
			break;
		// Selector 17 shows row 6, whose 12 entries fill four full rows with no spare cell, so the
		// last row needs no weightSum.
		case 17: //Flowers
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(6, 0), layoutParams1);
			rowTop.addView(createIconView(6, 1), layoutParams1);
			rowTop.addView(createIconView(6, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(6, 3), layoutParams1);
			rowMiddle.addView(createIconView(6, 4), layoutParams1);
			rowMiddle.addView(createIconView(6, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(6, 6), layoutParams1);
			rowBottom.addView(createIconView(6, 7), layoutParams1);
			rowBottom.addView(createIconView(6, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(6, 9), layoutParams1);
			rowBottom.addView(createIconView(6, 10), layoutParams1);
			// Column 11 is the last entry of row 6, which has 12 entries.
			rowBottom.addView(createIconView(6, 11), layoutParams1);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 18 shows row 2, columns 0 to 10, in the usual four-row shape.
		case 18: //Chocolates
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(2, 0), layoutParams1);
			rowTop.addView(createIconView(2, 1), layoutParams1);
			rowTop.addView(createIconView(2, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(2, 3), layoutParams1);
			rowMiddle.addView(createIconView(2, 4), layoutParams1);
			rowMiddle.addView(createIconView(2, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(2, 6), layoutParams1);
			rowBottom.addView(createIconView(2, 7), layoutParams1);
			rowBottom.addView(createIconView(2, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(2, 9), layoutParams1);
			rowBottom.addView(createIconView(2, 10), layoutParams1);
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 19 shows row 3, whose 9 entries fill exactly three full rows.
		case 19: //Chocolate animals
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(3, 0), layoutParams1);
			rowTop.addView(createIconView(3, 1), layoutParams1);
			rowTop.addView(createIconView(3, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(3, 3), layoutParams1);
			rowMiddle.addView(createIconView(3, 4), layoutParams1);
			rowMiddle.addView(createIconView(3, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(3, 6), layoutParams1);
			rowBottom.addView(createIconView(3, 7), layoutParams1);
			rowBottom.addView(createIconView(3, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			setVisibility(View.VISIBLE);
			break;
		// Selector 20 shows row 19, columns 0 to 10, in the usual four-row shape.
		case 20: //Toppers
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(19, 0), layoutParams1);
			rowTop.addView(createIconView(19, 1), layoutParams1);
			rowTop.addView(createIconView(19, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(19, 3), layoutParams1);
			rowMiddle.addView(createIconView(19, 4), layoutParams1);
			rowMiddle.addView(createIconView(19, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(19, 6), layoutParams1);
			rowBottom.addView(createIconView(19, 7), layoutParams1);
			rowBottom.addView(createIconView(19, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(19, 9), layoutParams1);
			rowBottom.addView(createIconView(19, 10), layoutParams1);
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 21 shows row 10, which has 10 entries, leaving one icon for the fourth row.
		case 21: //Number candles
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(10, 0), layoutParams1);
			rowTop.addView(createIconView(10, 1), layoutParams1);
			rowTop.addView(createIconView(10, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(10, 3), layoutParams1);
			rowMiddle.addView(createIconView(10, 4), layoutParams1);
			rowMiddle.addView(createIconView(10, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(10, 6), layoutParams1);
			rowBottom.addView(createIconView(10, 7), layoutParams1);
			rowBottom.addView(createIconView(10, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(10, 9), layoutParams1);
			// weightSum 3 keeps the single icon one cell wide at the left instead of stretching it
			// across the row.
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 22 shows row 0, columns 0 to 10, in the usual four-row shape.
		case 22: //Candles
			parameters1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters1.weight=1.0f;
			parameters1.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(0, 0), layoutParams1);
			rowTop.addView(createIconView(0, 1), layoutParams1);
			rowTop.addView(createIconView(0, 2), layoutParams1);
			container.addView(rowTop, parameters1);
			
			parameters2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters2.weight=1.0f;
			parameters2.setMargins(30, 0, 30, 0);
			rowMiddle = new LinearLayout(context);
			rowMiddle.addView(createIconView(0, 3), layoutParams1);
			rowMiddle.addView(createIconView(0, 4), layoutParams1);
			rowMiddle.addView(createIconView(0, 5), layoutParams1);
			container.addView(rowMiddle, parameters2);
			
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(0, 6), layoutParams1);
			rowBottom.addView(createIconView(0, 7), layoutParams1);
			rowBottom.addView(createIconView(0, 8), layoutParams1);
			container.addView(rowBottom, parameters2);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,30);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(0, 9), layoutParams1);
			rowBottom.addView(createIconView(0, 10), layoutParams1);
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 222 is the second page of row 20: columns 11 to 13, then column 14 alone. It is
		// reached from the more button of selector 1.
		case 222: //Remaining stands
			// A height of 0 with weight 1 sizes each row purely by weight. Against the container's
			// weightSum of 4, each of the two rows gets about a quarter of the height, and the
			// lower half stays empty.
			parameters3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0);
			parameters3.weight=1.0f;
			parameters3.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(20, 11), layoutParams1);
			rowTop.addView(createIconView(20, 12), layoutParams1);
			rowTop.addView(createIconView(20, 13), layoutParams1);
			container.addView(rowTop, parameters3);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0);
			parameters4.weight=1.0f;
			// No bottom margin here, unlike the last row of the four-row pages.
			parameters4.setMargins(30,0,30,0);
			rowBottom = new LinearLayout(context);
			// With weightSum 3, the lone icon takes one third of the row, matching the width of
			// the icons above it.
			rowBottom.setWeightSum(3);
			rowBottom.addView(createIconView(20, 14), layoutParams1);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Selector 333 is the second page of row 16: columns 11 to 13, then column 14. It is
		// reached from the more button that selector 3 builds with createMoreButton.
		case 333: //Remaining sprinkles
			parameters3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters3.weight=1.0f;
			parameters3.setMargins(30,40,30,0);
			rowTop = new LinearLayout(context);
			rowTop.addView(createIconView(16, 11), layoutParams1);
			rowTop.addView(createIconView(16, 12), layoutParams1);
			rowTop.addView(createIconView(16, 13), layoutParams1);
			container.addView(rowTop, parameters3);
			
			parameters4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parameters4.weight=1.0f;
			parameters4.setMargins(30,0,30,0);
			rowBottom = new LinearLayout(context);
			rowBottom.addView(createIconView(16, 14), layoutParams1);
			// The lone icon in this row takes one third of the width, as on the page above.
			rowBottom.setWeightSum(3);
			container.addView(rowBottom, parameters4);
			setVisibility(View.VISIBLE);
			break;
		// Any other selector, including 0 and negative numbers, shows the bar with an empty grid,
		// since the container was already cleared.
		default:
			setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Clears the popup and reports the clicked icon's category and index to the listener.
	 */
	class IconClickListener implements View.OnClickListener {
		/**
		 * An inner, non-static class, so it can reach the enclosing bar's container, moreButton
		 * and listener fields directly.
		 */
		private int category;
		private int itemIndex;
		
		/**
		 * Stores the table position given to createIconView; the values never change after this.
		 */
		public IconClickListener(int category, int iconIndex) {
			this.category = category;
			this.itemIndex = iconIndex;
		}
		/**
		 * The grid is cleared before the listener is notified, so a listener that calls
		 * showCategory starts from an empty container.
		 */
		@Override
		public void onClick(View view) {
			// Removes only the rows from the container; each row keeps its own icons, unlike in
			// showCategory, which empties every row first.
			container.removeAllViews();
			// Drops the field reference to the selector 1 more button.
			moreButton = null;
			// Only asks the runtime to collect garbage; it may do nothing at once.
			System.gc();
			// Visibility is not changed here, so the bar stays shown with only the backdrop and
			// close row unless the listener hides it or calls showCategory.
			listener.onResults(category, itemIndex);
		}
	}
}
