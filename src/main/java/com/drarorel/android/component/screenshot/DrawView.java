/*
 * A full-window overlay in which the user drags or resizes a selection rectangle and then acts on
 * that screen region through a popup menu. The rectangle `box` starts centred at a fixed share of
 * the given width and height. Touch events hit-test it against eight handles and its interior,
 * then move or resize a working copy that is copied back into `box` and sorted. onDraw outlines
 * the handles and shades everything outside the rectangle, or shades the whole view with a prompt
 * once the rectangle is empty. On release, a large enough rectangle reopens the menu, whose clicks
 * capture the region with ScreenShot.shoot and save or share the bitmap.
 */
package com.drarorel.android.component.screenshot;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.inteface.IUViewer;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.listener.ShareListener;
import com.drarorel.android.component.popupview.OptionMenu;
import com.drarorel.android.component.popupview.OptionMenuView;
import com.drarorel.android.component.popupview.PopupMenuView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DrawView extends View {

	private static final String TAG = "DrawView";
	private Paint paint;
	private String mText;// 提示文字
	private Context mContext;
	/**
	 * Handles are drawn only while no finger is down: ACTION_DOWN clears this flag and ACTION_UP
	 * sets it again.
	 */
	private boolean mDrawResize = true;// 绘制重置框
	// 框的大小和位置
	private Rect box = new Rect();
	/**
	 * Working copy taken at ACTION_DOWN that every move is applied to. It is never sorted itself,
	 * so a dragged edge keeps its identity even after it crosses the opposite edge, while box is
	 * always the normalised copy.
	 */
	private Rect boxForResize = new Rect();
	// 框Resize的操作方式
	private int resizeBoxHit = -1;

	public static final int SCREEN_SHOT = 256;

	IUViewer iuViewer;
	/**
	 * Position of the previous touch event, so each ACTION_MOVE applies only the change since the
	 * last event.
	 */
	private float mLastx2, mLasty2;// 记录手指的位移量
	private int mWidth, mHeight;
	private int mTextWidth;
	/**
	 * Side of the square hit area around each handle; addResizeBox draws handle arms a third of
	 * this long.
	 */
	private int resize_box_width;

	public DrawView(Context context, int width, int height, int bound) {
		super(context);
		this.mContext = context;
		this.mWidth = width;
		this.mHeight = height;

		init();
	}

	/**
	 * uViewer must be set before init() runs, because init shows the menu at once, anchors it to
	 * uViewer's parent view and calls closeAllbars from its clicks.
	 */
	public DrawView(Context context, int width, int height, IUViewer uViewer) {
		super(context);
		this.mContext = context;
		this.mWidth = width;
		this.mHeight = height;
		this.iuViewer = uViewer;

		init();
	}

	private void init() {

		paint = new Paint(Paint.DITHER_FLAG);
		// 最细宽度
		float density = mContext.getResources().getDisplayMetrics().density;
		// Stroke of about 2 dp, rounded: a density of 3 gives 3 * 2 + 0.5 = 6.5 px.
		paint.setStrokeWidth(density * 2 + 0.5f);
		paint.setAntiAlias(true);

		// 提示文字大小
		int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.screenshot_text_size);
		paint.setTextSize(textSize);
		// 提示文字
		mText = mContext.getString(R.string.text_screenshot_prompt);
		// 重置框长度
		resize_box_width = mContext.getResources().getDimensionPixelSize(R.dimen.resize_box_width);

		// Cached so onDraw can centre the prompt horizontally without measuring it on every frame.
		mTextWidth = (int) paint.measureText(mText);

		// 初始框的中心位置为屏幕的中心
		box.left = box.right = mWidth / 2;
		// The box starts as a zero-size rect at the centre and the negative insets grow it.
		// Portrait 1080x1920 gives left 540-360=180, right 900, top 960-320=640, bottom 1280: two
		// thirds of the short side by one third of the long side.
		box.top = box.bottom = mHeight / 2;
		// 固定的长宽比
		if (mWidth < mHeight) {
			box.inset(-mWidth / 3, -mHeight / 6);
		} else {
			box.inset(-mWidth / 6, -mHeight / 3);
		}

		// The menu appears at construction, so the initial box can be used without touching the
		// screen.
		showShotmenu();
	}

	/**
	 * 显示快照菜单
	 */
	private void showShotmenu() {

		PopupMenuView popupMenu = new PopupMenuView(mContext);
		setupImageToolbar(popupMenu);
		popupMenu.setOutsideTouchable(true);
		popupMenu.setFocusable(false);
		// A copy of box is passed, so later drags do not change the rect the open menu was given.
		popupMenu.showAtLocation(this.iuViewer.getParentView(), new Rect(box));
	}

	/**
	 * 设置图像操作菜单
	 * 
	 * @param popupMenu
	 */
	private void setupImageToolbar(final PopupMenuView popupMenu) {
		List<OptionMenu> menus = new ArrayList<OptionMenu>();

		OptionMenu baseImageMenu = new OptionMenu();

		// 保存
		OptionMenu saveMenu = new OptionMenu();
		saveMenu.setId(R.id.btn_save);
		saveMenu.setTitleRes(R.string.text_save);
		saveMenu.setImage(R.drawable.n_picsave_black);
		menus.add(saveMenu);

		// 分享
		OptionMenu shareImageMenu = new OptionMenu();
		shareImageMenu.setImage(R.drawable.iv_share);
		shareImageMenu.setId(R.id.btn_share);
		shareImageMenu.setTitleRes(R.string.text_share);
		menus.add(shareImageMenu);

		// 关闭菜单
		OptionMenu closeMenu = new OptionMenu();
		closeMenu.setId(R.id.btn_close);
		closeMenu.setTitleRes(R.string.text_close);
		closeMenu.setImage(R.drawable.n_close_black);
		menus.add(closeMenu);

		popupMenu.setMenuItems(menus);
		popupMenu.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
			@Override
			public boolean onOptionMenuClick(int position, OptionMenu menu) {

				int id = menu.getId();
				popupMenu.dismiss();
				// The menu is dismissed and the viewer's bars are closed before the region is
				// captured.
				iuViewer.closeAllbars();

				// The capture uses box as it stands, and shoot clamps it to the display size. A
				// null bitmap (no drawing cache, or out of memory) skips every action.
				Bitmap bitmap = ScreenShot.shoot((Activity) mContext, getBound().left, getBound().top, getBound().right,
						getBound().bottom);
				if (bitmap != null) {
					if (id == R.id.btn_copy) {
						// A random 16-character name in the app's cache directory.
						File saveFile = new File(mContext.getCacheDir(), GeneralUtil.randomString(16) + ".png");
						if (ScreenShot.savePicture(bitmap, saveFile)) {
							setImageToClipbord(saveFile.getAbsolutePath(), true);
						}
					} else if (id == R.id.btn_share) {

						ShareListener share = ShareListener.getInstance();
						// Sharing happens only when a ShareListener instance exists and reports
						// that it can share images.
						if (share != null && share.canShareImage("")) {
							share.setShareTo(ShareListener.SHARE_TO.AUTO);
							share.share((Activity) mContext, null, bitmap, "");
						}
					} else if (id == R.id.btn_save) {
						// Written to the public Pictures directory; the toast formats the absolute
						// path into the prompt string.
						File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment
								.DIRECTORY_PICTURES), GeneralUtil.randomString(16) + ".png");
						if (ScreenShot.savePicture(bitmap, saveFile)) {
							Toast.makeText(
									mContext,
									String.format(getResources().getString(R.string.image_save_prompt),
											saveFile.getAbsolutePath()), Toast.LENGTH_LONG).show();
						}
					} else if (id == R.id.btn_close) {
						popupMenu.dismiss();
						iuViewer.closeAllbars();
					}
				}

				return false;
			}
		});
	}

	// 复制图片到剪贴板
	private void setImageToClipbord(String imagePath, boolean showToast) {
		ClipboardManager cbm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		ContentValues pic = new ContentValues(2);
		pic.put("mime_type", "Image/jpg");
		pic.put("_data", imagePath);
		Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pic);
		android.content.ClipData clipData = android.content.ClipData.newUri(mContext.getContentResolver(), "Image",
				uri);
		cbm.setPrimaryClip(clipData);
		if (showToast) {
			Toast.makeText(mContext, R.string.text_copytext_prompt, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the live rect, not a copy, so a caller that changes it changes the selection.
	 */
	public Rect getBound() {
		return box;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Rect box = this.box;
		Path dPath = new Path();

		// An empty box means the last release left a selection too small to keep; the else branch
		// then dims the whole view and shows the prompt.
		if (!box.isEmpty()) {
			// 绘制截图框的边框
			paint.setColor(0xFF0000FF);
			paint.setStyle(Paint.Style.STROKE);
			// 绘制Resize选择框
			if (mDrawResize) {
				// addResizeBox numbers corners 1 to 4 and edge midpoints 5 to 8, which differs
				// from the 0 to 8 codes of resizeBoxHitTest.
				addResizeBox(dPath, box.left, box.top, 1);
				addResizeBox(dPath, box.left, box.bottom, 4);
				addResizeBox(dPath, box.right, box.top, 2);
				addResizeBox(dPath, box.right, box.bottom, 3);
				addResizeBox(dPath, box.centerX(), box.top, 5);
				addResizeBox(dPath, box.centerX(), box.bottom, 6);
				addResizeBox(dPath, box.left, box.centerY(), 7);
				addResizeBox(dPath, box.right, box.centerY(), 8);
			}

			canvas.drawPath(dPath, paint);
			// 绘制界面其他部件的阴影部分
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x40101010);
			// Four strips around the box: full-width bands above and below, and side strips only
			// between box.top and box.bottom, so no area is shaded twice.
			Rect r = new Rect();
			r.set(0, 0, getWidth(), box.top);
			canvas.drawRect(r, paint);
			r.set(0, box.bottom, getWidth(), getHeight());
			canvas.drawRect(r, paint);
			r.set(0, box.top, box.left, box.bottom);
			canvas.drawRect(r, paint);
			r.set(box.right, box.top, getWidth(), box.bottom);
			canvas.drawRect(r, paint);
		} else {
			// 绘制界面阴影
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x40101010);
			Rect r = new Rect(0, 0, getWidth(), getHeight());
			canvas.drawRect(r, paint);
			paint.setColor(0xFFFFFFFF);

			// The y passed is the text baseline at half the height; x uses the width cached in
			// init.
			canvas.drawText(mText, (getWidth() - mTextWidth) / 2, getHeight() / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking drops the pointer index, so second-finger events match no case and are ignored.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				// Reset, so a touch that hits nothing (or any touch while the box is empty)
				// changes nothing during ACTION_MOVE. Because an empty box is not hit-tested, it
				// stays empty.
				resizeBoxHit = -1;

				if (!box.isEmpty()) {
					resizeBoxHit = resizeBoxHitTest(box, (int) event.getX(), (int) event.getY());
					Log.d(TAG, "resizeBoxHit:" + resizeBoxHit);
					Log.d(TAG, "x=" + event.getX() + ", y=" + event.getY());
					Log.d(TAG, box.toShortString());
					boxForResize.set(box);
				}
				// 取消Resize框的显示
				mLastx2 = event.getX();
				mLasty2 = event.getY();
				mDrawResize = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float x = event.getX();
				float y = event.getY();
				// Deltas are truncated to whole pixels, while mLastx2/mLasty2 keep the exact float
				// position.
				int diffx = (int) (x - mLastx2);
				int diffy = (int) (y - mLasty2);
				if (resizeBoxHit != -1) {
					moveOrResize(boxForResize, resizeBoxHit, diffx, diffy);
					box.set(boxForResize);
					// sort swaps edges so that left <= right and top <= bottom after a handle has
					// crossed the opposite edge.
					box.sort();
				}
				mLastx2 = x;
				mLasty2 = y;
				invalidate();
				break;
			}
			case MotionEvent.ACTION_UP: {

				mDrawResize = true;
				Log.d(TAG, box.toShortString());
				// Both sides must exceed 5 px; anything smaller is emptied, which switches onDraw
				// to prompt mode.
				if (box.width() > 5 && box.height() > 5) {
					showShotmenu();
				} else {
					box.setEmpty();
				}

				invalidate();

				break;
			}
		}

		return true;
	}

	/*
	 * 返回0-7对应框的八个控制点（从左上角起顺时针），8为框内部，-1为未命中
	 */
	public int resizeBoxHitTest(Rect rect, int x, int y) {
		int d2 = resize_box_width / 2;
		Rect boxRect = new Rect();
		boxRect.set(rect.left - d2, rect.top - d2, rect.left + d2, rect.top + d2);
		if (boxRect.contains(x, y)) {
			return 0;
		}
		boxRect.set(rect.centerX() - d2, rect.top - d2, rect.centerX() + d2, rect.top + d2);
		if (boxRect.contains(x, y)) {
			return 1;
		}
		boxRect.set(rect.right - d2, rect.top - d2, rect.right + d2, rect.top + d2);
		if (boxRect.contains(x, y)) {
			return 2;
		}

		boxRect.set(rect.right - d2, rect.centerY() - d2, rect.right + d2, rect.centerY() + d2);
		if (boxRect.contains(x, y)) {
			return 3;
		}

		boxRect.set(rect.right - d2, rect.bottom - d2, rect.right + d2, rect.bottom + d2);
		if (boxRect.contains(x, y)) {
			return 4;
		}

		boxRect.set(rect.centerX() - d2, rect.bottom - d2, rect.centerX() + d2, rect.bottom + d2);
		if (boxRect.contains(x, y)) {
			return 5;
		}
		boxRect.set(rect.left - d2, rect.bottom - d2, rect.left + d2, rect.bottom + d2);
		if (boxRect.contains(x, y)) {
			return 6;
		}
		boxRect.set(rect.left - d2, rect.centerY() - d2, rect.left + d2, rect.centerY() + d2);
		if (boxRect.contains(x, y)) {
			return 7;
		}

		if (rect.contains(x, y)) {
			return 8;
		}
		return -1;
	}

	protected void addResizeBox(Path p, int x, int y, int where) {
		// With resize_box_width 48, corner arms are 16 px long and the midpoint bars run from 8 px
		// before to 8 px after the point.
		int d = resize_box_width / 3, d2 = d / 2;

		switch (where) {
			case 1:// left,top
			{
				// Each corner is an L whose arms point from the corner into the box.
				p.moveTo(x, y + d);
				p.lineTo(x, y);
				p.lineTo(x + d, y);
			}
			break;
			case 2: // right top
			{
				p.moveTo(x - d, y);
				p.lineTo(x, y);
				p.lineTo(x, y + d);
			}
			break;
			case 3: // right bottom
			{
				p.moveTo(x, y - d);
				p.lineTo(x, y);
				p.lineTo(x - d, y);
			}
			break;
			case 4: // left, bottom
			{
				p.moveTo(x, y - d);
				p.lineTo(x, y);
				p.lineTo(x + d, y);
			}
			break;
			case 5: // centerTop
			case 6: // centerBttom
			{
				// Top and bottom midpoints get a horizontal bar along the edge.
				p.moveTo(x - d2, y);
				p.lineTo(x + d2, y);
			}
			break;
			case 7: // leftCenter
			case 8: // rightCenter
			{
				// Left and right midpoints get a vertical bar along the edge.
				p.moveTo(x, y - d2);
				p.lineTo(x, y + d2);
			}
			break;
			default:
				break;
		}
	}

	/**
	 * mode uses the resizeBoxHitTest codes 0 to 8. x and y are deltas added to the edges the
	 * handle controls, so mode 4 with (10, -5) moves right by +10 and bottom by -5. Any other
	 * mode, including -1, leaves rect unchanged.
	 */
	public void moveOrResize(Rect rect, int mode, int x, int y) {
		switch (mode) {
			case 0: // left, top
				rect.left += x;
				rect.top += y;
				break;

			case 1: // centerTop
				rect.top += y;
				break;
			case 2: // right top
				rect.top += y;
				rect.right += x;
				break;
			case 3: // rightCenter
				rect.right += x;
				break;
			case 4: // right bottom
				rect.right += x;
				rect.bottom += y;
				break;
			case 5: // centerBottom
				rect.bottom += y;
				break;
			case 6: // Left bottom
				rect.left += x;
				rect.bottom += y;
				break;
			case 7: // leftCenter
				rect.left += x;
				break;
			case 8: // center
				// The interior moves the whole rect and keeps its size.
				rect.offset(x, y);
				break;
		}
	}

}
