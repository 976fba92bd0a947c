/*
 * Lays out and tracks the visible page for a reader that shows one page at a time, with an
 * optional two-page spread mode. layoutPages sizes the PageBox of every page in render.pageRects
 * from the current scale mode and fills the shared szTotal. calcViewPage then picks mTopPage and
 * mLastPage from mCurPage, and getViewPages turns those boxes into LayoutObjects for drawing, so
 * layoutPages must have run first. turnToPage and turnToPageQuick change mCurPage and reset the
 * content offset. Page numbers in the View_Caj fields are 1-based while the lists are 0-based, and
 * every method returns early when mPageCount is 0.
 */
package com.drarorel.android.cajreader.pageview;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.drarorel.android.cajreader.PageLayout;
import com.drarorel.android.cajreader.PageRender;

import java.util.List;

public class SinglePageLayout extends PageLayout {

	/**
	 * Only the vertical part is computed: pos.y is half the top page's box height minus y while
	 * that stays positive, otherwise 0, and x is ignored. E.g. a 1000-high box with y=200 gives
	 * (0,300), while y=600 gives (0,0). Returns null when there are no pages.
	 */
	public static Point calPosition(View_Caj render, int x,int y){
		
		if(render.mPageCount==0)
			return null;
		Point pos = new Point(0,0);
		PageSize ps = render.pageSizes.get(render.mCurPage-1);
		PageBox pb = render.pageRects.get(render.mTopPage-1);
		int pw = pb.right-pb.left;
		int ph = pb.bottom-pb.top;
		
		if(ph-y*2>0)
			pos.y=ph/2-y;
		Log.d("single", "pos:"+pos.x+":"+pos.y+" xy:"+x+":"+y+" width:"+pw+" h:"+ph+"v:"+render.getMyview().getWidth()+" "+render.getMyview().getHeight());
		return pos;
	}
	@Override
	public void layoutPages(View_Caj render) {
		if(render.mPageCount==0)
			return;

		int i = 0;

		Rect rcClient = render.getBounds();

		if(render.isDoublePage())
		{
			float pageScale,pageScaleW,pageScaleH;
			if(render.ScaleMode == PageRender.SCALE_MODE.FITWIDTH)
			{
				// Fit-to-view for a spread gives each page half the client width, so the scale is
				// the smaller of the height ratio and the half-width ratio, both measured against
				// the largest page converted at deviceDPI.
				pageScaleH = (rcClient.height() - render.PageMarge.cy * 2) / mulDiv(render.mMaxPageHeight , PageRender.deviceDPI, 7200.0f);
				pageScaleW = (rcClient.width() / 2 - render.PageMarge.cx * 2)/mulDiv(render.mMaxPageWidth , PageRender.deviceDPI, 7200.0f);
				pageScale = Math.min(pageScaleH, pageScaleW);
				render.setScale(pageScale);
			}
			else if(render.ScaleMode == PageRender.SCALE_MODE.FITWIDTH2)
			{
				// FITWIDTH2 fits the spread into twice the client height and the full width, so
				// pages can be taller than the view.
				pageScaleH = (rcClient.height() *2 - render.PageMarge.cy * 2) / mulDiv(render.mMaxPageHeight , PageRender.deviceDPI, 7200.0f);
				pageScaleW = (rcClient.width() -render.PageMarge.cx*2)/mulDiv(render.mMaxPageWidth , PageRender.deviceDPI, 7200.0f);
				pageScale = Math.min(pageScaleH, pageScaleW);
				render.setScale(pageScale);
			}
			float scaleF=render.getScaleF();
			// cxPage by cyPage is the slot of the largest page at the current scale, and each page
			// of a spread is centred inside its own slot.
			float cxPage = mulDiv(render.mMaxPageWidth , scaleF, 7200.0f);
			
			float px,py;
			
			szTotal.height=(int) mulDiv(render.mMaxPageHeight, scaleF, 7200.0f);
			float cyPage = szTotal.height;
			szTotal.width =(int) (cxPage*2);
			
			// The total area never ends up smaller than the client: content that fits leaves
			// szTotal at the client size, otherwise the margins are added around the content.
			if(szTotal.width <(rcClient.width() - render.PageMarge.cx * 2))
				szTotal.width = rcClient.width();
			else 
				szTotal.width +=render.PageMarge.cx * 2;
			
			if(szTotal.height<(rcClient.height() - render.PageMarge.cy * 2) ){
				szTotal.height = rcClient.height();
			}
			else
				szTotal.height +=render.PageMarge.cy * 2;

			// Pages are paired 0/1, 2/3 and so on by 0-based index, and the loop stops before a
			// lone last page. With 5 pages the pairs are (0,1) and (2,3) and i ends at 4, which
			// the block below handles; with 4 pages i also ends at 4 and nothing is left over.
			for(i=0;i<render.mPageCount-1;i+=2)
			{
				float cx = mulDiv(render.pageSizes.get(i).cx, render.getScaleF(), 7200.0f);
				float cy = mulDiv(render.pageSizes.get(i).cy, render.getScaleF(), 7200.0f);

				px = (cxPage-cx)/2;
				py = (cyPage-cy)/2;

				PageBox rcRendered =render.pageRects.get(i);
					
				rcRendered.setRect(px, py, px + cx, py + cy);
				// The vertical centring from setRect is overridden so that the box spans the full
				// slot height, from 0 to cyPage.
				rcRendered.top = 0;
				rcRendered.bottom=(int) cyPage;

				cx = mulDiv(render.pageSizes.get(i+1).cx, render.getScaleF(), 7200.0f);
				cy = mulDiv(render.pageSizes.get(i+1).cy, render.getScaleF(), 7200.0f);

				// the second page starts right at the middle of the spread
				px = cxPage;
				py = (cyPage-cy)/2;

				rcRendered = render.pageRects.get(i+1);
				rcRendered.setRect(px, py, px + cx, py + cy);
				rcRendered.top =  0;
				rcRendered.bottom=(int) cyPage;		
				}

			// A lone trailing page is placed the same way as a left-hand page.
			if(i<render.mPageCount)
			{

				float cx = mulDiv(render.pageSizes.get(i).cx, render.getScaleF(), 7200.0f);
				float cy = mulDiv(render.pageSizes.get(i).cy, render.getScaleF(), 7200.0f);

				px = (cxPage-cx)/2;
				py = (cyPage-cy)/2;

				PageBox rcRendered =render.pageRects.get(i);
				rcRendered.setRect(px, py, px + cx, py + cy);
				rcRendered.top = 0;
				rcRendered.bottom = (int) cyPage; 
			}	
		}
		else
		{

			if(render.ScaleMode==PageRender.SCALE_MODE.FITWIDTH)
			{
				float pageScaleH,pageScaleW,pageScale;
				// Single-page fitting uses mRMSPageWidth and mRMSPageHeight rather than the
				// maximum page size. FITWIDTH2 below doubles both client dimensions, and any other
				// mode keeps render.mScale.
				pageScaleH = (rcClient.height() - render.PageMarge.cy * 2) / mulDiv(render.mRMSPageHeight , PageRender.deviceDPI, 7200.0f);
				pageScaleW = (rcClient.width() - render.PageMarge.cx * 2) / mulDiv(render.mRMSPageWidth , PageRender.deviceDPI, 7200.0f);
				pageScale = Math.min(pageScaleH, pageScaleW);
				render.setScale(pageScale);
			}
			else if(render.ScaleMode==PageRender.SCALE_MODE.FITWIDTH2)
			{				
				float pageScaleH,pageScaleW,pageScale;
				pageScaleH = (rcClient.height() * 2 - render.PageMarge.cy * 2) / mulDiv(render.mRMSPageHeight , PageRender.deviceDPI, 7200.0f);
				pageScaleW = (rcClient.width() *2 -render.PageMarge.cx*2)/mulDiv(render.mRMSPageWidth , PageRender.deviceDPI, 7200.0f);
				pageScale = Math.min(pageScaleH, pageScaleW);
				render.setScale(pageScale);
			}
			else
				render.setScale(render.mScale);
			render.getScale();
			float scaleF=render.getScaleF();
			
			float scale1,scale2;
			float px,py;
			szTotal.width = (int) mulDiv(render.mRMSPageWidth , scaleF, 7200.0f);
			szTotal.height = (int) mulDiv(render.mRMSPageHeight, scaleF, 7200.0f);
			float cxPage = szTotal.width;
			float cyPage = szTotal.height;
			if(szTotal.width <(rcClient.width() - render.PageMarge.cx * 2))
				szTotal.width = rcClient.width();
			else 
				szTotal.width +=render.PageMarge.cx * 2;
			
			if(szTotal.height<(rcClient.height() - render.PageMarge.cy * 2) )
				szTotal.height = rcClient.height();
			else
				szTotal.height +=render.PageMarge.cy * 2;

			// Each page is fitted into the cxPage by cyPage box keeping its aspect ratio: scale1
			// is the smaller of the height and width ratios at deviceDPI, stored as ts, and
			// multiplied by deviceDPI for scaleF. E.g. a 600x800 box and a page converting to
			// 300x500 give ratios 2.0 and 1.6, so ts is 1.6.
			for(i=0;i<render.mPageCount;i++)
			{
				scale1 = cyPage/mulDiv(render.pageSizes.get(i).cy , PageRender.deviceDPI, 7200.0f);
				scale2 = cxPage/mulDiv(render.pageSizes.get(i).cx , PageRender.deviceDPI, 7200.0f);

				scale1 = Math.min(scale1, scale2);
				float ts=scale1;
				scale1 *= PageRender.deviceDPI;

				float cx = mulDiv(render.pageSizes.get(i).cx , scale1, 7200.0f);
				float cy = mulDiv(render.pageSizes.get(i).cy , scale1, 7200.0f);

				// The fitted page is centred in the whole szTotal area, margins included, not only
				// in the cxPage slot.
				py = ((float)szTotal.height-cy)/2;

				px = ((float)szTotal.width-cx)/2;
				
				PageBox rcRendered =render.pageRects.get(i);
				// setRect runs first, then left, top, right and bottom are overwritten with the
				// centred integer position. scale and scaleF are the per-page values that
				// getViewPages passes on.
				rcRendered.setRect(0, 0, cx,cy);
				rcRendered.top =(int) py;
				rcRendered.bottom = (int) (py+cy); 
				rcRendered.left=(int)px;
				rcRendered.right=(int)(px+cx);
				rcRendered.scale=ts;
				rcRendered.scaleF=scale1;
			}

		}

	}

