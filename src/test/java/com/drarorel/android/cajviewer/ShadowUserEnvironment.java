package com.drarorel.android.cajviewer;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * The host's external storage, as a device has it: Robolectric lists no external directory until a
 * test adds one, while the app asks for it already in Application.onCreate (robolectric.properties).
 */
@Implements(className = "android.os.Environment$UserEnvironment", isInAndroidSdk = false)
public class ShadowUserEnvironment {
    @Implementation
    protected File[] getExternalDirs() {
        return new File[]{Environment.getExternalStorageDirectory()};
    }
}
