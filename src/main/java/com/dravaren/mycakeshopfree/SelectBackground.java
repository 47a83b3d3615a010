package com.dravaren.mycakeshopfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Lets the user pick a background. A tap returns RESULT_OK with the drawable id in the int extra
 * "selected_background"; back returns RESULT_CANCELED.
 */
public class SelectBackground extends BaseActivity {

	private static final int[] VIEW_IDS = { R.id.background1, R.id.background2, R.id.background3 };
	private static final int[] BACKGROUNDS = { R.drawable.wallpaper01, R.drawable.wallpaper02,
			R.drawable.wallpaper03 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_background);

		for (int i = 0; i < VIEW_IDS.length; i++) {
			final int background = BACKGROUNDS[i];
			findViewById(VIEW_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setResult(RESULT_OK, new Intent().putExtra("selected_background", background));
					finish();
				}
			});
		}
	}

}
