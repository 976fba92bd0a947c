/*
 * Hosts the CAJ reader screen. onCreate reads the launch extras, builds a Fragment_Caj and commits
 * it into the frame. Static callbacks route engine events to the View_Caj entries in the shared
 * static listView by matching file handles; most of them post Messages to each matching view's
 * handler1, while pageInView and PPIJobCheck call the view directly. Volume keys change the window
 * brightness in eighths, first recording the system brightness mode so onDestroy can restore it.
 * windowSize, deviceDPI and isConfigurationChanged are static, so every caller shares them.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarorel.android.cajreader.pageview.Fragment_Caj;
import com.drarorel.android.cajreader.pageview.ImageCacheObject;
import com.drarorel.android.cajreader.pageview.View_Caj;
import com.drarorel.android.component.ActivityBase;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.TTSBase;
import com.drarorel.android.component.screenshot.ScreenShot;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PageRender extends BaseActivity {
    protected String TAG = "PageRender";
    public static final int BUILD_AUTO_XML_SUCCESS = 16;
    public static final int BUILD_AUTO_XML_FAILED = 17;

    public static final int PICTURE_SEARCH = 13;
    public static final int PICTURE_SEARCH_RESULT = 14;

    private static final int TEXT_SEARCH_REQUEST_CODE = 1;
    private static final int DOC_CONTENT_REQUEST_CODE = 2;
    private static final int WEBVIEW_REQUEST_CODE = 3;

    /**
     * READER_MESSAGE, PAGE_IMAGE_COMING and UPDATE_PAGE are the what codes this class posts to
     * handler1. The arg fields carry the message id and param, the page and scale, or the page.
     */
    public static final int READER_MESSAGE = 0;
    public static final int PAGE_IMAGE_COMING = 1;
    public static final int OCR_VIEW_DIALOG = 9;
    public static final int OCR_RESULT_SHOW = 10;

    public static final int SHOW_TOOL_BAR = 8;

    public static final int UPDATE_PAGE = 15;

    public static final String INTENT_KEY_FileID = "FileID";
    public static final String INTENT_KEY_TITLE = "Title";
    public static final String INTENT_KEY_LastPageMode = "LastPageMode";
    public static final String INTENT_KEY_LastReadPage = "LastReadPage";
    public static final String INTENT_KEY_AutoXML = "AutoXML";
    public static final String INTENT_KEY_ReadDuration = "ReadDuration";
    public static final String INTENT_KEY_PADREADMODLE = "padReadmodel";
    public static final String INTENT_KEY_BlockIntoStandby = "BlockIntoStandby";
    public static final String INTENT_KEY_Scale = "ReScale";
    public static final String INTENT_KEY_OPENTRANSLATE = "openTranslate";
    public static final String INTENT_KEY_EnableNote = "EnableNote";
    public static final String INTENT_KEY_NotePath = "NotePath";
    public static final String INTENT_KEY_NoteUpdate = "NoteUpdate";

    /**
     * PLM_SINGLE is the page mode used when the LastPageMode extra is absent.
     */
    public static final int PLM_SINGLE = 0;
    public static final int PLM_CONTINUOUS = 1;

    public static enum SCALE_MODE {
        NUMBER,
        REALSIZE,
        FITWIDTH,
        FITWIDTH2,
        FITPAGE,
        AUTOFITWIDTH,
        AUTOFITPAGE,
        AUTOFIT,
        FITHEIGHT,
    }

    public static enum AO_TYPE {
        PAGE,
        IMAGE
    }

    public static final int delayTime = 100;
    /**
     * Filled from the default display's densityDpi in onCreate, and zero until then.
     */
    public static int deviceDPI;
    public static int mBackgroundColor = Color.WHITE;
    public static float maxScale = 1.0f;
    public static boolean mUsePageCacheImage = false;
    private Dialog mAudioDialog;

    private Fragment_Caj fragment_caj;

    /**
     * -1 means the system brightness mode has not been recorded. stopAutoBrightness sets it on the
     * first volume key press, and onDestroy restores the mode only when it is not -1.
     */
    private int mOldBrightness_Mode = -1;
    /**
     * Page and scale of the most recent image delivered to a matching view by onPageImageComing.
     */
    private static int oldPage = 0;
    private static int oldScale = 0;

    /**
     * Default display size in pixels, refreshed in onCreate and on every configuration change.
     */
    public static Point windowSize = new Point();

    public static boolean isPen = false;
    public static boolean mIsNotch=false;

    private FragmentManager supportFragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Registry shared by all static callbacks. Null entries are skipped, and an entry is matched
     * by the file handle of its mCaj.
     */
    public static List<View_Caj> listView=new ArrayList<>();

    /**
     * Set to true by onConfigurationChanged; nothing in this class sets it back.
     */
    public static Boolean isConfigurationChanged=false;

    /**
     * Matches against the handle CAJReaderManager reports as currently open, not the handle stored
     * in imagecache. Returns the answer of the first matching view, or false when no view matches.
     */
    public static boolean pageInView(ImageCacheObject imagecache) {

        for (View_Caj view_caj:listView) {
            if (view_caj!=null&&CAJReaderManager.Instance().getCurOpenedHandle().getFileHandle()==view_caj.mCaj.getFileHandle()){
                return view_caj.pageInView(imagecache.Page);
            }
        }
        return false;
    }

    private Bitmap getSelectedImage(Rect rect) {

        // ScreenShot.shoot receives the rectangle's corners, not its width and height.
        return ScreenShot.shoot(this, rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Strips saved fragment state from both the classic key and the saved-state registry
        // bundle. Without this, a recreated activity would restore the old fragment alongside the
        // fresh one that onCreate adds.
        if (null != outState) {
            outState.remove("android:support:fragments");
            Bundle registry = outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (registry != null) registry.remove("android:support:fragments");
        }
    }

    /**
     * Delegates to PPIJobCheck1 on the first view whose file handle matches, and returns 0 when
     * none matches.
     */
    public static int PPIJobCheck(long fileHandle, int page, int pageWidth, int pageHeight, int viewWidth, int viewHeight, int sx, int sy) {
        for (View_Caj view_caj:listView) {
            if (view_caj!=null&&fileHandle==view_caj.mCaj.getFileHandle()){
                return view_caj.PPIJobCheck1(page, pageWidth, pageHeight, viewWidth, viewHeight, sx, sy);
            }
        }
        return 0;
    }

    /**
     * Unlike PPIJobCheck, this posts to every matching view, not just the first.
     */
    public static void ReaderMessage(long fileHandle, int msgID, int param) {
        for (View_Caj view_caj:listView) {
            if (view_caj!=null&&fileHandle==view_caj.mCaj.getFileHandle()){
                Message msg = view_caj.handler1.obtainMessage(READER_MESSAGE, msgID, param);
                view_caj.handler1.sendMessage(msg);
            }
        }
    }

    /**
     * Wraps the pixmap in an ImageCacheObject and converts the scale from percent, so 150 becomes
     * 1.5f. Each matching view that has a handler gets its own message; views with a null handler1
     * are skipped.
     */
    public static void onPageImageComing(CAJObject mCaj, int page, int scale, int index, int matrixToggle, int width, int height, int w, int h, PixmapObject data) {

        for (View_Caj view_caj:listView) {
            if (view_caj!=null&&mCaj.getFileHandle()==view_caj.mCaj.getFileHandle()){
                if (view_caj.handler1 != null) {
                    oldPage = page;
                    oldScale = scale;
                    ImageCacheObject cachetext = new ImageCacheObject();
                    cachetext.Image = data;
                    cachetext.Page = page;
                    cachetext.Scale = scale / 100f;
                    cachetext.mAutoMode = false;
                    cachetext.mhandle = mCaj.mFileHandle;
                    Message msg = view_caj.handler1.obtainMessage(PAGE_IMAGE_COMING, page, scale, cachetext);
                    view_caj.handler1.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Posts UPDATE_PAGE with the page in arg1 to each matching view that has a handler.
     */
    public static void UpdatePage(long fileHandle,int page) {
        for (View_Caj view_caj:listView) {
            if (view_caj!=null&&fileHandle==view_caj.mCaj.getFileHandle()) {
                if (view_caj.handler1 != null) {
                    Message msg = view_caj.handler1.obtainMessage(UPDATE_PAGE, page, 0);
                    view_caj.handler1.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (GeneralUtil.isNotch(this)) {
            mIsNotch=false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // CAJReaderManager 已被释放时直接关闭
        if (CAJReaderManager.Instance() == null) {

            finish();
            return;
        }

        // The title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GeneralUtil.setStatusBar(this, ActivityBase.isDarkTheme());
        setContentView(R.layout.cajreader_activity_render);

        SelectedTextObject.loadAnchorImage(this);

        // windowSize
        DisplayMetrics metric = new DisplayMetrics();
        // Display metrics are read before the fragment is built, so deviceDPI and windowSize are
        // already set when it is created.
        Display dis = getWindowManager().getDefaultDisplay();
        dis.getMetrics(metric);
        deviceDPI = metric.densityDpi;
        dis.getSize(windowSize);

        supportFragmentManager = getSupportFragmentManager();
        // This transaction is used once: commitNow attaches the fragment synchronously, before
        // onCreate returns.
        fragmentTransaction = supportFragmentManager.beginTransaction();

        // The defaults are single-page mode, page 0, rescaling on and notes enabled.
        int LastPageMode = getIntent().getIntExtra(INTENT_KEY_LastPageMode, PageRender.PLM_SINGLE);
        int LastReadPage = getIntent().getIntExtra(INTENT_KEY_LastReadPage, 0);
        boolean ReScale = getIntent().getBooleanExtra(INTENT_KEY_Scale, true);
        boolean enableNote = getIntent().getBooleanExtra(INTENT_KEY_EnableNote, true);
        getIntent().getBooleanExtra(INTENT_KEY_OPENTRANSLATE, false);

        // The note path, title and file id are null when their extras are absent.
        fragment_caj = Fragment_Caj.getFragment_Caj(LastReadPage, ReScale, LastPageMode, enableNote, getIntent().getStringExtra(INTENT_KEY_NotePath), getIntent().getStringExtra(INTENT_KEY_TITLE), getIntent().getStringExtra(INTENT_KEY_FileID));

        fragmentTransaction.add(R.id.frame, fragment_caj).commitNow();

        CAJReaderManager.Instance().clearChangedNoteList();
        // Dark themes get "#141414" and light themes "#FAFAFC" as the status bar colour.
        getWindow().setStatusBarColor(Color.parseColor(ActivityBase.isDarkTheme() ? "#141414" : "#FAFAFC"));

    }

    private void hideSystemNavigationBar() {
        View decorView = getWindow().getDecorView();
        // Hides both the navigation bar and the status bar. In sticky immersive mode, a swipe
        // reveals them only for a moment.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Clears every view bound to the currently opened handle. PixmapObject.getBitmap calls this
     * when memory is too short to decode a page.
     */
    public static void clearCache()
    {
        for (View_Caj view_caj:listView) {
            if (view_caj!=null&& CAJReaderManager.Instance().getCurOpenedHandle().getFileHandle()==view_caj.mCaj.getFileHandle()){
                view_caj.clearCache();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
        PageRender.isConfigurationChanged=true;
        Display dis = getWindowManager().getDefaultDisplay();
        // windowSize is refreshed here so it matches the new orientation.
        dis.getSize(windowSize);
    }

    @Override
    protected void onDestroy() {

        // The data set listener is detached first. The brightness mode is restored only if one was
        // recorded, and the view is closed before super.onDestroy runs.
        if (CAJReaderManager.Instance() != null) {
            CAJReaderManager.Instance().setDataSetListener(null);
        }

        if (mOldBrightness_Mode != -1) {
            startAutoBrightness(this);
        }
        if (fragment_caj != null) {
            fragment_caj.viewCaj.onClose();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        System.currentTimeMillis();
        // setResultData is an empty hook here. A subclass can override it to store a result each
        // time the screen pauses.
        setResultData();
        super.onPause();
    }

    @Override
    protected void onResume() {

        Log.d(TAG, "onResume");
        super.onResume();
    }

    /**
     * Writes the system setting when write permission is granted. Otherwise it opens the system
     * screen where the user can grant it for this package, and the mode is not applied. Any
     * exception is only printed.
     */
    private static void setBrightnessMode(Context context, int mode) {
        try {
            if (Settings.System.canWrite(context)) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the current mode, then forces manual mode. If the setting is missing,
     * mOldBrightness_Mode stays -1 but manual mode is still requested.
     */
    public void stopAutoBrightness(Activity activity) {
        try {
            mOldBrightness_Mode = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        setBrightnessMode(activity, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public void startAutoBrightness(Activity activity) {
        // Writes back whatever mode stopAutoBrightness recorded.
        setBrightnessMode(activity, mOldBrightness_Mode);
    }

    /**
     * Maps window brightness 0.0 to 1.0 onto grades 0 to 8, with truncation. For example, 0.5
     * gives 4 and 0.6 also gives 4. A window that follows the system (-1) starts from the system's
     * setting, 0 to 255.
     */
    public static int GetScreenBrightness(Activity activity) {
        float screenBrightness = activity.getWindow().getAttributes().screenBrightness;
        if (screenBrightness < 0)
            screenBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
        return (int) (screenBrightness * 8);
    }

    public static void SetBrightness(Activity activity, int grade) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Each grade is an eighth of full brightness: grade 5 gives 0.625, and grade 0 gives 0.0.
        lp.screenBrightness = grade * (1.0f / 8.0f);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Window 0.625 reads as grade 5, steps to 6 and is set to 0.75. The clamp at 8 keeps the value
     * at 1.0.
     */
    public void incBrightness() {
        int j = GetScreenBrightness(this);
        j++;
        if (j > 8) j = 8;
        Log.d(TAG, "incBrightness " + j);
        SetBrightness(this, j);
    }

    public void decBrightness() {
        int j = GetScreenBrightness(this);
        j--;
        // The floor of 1 keeps this path from setting the window to 0; the lowest it reaches is
        // 0.125.
        if (j < 1) j = 1;
        Log.d(TAG, "decBrightness " + j);
        SetBrightness(this, j);

    }

    /**
     * Writes the bytes to dirFile/fileName, replacing any existing file. Returns the absolute
     * path, or null if the file cannot be opened or written; try-with-resources closes the stream
     * in both cases.
     */
    String saveImageToCache(byte[] bytes, File dirFile, String fileName) {
        File imageFile = new File(dirFile, fileName);

        try {
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                fos.write(bytes);
            }

            return imageFile.getAbsolutePath();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.d(TAG, "onKeyDown" + keyCode);
        // Only the first, non-repeated press of the menu key is consumed. Back closes the screen,
        // and the volume keys change brightness instead of volume.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {

            return true;

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            // Only the first volume press records the system mode; after that mOldBrightness_Mode
            // is no longer -1.
            if (mOldBrightness_Mode == -1) {
                stopAutoBrightness(this);
            }

            decBrightness();
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            if (mOldBrightness_Mode == -1) {
                stopAutoBrightness(this);
            }

            incBrightness();
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    public int getWindowTop() {
        int top;
        Window window = getWindow();
        // This is the content view's top offset inside the decor view, which is 0 before layout.
        top = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        Log.d(TAG, "Window top=" + top);
        return top;
    }

    /**
     * Looks up setClipToScreenEnabled by reflection and calls it with true. Any failure, such as
     * the method not being found, is printed and ignored.
     */
    public static void setOffsetBug(PopupWindow popupWindow) {
        try {
            Class clazz = PopupWindow.class;
            Method method = clazz.getMethod("setClipToScreenEnabled", boolean.class);
            method.invoke(popupWindow, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPad() {
        // Returns true for the large and xlarge screen size classes.
        int smallLayout = (getApplication().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        return (smallLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE);

    }

    private void showAudioDialog() {
        // Any earlier dialog is dismissed before a new one is built, so only one stays on screen.
        if (mAudioDialog != null) {
            try {
                mAudioDialog.dismiss();
            } catch (Exception e) {

            }

        }
        mAudioDialog = new Dialog(this, R.style.custom_bottom_dialog);

        View aloudOption = LayoutInflater.from(this).inflate(
            R.layout.caj_reader_aloud_option, null, false);
        aloudOption.findViewById(R.id.audio_pop_close).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mAudioDialog.dismiss();
                    } catch (Throwable e) {}
                }

            });
        RadioGroup group = (RadioGroup) aloudOption
            .findViewById(R.id.audio_pop_group);
        group.setOnCheckedChangeListener(
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // All three options only dismiss the dialog.
                    if (R.id.audio_pop_last_pos == checkedId) {
                        dismissAudioDialog();
                    }

                    if (R.id.audio_pop_home_page == checkedId) {
                        dismissAudioDialog();
                    }

                    if (R.id.audio_pop_current_page == checkedId) {
                        dismissAudioDialog();
                    }
                }
            });

        mAudioDialog.setContentView(aloudOption);

        mAudioDialog.setCanceledOnTouchOutside(true);
        mAudioDialog.show();

        WindowManager.LayoutParams params = mAudioDialog.getWindow()
                                            .getAttributes();
        // The dialog window is made full width and pinned to the bottom of the screen.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        Window window = mAudioDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);

    }

    /**
     * Exceptions are swallowed, including the case where no dialog has been created.
     */
    private void dismissAudioDialog() {
        try {
            mAudioDialog.dismiss();
        } catch (Exception e) {}

    }

    /**
     * All three callbacks are empty, so speech events are ignored.
     */
    private class CajTtsListener implements TTSBase.Listener {
        @Override
        public void restart() {}

        @Override
        public void onFinish(String paramString) {}

        @Override
        public void onError(String paramString, int paramInt) {}

    }

    private class ToolBarClickHandle implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Only the audio button reacts; clicks on other views are ignored.
            if (v.getId() == R.id.btn_audio) {
                showAudioDialog();
            }

        }

    }

    protected void setResultData() {}

}
