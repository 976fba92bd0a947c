/*
 * Shows a full-screen text search popup. The user types a keyword, and the controller searches the
 * file handle of the currently opened document. The results fill a list. Tapping a result, or
 * stepping with previous and next, passes that result's page and bounds to the registered listener
 * and swaps the top search bar for a bottom navigation bar. The shared index field tracks the
 * current result across list taps and the step buttons. Dismissing the popup clears the
 * controller's search and resets the count text, and a touch interceptor decides whether a touch
 * belongs to the popup or to the activity underneath.
 */
package com.drarorel.android.cajreader.pageview;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.TextSearchResultAdapterNew;
import com.drarorel.android.cajreader.TextSearchResultItem;
import com.drarorel.android.cajreader.inteface.IUController;
import com.drarorel.android.cajreader.inteface.OnGetTextSearchResultItemListener;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.SearchView;
import com.drarorel.android.component.listener.ReadEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本查找界面
 */
public class SearchViewPopWindow extends PopupWindow {

    public static interface OnClickSearchResultItemClickListener{
        void onSearchResultItemClick(int pageIndex, Rect rectf);
    }

	Activity mContext;

	private List<TextSearchResultItem> mResult;
	private SearchView mSearchView;
	private LinearLayout mll_empty;
	// 总共有多少个搜索结果
	private TextView mtvfindresultunm;
	private TextView mtvfindresultunm1;
	private View root_number;
	private ListView mlistview;
	private ImageView miv_back;
	private ImageView miv_pre;
	private ImageView miv_next;
	// 记录listview点击的结果
	int index = 0;
	private FrameLayout mfr_bottombar;
	private LinearLayout mll_topbar;
	IUController iuController;
	private TextSearchResultAdapterNew textSearchResultAdapterNew;
	private OnClickSearchResultItemClickListener onClickSearchResultItemClickListener;
	private View stateview;


