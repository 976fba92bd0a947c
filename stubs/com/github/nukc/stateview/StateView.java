// Stand-in for the StateView library (not served): a view put into a container that shows a
// loading spinner or the empty view over the container's content (instead of it in a
// LinearLayout, which cannot stack views), and steps aside again for the content.
package com.github.nukc.stateview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class StateView extends FrameLayout {
    private int emptyResource;
    private final List<View> hiddenContent = new ArrayList<>();

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public static StateView inject(ViewGroup parent) {
        StateView stateView = new StateView(parent.getContext());
        parent.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    public void setEmptyResource(int emptyResource) {
        this.emptyResource = emptyResource;
    }

    public void showLoading() {
        show(new ProgressBar(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showEmpty() {
        if (emptyResource == 0) {
            show(new View(getContext()), new LayoutParams(0, 0));
            return;
        }
        View empty = LayoutInflater.from(getContext()).inflate(emptyResource, this, false);
        show(empty, empty.getLayoutParams());
    }

    public void showContent() {
        removeAllViews();
        setVisibility(GONE);
        for (View view : hiddenContent) {
            view.setVisibility(VISIBLE);
        }
        hiddenContent.clear();
    }

    private void show(View state, ViewGroup.LayoutParams params) {
        removeAllViews();
        addView(state, params);
        if (getParent() instanceof LinearLayout) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this && child.getVisibility() == VISIBLE) {
                    child.setVisibility(GONE);
                    hiddenContent.add(child);
                }
            }
        }
        setVisibility(VISIBLE);
        bringToFront();
    }
}
