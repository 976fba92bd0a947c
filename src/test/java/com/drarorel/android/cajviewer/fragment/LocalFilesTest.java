package com.drarorel.android.cajviewer.fragment;

import com.drarorel.android.cajviewer.AppRun;
import com.drarorel.android.cajviewer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {
    @Test
    public void explore() {
        MainActivity main = AppRun.startMain().get();
        System.out.println("TEXTS " + AppRun.texts(main.getWindow().getDecorView()));
    }
}
