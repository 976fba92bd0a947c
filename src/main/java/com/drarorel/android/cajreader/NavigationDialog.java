/*
 * Shows a left-side dialog with two swipeable pages, the catalog list and the note list, switched
 * by a segmented tab bar kept in step with the ViewPager. Clicks on either list are forwarded by
 * row position to listeners set beforehand, and the static mLastSelectTab carries the chosen page
 * to the next dialog. show dims the host activity's background and onDismiss brightens it again
 * when mLight is set; setContext should come before show so the dimming has an activity.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.cajreader.inteface.OnNoteListener;
import com.drarorel.android.cajreader.pageview.CatalogListAdapter;
import com.drarorel.android.cajreader.pageview.NoteListAdapter;
import com.drarorel.android.cajreader.pageview.OnCatalogListener;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.tablayout.SegmentTabLayout;
import com.drarorel.android.component.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

//导航
@Deprecated
public class NavigationDialog extends DialogFragment{
	 // 标签选中索引	
	 private static int mLastSelectTab;
	 /**
	  * Read in onDismiss. show sets it from its light argument regardless of whether it dimmed, so
	  * light true with show false still brightens on dismiss.
	  */
	 private boolean mLight = true;
	 /**
	  * Used for dimming and resources; onCreateView falls back to getActivity when setContext was
	  * not called.
	  */
	 private Activity mActivity;	 
	 private OnNoteListener mNoteListener;	 
	 private OnCatalogListener mCatalogListener;	
 
	 public void setContext(final Activity activity) {
		 mActivity = activity;		 
	 }
	  
	 public void setNoteListener(final OnNoteListener noteListener) {
		 mNoteListener = noteListener;	
	 }
	 
	 public void setCatalogListener(final OnCatalogListener catalogListener) {
		 mCatalogListener = catalogListener;
	 }
	 
	 public void show(final FragmentManager fm,
			 		  final String tag,
			 		  final boolean show,
			 		  final boolean light)
	 {
		 // super.show only commits a fragment transaction, so mLight is already set before the
		 // dialog can be dismissed.
		 super.show(fm, tag);
		 mLight = light;
		 if(show) {
			 // 后台变暗
			PopupPanel.bgAlpha(mActivity, 1.0f, 0.6f);
		 }
	 }
	 
  @Override
  public void onCreate(final Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setStyle(DialogFragment.STYLE_NO_FRAME, 0);
  }
  
  @Override
  public void onStart() {
	  // Sizes the window before super.onStart shows it: anchored left, full height, width seven
	  // eighths of the screen's shorter side. Example: 1080 by 2340 gives w 1080 and width 1080 −
	  // 135 = 945 pixels.
	  Dialog dialog = getDialog();
      if (dialog != null) {
	      DisplayMetrics dm = new DisplayMetrics();
	      getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
          WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); 
	      params.gravity = Gravity.LEFT;          
          dialog.getWindow().setAttributes(params);
          dialog.getWindow().setWindowAnimations(R.style.ComponentAnimations_PushFromLeft);
          int w = Math.min(dm.widthPixels, dm.heightPixels);
          int e = (w-w/8); 
          dialog.getWindow().setLayout(e, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
      }
      super.onStart();
  }

  @Override
  public void onDismiss (DialogInterface dialog) {
	  //当Dialog被取消,恢复背景色
      if(mLight)
    	  PopupPanel.bgAlpha(mActivity, 0.6f, 1.0f);
      super.onDismiss(dialog);
  }
   
 @Override
 public View onCreateView(final LayoutInflater inflater, 
		 				  final ViewGroup container, 
		 				  final Bundle savedInstanceState)
 {
     // Catalog comes first, so tab index 0 and pager page 0 both mean the catalog.
     final String[] TAB = new String[2];
     if (mActivity == null) {
    	 mActivity = getActivity();
     }
     Resources rs = mActivity.getResources();
     TAB[0] = rs.getString(R.string.text_catalog);
     TAB[1] = rs.getString(R.string.text_note);
     
     View navigationView = inflater.inflate(R.layout.cajreader_view_doc_content_nav_new, null);
     final SegmentTabLayout tab = (SegmentTabLayout) navigationView.findViewById(R.id.tl_3);
     final ViewPager vp_3 = (ViewPager) navigationView.findViewById(R.id.vp_2);
     tab.setTabData(TAB); 
     
     View catalog_view = inflater.inflate(R.layout.cajreader_catalog_view, null);
     final ListView listView = (ListView) catalog_view.findViewById(R.id.toc);
	 final CatalogListAdapter adapter = new CatalogListAdapter(mActivity, mCatalogListener);
	 listView.setAdapter(adapter);
	 listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		 @Override
		 public void onItemClick(final AdapterView<?> parent,
				 				 final View view,
				 				 final int position,
				 				 final long id)
		 {   
			// Without a listener clicks do nothing; otherwise the row position is passed as the
			// catalog index and the list is invalidated so its rows are rebuilt after the listener
			// has handled the click.
			if(null != mCatalogListener) {
				//点击目录的回调
				mCatalogListener.onClick(position);
				//刷新adapter
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
					    adapter.notifyDataSetInvalidated();
					}				
				});				
			}
		 }
	  });
	 
	 // idx is never changed, so the list scrolls to its first row 100 ms after the view is built.
	 final AtomicInteger idx = new AtomicInteger(0);
	 listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setSelection(idx.get());
			}		 
	 }, 100);
	 
	 View catalog_noteView = inflater.inflate(R.layout.cajreader_note_view, null);
     final ListView catalog_noteListView = (ListView) catalog_noteView.findViewById(R.id.note);
     catalog_noteListView.setAdapter(new NoteListAdapter(mActivity, mNoteListener));
     catalog_noteListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		 @Override
		 public void onItemClick(final AdapterView<?> parent,
				 				 final View view,
				 				 final int position,
				 				 final long id)
		 {    
			if(null != mNoteListener) {
				//点击标注的回调
				mNoteListener.onClick(position);
			}
		 }	 
	  });
	 
	 final ArrayList<View> viewList = new ArrayList<>();
	 viewList.add(catalog_view); 
	 viewList.add(catalog_noteView);
	 // The two pages are fixed views; instantiateItem returns the view itself as the page key,
	 // which is why isViewFromObject compares by identity, and destroyItem just detaches it.
	 vp_3.setAdapter(new PagerAdapter(){
		@Override	
		public int getCount() {
			return viewList.size();
		}	
		@Override	
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		} 	
		@Override
	    public Object instantiateItem(ViewGroup container, int position) { 	 
	        container.addView(viewList.get(position));   
	        return  viewList.get(position);
	    }  
	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        return (view == object);
	    }
	 });
	 
	 // Tab taps drive the pager; onPageSelected drives the tab back and remembers the page in
	 // mLastSelectTab.
	 tab.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				vp_3.setCurrentItem(position);
			}
	
			@Override
			public void onTabReselect(int position) {
			}
	});

	vp_3.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){    	
		@Override
		    public void onPageScrollStateChanged(int arg0) {
		}
	
		@Override
		public void onPageScrolled(int arg0, float arg1,int arg2) {
		}
			
		@Override
		    public void onPageSelected(int arg0) {
				tab.setCurrentTab(arg0); 
				mLastSelectTab = arg0;
		}
	});
    // Restores the page last shown by any instance, since mLastSelectTab is static; it starts at
    // 0, the catalog.
    tab.setCurrentTab(mLastSelectTab);
    vp_3.setCurrentItem(mLastSelectTab);
    // Tapping outside the window closes the dialog.
    getDialog().setCanceledOnTouchOutside(true);
	return navigationView;		
	}
}
