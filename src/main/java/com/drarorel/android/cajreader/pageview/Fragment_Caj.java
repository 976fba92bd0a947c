/*
 * Hosts a View_Caj reader inside a fragment. The factory methods pack the reading state into the
 * arguments Bundle, and onCreate unpacks it into fields. onCreateView inflates one of two layouts
 * and, when the pad toolbar containers are present, fills them with tool buttons; onViewCreated
 * then passes the saved state to viewCaj.init and adds the view to PageRender.listView. The left
 * mulu panel, the note list, the search panel and the translation web view exclude each other:
 * each of the four show methods hides the other panels, forces fit-width scaling and ends with
 * viewCaj.recalcLayout. Buttons in list1 (annotation tools) and list2 (scale modes) act as radio
 * groups keyed by the int id given to their constructors.
 */
package com.drarorel.android.cajreader.pageview;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.TranslateTipDialog_Pad;
import com.drarorel.android.cajreader.pageview.toolview.ImageToolView;
import com.drarorel.android.cajreader.pageview.toolview.PageScaleToolView;
import com.drarorel.android.cajreader.pageview.toolview.PageTranlateView;
import com.drarorel.android.cajreader.pageview.toolview.PageTrunToolView;
import com.drarorel.android.component.HomeFragmentManager;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Caj extends Fragment {
    /**
     * Bundle keys shared by the two factory methods and onCreate; a key renamed in one place and
     * not the other falls back to the defaults read in onCreate.
     */
    private static final String NOTE_PATH = "NotePath";
    private static final String CANEDIT_NOTE = "EnableNote";
    private static final String LAST_PAGE_MODE = "LastPageMode";
    private static final String LAST_READ_PAGE = "LastReadPage";
    private static final String RESCALE = "ReScale";
    private static final String FILE_TITLE = "Title";
    private static final String FILE_ID = "FileID";
    private static final String PAD_READ_MODEL = "padReadmodel";
    private static final String OPEN_TRANSLATE = "openTranslate";
    /**
     * Stays null when the inflated layout has no flexbox_layout, and then the whole toolbar block
     * in onCreateView is skipped.
     */
    FlexboxLayout flexbox_layout;

    WebView mWebview;
    private boolean openTranslate;
    LinearLayout left_tool;
    LinearLayout left_mulu;
    LinearLayout left_note;
    FrameLayout right_search;
    /**
     * Static, so one popup reference is shared by every instance of this fragment; onDestroy uses
     * its iuController to tell whether the popup belongs to this fragment's viewCaj.
     */
    public static  SearchViewPopWindow_Pad searchViewPopWindowPad;
    public View_Caj viewCaj;
    /**
     * Created only when the layout contains left_tool; imageToolView follows the mulu panel and
     * imageToolView1 follows the note panel, and showTranslate checks both for null.
     */
    private ImageToolView imageToolView,imageToolView1;
    private String mNotePath = "";
    private boolean mCanEditNote;
    private String mFileTitle = "";
    private String mFileId = "";
    private boolean reScale;
    private int lastReadPage;
    private int lastPageMode;
    /**
     * Picks the pad layout in onCreateView and is passed on to viewCaj.init.
     */
    private boolean padReadModel = false;



    /**
     * Always stores false for PAD_READ_MODEL and writes no OPEN_TRANSLATE key, so onCreate reads
     * false for both flags and the translation panel is not opened automatically.
     */
    public static Fragment_Caj getFragment_Caj(int lastReadPage, boolean reScale, int lastPageMode, boolean CanEditNote,
                                               final String filePath, String title, String fileId) {
        Fragment_Caj fragment_caj = new Fragment_Caj();
        Bundle bundle = new Bundle();
        bundle.putString(NOTE_PATH, filePath);
        bundle.putString(FILE_TITLE, title);
        bundle.putString(FILE_ID, fileId);

        bundle.putBoolean(RESCALE, reScale);
        bundle.putBoolean(CANEDIT_NOTE, CanEditNote);
        bundle.putInt(LAST_PAGE_MODE, lastPageMode);
        bundle.putInt(LAST_READ_PAGE, lastReadPage);
        bundle.putBoolean(PAD_READ_MODEL, false);
        fragment_caj.setArguments(bundle);
        return fragment_caj;
    }


    /**
     * Same arguments as the shorter factory, plus the pad-layout flag and whether onCreateView
     * should open the translation panel.
     */
    public static Fragment_Caj getFragment_Caj(int lastReadPage, boolean reScale, int lastPageMode, boolean CanEditNote,
                                               final String filePath, String title, String fileId, boolean padReadModel,boolean openTranslate) {
        Fragment_Caj fragment_caj = new Fragment_Caj();
        Bundle bundle = new Bundle();
        bundle.putString(NOTE_PATH, filePath);
        bundle.putString(FILE_TITLE, title);
        bundle.putString(FILE_ID, fileId);
        bundle.putBoolean(RESCALE, reScale);
        bundle.putBoolean(CANEDIT_NOTE, CanEditNote);
        bundle.putInt(LAST_PAGE_MODE, lastPageMode);
        bundle.putInt(LAST_READ_PAGE, lastReadPage);
        bundle.putBoolean(PAD_READ_MODEL, padReadModel);
        bundle.putBoolean(OPEN_TRANSLATE, openTranslate);

        fragment_caj.setArguments(bundle);
        return fragment_caj;
    }




    /**
     * With null arguments the fields keep their initialisers: empty strings, false and 0. With a
     * Bundle, a missing key gives the defaults below (reScale and mCanEditNote default to true),
     * and a missing string key gives null rather than "".
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            lastPageMode = bundle.getInt(LAST_PAGE_MODE, 0);
            lastReadPage = bundle.getInt(LAST_READ_PAGE, 0);
            reScale = bundle.getBoolean(RESCALE, true);
            mCanEditNote = bundle.getBoolean(CANEDIT_NOTE, true);
            mNotePath = bundle.getString(NOTE_PATH);

            mFileTitle = bundle.getString(FILE_TITLE);
            mFileId = bundle.getString(FILE_ID);

            padReadModel = bundle.getBoolean(PAD_READ_MODEL);
            openTranslate=bundle.getBoolean(OPEN_TRANSLATE);

        }
    }

    /**
     * Toggles the mulu panel and closes the note list. The visibility is flipped first, so
     * showPCMulu receives the new state. Example: mulu visible and notes hidden, then a click sets
     * mulu to GONE, calls showPCMulu(false) and leaves both left buttons unselected. recalcLayout
     * runs after every panel change so the page is laid out once for the final arrangement.
     */
    private void showMulu() {
        viewCaj.ScaleMode = PageRender.SCALE_MODE.FITWIDTH;
        left_mulu.setVisibility(left_mulu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        left_note.setVisibility(View.GONE);
        viewCaj.showPCMulu(left_mulu, left_mulu.getVisibility() == View.VISIBLE);
        viewCaj.showPCSearch(false);
        viewCaj.showTranslatewebView(false);

        viewCaj.recalcLayout();
        imageToolView1.setSelect(left_note.getVisibility() == View.VISIBLE);
        imageToolView.setSelect(left_mulu.getVisibility() == View.VISIBLE);
    }

    /**
     * Mirror of showMulu with the note list and the mulu panel swapped; the left button selection
     * is recomputed from the final visibility of both panels.
     */
    private void showNote() {
        viewCaj.ScaleMode = PageRender.SCALE_MODE.FITWIDTH;
        left_note.setVisibility(left_note.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        left_mulu.setVisibility(View.GONE);
        viewCaj.showPCNoteList(left_note, left_note.getVisibility() == View.VISIBLE);
        viewCaj.showPCSearch(false);
        viewCaj.showTranslatewebView(false);

        viewCaj.recalcLayout();
        imageToolView1.setSelect(left_note.getVisibility() == View.VISIBLE);
        imageToolView.setSelect(left_mulu.getVisibility() == View.VISIBLE);

    }

    // Toggles the search panel: opens the search popup if it is not showing, otherwise dismisses it.
    private void showSearch() {
        // The open state comes from the popup rather than from right_search. Example: the popup is
        // null, so the flag is false, the panel becomes VISIBLE, showPCSearch(true) is called and
        // a new popup is created on the post below.
        boolean noteViewisShowing= searchViewPopWindowPad!=null&&searchViewPopWindowPad.isShowing();
        right_search.setVisibility(noteViewisShowing ? View.GONE : View.VISIBLE);
        viewCaj.showPCSearch(!noteViewisShowing);

        viewCaj.showPCNoteList(left_note,false);
        viewCaj.showPCMulu(left_mulu,false);
        viewCaj.showTranslatewebView(false);


        viewCaj.ScaleMode = PageRender.SCALE_MODE.FITWIDTH;
        left_note.setVisibility( View.GONE);
        left_mulu.setVisibility( View.GONE);
        imageToolView1.setSelect(false);
        imageToolView.setSelect(false);

        viewCaj.recalcLayout();
        if(!noteViewisShowing) {
            // Creation of the popup is posted to right_search, so it runs after this handler
            // returns and after the visibility change and recalcLayout above.
            right_search.post(new Runnable() {
                @Override
                public void run() {
                    // Each open builds a new popup and replaces the static reference;
                    // showAtLocation anchors it to this fragment's root view.
                    searchViewPopWindowPad=new SearchViewPopWindow_Pad(getActivity(),viewCaj,right_search);
                    searchViewPopWindowPad.showAtLocation(getView(), Gravity.BOTTOM,0,0);
                    // The close button restores the same state as the hide path of showSearch: all
                    // side panels off, fit width, no left button selected and right_search GONE.
                    // Only then is the popup dismissed.
                    searchViewPopWindowPad.SearchView.iv_left_search_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewCaj.showPCSearch( false);
                            viewCaj.showPCNoteList( left_note,  false);
                            viewCaj.showPCMulu( left_mulu,  false);
                            viewCaj.ScaleMode = PageRender.SCALE_MODE.FITWIDTH;
                            left_note.setVisibility(View.GONE);
                            left_mulu.setVisibility(View.GONE);
                            imageToolView1.setSelect(false);
                            imageToolView.setSelect(false);
                            right_search.setVisibility(View.GONE);
                            viewCaj.recalcLayout();
                            searchViewPopWindowPad.dismiss();
                        }
                    });
                }
            });
        }else {
            // right_search was already set to GONE above, so only the popup remains to dismiss.
            searchViewPopWindowPad.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The two layouts do not need to contain the same views, which is why each optional view
        // below is checked for null before use.
        View view = inflater.inflate(padReadModel?R.layout.cajreader_fragment_caj_pad:R.layout.cajreader_fragment_caj, container, false);
        viewCaj = (View_Caj) view.findViewById(R.id.render_parent);
        viewCaj.setFragment_caj(this);
        flexbox_layout=(FlexboxLayout)view.findViewById(R.id.flexbox_layout);
        mWebview=(WebView)view.findViewById(R.id.render_parent_web);
        left_tool=(LinearLayout)view.findViewById(R.id.left_tool);
        left_mulu=(LinearLayout)view.findViewById(R.id.left_mulu);
        left_note=(LinearLayout)view.findViewById(R.id.left_note);
        right_search=(FrameLayout)view.findViewById(R.id.right_search);
        // Automatic opening of translation depends on the web view, so it only happens in a layout
        // that contains render_parent_web.
        if(mWebview!=null) {
            HomeFragmentManager.getInstance().initWebView(viewCaj, mWebview);
            if(openTranslate){
                // After 200 ms, reads the current handle's htmlPath and name from
                // CAJReaderManager; showTranslate then posts once more to viewCaj before changing
                // the layout.
                mWebview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTranslate(CAJReaderManager.Instance().getCurOpenedHandle().htmlPath,CAJReaderManager.Instance().getCurOpenedHandle().getName());

                    }
                },200);

            }

        }

        // Both left buttons also select id 5 in list2, matching the FITWIDTH mode that showMulu
        // and showNote set.
        if(left_tool!=null){
           imageToolView=new ImageToolView(getActivity(), R.mipmap.icon_read_pad_28_1, new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 showMulu();
                 changeSelectHeiWidTools(5);
              }});
            left_tool.addView(imageToolView);
            imageToolView1=new ImageToolView(getActivity(), R.mipmap.icon_read_pad_29_1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNote();
                    changeSelectHeiWidTools(5);

                }});
            left_tool.addView(imageToolView1);

        }


        // Buttons are added in display order. Buttons built with an extra int id also join list1
        // or list2 for radio selection; buttons built without one are one-shot actions with no
        // selected state.
        if(flexbox_layout!=null){
            // The open-file action runs only while HomeFragmentManager.isEnable() returns true;
            // otherwise the click does nothing.
            flexbox_layout.addView(new ImageToolView(getActivity(), R.mipmap.icon_read_pad_1_1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(HomeFragmentManager.isEnable()) {
                        HomeFragmentManager.getInstance().toClickOpenFile(getActivity());
                    }
                }
            }));

            // Id 1 in list1 resets viewCaj's tool state and is the tool selected by default at the
            // end of this method.
            ImageToolView imageToolView8=new ImageToolView(getActivity(), R.mipmap.icon_read_pad_2_1,1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewCaj.reSetstate();
                    changeSelectNoteTools(1);
                }
            });
            list1.add(imageToolView8);
            flexbox_layout.addView(imageToolView8);
           ImageToolView imageToolView9= new ImageToolView(getActivity(), R.mipmap.icon_read_pad_3_1,2, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewCaj.beginTextSelect();
                    changeSelectNoteTools(2);
                }
            });
            flexbox_layout.addView(imageToolView9);
            list1.add(imageToolView9);
            flexbox_layout.addView(new ImageToolView(getActivity(), R.mipmap.icon_read_pad_4_1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewCaj.toShot();
                }
            }));
            // Both widgets are handed to viewCaj as well as added to the toolbar, so viewCaj can
            // drive them.
            PageTrunToolView pageTrunToolView = new PageTrunToolView(getActivity());
            flexbox_layout.addView(pageTrunToolView);
            viewCaj.setPageTrunToolView(pageTrunToolView);
            PageScaleToolView pageScaleToolView=new PageScaleToolView(getActivity());
            flexbox_layout.addView(pageScaleToolView);
            viewCaj.setPageScaleToolView(pageScaleToolView);

            // Ids 4, 5 and 6 in list2 select REALSIZE, FITWIDTH and FITHEIGHT, and each
            // recalculates the layout right after setting the mode.
            ImageToolView imageToolView5=new ImageToolView(getActivity(), R.mipmap.icon_read_pad_11_1,4, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewCaj.ScaleMode = PageRender.SCALE_MODE.REALSIZE;
                    viewCaj.recalcLayout();
                    changeSelectHeiWidTools(4);
                }
            });
            list2.add(imageToolView5);
            flexbox_layout.addView(imageToolView5);
            ImageToolView imageToolView6=new ImageToolView(getActivity(),R.mipmap.icon_read_pad_12_1,5, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewCaj.ScaleMode = PageRender.SCALE_MODE.FITWIDTH;
                    viewCaj.recalcLayout();
                    changeSelectHeiWidTools(5);
                }
            });
            flexbox_layout.addView(imageToolView6);
            list2.add(imageToolView6);
            ImageToolView imageToolView7=new ImageToolView(getActivity(),R.mipmap.icon_read_pad_13_1,6, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewCaj.ScaleMode = PageRender.SCALE_MODE.FITHEIGHT;
                    viewCaj.recalcLayout();
                    changeSelectHeiWidTools(6);

                }
            });
            flexbox_layout.addView(imageToolView7);
            list2.add(imageToolView7);

           // Id 7 joins the scale group but only moves the selection; it does not change ScaleMode
           // or recalculate the layout.
           ImageToolView imageToolView13= new ImageToolView(getActivity(), R.mipmap.icon_read_pad_14_1,7, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeSelectHeiWidTools(7);
                }
            });
            flexbox_layout.addView(imageToolView13);
            list2.add(imageToolView13);

            // Not part of either radio group; each click opens a new translation dialog bound to
            // viewCaj.
            PageTranlateView pageTranlateView = new PageTranlateView(getActivity());
            pageTranlateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new TranslateTipDialog_Pad(getActivity(),viewCaj).show();
                }
            });
            flexbox_layout.addView(pageTranlateView);

            flexbox_layout.addView(new ImageToolView(getActivity(), R.mipmap.icon_read_pad_16_1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewCaj.onAddBookmark();
                }
            }));
            // Ids 8, 9 and 10 pass 1, 3 and 2 in that order to beginTextSelect, so the button
            // order differs from the argument order.
            ImageToolView imageToolView2=new ImageToolView(getActivity(), R.mipmap.icon_read_pad_17_1,8, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewCaj.beginTextSelect(1);
                    changeSelectNoteTools(8);
                }
            });
            flexbox_layout.addView(imageToolView2);
            list1.add(imageToolView2);
            ImageToolView imageToolView3=new ImageToolView(getActivity(), R.mipmap.icon_read_pad_18_1,9, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewCaj.beginTextSelect(3);
                    changeSelectNoteTools(9);
                }
            });
            flexbox_layout.addView(imageToolView3);
            list1.add(imageToolView3);
            ImageToolView imageToolView4= new ImageToolView(getActivity(), R.mipmap.icon_read_pad_19_1,10, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewCaj.beginTextSelect(2);
                    changeSelectNoteTools(10);
                }
            });
            flexbox_layout.addView(imageToolView4);
            list1.add(imageToolView4);
            // Ids 11 to 16 all call setmInrubberandmInPencil(false, true) before startDrawable
            // with their own number; id 17 calls it with (true, false) and starts no drawable.
            ImageToolView imageToolView17=new ImageToolView(getActivity(), R.mipmap.icon_read_pad_20_1,11, new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    viewCaj.setmInrubberandmInPencil(false,true);
                    viewCaj.startDrawable(13);
                    changeSelectNoteTools(11);
                }
            });
            flexbox_layout.addView(imageToolView17);
            list1.add(imageToolView17);
            ImageToolView imageToolView18=new ImageToolView(getActivity(), R.mipmap.icon_read_pad_21_1,12, new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    viewCaj.setmInrubberandmInPencil(false,true);
                    viewCaj.startDrawable(9);
                    changeSelectNoteTools(12);
                }
            });
            flexbox_layout.addView(imageToolView18);
            list1.add(imageToolView18);
            ImageToolView imageToolView19=new ImageToolView(getActivity(), R.mipmap.icon_read_pad_22_1,13, new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    viewCaj.setmInrubberandmInPencil(false,true);
                    viewCaj.startDrawable(4);
                    changeSelectNoteTools(13);
                }
            });
            flexbox_layout.addView(imageToolView19);
            list1.add(imageToolView19);
            ImageToolView imageToolView20=new ImageToolView(getActivity(), R.mipmap.icon_read_pad_23_1,14, new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    viewCaj.setmInrubberandmInPencil(false,true);
                    viewCaj.startDrawable(7);
                    changeSelectNoteTools(14);
                }
            });
            flexbox_layout.addView(imageToolView20);
            list1.add(imageToolView20);
            ImageToolView imageToolView21=new ImageToolView(getActivity(), R.mipmap.icon_read_pad_24_1,15, new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    viewCaj.setmInrubberandmInPencil(false,true);
                    viewCaj.startDrawable(12);
                    changeSelectNoteTools(15);
                }
            });
            flexbox_layout.addView(imageToolView21);
            list1.add(imageToolView21);
            ImageToolView imageToolView22=new ImageToolView(getActivity(), R.mipmap.icon_read_pad_25_1,16, new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    viewCaj.setmInrubberandmInPencil(false,true);
                    viewCaj.startDrawable(10);
                    changeSelectNoteTools(16);
                }
            });
            flexbox_layout.addView(imageToolView22);
            list1.add(imageToolView22);
            ImageToolView imageToolView23=new ImageToolView(getActivity(), R.mipmap.icon_read_pad_26_1,17, new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    viewCaj.setmInrubberandmInPencil(true,false);
                    changeSelectNoteTools(17);
                }
            });
            flexbox_layout.addView(imageToolView23);
            list1.add(imageToolView23);
            flexbox_layout.addView(new ImageToolView(getActivity(), R.mipmap.icon_read_pad_27_1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   showSearch();
                }
            }));
            // Sets the initial selection to id 1 for the note tools and id 5 (fit width) for the
            // scale group.
            changeSelectNoteTools(1);
            changeSelectHeiWidTools(5);
        }

        return view;
    }
