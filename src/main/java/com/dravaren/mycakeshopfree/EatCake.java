/*
 * Final screen: shows the cake on its stand over its background, then lets the user save it, "eat"
 * it, go back, restart or rate the app. Eat hides Save and Eat and installs a touch listener that
 * punches bite-shaped transparent holes into the bitmap already on screen. The rate dialog stores
 * the answer under "show_rate" in the default SharedPreferences, and showRateDialog returns at
 * once once that is false. onQuit clears the cake's text and returns to StartScreen, dropping the
 * activities above it.
 */
package com.dravaren.mycakeshopfree;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravaren.mycakeshopfree.platform.StorePlatform;

/**
 * Eat the cake activity.
 *
 * Eat the cake. Start over or exit the app.
 *
 */
public class EatCake extends BaseActivity {

    private Context context;
    private RelativeLayout cakeLayout;
    private ImageView cakeView;
    private ImageView standView;
    private CakeDecorator cake;
    private ImageButton eatButton;
    private ImageButton backButton;
    private ImageButton restartButton;
    private ImageButton saveButton;
    private ImageButton rateButton;
    private Animation growAnim, ungrowAnim;
    /**
     * prefs is read by showRateDialog; prefsEditor, made once in onCreate, is shared by both
     * dialog buttons.
     */
    private SharedPreferences prefs; // Rate dialog
    private SharedPreferences.Editor prefsEditor;

