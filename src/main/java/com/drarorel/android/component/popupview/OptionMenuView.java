package com.drarorel.android.component.popupview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of menu entries, each an icon above its title.
 */
public class OptionMenuView extends LinearLayout {

    private OnOptionMenuClickListener mListener;

    public interface OnOptionMenuClickListener {
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }

    public OptionMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setOptionMenus(final List<OptionMenu> menus) {
        removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menus.size(); i++) {
            final int position = i;
            final OptionMenu menu = menus.get(i);
            TextView item = new TextView(getContext());
            item.setId(menu.getId());
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            if (menu.getTitleRes() != 0)
                item.setText(menu.getTitleRes());
            item.setCompoundDrawablesWithIntrinsicBounds(0, menu.getImage(), 0, 0);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onOptionMenuClick(position, menu);
                }
            });
            addView(item);
        }
    }

    public void setOnOptionMenuClickListener(OnOptionMenuClickListener listener) {
        mListener = listener;
    }
}
