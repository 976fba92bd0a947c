/*
 * A page-turning toolbar that inflates a layout with four image buttons and a text label. The
 * constructor binds them, setOnClickListen attaches one handler per button in order, and
 * setShowText updates the label.
 */
package com.drarorel.android.cajreader.pageview.toolview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;

public class PageTrunToolView extends LinearLayout {
    protected Context mContext;

    /**
     * Bound in initView to the tv_pagetool_1 view, and written by setShowText.
     */
    TextView tv_pagetool_1;
    ImageView img_pagetool_1;
    ImageView img_pagetool_2;
    ImageView img_pagetool_3;
    ImageView img_pagetool_4;

    ImageView img_scaletool_2;
    ImageView img_scaletool_3;
    TextView tv_scaletool_1;


    public PageTrunToolView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PageTrunToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PageTrunToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    //加载本类视图
    private void init() {
        LayoutInflater.from(mContext).inflate(getViewLayout(), this);
        initView();
    }


    /**
     * Listeners are matched by position to img_pagetool_1 through img_pagetool_4; a null argument
     * clears that button's handler.
     */
    public void setOnClickListen( OnClickListener listener1, OnClickListener listener2,OnClickListener listener3, OnClickListener listener4 ) {
        this.img_pagetool_1.setOnClickListener(listener1);
        this.img_pagetool_2.setOnClickListener(listener2);
        this.img_pagetool_3.setOnClickListener(listener3);
        this.img_pagetool_4.setOnClickListener(listener4);
    }

    /**
     * Replaces the label text with the given string as is.
     */
    public void setShowText(String s) {
        tv_pagetool_1.setText(s);
    }

    public void initView() {
        // Each field is looked up by the id of the same name in the inflated layout, so the layout
        // must contain all five.
        this.img_pagetool_1 = (ImageView) findViewById(R.id.img_pagetool_1);
        this.img_pagetool_2 = (ImageView) findViewById(R.id.img_pagetool_2);
        this.tv_pagetool_1 = (TextView) findViewById(R.id.tv_pagetool_1);
        this.img_pagetool_3 = (ImageView) findViewById(R.id.img_pagetool_3);
        this.img_pagetool_4 = (ImageView) findViewById(R.id.img_pagetool_4);
    }

    //可由子类重写
    public int getViewLayout() {
        // A replacement layout must keep all five ids that initView looks up.
        return R.layout.cajreader_view_pageturn;
    }

}
