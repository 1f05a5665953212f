/*
 * Provides small view helpers: an alpha setter that ignores null views, and a two-stage flip
 * animation for a menu button. Each flip runs a first animator. After the same duration, a Handler
 * starts the second animator and swaps the button's text and background, so the change appears
 * between the two stages. The public overloads first set or clear the button's click listener,
 * then delegate to the private flip methods.
 */
package com.raltazo.kids.utils;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltazo.kids.R;

public class AnimUtils {

    public static void updateViewAlpha(View v, float alpha) {
        if (v != null) {
            v.setAlpha(alpha);
        }
    }

    /**
     * The two stage animators are loaded from resources. Both stages get the same duration, read
     * from the menu_flip_anim_duration integer resource.
     */
    private static void flipMenuButton(final Context context, final RelativeLayout menuButton, final TextView textView, final int textResourceID, final int menuBackgroundResourceID) {
        final ObjectAnimator flipAnim1 = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.flip_stage_1);
        final ObjectAnimator flipAnim2 = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.flip_stage_2);

        long flipDuration = context.getResources().getInteger(R.integer.menu_flip_anim_duration);

        flipAnim1.setTarget(menuButton);
        flipAnim2.setTarget(menuButton);
        flipAnim1.setDuration(flipDuration);
        flipAnim2.setDuration(flipDuration);
        flipAnim1.start();

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the UI thread. The delay equals the first stage's duration, so
        // stage two starts when stage one should end.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                flipAnim2.start();

                // The forward flip sets the text's Y rotation to 180, and the back flip resets it
                // to 0, so the two helpers are meant to be used as a pair.
                textView.setRotationY(180);
                textView.setText(context.getString(textResourceID));
                menuButton.setBackground(ContextCompat.getDrawable(context, menuBackgroundResourceID));

            }
        }, flipDuration);
    }

    public static void flipMenuButton(final Context context, final RelativeLayout menuButton, final TextView textView) {
        // The listener is removed before flipping to the empty face, so taps do nothing while that
        // face is shown.
        menuButton.setOnClickListener(null);
        flipMenuButton(context, menuButton, textView, R.string.emptyString, R.drawable.ic_menu_empty);
    }

    private static void flipMenuButtonBack(final Context context, final RelativeLayout menuButton, final TextView textView, final int textResourceID, final int menuBackgroundResourceID) {

        final ObjectAnimator flipAnim1 = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.flip_back_stage_1);
        final ObjectAnimator flipAnim2 = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.flip_back_stage_2);
        flipAnim1.setTarget(menuButton);
        flipAnim2.setTarget(menuButton);

        long flipBackDuration = context.getResources().getInteger(R.integer.menu_flip_anim_duration);

        flipAnim1.setDuration(flipBackDuration);
        flipAnim2.setDuration(flipBackDuration);

        flipAnim1.start();

        // The same timing as the forward flip applies: stage two and the content swap start one
        // duration after stage one.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                flipAnim2.start();

                textView.setRotationY(0);
                textView.setText(context.getString(textResourceID));
                menuButton.setBackground(ContextCompat.getDrawable(context, menuBackgroundResourceID));
            }
        }, flipBackDuration);
    }

    public static void flipMenuButtonBack(final Context context, final RelativeLayout menuButton, final TextView textView, final int textResourceID, final int menuBackgroundResourceID, View.OnClickListener listener) {
        // The new listener is set right away, before the animation ends, so the button responds to
        // taps during the flip.
        menuButton.setOnClickListener(listener);
        flipMenuButtonBack(context, menuButton, textView, textResourceID, menuBackgroundResourceID);
    }

    public static void flipMenuButton(final Context context, final RelativeLayout menuButton, final TextView textView, final int textResourceID, final int menuBackgroundResourceID, View.OnClickListener listener) {
        // Like the back flip, this installs the listener at once and then starts the forward flip
        // with the given text and background.
        menuButton.setOnClickListener(listener);
        flipMenuButton(context, menuButton, textView, textResourceID, menuBackgroundResourceID);
    }

}
