package com.dravaren.mycakeshopfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher screen. Each of the six cakes starts AddIngredients with a CakeDecorator of that type;
 * the view's id is the cake type.
 */
public class StartScreen extends BaseActivity {

	private static final int[] CAKE_IDS = { R.id.cake1, R.id.cake2, R.id.cake3, R.id.cake4,
			R.id.cake5, R.id.cake6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_screen);

		View.OnClickListener cakeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CakeDecorator cake = new CakeDecorator();
				cake.setCakeType(view.getId());
				Intent intent = new Intent(StartScreen.this, AddIngredients.class);
				intent.putExtra("com.dravaren.mycakeshopfree.selected_cake", cake);
				startActivity(intent);
			}
		};
		for (int id : CAKE_IDS) {
			findViewById(id).setOnClickListener(cakeClickListener);
		}
	}

}
