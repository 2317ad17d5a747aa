/*
 * Collects one PropertyValuesHolder per property call and, on start, hands them all to a single
 * ObjectAnimator aimed at the view. The settings methods write straight into that animator, so
 * they can come before or after property calls. Property calls made after start take effect only
 * on the next start.
 */
package com.lanrenia.cqadlib.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性动画构建器：所有 property 合成一个 ObjectAnimator，时长、插值器、重复、延迟和监听对它们一起生效，
 * 与调用顺序无关。
 */
public class AnimationBuilder {

    /**
     * Maps each option to the View property it animates, all of them float-valued.
     */
    public enum Property {
        ROTATION(View.ROTATION), TRANSLATION_X(View.TRANSLATION_X), ALPHA(View.ALPHA);

        final android.util.Property<View, Float> viewProperty;

        Property(android.util.Property<View, Float> viewProperty) {
            this.viewProperty = viewProperty;
        }
    }

    public enum Interpolation {
        超越, 开始快_然后减速
    }

    private final View view;
    /**
     * Holders accumulate: calling property twice for the same Property adds two holders, and a
     * second start reuses every holder added so far.
     */
    private final List<PropertyValuesHolder> values = new ArrayList<>();
    private final ObjectAnimator animator = new ObjectAnimator();

    public AnimationBuilder(View view) {
        this.view = view;
    }

    /**
     * frames are the values the property passes through in order, e.g. ALPHA with 0f, 1f fades the
     * view in from invisible.
     */
    public AnimationBuilder property(Property property, float... frames) {
        values.add(PropertyValuesHolder.ofFloat(property.viewProperty, frames));
        return this;
    }

    public AnimationBuilder duration(long ms) {
        animator.setDuration(ms);
        return this;
    }

    /**
     * factor 不用，插值器取默认系数。
     */
    public AnimationBuilder interpolator(Interpolation type, float factor) {
        // Any type other than 超越 gets a DecelerateInterpolator.
        if (type == Interpolation.超越) {
            animator.setInterpolator(new OvershootInterpolator());
        } else {
            animator.setInterpolator(new DecelerateInterpolator());
        }
        return this;
    }

    /**
     * -1 为无限重复。
     */
    public AnimationBuilder repeatCount(int count) {
        animator.setRepeatCount(count);
        return this;
    }

    /**
     * ValueAnimator.REVERSE 往返播放，其余值（如 -1）从头重播。
     */
    public AnimationBuilder repeatMode(int mode) {
        animator.setRepeatMode(mode);
        return this;
    }

    public AnimationBuilder startDelay(long ms) {
        animator.setStartDelay(ms);
        return this;
    }

    /**
     * onAnimationStart 在延迟结束、动画真正开始时回调。
     */
    public AnimationBuilder listener(Animator.AnimatorListener listener) {
        // Listeners add up across calls; none is ever removed.
        animator.addListener(listener);
        return this;
    }

    public void start() {
        animator.setTarget(view);
        animator.setValues(values.toArray(new PropertyValuesHolder[0]));
        animator.start();
    }
}
