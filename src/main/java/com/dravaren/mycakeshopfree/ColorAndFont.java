/*
 * A RelativeLayout panel that lets the user pick a font and a text colour. A ListView shows one
 * "Sample" row per asset font in data, drawn in the current colour; tapping a row stores that font
 * and hides the panel. The Color button swaps the list for a grid of colour swatches; tapping a
 * swatch stores the colour, redraws the list, recolours the attached TextView and swaps back.
 * Callers read the choices through getColor, getFont and getText.
 */
package com.dravaren.mycakeshopfree;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class ColorAndFont extends RelativeLayout {
	TextView celebration;
	private Context mContext;
	private TextView mAM;
	private ImageView mClose;
	private ListView mListView;
	private Button mColor;
	/**
	 * Starts as red; every preview row is drawn in it, and it is copied to mAM when a swatch is
	 * tapped.
	 */
	private int curColor;
	private String curFont;
	/**
	 * Fixed at construction; nothing in this class changes it afterwards.
	 */
	private CharSequence curText;
	private LinearLayout temp_linearlayout;
	private Button temp_button;
	private int state;
	
	
	/**
	 * Font file names, loaded from the assets "fonts/" folder. A list position indexes straight
	 * into this array, so its order is the order the list shows.
	 */
	private String[] data = {"alexa.ttf", "China.ttf", "mono.ttf", "coolvetica_rg.ttf",
            "DroidSans.ttf", "DroidSans_Bold.ttf", "DroidSansMono.ttf","DroidSerif_Bold.ttf",
            "DroidSerif_BoldItalic.ttf", "DroidSerif_Italic.ttf", "DroidSerif_Regular.ttf", "Gruenewald_VA_normal.ttf",
            "OptimusPrinceps.ttf", "OptimusPrincepsSemiBold.ttf"};
	
	/**
	 * Swatch colours in display order; the nine entries fill three rows of three.
	 */
	int [] ColorArray = new int[]{ Color.BLACK, Color.BLUE, Color.CYAN,Color.DKGRAY,
            Color.GRAY,Color.GREEN,Color.LTGRAY,Color.MAGENTA,Color.RED};
	
	public ColorAndFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		curColor = Color.RED;
		curText = "Hello, World";
		state = 1;
		mContext = context;
		// Defaults to the first font, so getFont returns a real name before any row is tapped.
		curFont = data[0];
		LinearLayout mTable = new LinearLayout(mContext);
		mListView = new ListView(mContext);
		// Declared final so the swatch listener below can invalidate it after a colour change.
		final MySimpleAdapter adapter = new MySimpleAdapter(mContext);
		new AddMessage();
        mListView.setAdapter(adapter);
        mListView.setDividerHeight(0);
        mListView.setPadding(0, 150, 10, 50);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setBackgroundResource(R.drawable.popup_bg);
        // A transparent cache colour hint keeps the popup background visible while the list
        // scrolls.
        mListView.setCacheColorHint(Color.argb(0, 0, 0,0));
        mListView.setLayoutParams( new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mListView.setScrollContainer(false);
        mListView.setSmoothScrollbarEnabled(false);
        mListView.setScrollbarFadingEnabled(false);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        temp_linearlayout = new LinearLayout(mContext);
		// Placeholder view until setTextView supplies the one that should be recoloured.
		mAM = new TextView(mContext);
		
		
		// Choosing a font hides the whole panel, not just the list. The position maps to data
		// because the adapter's rows follow that array's order.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setVisibility(INVISIBLE);
				curFont = data[position];
			}
		});
		
		this.addView(mListView);
		
		/*   First Page  */
		temp_linearlayout = new LinearLayout(mContext);
		mColor = new Button(mContext);
		mColor.setText("Color");
		temp_linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(25, 40, 20, 20);
		mColor.setMinimumHeight(100);
		mColor.setMinimumWidth(100);
		mColor.setVisibility(View.VISIBLE);
		// Switches to the colour page: the list and the Color button are hidden and the swatch
		// table is shown.
		mColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.setVisibility(INVISIBLE);
				mTable.setVisibility(View.VISIBLE);
				mColor.setVisibility(INVISIBLE);
			}
		});
		// The Color button and three invisible buttons share this row with weight 1 each. The
		// visible button therefore takes about a quarter of the width.
		temp_linearlayout.addView(mColor, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
		this.temp_button = new Button(mContext);
		this.temp_button.setVisibility(View.INVISIBLE);
		temp_linearlayout.addView(this.temp_button, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
		this.temp_button = new Button(mContext);
		this.temp_button.setVisibility(View.INVISIBLE);
		temp_linearlayout.addView(this.temp_button, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
		this.temp_button = new Button(mContext);
		this.temp_button.setVisibility(View.INVISIBLE);
		temp_linearlayout.addView(this.temp_button, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
		this.addView(temp_linearlayout, lp);

		
		/*   Second Page  */
	
		new PaintDrawable();
		LinearLayout temp_row = new LinearLayout(mContext);
		// The swatch table stays hidden until the Color button is pressed.
		mTable.setVisibility(View.INVISIBLE);
		mTable.setOrientation(LinearLayout.VERTICAL);
		int step = 0;
		
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		llp.setMargins(20,20,20,20);
		// One listener serves every swatch. The colour comes from the tapped view's tag, which
		// each swatch sets to its own colour as an Integer.
		OnClickListener cl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curColor = (Integer)v.getTag();
				// Invalidating the adapter makes the list rebuild its rows, so the previews pick
				// up the new curColor.
				adapter.notifyDataSetInvalidated();
				mListView.setVisibility(View.VISIBLE);
				mTable.setVisibility(View.INVISIBLE);
				mColor.setVisibility(View.VISIBLE);
				mAM.setTextColor(curColor);
				
			}
		};
		// color swatches, three per row
		for(int j = 0 ;j < ColorArray.length; j++)
		{
			ImageButton temp_button = new ImageButton(mContext);
			temp_button.setBackgroundColor(ColorArray[j]);
			temp_button.setTag(ColorArray[j]);
			temp_button.setMinimumHeight(100);
			temp_button.setMinimumWidth(100);
			temp_button.setOnClickListener(cl);
			temp_row.addView(temp_button, llp);
			step++;
			if (step == 3)
			{
				mTable.addView(temp_row, llp);
				temp_row = new LinearLayout(mContext);
				step = 0;
			}
		}
		// The top padding of 150 matches the list's top padding, so both pages start at the same
		// height.
		mTable.setPadding(25, 150, 0, 0);
		
		addView(mTable);
		
		
		
		// Pinned to the right edge; it hides the panel and leaves the current font and colour
		// unchanged.
		mClose = new ImageView(mContext);
		mClose.setImageResource(R.drawable.x_button);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(INVISIBLE);
			}
		});
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(mClose, lp1);
	}

	public int getColor(){
		return curColor;
	}
	public String getFont(){
		return curFont;
	}

	public CharSequence getText(){
		return curText;
	}
	
	/**
	 * A null argument is ignored, so the previous TextView stays the recolour target.
	 */
	public void setTextView(TextView c){
		if (c != null) {
			mAM = c;
		}
	}
	public TextView getTextView(){
		return mAM;
	}
	/**
	 * Rows are built from the outer data array and curColor, so each redraw reflects the latest
	 * colour choice.
	 */
	private class MySimpleAdapter extends BaseAdapter {
        private Context mContext;
        
        private File fontFolder;

        public MySimpleAdapter(Context c) {
                mContext = c;
                
        }

        public int getCount() {
                return data.length;
        }

        public String getItem(int position) {
                return data[position];
        }

        public long getItemId(int position) {
                return position;
        }

        /**
         * Loads the typeface from assets on every call and ignores convertView, so each row shown
         * gets a new TextView. A missing font file makes createFromAsset throw.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        	Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/"+ data[position]);
            // each row previews its font
			TextView tv = new TextView(mContext);
			tv.setText("Sample");
			tv.setTypeface(tf);
			tv.setTextSize(48f);
			tv.setTextColor(curColor);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			return tv;
        }

		
	}

}
