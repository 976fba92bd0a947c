/*
 * Lays out all pages of a document in one vertical column and maps scroll offsets back to page
 * numbers. layoutPages must run first: it picks a scale from the view's ScaleMode, fills each
 * PageBox in view.pageRects with position and scale, and sets szTotal to the content size.
 * calcViewPage reads those boxes to set the 1-based mTopPage, mLastPage and mCurPage for a scroll
 * offset. getViewPages turns that range into LayoutObjects, and turnToPage or turnToPageQuick
 * scrolls one page's box into view.
 */
package com.drarorel.android.cajreader.pageview;

import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.cajreader.PageLayout;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.utils.SharedPreferencesUtils;
import com.drarorel.daynighttheme.R;

import java.util.List;

public class ContinuousPageLayout extends PageLayout {
	@Override
	public void layoutPages(View_Caj view) {

		if (view.mPageCount == 0)
			return;

		Rect rect = view.getBounds();
		float scale;
		if (view.ScaleMode == PageRender.SCALE_MODE.FITWIDTH) {

			// Fit width divides the view width less a left and right margin by the reference page
			// width as converted through mulDiv with the device DPI.
			scale = (float) (rect.width() - 2 * view.PageMarge.cx)
					/ mulDiv(
							view.mRMSPageWidth,
							PageRender.deviceDPI,
							7200);
			MyLog.Log("PageRender.SCALE_MODE.FITWIDTH:    scale     " + scale);
			float scale_number=(float) (rect.width() - 2 * view.PageMarge.cx)/scale;
            // The available width divided by the scale is saved per document, keyed by its path
            // plus a fixed suffix.
            SharedPreferencesUtils.put(view.getFileObject().getPathName()+"_mScale_number",scale_number);

		} else if (view.ScaleMode == PageRender.SCALE_MODE.FITWIDTH2) {
			scale = (float) (rect.width() * 2 - 2 * view.PageMarge.cx)
					/ mulDiv(view.mRMSPageWidth, PageRender.deviceDPI, 7200);
			MyLog.Log("layoutPages SCALE_MODE.FITWIDTH2:"+"scale"+scale);
		} else if (view.ScaleMode == PageRender.SCALE_MODE.NUMBER) {
			scale = view.mScale;
			MyLog.Log("layoutPages SCALE_MODE.NUMBER else:"+"scale"+1f);
		} else if (view.ScaleMode == PageRender.SCALE_MODE.FITHEIGHT) {
			// Fit height keeps two margins above and two below, hence 4 * cy.
			scale = (float) (rect.height() - 4 * view.PageMarge.cy)
					/ mulDiv(view.mRMSPageHeight, PageRender.deviceDPI, 7200);
			MyLog.Log("layoutPages SCALE_MODE.FITHEIGHT else:"+"scale"+1f);
		} else if (view.ScaleMode == PageRender.SCALE_MODE.FITPAGE) {
			scale = 1.f;
			MyLog.Log("layoutPages SCALE_MODE.FITPAGE :"+"scale"+1f);
		} else if (view.ScaleMode == PageRender.SCALE_MODE.REALSIZE) {
			// The scale is the mean of the fit-width and fit-height scales: each is halved and the
			// halves are added.
			scale = ((float) (rect.width() - 2 * view.PageMarge.cx)
					/ mulDiv(view.mRMSPageWidth, PageRender.deviceDPI, 7200) / 2.f + (float) (rect
					.height() - 4 * view.PageMarge.cy)
					/ mulDiv(view.mRMSPageHeight, PageRender.deviceDPI, 7200) / 2.f);
		} else {
			scale = 1.f;
		}

		view.setScale(scale);
		view.getScale();
		float scaleF = view.getScaleF();
		// width is the reference page width at the scale the view settled on; the loop below
		// derives each page's own scale from it.
		float width = mulDiv(view.mRMSPageWidth, scaleF, 7200);
		szTotal.width = (int) width;
		szTotal.height = 0;
		MyLog.Log("layoutPages  bounds.width"+rect.width());
		MyLog.Log("GeneralUtil.dip2px(context,context.getResources().getDimension(R.dimen.toolview_left_witch))"+view.context.getResources().getDimension(R.dimen.toolview_left_witch));
		MyLog.Log("layoutPages width:"+width);
		// Narrow content is widened to the whole view; otherwise a margin is added on each side.
		// With a 1080 view, cx 20 and width 900, 900 < 1040, so szTotal.width becomes 1080.
		if (szTotal.width < (rect.width() - 2 * view.PageMarge.cx)) {
			MyLog.Log("layoutPages :走1");
			szTotal.width = rect.width();
			
		} else {
			MyLog.Log("layoutPages :走2");
			szTotal.width += 2 * view.PageMarge.cx;
		}

		for (int i = 0; i < view.mPageCount; ++i) {
			PageSize psize = view.pageSizes.get(i);
			// Each page's scale comes from the shared width and that page's own cx, so pages of
			// differing widths get differing scales.
			scale = width / mulDiv(psize.cx,
					PageRender.deviceDPI, 7200);
			scaleF = scale * PageRender.deviceDPI;
			float w = mulDiv(psize.cx, scaleF, 7200);
			float h = mulDiv(psize.cy, scaleF, 7200);

			PageBox pb = view.pageRects.get(i);
			// Pages are centred horizontally: with szTotal.width 1080 and w 900, left is 90 and
			// right 990.
			pb.left = (int) ((szTotal.width - w) / 2.f);
			pb.right = (int) ((szTotal.width - w) / 2.f + w);
			// A margin goes before each page and one more follows the last, so n pages take their
			// heights plus (n + 1) * cy.
			szTotal.height += view.PageMarge.cy;
			pb.top = szTotal.height;
			szTotal.height += h;
			pb.bottom = szTotal.height;
			pb.setRect(0.f, 0.f, w, h);
			System.out.println("scale"+scale);
			System.out.println("scaleF"+scaleF);
			pb.scale = scale;
			pb.scaleF = scaleF;
		}
		szTotal.height += view.PageMarge.cy;

		// Content shorter than the view is shifted down by half the spare height; view 2000 and
		// content 1400 moves every page down 300.
		if (szTotal.height < rect.height()) {
			int top = (rect.height() - szTotal.height) / 2;
			for (int i = 0; i < view.mPageCount; ++i) {
				PageBox pb = view.pageRects.get(i);
				pb.top += top;
				pb.bottom += top;
			}
			szTotal.height = rect.height();
		}
	}

