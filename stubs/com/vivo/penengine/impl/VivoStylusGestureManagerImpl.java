// Stand-in for the vivo pen SDK (a device SDK, not served): there is no stylus here to make
// gestures, so callbacks are kept while registered and never fire.
package com.vivo.penengine.impl;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VivoStylusGestureManagerImpl {

    public interface OnGestureCallback {
        boolean onGesture(int gesture);
    }

    private static VivoStylusGestureManagerImpl instance;
    private final List<OnGestureCallback> callbacks = new ArrayList<OnGestureCallback>();

    public static synchronized VivoStylusGestureManagerImpl getInstance(Context context) {
        if (instance == null)
            instance = new VivoStylusGestureManagerImpl();
        return instance;
    }

    public void registerGestureCallback(OnGestureCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterGestureCallback(OnGestureCallback callback) {
        callbacks.remove(callback);
    }

    public void registerLifecycle(Activity activity) {
    }

    public void unregisterLifecycle(Activity activity) {
    }
}
