/*
 * A zoom toolbar that inflates a layout with two image buttons and a text label. The constructor
 * binds the views, and the caller then attaches click handlers through setOnClickListen. Callers
 * update the label either with free text or with a scale factor formatted as a percentage.
 */
package com.drarorel.android.cajreader.pageview.toolview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;

public class PageScaleToolView extends LinearLayout {
    protected Context mContext;

    ImageView img_pagetool_1;
    ImageView img_pagetool_2;
    TextView tv_pagetool_1;
    float orScale = 1;

    public PageScaleToolView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PageScaleToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PageScaleToolView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * The first listener goes to the view with id img_scaletool_2 and the second to
     * img_scaletool_3. initView has already bound these in every constructor.
     */
    public void setOnClickListen(OnClickListener listener1,OnClickListener listener2) {
        this.img_pagetool_1.setOnClickListener(listener1);
        this.img_pagetool_2.setOnClickListener(listener2);
    }

    public void setShowText(String s) {
        tv_pagetool_1.setText(s);
    }

    public void setNewScale(float scale) {
        // The factor is multiplied by 100 and shown with two decimals, so 1.5 becomes "150.00%".
        // String.format uses the default locale, so the decimal separator can differ.
        String format = String.format("%.2f",scale*100);
        tv_pagetool_1.setText(format+"%");
    }

    public void initView() {
        // The field names are offset from the layout ids, with img_pagetool_1 bound to
        // img_scaletool_2, and so on.
        this.img_pagetool_1 = (ImageView) findViewById(R.id.img_scaletool_2);
        this.img_pagetool_2 = (ImageView) findViewById(R.id.img_scaletool_3);
        this.tv_pagetool_1 = (TextView) findViewById(R.id.tv_scaletool_1);
    }

    //可由子类重写
    public int getViewLayout() {
        // A replacement layout must keep the img_scaletool_2, img_scaletool_3 and tv_scaletool_1
        // ids that initView looks up.
        return R.layout.cajreader_view_scale;
    }

}
