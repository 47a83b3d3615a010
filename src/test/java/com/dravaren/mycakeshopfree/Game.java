/*
 * Plays the app under Robolectric one screen at a time, starting from launch and going through
 * follow for each later screen. Every screen comes from open, which round-trips its intent through
 * a Parcel, builds the activity with setup and then runs the main looper's pending work. Each to*
 * helper calls the one for the screen before it, performs that screen's taps and returns the next
 * screen, so a test can begin at any point in the game. Touch, pixel and resource helpers let
 * tests act on views and read what an ImageView shows.
 */
package com.dravaren.mycakeshopfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the game as the system would: the launcher intent from the manifest, then each screen
 * from the intent that the previous one started, parcelled as it would be between processes.
 */
final class Game {
	/**
	 * Extra key under which screens pass the chosen CakeDecorator, read back by cakeOf.
	 */
	static final String CAKE = "com.dravaren.mycakeshopfree.selected_cake";

	static StartScreen launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// getLaunchIntentForPackage gives null when no activity is declared for the launcher, so
		// this fails with a message instead of a NullPointerException in open.
		assertNotNull("no launcher activity in the manifest", launch);
		return open(StartScreen.class, launch);
	}

	/** Opens the screen that the activity started last, checking that it is the expected one. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		return open(screen, intent);
	}

	static <T extends Activity> T open(Class<T> screen, Intent sent) {
		// The intent must name its target class: an intent with no component throws here, and one
		// naming another screen fails the comparison.
		assertEquals(screen.getName(), sent.getComponent().getClassName());
		Parcel parcel = Parcel.obtain();
		sent.writeToParcel(parcel, 0);
		// Rewinds to the start, since writing left the position at the end and reading from there
		// would find no data.
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// Extras are unparcelled only when first read, and they need the app's class loader to
		// rebuild its own Parcelable types such as CakeDecorator.
		intent.setExtrasClassLoader(screen.getClassLoader());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs work posted to the main looper during create, start and resume, such as handler
		// callbacks, before the test inspects the screen.
		idle();
		return activity;
	}

	static CakeDecorator cakeOf(Activity screen) {
		return screen.getIntent().getParcelableExtra(CAKE);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void wait(int seconds) {
		// Advances the main looper's clock and runs the messages that fall due within that time,
		// for example five seconds in toDecorateCake.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static int pixel(Activity screen, int viewId, int x, int y) {
		// Throws ClassCastException unless the view is an ImageView whose drawable is a
		// BitmapDrawable.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(viewId)).getDrawable()).getBitmap();
		return bitmap.getPixel(x, y);
	}

	static int shownResource(Activity screen, int viewId) {
		return shadowOf(((ImageView) screen.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}

	// The game played up to each screen, as the screens before it leave it.

	static AddIngredients pickCake(int cakeId) {
		StartScreen start = launch();
		start.findViewById(cakeId).performClick();
		return follow(start, AddIngredients.class);
	}

	static void addIngredients(AddIngredients screen) {
		for (int id : new int[] { R.id.buttonFlour, R.id.buttonSugar, R.id.buttonButter, R.id.buttonEgg,
				R.id.buttonMilk }) {
			screen.findViewById(id).performClick();
		}
	}

	/** Alternating strokes across the bowl, starting rightward. */
	static void whisk(AddIngredients screen, int strokes) {
		View bowl = screen.findViewById(R.id.mixBowl);
		// The stroke starts at x 160, between the two ends. Stroke i goes to 300 when i is even
		// and to 20 when it is odd, so 17 strokes end at 300.
		touch(bowl, MotionEvent.ACTION_DOWN, 160, 50);
		for (int i = 0; i < strokes; i++) {
			touch(bowl, MotionEvent.ACTION_MOVE, i % 2 == 0 ? 300 : 20, 50);
		}
	}

	static BakeCake toBakeCake(int cakeId) {
		AddIngredients screen = pickCake(cakeId);
		addIngredients(screen);
		whisk(screen, 17);
		screen.findViewById(R.id.buttonNext).performClick();
		return follow(screen, BakeCake.class);
	}

	static DecorateCake toDecorateCake(int cakeId) {
		BakeCake screen = toBakeCake(cakeId);
		screen.findViewById(R.id.buttonStart).performClick();
		// Lets five seconds of delayed main-looper work run between Start and Next.
		wait(5);
		screen.findViewById(R.id.buttonNext).performClick();
		return follow(screen, DecorateCake.class);
	}

	static Loading toLoading(int cakeId) {
		DecorateCake screen = toDecorateCake(cakeId);
		screen.findViewById(R.id.buttonOk).performClick();
		screen.findViewById(R.id.buttonDone).performClick();
		return follow(screen, Loading.class);
	}

	/** Waits for Loading's one-second timer, on its own thread, to move on. */
	static ChangeBG finishLoading(Loading screen) throws InterruptedException {
		// The timer's thread does not run on the paused main looper, so this polls real time in 20
		// ms steps for up to 10 s. It stops once quitRequested is set or a started activity is
		// recorded. At the deadline, follow's assertion fails.
		long end = System.currentTimeMillis() + 10000;
		while (!screen.quitRequested && shadowOf(screen).peekNextStartedActivity() == null
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// Runs whatever reached the main looper meanwhile, such as an interstitial's dismissal,
		// before the next screen is looked for.
		idle();
		return follow(screen, ChangeBG.class);
	}

	static ChangeBG toChangeBG(int cakeId) throws InterruptedException {
		return finishLoading(toLoading(cakeId));
	}

	static AddMessage toAddMessage(int cakeId) throws InterruptedException {
		ChangeBG screen = toChangeBG(cakeId);
		screen.findViewById(R.id.buttonNext).performClick();
		return follow(screen, AddMessage.class);
	}

	static EatCake toEatCake(int cakeId) throws InterruptedException {
		AddMessage screen = toAddMessage(cakeId);
		screen.findViewById(R.id.buttonNext).performClick();
		return follow(screen, EatCake.class);
	}
}
