/*
 * A toolbar button that inflates a layout into itself and shows one drawable in its image view. It
 * keeps a separate tool id that stands in for the view id. setSelect toggles the highlight
 * background on the layout root. The drawable resource must be set before init runs, because
 * initView loads it at once.
 */
package com.drarorel.android.cajreader.pageview.toolview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarorel.android.cajreader.R;

/**
 * 自定义pageview工具栏 图像型
 */

public class ImageToolView extends LinearLayout {
    protected Context mContext;

    ImageView img_tool;


    /**
     * resId is assigned before init, because initView reads it to load the image.
     */
    public ImageToolView(Context context, int res) {
        super(context);
        mContext = context;
        resId=res;
        init();
    }

    public ImageToolView(Context context, int res, OnClickListener listener) {
        super(context);
        mContext = context;
        resId=res;
        setOnClickListener(listener);
        init();
    }

    public ImageToolView(Context context, int res,int id, OnClickListener listener) {
        super(context);
        mContext = context;
        resId=res;
        toolId=id;
        setOnClickListener(listener);
        init();
    }

    public ImageToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ImageToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    /**
     * 加载本类视图
     */
    private void init() {
        // Inflating with this as the root attaches the layout's children to this view.
        // getViewLayout is called from the constructor, so an override cannot rely on its
        // subclass's own fields yet.
        LayoutInflater.from(mContext).inflate(getViewLayout(), this);
        initView();

    }

    int resId;
    /**
     * getId and setId are overridden to read and write this field, so callers of getId see the
     * tool id rather than the id View keeps for itself.
     */
    int toolId;

    @Override
    public int getId() {
        return toolId;
    }

    @Override
    public void setId(int id) {
        this.toolId = id;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int ResId) {
        resId=ResId;
    }

    //初始化view绑定
    public void initView() {
        img_tool = (ImageView) findViewById(R.id.img_tool);
        img_tool.setImageDrawable(mContext.getResources().getDrawable(resId));
    }

    //选中状态
    public void setSelect(boolean select) {
        // A null background clears the highlight; the layout must contain a view with the
        // toolview_root id.
        findViewById(R.id.toolview_root).setBackground(select ? mContext.getDrawable(R.drawable.toolview_bg_select) : null);
    }


    //可由子类重写
    public int getViewLayout() {
        // Any replacement layout must still contain img_tool and toolview_root, or initView and
        // setSelect will fail to find them.
        return R.layout.cajreader_view_image;
    }

}
