/*
 * Builds a full-screen popup with two pages, a multi-level catalog tree and a note list, chosen by
 * two text tabs or by swiping the ViewPager. All setup happens in the constructor, which reads the
 * catalog from Catalistener.getNewList() and hands Notelistener to NoteListAdapter_New. index
 * holds the current page and is kept in step by the tab clicks, onPageSelected and onSelect, which
 * also report the page through ReadEventListener when it is enabled. A leaf catalog tap and a note
 * tap are forwarded as indexes into the listeners' getList() results.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.cajreader.inteface.InterNoteObject;
import com.drarorel.android.cajreader.inteface.OnNoteListener;
import com.drarorel.android.cajreader.pageview.InterCatalog;
import com.drarorel.android.cajreader.pageview.NoteListAdapter_New;
import com.drarorel.android.cajreader.pageview.OnCatalogListener;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.expandablelistview.MultiLevelAdapter;
import com.drarorel.android.component.expandablelistview.MultiLevelModel;
import com.drarorel.android.component.expandablelistview.MyMultiLevelAdapter;
import com.drarorel.android.component.listener.ReadEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

//导航
public class NavigationDialog_New<T extends InterCatalog,E extends InterNoteObject> extends PopupWindow {


    private boolean mLight = true;
    /**
     * 0 is the catalog page and 1 the note page, matching the order of viewList.
     */
    int index = 0;
    private Activity mActivity;
    private final ListView listView;
    private ViewPager vp_3;
    protected final MyMultiLevelAdapter myMultiLevelAdapter;
    protected final NoteListAdapter_New adapter1;
    TextView tv_tab1, tv_tab2;
    ImageView iv_back;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public NavigationDialog_New(Activity context, final OnNoteListener<E> Notelistener, final OnCatalogListener<T> Catalistener) {
        mActivity = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.cajreader_view_note_activity, null);
        setContentView(contentView);

        // 获取状态栏高度
        View statusbarview = contentView.findViewById(R.id.stateview);
        // With PageRender.mIsNotch set the status-bar spacer collapses to zero height; otherwise
        // it takes the status bar's height so content starts below it.
        if(PageRender.mIsNotch){
            //获取到state_bar_view的布局参数
            ViewGroup.LayoutParams layoutParams = statusbarview.getLayoutParams();
            layoutParams.height = 0;
            //把设置好的布局参数在设置进去生效
            statusbarview.setLayoutParams(layoutParams);
        }else {
            //获取到state_bar_view的布局参数
            ViewGroup.LayoutParams layoutParams = statusbarview.getLayoutParams();
            //设置高度为状态栏的高度
            layoutParams.height = GeneralUtil.getStatusBarHeight(context);
            //把设置好的布局参数在设置进去生效
            statusbarview.setLayoutParams(layoutParams);
        }

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        iv_back = (ImageView) contentView.findViewById(R.id.iv_note_activity_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        vp_3 = (ViewPager) contentView.findViewById(R.id.vp_2);

        tv_tab1 = (TextView) contentView.findViewById(R.id.tv_note_activity_tab1);
        tv_tab2 = (TextView) contentView.findViewById(R.id.tv_note_activity_tab2);

        View catalog_view = LayoutInflater.from(context).inflate(R.layout.cajreader_fragment_cata, null);
        listView = (ListView) catalog_view.findViewById(R.id.act_main_expandable_list_view);
        listView.setEmptyView(catalog_view.findViewById(R.id.cata_empytview));

        // The tree is built from getNewList(), while taps are resolved against getList(), so a
        // tapped model must also be in getList() or onClick receives -1.
        final List<T> all = Catalistener.getNewList();
        myMultiLevelAdapter = new MyMultiLevelAdapter(mActivity, true, true, 4);
        myMultiLevelAdapter.setOnMultiLevelListener(new MultiLevelAdapter.OnMultiLevelListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id, final MultiLevelModel data, final MultiLevelModel preData) {
                // Only leaves navigate and close the popup; a tapped node with children does
                // nothing here.
                if (data.childrenList == null ||
                        data.childrenList.size() == 0) {
                    //点击目录的回调
                    Catalistener.onClick(Catalistener.getList().indexOf((InterCatalog) data));

                    NavigationDialog_New.this.dismiss();
                }
            }
        });
        listView.setOnItemClickListener(myMultiLevelAdapter);
        listView.setAdapter(myMultiLevelAdapter);

        myMultiLevelAdapter.setList(all);

        // idx is never changed, so the catalog scrolls to its first row 100 ms after construction.
        final AtomicInteger idx = new AtomicInteger(0);
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(idx.get());
            }
        }, 100);

        View catalog_noteView = LayoutInflater.from(context).inflate(R.layout.cajreader_fragment_note, null);
        final ListView catalog_noteListView = (ListView) catalog_noteView.findViewById(R.id.listview);
        catalog_noteListView.setEmptyView(catalog_noteView.findViewById(R.id.note_empytview));
        adapter1 = new NoteListAdapter_New(mActivity, Notelistener);
        catalog_noteListView.setAdapter(adapter1);
        catalog_noteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The note is found in Notelistener.getList() through the adapter's item at the
                // tapped row, so the listener gets that list's index rather than the row number.
                if (null != Notelistener) {
                    //点击标注的回调
                    Notelistener.onClick(Notelistener.getList().indexOf(adapter1.getItem(i)));
                }
            }

        });

        final ArrayList<View> viewList = new ArrayList<>();
        viewList.add(catalog_view);
        viewList.add(catalog_noteView);
        // Fixed two-page adapter: each view is its own page key, so isViewFromObject compares by
        // identity and destroyItem only detaches it.
        vp_3.setAdapter(new PagerAdapter() {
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
            public boolean isViewFromObject(View view, Object object) {
                return (view == object);
            }
        });

        // A tap on the tab already selected is ignored; otherwise onSelect updates the tabs and
        // the pager.
        tv_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (index != 0) {
                    index = 0;

                    onSelect();

                }
            }
        });

        tv_tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (index != 1) {
                    index = 1;

                    onSelect();
                }
            }
        });

        vp_3.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Swipes land here too, so index follows the visible page even when no tab was
                // tapped.
                index = arg0;

                if (index == 0) {

                    tv_tab1.setSelected(true);
                    tv_tab2.setSelected(false);

                } else {
                    tv_tab1.setSelected(false);
                    tv_tab2.setSelected(true);

                }

                // Announces the page's label, 目录 for the catalog or 标注 for notes, when reading
                // events are enabled.
                if (ReadEventListener.isEnable())
                    ReadEventListener.getInstance().onRead(index == 0 ? "目录" : "标注");
            }
        });
        // First call: index is 0 and the pager is on page 0, so pageChanges is false and onSelect
        // itself announces the catalog page.
        onSelect();
        // A focusable popup receives key events, so Back can dismiss it.
        setFocusable(true);
    }

    public void setContext(final Activity activity) {
        mActivity = activity;
    }

    /**
     * Only records mLight and may dim the activity through PopupPanel.bgAlpha; the popup is
     * displayed through PopupWindow's own show methods, not here.
     */
    public void show(final String tag, final boolean show, final boolean light) {
        mLight = light;
        if (show) {
            // 后台变暗
            PopupPanel.bgAlpha(mActivity, 1.0f, 0.6f);
        }
    }

    /**
     * Rebuilds the note rows after notes change, first through the adapter's refreshView, then
     * with notifyDataSetChanged.
     */
    public void refreshData() {
        if (adapter1 != null)
            adapter1.refreshView();

        adapter1.notifyDataSetChanged();
    }

    private void onSelect() {
        if (index == 0) {

            tv_tab1.setSelected(true);
            tv_tab2.setSelected(false);


        } else {

            tv_tab1.setSelected(false);
            tv_tab2.setSelected(true);
        }
        // pageChanges is read before setCurrentItem: when the page moves, onPageSelected makes the
        // announcement, so this method announces only when the page stays and each selection is
        // reported once.
        boolean pageChanges = vp_3.getCurrentItem() != index;
        vp_3.setCurrentItem(index);
        if (!pageChanges && ReadEventListener.isEnable())
            ReadEventListener.getInstance().onRead(index == 0 ? "目录" : "标注");
    }

}
