/*
 * A side panel that searches document text, either in the open document or in every opened
 * document as chosen by the spinner, and lets the user jump to hits. doSearch asks the
 * IUController to search and fills the list with either a flat list of hits for one document, or
 * one collapsible entry per document with its hits as children. Both paths keep mResult1 as a flat
 * list that the previous and next buttons step through using index, jumping only for hit entries.
 * setViewCaj must supply the controller before a search runs; a jump into another document
 * replaces it with that tab's controller.
 */
package com.drarorel.android.cajreader.pageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.TextSearchResultItem;
import com.drarorel.android.cajreader.inteface.IUController;
import com.drarorel.android.cajreader.inteface.OnGetTextSearchResultItemListener;
import com.drarorel.android.component.HomeFragmentManager;
import com.drarorel.android.component.SearchView;
import com.drarorel.android.component.expandablelistview.MultiLevelAdapter;
import com.drarorel.android.component.expandablelistview.MultiLevelModel;
import com.drarorel.android.component.expandablelistview.SearchMultiLevelAdapter;
import com.drarorel.android.component.expandablelistview.SearchNormalAdapter;
import com.drarorel.android.component.listener.ReadEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class Pad_Right_SearchView extends ConstraintLayout {
	public View iv_left_search_close;
	Context context;
	CheckBox cb_left_search;
	View bt_left_search_go;
	SearchView et_left_search_go;
	View iv_left_search_previous, iv_left_search_next;
	IUController iuController;
	ImageView iv_left_search_drop;
	AppCompatSpinner spinner;
	private ArrayAdapter<CharSequence> adapter;
	int type = 0;//0： 当前阅读器，1：所有阅读器
	/**
	 * Results as last shown: the hit list for a single-document search, or the per-document
	 * entries for an all-document search.
	 */
	List<TextSearchResultItem> mResult;
	/**
	 * Position of the current entry in mResult1; each search resets it to 0.
	 */
	int index = 0;
	SearchMultiLevelAdapter myMultiLevelAdapter;
	SearchNormalAdapter myNormalAdapter;
	View tv_left_search_list_empty;
	ListView tv_left_search_list;
	TextView tv_left_search_number;
    /**
     * Running hit total across the per-document callbacks of an all-document search.
     */
    int numbers = 0;
	/**
	 * Navigation order: only hits for a single document, or each document entry followed by its
	 * hits.
	 */
	List<TextSearchResultItem> mResult1 = new ArrayList<>();

	public IUController getViewCaj(){
	    return this.iuController;
    }

    public void setViewCaj(IUController viewCaj){
	    this.iuController = viewCaj;
    }


	public Pad_Right_SearchView(Context context) {
		super(context);
		init(context);
	}

	public Pad_Right_SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Pad_Right_SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Every constructor ends here: the panel layout is inflated into this view, then the buttons,
	 * spinner and list are wired.
	 */
	public void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.cajviewer_layout_right_search, this);

		iv_left_search_close = findViewById(R.id.iv_left_search_close);
		bt_left_search_go = findViewById(R.id.bt_left_search_go);
		tv_left_search_list_empty = findViewById(R.id.tv_left_search_list_empty);
		et_left_search_go = findViewById(R.id.et_left_search_go);
		spinner = findViewById(R.id.tv_left_search_drop);
		iv_left_search_drop = findViewById(R.id.iv_left_search_drop);
		cb_left_search = findViewById(R.id.cb_left_search);
		tv_left_search_number = findViewById(R.id.tv_left_search_number);

		iv_left_search_previous = findViewById(R.id.iv_left_search_previous);
		iv_left_search_next = findViewById(R.id.iv_left_search_next);
		myNormalAdapter = new SearchNormalAdapter(context);
		iv_left_search_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps forward while not at the end. Level-0 entries are document headers, so
				// stepping onto one advances index without jumping. The step is announced through
				// ReadEventListener when it is enabled.
				if (index < mResult1.size() - 1) {
					index = index + 1;
					TextSearchResultItem item = mResult1.get(index);
					if (item.getLevel() != 0) {
						turnToTextRearchResultItem(item, context);
					}
					if (ReadEventListener.isEnable()) {
						ReadEventListener.getInstance().onRead("下一个");
					}
				}
			}
		});
		iv_left_search_previous.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the next button: stops at 0 and skips the jump for document headers.
				if (index > 0) {
					index = index - 1;
					TextSearchResultItem item = mResult1.get(index);
					if (item.getLevel() != 0) {
						turnToTextRearchResultItem(item, context);
					}
					if (ReadEventListener.isEnable()) {
						ReadEventListener.getInstance().onRead("上一个");
					}
				}
			}
		});
		tv_left_search_list = findViewById(R.id.tv_left_search_list);
		// Spinner entries come from search_type_array, and the selected position is stored
		// directly as type, so the array order must match the meanings of type.
		adapter = ArrayAdapter.createFromResource(context, R.array.search_type_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				type = position;
				String selItem = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		myMultiLevelAdapter = new SearchMultiLevelAdapter<TextSearchResultItem>(context, true, true, 2);
		myMultiLevelAdapter.setOnMultiLevelListener(new MultiLevelAdapter.OnMultiLevelListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id, MultiLevelModel item, MultiLevelModel model) {

				if (item.childrenList != null) {
					item.childrenList.size();
				}
			}
		});
		tv_left_search_list.setEmptyView(tv_left_search_list_empty);
		tv_left_search_list.setOnItemClickListener(myMultiLevelAdapter);
		tv_left_search_list.setAdapter(myMultiLevelAdapter);
		// The all-document adapter starts with an empty list and the empty view shown.
		myMultiLevelAdapter.setList(new ArrayList<>());
		bt_left_search_go.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doSearch();
			}
		});
		setEmpty(true);

	}

	void setEmpty(boolean isEmpty) {
		tv_left_search_list_empty.setVisibility(isEmpty ? VISIBLE : GONE);
	}

	private void turnToTextRearchResultItem(TextSearchResultItem item, Context context) {
		// A hit in the current document turns the page in place; otherwise the hit's handle is
		// looked up among the opened documents to find its tab.
		if (item.handle == CAJReaderManager.Instance().getCurOpenedHandle().getFileHandle()) {
			iuController.turnToPage(item.mPage, item.bounds());
		} else {
			// If no opened document matches, tabId stays 0; if several match, the last one wins.
			int tabId = 0;
			for (int i = 0; i < CAJReaderManager.Instance().getmListOpenedHandle().size(); i++) {
				if (item.handle == CAJReaderManager.Instance().getmListOpenedHandle().get(i).getFileHandle()) {
					tabId = i;
				}
			}
			// Switches to that tab's controller so later jumps and searches go through it, then
			// asks the fragment manager to change to tab tabId + 1 and turn to the hit. context
			// must be an Activity for the cast.
			iuController = PageRender.listView.get(tabId);
			HomeFragmentManager.getInstance().toChangeTabsAndTurnToPage((Activity) context, tabId + 1, item.mPage, item.bounds());
		}
	}

	private void doSearch() {
        // Resets navigation and clears the list before either search path runs.
        index = 0;
		myMultiLevelAdapter.setList(new ArrayList<>());
		if (type == 0) {
			iuController.toSearch(CAJReaderManager.Instance().getCurOpenedHandle().getFileHandle(), et_left_search_go.getmEditText().getText().toString(), new OnGetTextSearchResultItemListener() {
				@Override
				public void onSearchSuccessd(long handle, List<TextSearchResultItem> list) {
					// Marking every hit as level 1 lets the next and previous buttons jump to each
					// of them.
					list.forEach(new Consumer<TextSearchResultItem>() {
						@Override
						public void accept(TextSearchResultItem textSearchResultItem) {
							textSearchResultItem.setLevel(1);
						}
					});
					mResult = list;
                    mResult1=list;

					// Reports one document, with the hit count as the instance count.
					refreshTv(1, list.size());
                    // Single-document results use the flat adapter. A tap selects the row, moves
                    // index to it so next and previous continue from there, and jumps to that hit.
                    tv_left_search_list.setAdapter(myNormalAdapter);
                    myNormalAdapter.setList(list);
                    tv_left_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            myNormalAdapter.setSelectPosition(position);
                            index=position;
                            Rect rect=mResult.get(index ).bounds();
                            iuController.turnToPage(mResult.get(index ).mPage,rect);
                        }
                    });
                    setEmpty(list.isEmpty());
				}
			});
		}
		if (type == 1) {
			// All-document results use the two-level adapter. Tapping a document entry toggles its
			// expansion; tapping a hit sets index to the hit's place in mResult1 and jumps to it.
			tv_left_search_list.setAdapter(myMultiLevelAdapter);
			tv_left_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextSearchResultItem item = (TextSearchResultItem) myMultiLevelAdapter.getItem(position);
					if (item.getLevel() == 0) {
						item.isExpand = !item.isExpand;
						myMultiLevelAdapter.notifyDataSetChanged();
					} else {
						index=mResult1.indexOf(item);
						turnToTextRearchResultItem(item, context);

					}
				}
			});
			List<TextSearchResultItem> list = new ArrayList<>();

			// One top-level entry per opened document
			for (int i = 0; i < CAJReaderManager.Instance().getmListOpenedHandle().size(); i++) {
				TextSearchResultItem item = new TextSearchResultItem(0, CAJReaderManager.Instance().getmListOpenedHandle().get(i).getPathName());
				item.setLevel(0);
				// Entries start collapsed and carry the document's handle, which the search
				// callbacks use to attach their hits.
				item.isExpand = false;
				item.handle = CAJReaderManager.Instance().getmListOpenedHandle().get(i).getFileHandle();
				list.add(item);
			}
			myMultiLevelAdapter.setList(list);
			// Shows the document count at once with zero hits; the callbacks raise the hit count.
			refreshTv(list.size(), 0);
			numbers = 0;
			for (int j = 0; j < list.size(); j++) {
				// One search per document, each with its own callback that updates the shared
				// totals and lists.
				iuController.toSearch(list.get(j).handle, et_left_search_go.getmEditText().getText().toString(), new OnGetTextSearchResultItemListener() {
					@Override
					public void onSearchSuccessd(long handle, List<TextSearchResultItem> list1) {
						for (int i = 0; i < list1.size(); i++) {
							TextSearchResultItem item1 = list1.get(i);
							item1.setLevel(1);
							// Each hit is stamped with the searched handle so that a jump can find
							// its tab.
							item1.handle = handle;
							item1.index=index;
						}
						// Sums the hits over the callbacks received so far: 2 hits from one
						// document, then 1 from another, show 3.
						numbers = numbers + list1.size();
						refreshTv(list.size(), numbers);
						for (int i = 0; i < list.size(); i++) {
							// The hits become the children of the first document entry with the
							// same handle.
							if (list.get(i).handle == handle) {
								list.get(i).setChildren(list1);
								break;
							}
						}
						mResult = list;
                        mResult1.clear();
                        // Flatten documents and their hits for previous/next navigation
                        for (int i=0;i<mResult.size();i++){
                            // For document A with hits a1 and a2 and document B with hit b1, this
                            // yields A, a1, a2, B, b1, so next from index 0 lands on a1.
                            mResult1.add(mResult.get(i));
                            if (mResult.get(i).childrenList!=null){
                                mResult1.addAll(mResult.get(i).childrenList);
                            }
                        }
						setEmpty(mResult.isEmpty());
						// Redraws the two-level list so newly attached children show.
						myMultiLevelAdapter.notifyDataSetChanged();
					}
				});
			}


		}
	}


	private void refreshTv(int i, int j) {
		// Renders the text from HTML, with the document count in red and the hit count in blue;
		// refreshTv(2, 3) reports 2 documents and 3 hits.
		tv_left_search_number.setText(Html.fromHtml("查找结果：共<font color=red>" + i + "</font>个文档，<font color=blue>" + j + "</font>个实例"));
	}


}