	@Override
	public void calcViewPage(View_Caj view, int topy, int yscrollcount) {

		if (view.mPageCount == 0)
			return;

		int i = 0;
		PageBox pageBox = null;

		Rect rect = view.getBounds();
		int baseline = topy + rect.height();
		if (baseline > szTotal.height) {
			topy = szTotal.height - rect.height();
			baseline = topy + rect.height();
		}

		// Page numbers here are 1-based; 0 marks the top page as not yet found.
		view.mTopPage = 0;
		for (i = 0; i < view.mPageCount; ++i) {
			pageBox = view.pageRects.get(i);

			if (pageBox.top > topy + rect.height()) {
				break;
			}

			view.mLastPage = i + 1;
			if (view.mTopPage == 0) {
				// The top page is the first that holds the viewport's top edge, or else the first
				// lying wholly between topy and the viewport bottom.
				if (topy >= pageBox.top && topy <= pageBox.bottom
						|| topy < pageBox.top && pageBox.bottom < baseline) {
					view.mTopPage = i + 1;
				}
			}

			if (topy + rect.height() < pageBox.top) {
				break;
			}
		}

		// If no page qualified, fall back to the page where the loop stopped, or to page 1.
		if (view.mTopPage == 0) {
			if (i < 1)
				view.mTopPage = 1;
			else
				view.mTopPage = i;
		}
		view.mCurPage = view.mTopPage;
		pageBox = view.mLastPage >= 1 && view.mLastPage <= view.mPageCount ? view.pageRects
				.get(view.mLastPage - 1) : pageBox;
		// When the viewport reaches past the last counted page's bottom, the following page is
		// counted too.
		if (pageBox != null && topy + rect.height() > pageBox.bottom) {
			if (view.mLastPage + 1 <= view.mPageCount)
				view.mLastPage = view.mLastPage + 1;
		}

		pageBox = view.mTopPage >= 1 && view.mTopPage <= view.mPageCount ? view.pageRects
				.get(view.mTopPage - 1) : pageBox;
		if (pageBox != null) {
			// If the top page starts at or above topy and the next page's top lies in the upper
			// half of the viewport, that next page becomes current. With topy 1000, height 1800
			// and next top 1500, 500 < 900 gives mCurPage = mTopPage + 1.
			if (pageBox.top - topy <= 0) {
				if (view.mTopPage + 1 <= view.mPageCount) {
					pageBox = view.pageRects.get(view.mTopPage);
					if (pageBox.top - topy < rect.height() / 2) {
						view.mCurPage = view.mTopPage + 1;
					}
				}
			}
		}
	}

