// Stand-in for the vivo pen SDK (a device SDK, not served): there is no stylus motor here, so
// init, destroy and the writing vibration do nothing.
package com.vivo.penengine.impl;

import android.content.Context;

public class VivoStylusManagerImpl {
    private static VivoStylusManagerImpl instance;

    public static synchronized VivoStylusManagerImpl getInstance(Context context) {
        if (instance == null)
            instance = new VivoStylusManagerImpl();
        return instance;
    }

    public void init() {
    }

    public void destroy() {
    }

    public void enableWritingVibrate(boolean enable) {
    }
}
