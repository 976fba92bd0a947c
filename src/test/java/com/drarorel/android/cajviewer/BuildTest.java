package com.drarorel.android.cajviewer;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildTest {
    @Test
    public void committedIdsResolveToTheAppsResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("CAJViewer", app.getString(R.string.app_name));
        assertEquals(0xFF1E6FD9, app.getColor(com.drarorel.daynighttheme.R.color.tinkcolor));
    }
}
