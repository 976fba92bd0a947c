package com.drarorel.android.component;

import android.view.View;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/**
 * A TranslateAnimation that also redraws a linked view on every frame, so a page sliding in and
 * the page it replaces move in step. The linked view may be null.
 */
public class MyTranslateAnimation extends TranslateAnimation {
    private final View linkedView;

    public MyTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, View linkedView) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        this.linkedView = linkedView;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (linkedView != null)
            linkedView.invalidate();
    }
}