	@Override
	public void calcViewPage(View_Caj render,int x,int y) {
		if(render.mPageCount==0)
			return ;
		// Top and last page both start at the current page. In double-page mode the last page
		// moves on only when mPageCount exceeds mLastPage.
		render.mTopPage=render.mCurPage;
		render.mLastPage=render.mCurPage;

		// E.g. with 5 pages, current page 3 shows pages 3 and 4, while current page 5 keeps both
		// fields at 5, which getViewPages draws as a single page.
		if(render.isDoublePage() && render.mPageCount > render.mLastPage)
			render.mLastPage++;
	}

	@Override
	public void getViewPages(View_Caj render,Rect rect,List<LayoutObject> layouts) {
		if(render.mPageCount==0)
			return ;

		float cxPage = mulDiv(render.mMaxPageWidth , render.getScaleF(), 7200.0f);
		float cyPage = mulDiv(render.mMaxPageHeight, render.getScaleF(), 7200.0f);

		PageBox rcObj = null;
		if(render.isDoublePage())
		{
			Point pt = new Point(0,0);
			LayoutObject lay;
			// With one visible page the content rect is half the spread wide but keeps the left
			// edge computed for two pages, so it covers the left half.
			if(render.mLastPage==render.mTopPage)		
			{

				contentRect.left =(int) ((szTotal.width-cxPage*2)/2);
				contentRect.top =(int) ((szTotal.height-cyPage)/2);
				contentRect.right = (int)(contentRect.left+(cxPage));
				contentRect.bottom = (int)(contentRect.top+cyPage);
			}
			else
			{
				contentRect.left = (int) ((szTotal.width-(cxPage*2))/2);
				contentRect.top =(int)  ((szTotal.height-cyPage)/2);
				contentRect.right =(int) (contentRect.left+(cxPage*2));
				contentRect.bottom =(int) (contentRect.top+cyPage);
			}

			// Page origins come straight from the boxes built by layoutPages (pt stays 0,0), and
			// both pages of a spread use the view-wide mScale.
			rcObj = render.pageRects.get(render.mTopPage-1);

			lay =new LayoutObject();
			lay.type = 1;
			lay.page=render.mTopPage;

			lay.ptViewOrg.y=rcObj.TopLeft().y-pt.y;
			lay.ptViewOrg.x = rcObj.TopLeft().x-pt.x;

			lay.box.set(0, 0, rcObj.width()+1, rcObj.height());
			lay.scale = render.mScale;

			layouts.add(lay);

			if(render.mTopPage<render.mLastPage)
			{
				rcObj = render.pageRects.get(render.mLastPage-1);

				lay =new LayoutObject();
				lay.type = 1;
				lay.page=render.mLastPage;

				lay.ptViewOrg.y=rcObj.TopLeft().y-pt.y;
				lay.ptViewOrg.x = rcObj.TopLeft().x-pt.x;

				// The right page's box starts at its own left edge instead of 0, and both boxes
				// are one pixel wider than the page.
				lay.box.set(rcObj.left, 0, rcObj.left+rcObj.width()+1, rcObj.height());
				lay.scale = render.mScale;

				layouts.add(lay);
			}

		}
		else
		{
			if(render.mCurPage<0 || render.mCurPage>render.mPageCount)
				return;

			rcObj = render.pageRects.get(render.mCurPage-1);

			LayoutObject lay =new LayoutObject();

			lay.type = 1;
			lay.page=render.mCurPage;
			// In single mode ptViewOrg1 gets the centred position written by layoutPages and
			// ptViewOrg gets the rcBox origin. The scale is the per-page fit scale ts, not mScale.
			lay.ptViewOrg1.y=rcObj.top;
			lay.ptViewOrg1.x = rcObj.left;

			lay.ptViewOrg.y=rcObj.rcBox.top;
			lay.ptViewOrg.x = rcObj.rcBox.left;

			lay.box.set(0, 0, rcObj.width(), rcObj.height());
			lay.width=rcObj.right-rcObj.left;
			lay.height=rcObj.bottom-rcObj.top;
			lay.scale = rcObj.scale;

			layouts.add(lay);
		}

	}

