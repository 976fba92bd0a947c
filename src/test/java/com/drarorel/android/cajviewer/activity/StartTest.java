package com.drarorel.android.cajviewer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarorel.android.cajviewer.AppRun;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void noSdkYet() {
        UMConfigure.inited = false;
    }

    @Test
    public void firstRunAsksForAgreementThenEveryTabOpens() {
        SplashActivity splash = AppRun.launch().get();
        TextView content = AppRun.dialog().findViewById(R.id.content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals(WebViewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        AppRun.agree();
        assertTrue(SplashActivity.isAgressPri());
        assertTrue(UMConfigure.inited);

        MainActivity main = AppRun.start(MainActivity.class, AppRun.nextStarted(splash)).get();
        List<String> tabs = AppRun.texts(main.findViewById(R.id.main_bottomview));
        assertEquals(Arrays.asList("首页", "云文档", "翻译", "我的"), tabs);
        List<String> fragments = Arrays.asList("HomeFragment", "HuaweiCloudFragment", "TranslationFragment", "SettingFragment");
        for (int i = tabs.size() - 1; i >= 0; i--) {
            AppRun.tapText(main, tabs.get(i));
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(fragments.get(i));
            assertTrue(tabs.get(i), shown.isVisible());
        }
    }

    @Test
    public void laterStartSkipsTheDialogAndRoutesByReadMode() {
        SPUtil.getInstance().putBoolean(SplashActivity.KEY_PRI, true);
        AppRun.setReadMode(1);
        SplashActivity splash = AppRun.launch().get();
        assertNull(AppRun.dialog());
        assertEquals(PageRender_Pad.class.getName(), AppRun.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void basicModeSkipsTheSdkInit() {
        SplashActivity splash = AppRun.launch().get();
        AppRun.tapInDialog(R.id.no);
        AppRun.tapInDialog(R.id.jichu);
        assertTrue(SplashActivity.isAgressPri_JICHU());
        assertFalse(SplashActivity.isAgressPri());
        assertFalse(UMConfigure.inited);
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(splash).getComponent().getClassName());
    }
}
