/*
 * Shows a frameless dialog that slides in from the left, with two pages switched by a segment tab
 * bar: a catalog list and a notes list. Callers set the activity and the two listeners, then call
 * the four-argument show, which can also dim the activity background; onDismiss restores it. A tap
 * on a list row is passed by position to the matching listener. The tab bar and the ViewPager
 * follow each other in both directions. The last selected page is kept in a static field, so the
 * next dialog opens on the same page.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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

import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.tablayout.SegmentTabLayout;
import com.drarorel.android.component.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class NavigationDialog extends DialogFragment {
    /**
     * Static, so it outlives each dialog instance. Every page change writes it, and onCreateView
     * reads it when the next view is built.
     */
    private static int mLastSelectTab = 0;
    static final String TAG = "NavigationDialog";
    /**
     * Decides in onDismiss whether the background alpha is restored. show's light argument sets
     * it, separately from isDim.
     */
    private boolean mLight = true;
    private Activity mActivity;
    private NoteListAdapter.OnNoteListener mNoteListener;
    private CatalogListAdapter.OnCatalogListener mCatalogListener;

    public void setContext(Activity act) {
        mActivity = act;
    }

    public void setNoteListener(NoteListAdapter.OnNoteListener listener) {
        mNoteListener = listener;
    }

    public void setCatalogListener(CatalogListAdapter.OnCatalogListener listener) {
        mCatalogListener = listener;
    }

    /**
     * isDim dims the activity from 1.0 to 0.6 through PopupPanel.bgAlpha using mActivity, so
     * setContext should be called before this.
     */
    public void show(FragmentManager fragmentManager, String tag, boolean isDim, boolean light) {
        super.show(fragmentManager, tag);

        mLight = light;

        if (isDim) {
            PopupPanel.bgAlpha(mActivity, 1.0f, 0.6f);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    /**
     * Window attributes are set before super.onStart shows the dialog. The width is seven eighths
     * of the shorter screen side, using integer division, so it is the same in both orientations.
     * For a 1080 by 2340 screen: 1080 - 1080 / 8 = 1080 - 135 = 945 pixels wide, full height,
     * pinned to the left edge.
     */
    @Override
    public void onStart() {
        Dialog dialog = getDialog();

        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = getActivity().getWindowManager().getDefaultDisplay();

            display.getMetrics(displayMetrics);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

            params.gravity = Gravity.LEFT;

            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setWindowAnimations(com.drarorel.android.cajreader.R.style.ComponentAnimations_PushFromLeft);

            int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            dialog.getWindow().setLayout(width - width / 8, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        super.onStart();
    }

    /**
     * Reverses the dimming only when mLight is true, whatever isDim was in show.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d(TAG, "dialog dismiss," + mLight);

        if (mLight) {
            PopupPanel.bgAlpha(mActivity, 0.6f, 1.0f);
        }

        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the hosting activity when setContext was not called.
        if (mActivity == null) mActivity = getActivity();
        Resources resources = mActivity.getResources();
        // Title order must match the order of views added to viewList: tab 0 is the catalog and
        // tab 1 the notes.
        final String[] titles = {resources.getString(R.string.text_catalog), resources.getString(R.string.notes)};
        final View root = inflater.inflate(R.layout.epub3_view_doc_content_nav_new, null);
        final SegmentTabLayout tab = (SegmentTabLayout) root.findViewById(R.id.tl_3);
        final ViewPager viewPager = (ViewPager) root.findViewById(R.id.vp_2);

        tab.setTabData(titles);

        View tocView = inflater.inflate(R.layout.epub3_catalog_view, null);
        ListView tocList = (ListView) tocView.findViewById(R.id.toc);
        // The listener goes to the adapter and is also used by the row click handler below. With a
        // null listener, row taps do nothing here.
        CatalogListAdapter catalogListAdapter = new CatalogListAdapter(mActivity, mCatalogListener);

        tocList.setAdapter(catalogListAdapter);
        tocList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCatalogListener != null) mCatalogListener.onClick(position);
            }
        });

        View noteView = inflater.inflate(R.layout.epub3_note_view, null);
        ListView noteList = (ListView) noteView.findViewById(R.id.note);
        NoteListAdapter noteListAdapter = new NoteListAdapter(mActivity, mNoteListener);

        noteList.setAdapter(noteListAdapter);
        noteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mNoteListener != null) {
                    mNoteListener.onClick(position);
                }
            }
        });

        final ArrayList<View> viewList = new ArrayList<>();

        viewList.add(tocView);
        viewList.add(noteView);

        // The pages are the two views built above. instantiateItem returns the view itself as the
        // page key, which is why isViewFromObject compares by identity.
        PagerAdapter pagerAdapter = new PagerAdapter() {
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

                return viewList.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };

        viewPager.setAdapter(pagerAdapter);

        // Selecting a tab moves the pager; reselecting does nothing.
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the tab bar in step when the user swipes, and remembers the page for the next
            // dialog.
            @Override
            public void onPageSelected(int position) {
                tab.setCurrentTab(position);
                mLastSelectTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Restores the page from the previous dialog. The tab is set directly because
        // setCurrentItem to the pager's current item fires no page change.
        tab.setCurrentTab(mLastSelectTab);
        viewPager.setCurrentItem(mLastSelectTab);

        // A touch outside the dialog cancels it, which dismisses it and runs onDismiss.
        getDialog().setCanceledOnTouchOutside(true);

        return root;
    }
}
