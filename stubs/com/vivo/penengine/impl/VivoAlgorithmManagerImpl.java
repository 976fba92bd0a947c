// Stand-in for the vivo pen SDK (a device SDK, not served): off vivo pen devices there is no
// six-axis estimate, so the estimated point is the touch point itself.
package com.vivo.penengine.impl;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class VivoAlgorithmManagerImpl {

    public VivoAlgorithmManagerImpl(Context context) {
    }

    public PointF computeEstimatePoint(MotionEvent event) {
        return new PointF(event.getX(), event.getY());
    }

    public void release() {
    }
}