/**
 * Both lists are filled only when flexbox_layout exists; otherwise they stay empty and both
 * selection methods do nothing.
 */
List<ImageToolView> list1=new ArrayList<>();
List<ImageToolView> list2=new ArrayList<>();
    /**
     * Selects the list1 button whose getId() equals id and deselects all the others; an id that no
     * button has leaves the whole group unselected.
     */
    private void changeSelectNoteTools(int id){
        for(int i=0;i<list1.size();i++){
            ImageToolView imageToolView=list1.get(i);
            imageToolView.setSelect(imageToolView.getId()==id);
        }
    }
    /**
     * Public counterpart of changeSelectNoteTools for list2, so code outside this class can move
     * the scale-mode highlight.
     */
    public void changeSelectHeiWidTools(int id){
        for(int i=0;i<list2.size();i++){
            ImageToolView imageToolView=list2.get(i);
            imageToolView.setSelect(imageToolView.getId()==id);
        }
    }
    /**
     * Runs after onCreateView has bound viewCaj, so init receives the state unpacked in onCreate;
     * the view is then added to the static PageRender.listView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        viewCaj.init(this.getActivity(), lastReadPage, reScale, lastPageMode, mCanEditNote, mNotePath, mFileTitle, mFileId,padReadModel);

        PageRender.listView.add(viewCaj);
    }


    /**
     * Closes the view first. The shared popup is dismissed and cleared only when its iuController
     * is this fragment's viewCaj, so a popup owned by another instance stays.
     */
    @Override
    public void onDestroy() {
        viewCaj.onClose();
        if(searchViewPopWindowPad!=null && searchViewPopWindowPad.iuController==viewCaj) {
            if(searchViewPopWindowPad.isShowing()) {
                searchViewPopWindowPad.dismiss();
            }
            searchViewPopWindowPad=null;
        }
        super.onDestroy();
    }

    /**
     * Skips the request when viewCaj has not been bound yet, which is the case before
     * onCreateView.
     */
    public void trunToPage(int page, Rect rect) {
        if(viewCaj!=null) {
            viewCaj.turnToPage(page, rect);
        }

    }

    /**
     * Posted to viewCaj so it runs on the UI thread after pending layout. It hides both left
     * panels and search, shows the web view with fit-width scaling, deselects the left buttons,
     * loads the HTML file into mWebview and highlights id 5.
     */
    public void showTranslate(final String htmlpath, final String filename) {
        viewCaj.post(new Runnable() {
            @Override
            public void run() {
                viewCaj.ScaleMode = PageRender.SCALE_MODE.FITWIDTH;
                left_note.setVisibility( View.GONE);
                left_mulu.setVisibility( View.GONE);
                mWebview.setVisibility( View.VISIBLE);

                viewCaj.showPCNoteList(left_note,false);
                viewCaj.showPCSearch(false);
                viewCaj.showTranslatewebView(true);

                viewCaj.recalcLayout();
                if(imageToolView1!=null) {
                    imageToolView1.setSelect(false);
                }

                if(imageToolView!=null) {
                    imageToolView.setSelect(false);
                }
                HomeFragmentManager.getInstance().setWebViewData(htmlpath,filename,mWebview);
                changeSelectHeiWidTools(5);
            }
        });

    }

}
