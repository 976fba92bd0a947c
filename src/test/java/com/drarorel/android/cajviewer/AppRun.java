package com.drarorel.android.cajviewer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.drarorel.android.cajviewer.activity.MainActivity;
import com.drarorel.android.cajviewer.activity.SplashActivity;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.utils.XClickUtil;
import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user does: launcher → SplashActivity → agreement → MainActivity (or
 * PageRender_Pad), then taps. Every test that starts from the launcher uses these.
 */
public final class AppRun {
    private AppRun() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher's intent for this app, as the home screen sends it. */
    public static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /**
     * A new process: @SingleClick's last tap lies a minute before the clock's start (each test's
     * clock starts anew, the static stays from the test before).
     */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(XClickUtil.class, "mLastClickTime", -60_000L);
    }

    /** Starts SplashActivity from the launcher intent (created, started, resumed, visible), in a new process. */
    public static ActivityController<SplashActivity> launch() {
        newProcess();
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        idle();
        return c;
    }

    /** The dialog on top now (agreement, second agreement dialog, notices), or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Taps the view with this id in the showing dialog (e.g. R.id.sure, R.id.no, R.id.jichu). */
    public static void tapInDialog(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    /** Taps "agree" in the first-run agreement dialog. */
    public static void agree() {
        tapInDialog(R.id.sure);
    }

    /**
     * Lets the screen go on (the splash's 3 s delay of a later start included) and returns the
     * intent of the activity it started, or null.
     */
    public static Intent nextStarted(Activity from) {
        idleFor(3100);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts (creates, resumes, shows) the activity an intent names, as the system would. */
    public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + intent);
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return c;
    }

    /** nextStarted + start: the screen that from opened next, started; fails if another (or none). */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        return start(cls, nextStarted(from));
    }

    /** Launcher → agree (first run) → MainActivity. Read mode must be 0 (the default). */
    public static ActivityController<MainActivity> startMain() {
        ActivityController<SplashActivity> splash = launch();
        if (dialog() != null) agree();
        return start(MainActivity.class, nextStarted(splash.get()));
    }

    /** SP "SP_READMODEL": 0 phone (MainActivity), else pad (PageRender_Pad). Set before launch(). */
    public static void setReadMode(int mode) {
        SPUtil.getInstance().putInt("SP_READMODEL", mode);
    }

    /** Runs posted main-looper work and waits for the app's thread pool to fall quiet, repeatedly. */
    public static void idle() {
        ThreadPoolExecutor pool = ThreadPoolExecutorUtil.getThreadPoolExecutor();
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Gives other threads (the engine's renderer, OkGo) ms of real time to post back, idling meanwhile. */
    public static void settle(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** Runs main-looper work until no request is in flight. */
    public static void settle() {
        until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** Waits, bounded (at most ~20 s of pauses, room for a loaded machine), until done holds and the main looper is idle. */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 2000; i++) {
            idle();
            if (done.getAsBoolean() && shadowOf(Looper.getMainLooper()).isIdle()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The shown view with this id in any window (screens, popups), the top one first; or null. */
    public static View shown(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** The view with this id under v, looked up child by child (a popup's frame hides its content from findViewById); or null. */
    public static View find(View v, int id) {
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), id);
            if (hit != null) return hit;
        }
        return null;
    }

    /** Clicks the shown view with this id, then idle(). */
    public static void tap(int id) {
        View v = shown(id);
        assertNotNull("no window shows view " + id, v);
        v.performClick();
        idle();
    }

    /** Advances the main looper's clock by ms (delayed messages run), then idle(). */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        idle();
    }

    /** The texts of the visible TextViews (buttons included) under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (View v : textViews(root)) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** texts(root) without the views drawn outside the screen or clipped away (e.g. scrolled off). */
    public static List<String> onScreenTexts(View root) {
        List<String> out = new ArrayList<>();
        for (View v : textViews(root)) {
            if (v.getGlobalVisibleRect(new Rect())) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The first visible view under root whose text equals text, or null. */
    public static View findByText(View root, String text) {
        for (View v : textViews(root)) {
            if (text.contentEquals(((TextView) v).getText())) return v;
        }
        return null;
    }

    /** Taps the first visible view with this text under the activity's window. */
    public static void tapText(Activity activity, String text) {
        // rows that just changed are laid out on the next frame; until then a list takes no tap on them
        if (activity.getWindow().getDecorView().isLayoutRequested()) idleFor(ShadowChoreographer.getFrameDelay().toMillis());
        View v = findByText(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no visible \"" + text + "\" in " + texts(activity.getWindow().getDecorView()));
        // a label inside a clickable row: the row takes the tap
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The visible TextViews with text under root, in layout order. */
    private static List<View> textViews(View v) {
        List<View> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(textViews(g.getChildAt(i)));
        }
        return out;
    }
}
