/*
 * An ImageButton that keeps a checked flag and shows it by merging either the checked or the
 * selected state into its image's drawable state. It also stores a drawable resource id for
 * callers to read back, and measures itself to keep its image's aspect ratio at the given width.
 */
package com.dravaren.mycakeshopfree;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * An image button that keeps track of its "checked" state.
 *
 */

public class CheckImageButton extends ImageButton {

    /**
     * Only stored and returned; it plays no part in drawing.
     */
    private int imageResource;

    private boolean checked = false;
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private static final int[] SELECTED_STATE_SET = {android.R.attr.state_selected};

    public CheckImageButton(Context context) {
        super(context);
    }

    public CheckImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageResourceId(int id) {
        imageResource = id;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Flips the flag, then calls setChecked so the drawable state follows it.
     */
    public void toggle() {
        checked = !checked;
        setChecked(checked);
    }

    public int getImageResource() {
        return imageResource;
    }

    /**
     * Width comes from the spec and height from the drawable's intrinsic ratio: a width of 300
     * with a 200x100 image gives ceil(300*100/200) = 150. With no drawable, the normal ImageButton
     * measuring is used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable bg = getDrawable();
        if (bg != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec); // Get width of image
            // Set height to match the aspect ratio of the drawable
            setMeasuredDimension(width, (int) Math.ceil((float) width
                    * (float) bg.getIntrinsicHeight() / (float) bg.getIntrinsicWidth()));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Unchecked shows state_selected rather than a plain state. Passing true merges the set into
     * the button's drawable state instead of replacing it.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;

        if (this.checked) {
            setImageState(CHECKED_STATE_SET, true);
        } else {
            setImageState(SELECTED_STATE_SET, true);
        }

    }

}
