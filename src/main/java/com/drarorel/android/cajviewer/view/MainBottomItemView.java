/*
 * An icon-and-title action item, inflated from layout_main_foot_action and described by a
 * FileActionConfigBean. The bean supplies the title, an icon name resolved through DrawableUtils,
 * and an id that selects extra rules. setChoseNum receives the chosen files and switches the item
 * between normal and grayed styling. isCanSelected reports which of the two states is current.
 */
package com.drarorel.android.cajviewer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cajviewer.bean.CloudFile;
import com.drarorel.android.cajviewer.bean.RecentFileMeta;
import com.drarorel.android.cajviewer.config.FileActionConfigBean;
import com.drarorel.android.cajviewer.inter.InterFile;
import com.drarorel.android.cajviewer.utils.DrawableUtils;
import com.drarorel.daynighttheme.R;

import java.util.List;

public class MainBottomItemView extends LinearLayout{
    private TextView tv_main_setting_item_title;
    private ImageView iv_main_setting_item_icon;
    private boolean isCanSelected=true;

    FileActionConfigBean settingConfigBean;

    public void setChoseNum(List<InterFile> list){
        // No files, or a null list, grays the item. Otherwise it starts normal, and two ids add
        // checks. Id 7 grays for more than one file or a single cloud file. Id 4 grays when any
        // file is a cloud file. Example: two local files give gray under id 7 and normal under id
        // 4.
        if(list==null||list.size()==0){
            setGary();
        }else{
            setNormal();
            //cloud file to 多选，不可用
            if(settingConfigBean.getId()==7) {
                if (list.size()>1){
                    setGary();
                }else{
                    if(isHascloud(list)){
                        setGary();
                    }else{
                        setNormal();
                    }
                }
            }
            //all to cloud file,需要判断是不是cloud file
            if(settingConfigBean.getId()==4){
                if(isHascloud(list)){
                    setGary();
                }else{
                    setNormal();
                }
            }
        }
    }

    /**
     * Loads a fresh drawable instead of clearing a filter, because the drawable grayed by setGary
     * still carries its gray filter.
     */
    private void setNormal() {
        isCanSelected=true;
        iv_main_setting_item_icon.setImageDrawable(mContext.getDrawable(DrawableUtils.getDrawableId(getContext(), settingConfigBean.getMipmap())));
        tv_main_setting_item_title.setTextColor(mContext.getResources().getColor(R.color.tv_color_level1));
    }

    /**
     * Returns true at the first CloudFile, or at the first RecentFileMeta whose getIscloudfile()
     * is 1. Other file types never count, and an empty list returns false.
     */
    private boolean isHascloud(List<InterFile> list){
        boolean flag=false;
        for(InterFile file:list){
            if(file instanceof CloudFile){
                flag=true;
                break;
            }else if(file instanceof RecentFileMeta){
                if(((RecentFileMeta) file).getIscloudfile()==1){
                    flag=true;
                    break;
                }
            }

        }
        return flag;
    }

    public void setGary() {
        Drawable drawable = iv_main_setting_item_icon.getDrawable();
        // mutate() gives this drawable its own state, so the gray filter does not spread to other
        // drawables loaded from the same resource.
        drawable.mutate();
        // SRC_IN paints every visible pixel gray and keeps the icon's alpha.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN));
        tv_main_setting_item_title.setTextColor(Color.parseColor("#AAAAAA"));
        isCanSelected=false;
    }

    public boolean isCanSelected() {
        return isCanSelected;
    }

    protected Context mContext;
    public MainBottomItemView(Context context,FileActionConfigBean settingConfigBean) {
        super(context);
        mContext = context;
        // Stored before init() because initView reads the bean's name and icon.
        this.settingConfigBean=settingConfigBean;
        init();
    }

    public MainBottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MainBottomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init(){
        LayoutInflater.from(mContext).inflate(getViewLayout(),this);
        initView();
    }


    private void initView(){
        tv_main_setting_item_title=(TextView)findViewById(com.drarorel.android.cajviewer.R.id.tv_main_foot_title);
        iv_main_setting_item_icon=(ImageView)findViewById(com.drarorel.android.cajviewer.R.id.iv_main_foot_icon);
        tv_main_setting_item_title.setText(settingConfigBean.getShowName());
        iv_main_setting_item_icon.setImageDrawable(mContext.getDrawable(DrawableUtils.getDrawableId(getContext(), settingConfigBean.getMipmap())));

    }

    public int getViewLayout() {
        return com.drarorel.android.cajviewer.R.layout.layout_main_foot_action;
    }
}
