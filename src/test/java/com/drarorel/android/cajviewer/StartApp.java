package com.drarorel.android.cajviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.PixmapObject;
import com.drarorel.android.cajreader.pageview.LayoutObject;
import com.drarorel.android.cajreader.pageview.MyView;
import com.drarorel.android.cajreader.pageview.TiledView;
import com.drarorel.android.cajviewer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The README's start command (not part of the test run; its name is outside surefire's patterns):
 * {@code mvn test -Dtest=StartApp [-Dstart.agree=true] [-Dstart.open=/path/file.pdf] [-Dstart.png=FILE]}.
 * Starts the app's servers (the stand-in of stubs/standin) and then the app from its launcher (or,
 * with start.open, as another app sending it a file), taps "agree" if asked, follows the screens it
 * opens (a reader: until its first page has come in), then prints the visible texts of the screen
 * it reaches and writes a screenshot (default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        StandInServer.start();
        String open = System.getProperty("start.open");
        Activity screen;
        if (open == null) {
            screen = AppRun.launch().get();
        } else {
            File file = new File(open).getAbsoluteFile();
            String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type == null ? "application/octet-stream" : type);
            screen = Robolectric.buildActivity(MainActivity.class, view).setup().get();
            AppRun.idle();
        }
        if (Boolean.getBoolean("start.agree") && AppRun.dialog() != null) {
            AppRun.agree();
        }
        // follow the screens the app opens by itself (splash → main screen → reader ...)
        for (int hop = 0; hop < 5 && AppRun.dialog() == null; hop++) {
            Intent next = AppRun.nextStarted(screen);
            if (next == null || next.getComponent() == null) break;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            screen = AppRun.start(cls, next).get();
        }
        AppRun.settle(1500);

        View root = screen.getWindow().getDecorView();
        if (screen instanceof PageRender) {
            MyView pages = PageRender.listView.get(PageRender.listView.size() - 1).getMyview();
            Bitmap draft = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 100 && !firstPageIn(pages); i++) {
                root.draw(new Canvas(draft)); // the drawing asks the engine for the page
                AppRun.settle(100);
            }
        }
        Dialog dialog = AppRun.dialog();
        System.out.println("== " + screen.getClass().getSimpleName() + (dialog != null ? " + dialog" : ""));
        for (String t : AppRun.onScreenTexts(root)) System.out.println("  " + t);
        if (dialog != null) {
            System.out.println("== dialog");
            for (String t : AppRun.onScreenTexts(dialog.getWindow().getDecorView())) System.out.println("  " + t);
        }

        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        root.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(0x80, 0, 0, 0));
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    private static boolean firstPageIn(MyView pages) {
        LayoutObject first = pages.getChildCount() == 0 ? null : ((TiledView) pages.getChildAt(0)).getTopPageObject();
        PixmapObject image = first == null ? null : pages.getPageImage(first.page, first.scale, 1);
        return image != null && image.getBitmap() != null;
    }
}
