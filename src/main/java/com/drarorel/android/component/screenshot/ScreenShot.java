/*
 * Captures a region of an activity window as a bitmap, writes bitmaps to PNG files, and opens
 * full-window popup overlays that host a DrawView for choosing the region. shoot clamps the
 * requested rectangle to the display size and passes it to takeScreenShot, which crops the decor
 * view's drawing cache and shifts down by the status bar height when the window is not fullscreen.
 * Both createScreenShot variants inflate the same layout, show it at the top of the anchor's
 * window, add a DrawView that fills it, and return both in a ScreenShotWrap.
 */
package com.drarorel.android.component.screenshot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.inteface.IUViewer;
import com.drarorel.android.component.GeneralUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 * Title: ScreenShot.java
 * </p>
 * <p>
 * Description:屏幕快照处理类
 * </p>
 */
public class ScreenShot {

	/**
	 * 从窗口绘制缓存中截取指定区域
	 */
	private static Bitmap takeScreenShot(Activity activity, int startx, int starty, int width, int height) {
		// View是你需要截图的View
		View view = activity.getWindow().getDecorView();
		// The cache is built on demand; getDrawingCache can still return null, and then the method
		// returns null.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();

		if (b1 == null)
			return null;

		// 非全屏时获取状态栏高度
		int statusBarHeight = 0;
		int flags = activity.getWindow().getAttributes().flags;
		// When the window is not fullscreen, the crop origin moves down by the status bar height.
		if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
			statusBarHeight = GeneralUtil.getStatusBarHeight(activity);

		}

		// 裁剪区域不超出缓存位图
		height = Math.min(height, b1.getHeight() - starty - statusBarHeight);

		Bitmap b;
		try {
			// Height is capped above to stay inside the cache: a 1920 px cache with starty 1500
			// and a 72 px status bar limits height to 348.
			b = Bitmap.createBitmap(b1, startx, starty + statusBarHeight, width, height);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			b = null;
		}

		// 销毁缓存信息
		view.destroyDrawingCache();
		return b;
	}

	/**
	 * Convenience overload that treats name as a file path.
	 */
	public static boolean savePicture(Bitmap bitmap, String name) {
		return savePicture(bitmap, new File(name));
	}

	public static boolean savePicture(Bitmap bitmap, File file) {

		try {
			// Any existing file is deleted first; any I/O failure prints a stack trace and returns
			// false.
			if (file.exists()) {
				file.delete();
			}

			try (FileOutputStream fOut = new FileOutputStream(file)) {
				// PNG is lossless, so the quality value 90 has no effect; the result is whether
				// compress succeeded.
				boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
				fOut.flush();
				return saved;
			}
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return false;

	}

	/**
	 * 当前view截图
	 * 
	 * @param activity
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 * @return
	 */
	public static Bitmap shoot(Activity activity, int left, int top, int right, int bottom) {
		// left and top are clamped to 0 and right and bottom to the display size. A box from -20
		// to 1200 across on a 1080-wide display becomes left 0, right 1080, width 1080.
		Point screenSize = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
		left = left < 0 ? 0 : left;
		right = right > screenSize.x ? screenSize.x : right;
		int width = right - left;
		top = top < 0 ? 0 : top;
		bottom = bottom > screenSize.y ? screenSize.y : bottom;
		int height = bottom - top;
		return ScreenShot.takeScreenShot(activity, left, top, width, height);
	}

	/**
	 * 当前屏幕截图
	 * 
	 * @param context
	 * @param anchor
	 * @param uViewer
	 * @return
	 */
	public static ScreenShotWrap createScreenShot(Context context, View anchor, IUViewer uViewer) {

		// The popup is sized to the full display in pixels.
		int w = context.getResources().getDisplayMetrics().widthPixels;
		int h = context.getResources().getDisplayMetrics().heightPixels;

		LayoutInflater inflater = LayoutInflater.from(context);
		View popupContent = inflater.inflate(R.layout.component_screenshot_view, null);
		PopupWindow screenShotWindow = new PopupWindow(popupContent, w, h);
		// Shown at the top of the anchor's window before the DrawView is added.
		screenShotWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);

		LinearLayout popupView = (LinearLayout) popupContent.findViewById(R.id.screenshot_view);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The DrawView shows its menu from its constructor, anchored through uViewer.
		DrawView drawView = new DrawView(context, w, h, uViewer);

		popupView.addView(drawView, params);
		ScreenShotWrap wrap = new ScreenShotWrap(screenShotWindow, drawView);
		return wrap;

	}

	/**
	 * 局部视图截图
	 * 
	 * @param context
	 * @param anchor
	 * @param handler
	 * @param size
	 * @return
	 */
	public static ScreenShotWrap createScreenShot(Context context, View anchor, Handler handler, Point size) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View popupContent = inflater.inflate(R.layout.component_screenshot_view, null);
		// The caller supplies the overlay size, which also sets the DrawView's initial box.
		PopupWindow screenShotWindow = new PopupWindow(popupContent, size.x, size.y);
		screenShotWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);

		LinearLayout popupView = (LinearLayout) popupContent.findViewById(R.id.screenshot_view);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		DrawView drawView = new DrawView(context, size.x, size.y, null);

		popupView.addView(drawView, params);
		ScreenShotWrap wrap = new ScreenShotWrap(screenShotWindow, drawView);
		return wrap;

	}

	/**
	 * 封装类
	 */
	public static class ScreenShotWrap {
		/**
		 * The window and the view are kept together, so a caller can later dismiss the popup and
		 * read the selection through getDrawView().getBound().
		 */
		private PopupWindow screenShotWindow;
		private DrawView drawView;

		public ScreenShotWrap(PopupWindow screenShotWindow, DrawView drawView) {
			this.screenShotWindow = screenShotWindow;
			this.drawView = drawView;
		}

		public PopupWindow getScreenShotWindow() {
			return screenShotWindow;
		}

		public DrawView getDrawView() {
			return drawView;
		}

	}

}
