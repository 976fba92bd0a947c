/*
 * Debounces clicks app-wide: isFastDoubleClick returns true when it is called again within mis
 * milliseconds of the last accepted call. Only accepted calls update the stored time, so with mis
 * 500, calls at 0, 300 and 600 ms return false, true and false.
 */
package com.drarorel.android.cajviewer.utils;

public class XClickUtil {
	private static long mLastClickTime = 0;
	private static int mLastClickViewId = 0;


	//防止重复点击
	public static boolean isFastDoubleClick(long mis) {
		long time = System.currentTimeMillis();
		// abs also treats a clock that moved backwards as a recent click.
		long durationmis = Math.abs(time - mLastClickTime);
		if (durationmis < mis) {
			return true;
		}
		mLastClickTime = time;
		return false;
	}

}
