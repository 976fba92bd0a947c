/*
 * Builds a full-screen popup with two swipeable pages for the open CAJ document: a metadata list
 * fetched asynchronously by file name or DOI, and a local file-properties list computed from the
 * document's path. The constructor inflates both pages, wires a ViewPager over them, and keeps the
 * two tab labels and the pager in step through the shared index field, which tab clicks and page
 * swipes both update. toGetFileInfo reads the name or DOI out of the document's file-info markup
 * via getFileName and getDoiName, then fills the shared adapter either with the lookup result or
 * with placeholder labels whose values are empty.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.cajreader.pageview.DocInfoAdapter;
import com.drarorel.android.cajreader.utils.ViewUtil;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.listener.HuaWeiCloudFileListener;
import com.drarorel.android.component.listener.Key_Value;
import com.drarorel.android.component.listener.OnMyLoadListener;
import com.drarorel.android.component.listener.TranslateListener;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PopWindow_DocInfo extends PopupWindow {

    ImageView iv_back;

    TextView tv_tab1;
    TextView tv_tab2;

    /**
     * Selected page, 0 for the metadata page and 1 for the properties page; onSelect and the
     * page-change listener both read and write it so the tab highlight matches the pager.
     */
    private int index = 0;
    private Activity mActivity;
    private CAJObject mCaj;

    private ViewPager vp_3;
    /**
     * Backs the metadata list; it is final and assigned before toGetFileInfo runs, because that
     * method and its callbacks replace this adapter's list.
     */
    private final DocInfoAdapter adapter;

    public PopWindow_DocInfo(final Activity activity, CAJObject caj) {
        mActivity = activity;
        mCaj = caj;
        View view = LayoutInflater.from(activity).inflate(R.layout.cajreader_view_note_activity, null);
        setContentView(view);

        View View_statusbar = view.findViewById(R.id.stateview);
        // When the notch flag is set, the spacer collapses to zero height; otherwise it is sized
        // to the status bar so the content starts below it.
        if (!PageRender.mIsNotch) {
            ViewGroup.LayoutParams lp = View_statusbar.getLayoutParams();
            lp.height = GeneralUtil.getStatusBarHeight(activity);
            View_statusbar.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = View_statusbar.getLayoutParams();
            lp.height = 0;
            View_statusbar.setLayoutParams(lp);
        }

        // MATCH_PARENT in both directions makes the popup cover the whole window.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        iv_back = (ImageView) view.findViewById(R.id.iv_note_activity_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        vp_3 = (ViewPager) view.findViewById(R.id.vp_2);
        tv_tab1 = (TextView) view.findViewById(R.id.tv_note_activity_tab1);
        tv_tab1.setText(R.string.text_doc_info_tilu);
        tv_tab2 = (TextView) view.findViewById(R.id.tv_note_activity_tab2);
        tv_tab2.setText(R.string.text_doc_info_shuxing);

        View view_Titlue = LayoutInflater.from(activity).inflate(R.layout.cajreader_fragment_doc_info, null);
        ListView listview = (ListView) view_Titlue.findViewById(R.id.listview);
        TextView tv_copy_all_txt = (TextView) view_Titlue.findViewById(R.id.bt_copy_all_text);
        listview.setPadding(
                GeneralUtil.dip2px(activity, 16),
                GeneralUtil.dip2px(activity, 16),
                GeneralUtil.dip2px(activity, 16),
                GeneralUtil.dip2px(activity, 16));
        // Starts empty; toGetFileInfo fills it, possibly later from an asynchronous callback.
        adapter = new DocInfoAdapter(mActivity, new ArrayList<Key_Value<String, String>>());
        listview.setAdapter(adapter);

        toGetFileInfo();

        tv_copy_all_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins every row as key:value with a trailing newline, so a row Title/Foo yields
                // "Title:Foo\n", and copies the text; it uses whatever rows the adapter holds at
                // click time, so a lookup still running copies the current rows.
                if (adapter.getList() != null) {
                    StringBuilder content = new StringBuilder();
                    for (Key_Value<String, String> str : adapter.getList()) {
                        content.append(str.getKey()).append(":").append(str.getValue()).append("\n");
                    }
                    ViewUtil.copyStr(activity, content.toString());
                }
            }
        });

        // The second page reuses the same layout, but its copy button is hidden so only the
        // metadata page offers copying.
        View view_info = LayoutInflater.from(activity).inflate(R.layout.cajreader_fragment_doc_info, null);
        View bt_copy = view_info.findViewById(R.id.bt_copy_all_text);
        bt_copy.setVisibility(View.GONE);
        ListView listview2 = (ListView) view_info.findViewById(R.id.listview);
        listview2.setPadding(
                GeneralUtil.dip2px(activity, 16),
                GeneralUtil.dip2px(activity, 16),
                GeneralUtil.dip2px(activity, 16),
                GeneralUtil.dip2px(activity, 16));
        List<Key_Value<String, String>> list = new ArrayList<>();
        String[] strings = activity.getResources().getStringArray(R.array.text_doc_info_fileinfo);
        // One row per label in the array; the label's position picks the branch in getValue below,
        // so reordering the array changes which value each label shows.
        for (int i = 0; i < strings.length; i++) {
            String key = strings[i];
            final int finalI = i;
            list.add(new Key_Value<String, String>() {
                @Override
                public String getKey() {
                    return key;
                }

                @Override
                public String getValue() {
                    File file = new File(mCaj.getPathName());
                    String[] split = mCaj.getPathName().split("\\.");
                    mCaj.getPathName().split("/");
                    switch (finalI) {
                        case 0:
                            return HuaWeiCloudFileListener.getInstance().getFileName();
                        case 1:
                            // Everything before the last slash, e.g. /sdcard/docs/a.caj gives
                            // /sdcard/docs.
                            int ii = mCaj.getPathName().lastIndexOf("/");
                            String substring = mCaj.getPathName().substring(0, ii);
                            return substring;
                        case 2:
                            // page dimensions of the first page, converted to centimetres
                            int[] pageSize = mCaj.GetPageSize(1);
                            int pageWidth = pageSize[0];
                            int pageHeight = pageSize[1];
                            // Each dimension is scaled, rounded to two decimals with a US locale
                            // so the separator is a dot, then parsed back to a Double, which drops
                            // trailing zeros: a width of 10000 gives 3.527, formatted 3.53, shown
                            // 3.53CM, while 59528 gives 20.9955, formatted 21.00, shown 21.0CM.
                            return Double.valueOf(String.format(Locale.US, "%.2f", pageWidth * 0.03527 / 100)) + "CM*"
                                    + Double.valueOf(String.format(Locale.US, "%.2f", pageHeight * 0.03527 / 100)) + "CM";
                        case 3:
                            return FormetFileSize(file.length());
                        case 4:
                            // Text after the last dot of the whole path, e.g. a.b.caj gives caj; a
                            // path without any dot yields an empty string.
                            return split.length > 1 ? split[split.length - 1] : "";
                        case 5:
                            // File.lastModified returns 0 when the file is missing, which formats
                            // as the epoch in the device's default time zone.
                            long l = file.lastModified();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            return format.format(new Date(l));
                        // Any label beyond the six handled positions shows the document's file
                        // name.
                        default:
                            return mCaj.getFileName();
                    }
                }
            });
        }
        listview2.setAdapter(new DocInfoAdapter(mActivity, list));

        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(view_Titlue);
        viewList.add(view_info);

        // The pages are the two prebuilt views: instantiateItem adds the stored view and returns
        // it as the page key, so isViewFromObject can compare by identity, and destroyItem removes
        // that same view.
        vp_3.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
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
        });

        tv_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only on a change, so tapping the already selected tab does not reset the
                // pager.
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps index in step with swipes so later tab clicks compare against the page
                // actually shown.
                index = position;
                if (index == 0) {
                    tv_tab1.setSelected(true);
                    tv_tab2.setSelected(false);
                } else {
                    tv_tab1.setSelected(false);
                    tv_tab2.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Applies the initial index 0, highlighting the first tab and showing the metadata page.
        onSelect();
    }

    /**
     * Tries a lookup by file name first and falls back to the DOI only when the name is empty;
     * when neither is available or TranslateListener has no instance, the list gets the title
     * labels with empty values, and a failed lookup builds that same placeholder list, so failure
     * looks the same as having no identifier.
     */
    private void toGetFileInfo() {
        String fileName = getFileName();
        String doi = getDoiName();
        if (!TextUtils.isEmpty(fileName) && TranslateListener.getInstance() != null) {
            TranslateListener.getInstance().toGetOdataByFileName(fileName, new OnMyLoadListener<List<Key_Value<String, String>>>() {
                @Override
                public void OnLoadSucceeded(List<Key_Value<String, String>> result) {
                    adapter.setList(result);
                }

                @Override
                public void OnLoadFailed(String result) {
                    List<Key_Value<String, String>> list = new ArrayList<>();
                    String[] strings = mActivity.getResources().getStringArray(R.array.text_doc_info_title);
                    for (String key : strings) {
                        list.add(new Key_Value<String, String>() {
                            @Override
                            public String getKey() {
                                return key;
                            }

                            @Override
                            public String getValue() {
                                return "";
                            }
                        });
                    }
                    adapter.setList(list);
                }
            });
        } else if (!TextUtils.isEmpty(doi) && TranslateListener.getInstance() != null) {
            TranslateListener.getInstance().toGetOdataByDoi(doi, new OnMyLoadListener<List<Key_Value<String, String>>>() {
                @Override
                public void OnLoadSucceeded(List<Key_Value<String, String>> result) {
                    adapter.setList(result);
                }

                @Override
                public void OnLoadFailed(String result) {
                    List<Key_Value<String, String>> list = new ArrayList<>();
                    String[] strings = mActivity.getResources().getStringArray(R.array.text_doc_info_title);
                    for (String key : strings) {
                        list.add(new Key_Value<String, String>() {
                            @Override
                            public String getKey() {
                                return key;
                            }

                            @Override
                            public String getValue() {
                                return "";
                            }
                        });
                    }
                    adapter.setList(list);
                }
            });
        } else {
            List<Key_Value<String, String>> list = new ArrayList<>();
            String[] strings = mActivity.getResources().getStringArray(R.array.text_doc_info_title);
            for (String key : strings) {
                list.add(new Key_Value<String, String>() {
                    @Override
                    public String getKey() {
                        return key;
                    }

                    @Override
                    public String getValue() {
                        return "";
                    }
                });
            }
            adapter.setList(list);
        }
    }

    // 将文件大小格式化
    public static String FormetFileSize(long fileS) {
        // Picks the unit by the thresholds 1024, 1048576 and 1073741824 bytes and always prints
        // two decimals, e.g. 1536 gives 1.50KB and 500 gives 500.00B; zero returns 0B early, which
        // also covers a missing file, since File.length returns 0 for it.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        if (fileS == 0) {
            return wrongSize;
        }
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    private void onSelect() {
        if (index == 0) {
            tv_tab1.setSelected(true);
            tv_tab2.setSelected(false);
        } else {
            tv_tab1.setSelected(false);
            tv_tab2.setSelected(true);
        }
        // When the page actually changes, setCurrentItem also triggers onPageSelected, which
        // applies the same highlight again.
        vp_3.setCurrentItem(index);
    }

    /**
     * 当前纯文件全名
     */
    private String getFileName() {
        // Only the text after the last <FileProperty> is searched, and the last <FileName> pair
        // within it wins; e.g. <FileProperty><FileName>a.caj</FileName> yields a.caj, the 10
        // skipped characters being the opening tag's length. Returns an empty string when either
        // tag is absent.
        String fileInfo = mCaj.getFileInfo();
        int propertyS = fileInfo.lastIndexOf("<FileProperty>");
        if (propertyS >= 0) {
            fileInfo = fileInfo.substring(propertyS, fileInfo.length());
            int nameS = fileInfo.lastIndexOf("<FileName>");
            int nameE = fileInfo.lastIndexOf("</FileName>");
            if (nameS >= 0 && nameE >= 0) {
                return fileInfo.substring(nameS + 10, nameE);
            }
        }
        return "";
    }

    /**
     * 当前文档 doi 编号
     */
    private String getDoiName() {
        // Same extraction as getFileName but for the <Doi> element, skipping its 5-character
        // opening tag; an empty result makes toGetFileInfo use the placeholder list.
        String fileInfo = mCaj.getFileInfo();
        int propertyS = fileInfo.lastIndexOf("<FileProperty>");
        if (propertyS >= 0) {
            fileInfo = fileInfo.substring(propertyS, fileInfo.length());
            int nameS = fileInfo.lastIndexOf("<Doi>");
            int nameE = fileInfo.lastIndexOf("</Doi>");
            if (nameS >= 0 && nameE >= 0) {
                return fileInfo.substring(nameS + 5, nameE);
            }
        }
        return "";
    }

}
