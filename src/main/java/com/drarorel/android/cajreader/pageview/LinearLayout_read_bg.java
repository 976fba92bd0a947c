/*
 * Builds a labelled row by inflating caj_bg_item into itself, showing the given text and giving
 * the image a background drawn in the given colour.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.utils.ViewUtil;

public class LinearLayout_read_bg extends LinearLayout {
    public ImageView img_bottom_bar_1_bg1;
    public TextView tv_bottom_bar_1_bg1;
    String text;
    int color;

    /**
     * The only constructor that calls init, and it does so after storing text and color, which
     * init reads.
     */
    public LinearLayout_read_bg(Context context, String text, int color) {
        super(context);
        this.text=text;
        this.color=color;
        init(context);

    }

    /**
     * The XML constructors do not call init, so the image and text fields stay null until init is
     * called.
     */
    public LinearLayout_read_bg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayout_read_bg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    Context context;
    /**
     * Each call inflates caj_bg_item into this layout again, and it uses whatever text and color
     * are set at that moment.
     */
    public void init(Context context) {
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.caj_bg_item,this);
        img_bottom_bar_1_bg1=(ImageView)findViewById(R.id.img_bottom_bar_1_bg1);
        tv_bottom_bar_1_bg1=(TextView)findViewById(R.id.tv_bottom_bar_1_bg1);
        tv_bottom_bar_1_bg1.setText(text);
        // The corner size is 14 dp; setbackDrawable converts it to pixels for this context's screen density.
        ViewUtil.setbackDrawable(context,img_bottom_bar_1_bg1,14,color);
    }
}
