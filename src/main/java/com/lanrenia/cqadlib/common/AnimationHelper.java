/*
 * Builds two view animations with AnimationBuilder: a looping rotation back and forth, and a
 * slide-in from the left that fades in after an optional delay.
 */
package com.lanrenia.cqadlib.common;

import android.animation.Animator;
import android.view.View;

public class AnimationHelper {

    public void shake(View view) {
        // Rotation keyframes 0, 10, 0, -10, 0, 0 play over 700 ms, and repeat count and repeat
        // mode are both passed as -1.
        new AnimationBuilder(view).
                property(AnimationBuilder.Property.ROTATION, 0, 10, 0, -10, 0f, 0f).
                duration(700).
                interpolator(AnimationBuilder.Interpolation.超越, 0).
                repeatCount(-1).
                repeatMode(-1).
                start();
    }

    public void slideInWithFade(final View view, int duration, int delay) {
        // The view is hidden first so it does not appear at its final place while startDelay runs;
        // the listener shows it once the animation actually starts.
        view.setVisibility(View.INVISIBLE);
        // Translation X goes from -100 to 0 while alpha goes from 0 to 1, with both using the same
        // duration and delay.
        new AnimationBuilder(view).
                property(AnimationBuilder.Property.TRANSLATION_X, -100, 0).
                interpolator(AnimationBuilder.Interpolation.开始快_然后减速, 0).
                property(AnimationBuilder.Property.ALPHA, 0, 1).
                duration(duration).
                startDelay(delay).
                listener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).
                start();
    }
}
