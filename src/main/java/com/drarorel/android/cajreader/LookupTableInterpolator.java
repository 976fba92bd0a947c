/*
 * Maps an animation fraction through a table of samples spaced evenly over 0 to 1, interpolating
 * linearly between neighbours; subclasses supply the table, which needs at least two values.
 */
package com.drarorel.android.cajreader;

import android.view.animation.Interpolator;

abstract class LookupTableInterpolator implements Interpolator {

    private final float[] mValues;
    private final float mStepSize;

    public LookupTableInterpolator(float[] values) {
        mValues = values;
        mStepSize = 1f / (mValues.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // Example: values {0, 0.5, 1} and input 0.75 give position 1, weight 0.5 and result 0.75;
        // the min keeps position + 1 inside the table.
        int position = Math.min((int) (input * (mValues.length - 1)), mValues.length - 2);
        float quantized = position * mStepSize;
        float difference = input - quantized;
        float weight = difference / mStepSize;
        return mValues[position] + weight * (mValues[position + 1] - mValues[position]);
    }
}