	@SuppressWarnings("deprecation")
    public SearchViewPopWindow(final Activity context, final IUController controller) {
		mContext = context;
		this.iuController = controller;
		View view = LayoutInflater.from(context).inflate(R.layout.cajreader_view_text_search_new, null);
		setContentView(view);		
		stateview= view.findViewById(R.id.stateview);
		// The spacer above the bars takes the status bar height on devices without a notch and
		// collapses to 0 on notched ones.
		if(!PageRender.mIsNotch) {
			ViewGroup.LayoutParams lparams = stateview.getLayoutParams();
			lparams.height = GeneralUtil.getStatusBarHeight(context);
			stateview.setLayoutParams(lparams);
		}else {
			ViewGroup.LayoutParams lparams = stateview.getLayoutParams();
			lparams.height = 0;
			stateview.setLayoutParams(lparams);
		}

		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		// 1、初始化搜索框
		mSearchView = (SearchView) view.findViewById(R.id.et_searchpopwindow_searchview);
		root_number= view.findViewById(R.id.root_number);

		// 2、初始化取消按钮
		TextView mTVCannel = (TextView) view.findViewById(R.id.tv_searchbar_cannel);
		mTVCannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 3、总共有多少个搜索结果
		mtvfindresultunm = (TextView) view.findViewById(R.id.tv_searchbar_find_resultnum);
		mtvfindresultunm1 = (TextView) view.findViewById(R.id.tv_searchbar_find_resultnum1);
		// The count row stays hidden until the first search is submitted.
		root_number.setVisibility(View.GONE);

		// 4、初始化listivew
		mlistview = (ListView) view.findViewById(R.id.tv_searchbar_listview);

		// 5、返回按钮：回到搜索列表
		miv_back = (ImageView) view.findViewById(R.id.iv_searchbar_back);
		miv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the bars are swapped back; index is kept, so previous/next resume from the
				// last chosen result.
				mll_topbar.setVisibility(View.VISIBLE);
				mfr_bottombar.setVisibility(View.GONE);
				stateview.setVisibility(View.VISIBLE);
			
				if (ReadEventListener.isEnable())
					ReadEventListener.getInstance().onRead("返回搜索列表");
			}
		});
		miv_pre = (ImageView) view.findViewById(R.id.iv_searchbar_pre);
		miv_next = (ImageView) view.findViewById(R.id.iv_searchbar_next);
		mfr_bottombar = (FrameLayout) view.findViewById(R.id.fr_searchbar_bottombar);
		mll_topbar = (LinearLayout) view.findViewById(R.id.ll_searchbar_topbar);

		mll_empty = (LinearLayout) view.findViewById(R.id.ll_searchbar_emptyview);
		mll_empty.setVisibility(View.VISIBLE);
		mResult = new ArrayList<TextSearchResultItem>();

		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// index takes the tapped position before the range check, so a position outside
				// mResult changes index and does nothing else.
				index = position;
				if (position >= 0 && position < mResult.size()) {
					Rect l = mResult.get(position).bounds();
					setResultAndFinish(mResult.get(position).mPage, l);
					//进入底部查找结果栏
					if(mfr_bottombar.getVisibility()!=View.VISIBLE){
						mfr_bottombar.setVisibility(View.VISIBLE);
						stateview.setVisibility(View.GONE);
					}				
				}
			}

		});

		miv_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Advances only while a later result exists: with 3 results index stops at 2, and
				// with no results size() - 1 is -1, so nothing happens.
				if (index < mResult.size() - 1) {
					index++;
					Rect l = mResult.get(index).bounds();
					setResultAndFinish(mResult.get(index).mPage, l);
					if (ReadEventListener.isEnable())
						ReadEventListener.getInstance().onRead("下一个");
				}
			}
		});
		miv_pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the first result, so index never goes below 0 through this button.
				if (index > 0) {
					index--;
					Rect l = mResult.get(index).bounds();
					setResultAndFinish(mResult.get(index).mPage, l);
					if (ReadEventListener.isEnable())
						ReadEventListener.getInstance().onRead("上一个");
				}
			}
		});

		// 6、设置搜索框监听
		mSearchView.getmEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textview, int actionId, KeyEvent event) {
				// A search action, or an unspecified action that carries a non-null KeyEvent,
				// starts a search; other calls return false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && event != null)) {
					String keyword = mSearchView.getmEditText().getText().toString().trim();
					if (TextUtils.isEmpty(keyword)) {
						Toast.makeText(context, R.string.text_input_keyword, Toast.LENGTH_SHORT).show();
					} else {

						// While the search is pending, the empty view is shown and the count reads
						// 0.
						mll_empty.setVisibility(View.VISIBLE);
						// 清空上次的搜索结果
						mResult.clear();
						// A new adapter over the just-cleared list is bound first, so the previous
						// results disappear at once and the callback below has an adapter to
						// update.
						textSearchResultAdapterNew = new TextSearchResultAdapterNew(context, mResult);
						mlistview.setAdapter(textSearchResultAdapterNew);
						index = 0;
						root_number.setVisibility(View.VISIBLE);
						mtvfindresultunm.setText("0");
						controller.toSearch(CAJReaderManager.Instance().getCurOpenedHandle().getFileHandle(), keyword, new OnGetTextSearchResultItemListener() {
							@Override
							public void onSearchSuccessd(long fileHandle, List<TextSearchResultItem> tvresultitem) {

								// mResult now refers to the callback's list, so later taps and
								// previous/next index into these results rather than the cleared
								// list.
								mResult = tvresultitem;

								// 总共有多少个搜索结果
								mll_empty.setVisibility(View.VISIBLE);
								root_number.setVisibility(View.VISIBLE);
								mtvfindresultunm.setText(mResult.size()+"");
								textSearchResultAdapterNew.setElements(mResult);
								if (mResult.size() == 0) {
									mll_empty.setVisibility(View.VISIBLE);
								}else{
									mll_empty.setVisibility(View.GONE);
								}
							}
						});
						// 收起键盘
						GeneralUtil.CloseSoftInput(context, mSearchView.getmEditText());
					}
					// The action is consumed even when the keyword was empty and only the toast
					// was shown.
					return true;
				}
				return false;
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Dismissing ends the controller's search state and resets the count, but mResult
				// and the adapter stay as they were.
				controller.clearSearch();
				stopSearch();
			}
		});

		// A touch that falls inside the visible bottom bar, or any touch while the top bar is not
		// GONE (list mode), goes to the popup's view and is consumed. Other touches are forwarded
		// to the activity, so the page beneath reacts while only the bottom bar is shown.
		setTouchInterceptor((v, event) -> {
			if(isDebugWindowValidTouched(mfr_bottombar,event) || mll_topbar.getVisibility() != View.GONE) {
				view.dispatchTouchEvent(event);
				return true;
			}
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			context.dispatchTouchEvent(event);
			return false;
		});

		// INVISIBLE rather than VISIBLE keeps the bar out of the interceptor's hit test until a
		// result is chosen.
		mfr_bottombar.setVisibility(View.INVISIBLE);
		stateview.setVisibility(View.VISIBLE);
		
	}

	public void setOnClickSearchResultItemClickListener(OnClickSearchResultItemClickListener onClickSearchResultItemClickListener){
	    this.onClickSearchResultItemClickListener = onClickSearchResultItemClickListener;
    }


	/**
	 * Hit-tests in raw screen coordinates using the view's on-screen position and size. For
	 * example, a view at (0, 1800) sized 1080x200 contains raw y 1900 but not 1790. A null event,
	 * a null view or a view that is not VISIBLE gives false.
	 */
	private boolean isDebugWindowValidTouched(View view,MotionEvent ev) {
		if(ev==null||view==null)return false;
		if (view.getVisibility() != View.VISIBLE)
			return false;
		float x = ev.getRawX();
		float y = ev.getRawY();
		RectF dest = new RectF();
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		float locx = location[0];
		float locy = location[1];
		dest.left = locx;
		dest.right = locx + view.getWidth();
		dest.top = locy;
		dest.bottom = locy + view.getHeight();
		return dest.contains(x, y);
	}

	/**
	 * 选中结果后，通知监听器跳转到对应区域，并切换到底部导航栏
	 * 
	 * @param pageIndex
	 *            页索引
	 * @param rectf
	 *            区域
	 */
	private void setResultAndFinish(int pageIndex, Rect rectf) {
	    // The listener is optional; the bars switch even when none is registered.
	    if(onClickSearchResultItemClickListener != null){
            onClickSearchResultItemClickListener.onSearchResultItemClick(pageIndex, rectf);
        }
		mll_topbar.setVisibility(View.GONE);
		mfr_bottombar.setVisibility(View.VISIBLE);
		stateview.setVisibility(View.GONE);
	}

	/**
	 * 重置搜索结果数
	 */
	private void stopSearch() {
		// Only the displayed count is reset; the result list and index are left untouched.
		mtvfindresultunm.setText("0");
	}

}