	@Override
	public void turnToPage(View_Caj render, int page, int x, int y) {
		if(render.mPageCount==0)
			return ;
		if(page<0 || page>render.mPageCount)
			return ;
		render.mCurPage=page;
		
		// In spread mode spreads start on odd 1-based pages, so an even page moves back one:
		// turning to page 4 shows pages 3 and 4.
		if(render.isDoublePage() && page%2==0){
			render.mCurPage=page-1;
		}
		// The scroll position is read before setContentOffset resets it, and layoutTiledView is
		// called here only when the view was already at 0,0.
		int xScroll=render.getMyview().getScrollX();
		int yScroll=render.getMyview().getScrollY();
		render.setContentOffset(0, 0);
		if(xScroll==0 && yScroll==0){
			render.getMyview().layoutTiledView();
		}
	}

	@Override
	public void turnToPageQuick(View_Caj render, int page, int x, int y) {
		if(render.mPageCount==0)
			return ;
		if(page<0 || page>render.mPageCount)
			return ;
		render.mCurPage=page;
		
		if(render.isDoublePage() && page%2==0){
			render.mCurPage=page-1;
		}
		int xScroll=render.getMyview().getScrollX();
		int yScroll=render.getMyview().getScrollY();
		render.setContentOffset(0, 0);
		if(xScroll==0 && yScroll==0){
			render.getMyview().layoutTiledView();
		}
	}

	

}