	@Override
	public void getViewPages(View_Caj view, Rect rect, List<LayoutObject> pages) {

		if (view.mPageCount == 0)
			return;

		// Relies on calcViewPage having set mTopPage and mLastPage; each visible page yields one
		// type-1 LayoutObject with its 1-based number.
		for (int i = view.mTopPage - 1; i < view.mLastPage; ++i) {
			PageBox pb = view.pageRects.get(i);
			LayoutObject o = new LayoutObject();
			o.type = 1;
			o.page = i + 1;
			o.ptViewOrg1.y = pb.top;
            o.ptViewOrg1.x = pb.left;
			o.ptViewOrg.y = pb.TopLeft().y;
			o.ptViewOrg.x = pb.TopLeft().x;
			o.box.set(0, 0, pb.width(), pb.height());
			o.width = pb.right - pb.left;
			o.height = pb.bottom - pb.top;
			o.scale = pb.scale;
			pages.add(o);
		}
	}

	@Override
	public void turnToPage(View_Caj view, int npage, int scrollx, int scrolly) {

		if (view.mPageCount == 0)
			return;

		if (npage < 1 || npage > view.mPageCount)
			return;
		Rect rect = view.getBounds();
		PageBox pb = view.pageRects.get(npage - 1);
		int x, y;
		// Both offsets -1 means the page top at the left edge; otherwise the offsets are relative
		// to the page's top-left corner.
		if (scrollx == -1 && scrolly == -1) {
			x = 0;
			y = pb.top;
		} else {
			Point ptleft = pb.TopLeft();
			Point ptright = pb.BottomRight();
			x = ptleft.x;
			y = pb.top;
			x += scrollx;
			y += scrolly;
			// The x limit is the sum of the box's bottom-right and top-left x; x is pulled back so
			// the viewport's right edge stays within it, then floored at zero.
			if (x + rect.width() > ptright.x + ptleft.x)
				x = ptright.x + ptleft.x - rect.width();
			if (x < 0)
				x = 0;
			if (y < pb.top)
				y = pb.top;
			if (scrollx == 0)
				x = 0;
		}
		Point pt = view.contentOffset();
		// Nothing scrolls when the view already sits at the target offset.
		if (x == pt.x && y == pt.y)
			return;
		view.scrollRectToVisible(new Rect(x, y, x + rect.width(), y + rect.height()));
	}

	/**
	 * Computes the same target as turnToPage but scrolls through scrollRectToVisibleQuick.
	 */
	@Override
	public void turnToPageQuick(View_Caj view, int npage, int scrollx,
			int scrolly) {
		if (view.mPageCount == 0)
			return;

		if (npage < 1 || npage > view.mPageCount)
			return;
		Rect rect = view.getBounds();
		PageBox pb = view.pageRects.get(npage - 1);
		int x, y;
		if (scrollx == -1 && scrolly == -1) {
			x = 0;
			y = pb.top;
		} else {
			Point ptleft = pb.TopLeft();
			Point ptright = pb.BottomRight();
			x = ptleft.x;
			y = pb.top;
			x += scrollx;
			y += scrolly;
			if (x + rect.width() > ptright.x + ptleft.x)
				x = ptright.x + ptleft.x - rect.width();
			if (x < 0)
				x = 0;
			if (y < pb.top)
				y = pb.top;
			if (scrollx == 0)
				x = 0;
		}
		Point pt = view.contentOffset();
		if (x == pt.x && y == pt.y)
			return;
		view.scrollRectToVisibleQuick(new Rect(x, y, x + rect.width(), y + rect.height()));
	}

}