    private void showRateDialog() {
        // Don't show if the user has already answered the rate dialog.
        if (!prefs.getBoolean("show_rate", true)) return;

        // A custom-themed Dialog built from rate_dialog, with "yes" and "no" text views acting as
        // its buttons.
        final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
        dialog.setContentView(R.layout.rate_dialog);

        TextView yesView = (TextView) dialog.findViewById(R.id.yes);
        yesView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Never enable the button again.
                prefsEditor.putBoolean("show_rate", false);

                // Save settings
                prefsEditor.commit();

                // Show market app
                final String packageName = getPackageName();
                try {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + packageName));
                    // NO_HISTORY keeps the store screen out of the back stack, and
                    // CLEAR_WHEN_TASK_RESET removes it when the task is reset from the launcher.
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(installIntent);
                } catch (ActivityNotFoundException e) { // if google play is not installed, use the Amazon Appstore
                    try {
                        Intent installAmazonIntent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName));
                        installAmazonIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        startActivity(installAmazonIntent);
                    } catch (ActivityNotFoundException ex) {
                        // Reached only when neither link resolves; the exception text is shown as
                        // a short toast.
                        Toast.makeText(EatCake.this, ex.toString(), Toast.LENGTH_SHORT).show();
                    }
                }

                // Whichever way the links go, the rate button is hidden and the dialog closed.
                rateButton.setVisibility(View.INVISIBLE);
                dialog.dismiss();
            }
        });

        // No stores the same "show_rate" = false as Yes but opens nothing.
        TextView noView = (TextView) dialog.findViewById(R.id.no);
        noView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Never show again.
                prefsEditor.putBoolean("show_rate", false);
                // Save settings
                prefsEditor.commit();

                rateButton.setVisibility(View.INVISIBLE);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onQuit() {
        // The cake's text is set to a single space before going back to StartScreen.
        cake.setText(" ");
        Intent intent = new Intent(context, StartScreen.class);
        // CLEAR_TOP finishes every activity above an existing StartScreen in the task, so the
        // decorating screens are not left behind it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eat_cake);
        context = this;

        // Initialize settings object
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // commit() writes synchronously, so the answer is saved before the dialog closes.
        prefsEditor = prefs.edit();


        updateBannerAd();

        growAnim = AnimationUtils.loadAnimation(this, R.anim.grow);
        ungrowAnim = AnimationUtils.loadAnimation(this, R.anim.ungrow);

        saveButton = (ImageButton) findViewById(R.id.buttonSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save hides itself after one use, and the eat handler then checks its visibility
                // before animating it.
                saveButton.startAnimation(ungrowAnim);
                saveButton.setVisibility(View.INVISIBLE);
                trackEvent("Click", "Button", "Save");
                cake.saveToFile(context);
            }
        });

        eatButton = (ImageButton) findViewById(R.id.buttonEat);
        eatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only animate Save out if it is still showing; a save already done hid it.
                if (saveButton.getVisibility() == View.VISIBLE) { // Hide buttons only if not hidden
                    saveButton.startAnimation(ungrowAnim);
                }

                eatButton.startAnimation(ungrowAnim);
                saveButton.setVisibility(View.INVISIBLE);
                eatButton.setVisibility(View.INVISIBLE);

                // Use touch listener to erase the cake
                cakeView.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:

                                // getDrawable() returns the BitmapDrawable that setImageBitmap
                                // wrapped around the rendered cake. Drawing on it through a Canvas
                                // needs that bitmap to be mutable.
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) cakeView.getDrawable();
                                Bitmap bitmap = bitmapDrawable.getBitmap();

                                // Setup canvas for drawing
                                Canvas canvas = new Canvas(bitmap);

                                // Setup "paint" for drawing
                                Paint paint = new Paint();
                                // Specifies what is beign mixed with what
                                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                                // Specify color
                                paint.setColor(Color.TRANSPARENT);
                                // Smooth the circle edges
                                paint.setAntiAlias(true);
                                // Draw bite on canvas
                                canvas.drawCircle(event.getX(), event.getY() + 3, 20, paint);
                                // Four radius-20 circles form one bite: two shifted 3 px up and
                                // down and two 25 px left and right, so a touch at (100, 100)
                                // clears about x 55 to 145 and y 77 to 123. Touch coordinates are
                                // used directly as bitmap pixels.
                                canvas.drawCircle(event.getX(), event.getY() - 3, 20, paint);
                                canvas.drawCircle(event.getX() - 25, event.getY(), 20, paint);
                                canvas.drawCircle(event.getX() + 25, event.getY(), 20, paint);

                                // Setting the same bitmap again and invalidating makes the view
                                // redraw the holes drawn into it.
                                cakeView.setImageBitmap(bitmap);
                                cakeView.invalidate();

                                break;
                        }
                        return true;
                    }
                });
            }
        });

        backButton = (ImageButton) findViewById(R.id.buttonBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this screen, returning to whatever started it.
                finish();
            }
        });

        restartButton = (ImageButton) findViewById(R.id.buttonRestart);
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Restart game
                showExitDialog();
            }
        });

        rateButton = (ImageButton) findViewById(R.id.buttonRate);
        // The button starts disabled and hidden; both rate dialog answers hide it again.
        rateButton.setEnabled(false); // Rate button starts disabled and hidden
        rateButton.setVisibility(View.INVISIBLE);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Start rate screen
                showRateDialog();
            }
        });

        // Get info about the cake
        cake = getIntent().getParcelableExtra("com.dravaren.mycakeshopfree.selected_cake");

        cakeView = (ImageView) findViewById(R.id.cake);
        cakeView.setImageBitmap(cake.renderCakeWithRetry(context));

        standView = (ImageView) findViewById(R.id.cake_stand);
        // The stand is drawn into its own view, separate from the cake bitmap that gets eaten.
        cake.showInView(context, standView);

        cakeLayout = (RelativeLayout) findViewById(R.id.layoutEatCake);
        // A built-in background is set by resource id; otherwise the base image is loaded as a
        // bitmap and wrapped as the layout's background.
        if (cake.isDefaultBase()) {
            cakeLayout.setBackgroundResource(cake.getBaseImageId());
        } else {
            cakeLayout.setBackgroundDrawable(new BitmapDrawable(cake.loadBaseBitmap(this)));
        }

        // Set this at start
        saveButton.startAnimation(growAnim);
        // The buttons are revealed with the grow animation as the screen starts.
        eatButton.startAnimation(growAnim);
        backButton.startAnimation(growAnim);
        restartButton.startAnimation(growAnim);

        if(PlatformConfig.platform != StorePlatform.AMAZON) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Get info about the cake
        cake = getIntent().getParcelableExtra("com.dravaren.mycakeshopfree.selected_cake");

        // The render is skipped after Eat so the bites in the current bitmap are not replaced by a
        // fresh cake.
        cakeView = (ImageView) findViewById(R.id.cake);
        // Once Eat is pressed the shown bitmap holds the bites, so it is not drawn again.
        if (eatButton.getVisibility() == View.VISIBLE) {
            cakeView.setImageBitmap(cake.renderCakeWithRetry(context));
        }

        try {
            // Failures from the shared player are printed so the resume carries on.
            backgroundMusic.start();
            backgroundMusic.setVolume(0.1f, 0.1f);
        } catch (RuntimeException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
