/*
 * Builds a bottom tab bar from parallel lists of fragments, unselected icons and titles, plus an
 * optional list of selected icons. begin() checks the lists, creates one icon-and-title item per
 * fragment in the inflated layout's root, detaches any of those fragments that are already added,
 * and then selects the tab at index. Every selection, whether from a tap, setIndex or begin, goes
 * through onSelect. onSelect restyles all items and posts a main-thread transaction that shows the
 * chosen fragment in R.id.framelayout. The lists must be set through setDatas or the setters
 * before begin runs. The view needs a FragmentActivity context, because initView takes that
 * activity's support FragmentManager.
 */
package com.drarorel.android.cajviewer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.SplashActivity;
import com.drarorel.android.cajviewer.fragment.HuaweiCloudFragment;
import com.drarorel.android.cajviewer.fragment.SettingFragment;
import com.drarorel.android.cajviewer.fragment.TranslationFragment;
import com.lzy.MyLogUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomView extends LinearLayout {
    protected Context mContext;

    /**
     * Tab positions of the TranslationFragment, HuaweiCloudFragment and SettingFragment entries,
     * found by begin(). They are static, so every BottomView shares them, and each keeps 2 until
     * begin finds its type.
     */
    public static int TranslationFragmentindex=2;
    public static int CloudFragmentindex=2;
    public static int SetFragmentindex=2;

    /**
     * One entry per tab in fragmentList order, filled by begin(). onSelect compares list positions
     * with index.
     */
    List<ImageView> imageViewsList = new ArrayList<ImageView>();
    List<TextView> textViewsList = new ArrayList<TextView>();
    public int tintColor;
    public List<Fragment> fragmentList;
    public List<Integer> iconUnSelectList;
    public List<Integer> iconSelectList;
    public List<String> titleList;
    /**
     * Selected tab position, set by begin(int), setIndex and accepted taps. The posted task in
     * onSelect reads it when that task runs.
     */
    private int index = 0;
    public FragmentManager fragmentManager;
    /**
     * Posting to the main looper makes the fragment switch run on the UI thread after the current
     * call has returned.
     */
    Handler myHandler = new Handler(Looper.getMainLooper());
    OnBottomViewClickListener onBottomViewClickListener;

    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    public void setIconUnSelectList(List<Integer> iconList) {
        this.iconUnSelectList = iconList;
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    /**
     * Stores the three required lists and the tint, then builds the bar at once. Call
     * setIconSelectList before this if the first draw should use selected icons.
     */
    public void setDatas(List<Fragment> fragmentList, List<Integer> iconList, List<String> titleList, int tintColor) {
        this.fragmentList = fragmentList;
        this.iconUnSelectList = iconList;
        this.titleList = titleList;
        this.tintColor = tintColor;
        begin();
    }

    /**
     * Sets the starting tab before building, so the onSelect at the end of begin selects it. An
     * index outside fragmentList throws when the posted task calls fragmentList.get.
     */
    public void begin(int index){
        this.index=index;
        begin();
    }



    public void begin() {
        // An empty list, or lists of unequal size, throws IllegalArgumentException before any view
        // is created. A null list throws NullPointerException here.
        if (fragmentList.size() == 0 || iconUnSelectList.size() == 0 || titleList.size() == 0) {
            throw new IllegalArgumentException("fragmentList is null");
        } else if (fragmentList.size() != iconUnSelectList.size() || fragmentList.size() != titleList.size()) {
            throw new IllegalArgumentException("size is not equal");
        }
        // If a type appears twice, the later position wins. A type that is absent leaves its
        // static index unchanged.
        for(int i=0;i<fragmentList.size();i++){
            if(fragmentList.get(i) instanceof TranslationFragment){
                TranslationFragmentindex=i;
            }
            if(fragmentList.get(i) instanceof HuaweiCloudFragment){
                CloudFragmentindex=i;
            }
            if(fragmentList.get(i) instanceof SettingFragment){
                SetFragmentindex=i;
            }
        }
        //动态创建view
        for (int i = 0; i < fragmentList.size(); i++) {
            LinearLayout itemLayout = new LinearLayout(mContext);
            itemLayout.setGravity(Gravity.CENTER);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            // In landscape, each item fills the width and takes an equal share of the height
            // (height 0, weight 1). In portrait, each item takes an equal share of the width
            // instead.
            if(ScreenUtils.isLandscape()){
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);

                itemLayout.setLayoutParams(layoutParams);
            }else{
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( 0,LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                itemLayout.setLayoutParams(layoutParams);
            }
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(mContext.getResources().getDrawable(iconUnSelectList.get(i)));
            imageView.setLayoutParams(new LinearLayout.LayoutParams((int) (mContext.getResources().getDimension(com.drarorel.daynighttheme.R.dimen.main_bottomview_icon_size)), (int) (mContext.getResources().getDimension(com.drarorel.daynighttheme.R.dimen.main_bottomview_icon_size))));
            TextView textViewFrament = new TextView(mContext);
            textViewFrament.setText(titleList.get(i));
            textViewFrament.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) (mContext.getResources().getDimension(com.drarorel.daynighttheme.R.dimen.main_bottomview_icon_mar_bottom)), 0, 0);
            textViewFrament.setLayoutParams(layoutParams);

            imageViewsList.add(imageView);
            textViewsList.add(textViewFrament);
            // Copied into a final local so each listener keeps its own tab position.
            final int finalI = i;

            itemLayout.addView(imageView);
            itemLayout.addView(textViewFrament);


            itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unless SplashActivity.isAgressPri() returns true, tapping the tab at
                    // TranslationFragmentindex only opens SplashActivity's dialog, whose listener
                    // does nothing. The selection and the listener callback are both skipped.
                    if (!SplashActivity.isAgressPri() && finalI == TranslationFragmentindex) {
                        SplashActivity.showAlterDialog(mContext, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    } else {
                        // index is stored first so that both the listener and onSelect see the new
                        // tab.
                        index = finalI;
                        if (onBottomViewClickListener != null) {
                            onBottomViewClickListener.onBottomViewClick(index);
                        }
                        onSelect();
                    }
                }
            });
            linearLayoutRoot.addView(itemLayout);
        }
        //首先清理depframent
        for (Fragment fragment : fragmentList) {
            if  (fragment.isAdded()) {
                fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
                MyLogUtils.log(fragment.getClass().getSimpleName() + " is added");
            } else {
                MyLogUtils.log(fragment.getClass().getSimpleName()+ " not added");
            }
        }

        onSelect();

    }

    /**
     * Removes every added tab fragment synchronously through the manager taken in initView.
     * Fragments that are not added are skipped.
     */
    public void onDestroy() {
        for (Fragment fragment : fragmentList) {
            if  (fragment.isAdded()) {
                fragmentManager.beginTransaction().remove(fragment).commitNow();
            }
        }
    }

    public List<Integer> getIconSelectList() {
        return iconSelectList;
    }

    public void setIconSelectList(List<Integer> iconSelectList) {
        this.iconSelectList = iconSelectList;
    }

    LinearLayout linearLayoutRoot;

    /**
     * Runs from every constructor right after inflation. The cast makes any context that is not a
     * FragmentActivity throw ClassCastException.
     */
    public void initView() {
        linearLayoutRoot = findViewById(R.id.linearlayout);
        fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();


    }


    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public int dp2px(float dpValue) {
        final float scale = mContext.getResources()
                .getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Hides every added, non-null tab, the selected one included. onSelect then shows the selected
     * tab again in the same transaction, so only that one stays visible.
     */
    private void hintAll(FragmentTransaction fragmentTransaction) {
        for (int i = 0; i < fragmentList.size(); i++) {
            if (null != fragmentList.get(i) && fragmentList.get(i).isAdded()) {
                MyLogUtils.log("hintAll:" + fragmentList.get(i).getClass().getSimpleName());
                fragmentTransaction.hide(fragmentList.get(i));
            }
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * Selects a tab from code. It skips the translation-tab check and does not call the click
     * listener.
     */
    public void setIndex(int index) {
        this.index = index;
        onSelect();
    }

    /**
     * Restyles all icons and titles, then posts one transaction: hide all, then show the selected
     * fragment, or add it tagged with its simple class name. The transaction is built and committed
     * at once in the posted task and allows state loss, so the switch happens after this returns,
     * even if state is already saved.
     */
    private void onSelect() {

        // The selected icon comes from iconSelectList when that list is set. Otherwise the
        // unselected icon is tinted with tintColor using SRC_ATOP. Other icons get their
        // unselected resource back, and a list too short for a position leaves that icon as it
        // was.
        for (int i = 0; i < imageViewsList.size(); i++) {
            if (i == index) {
                if (iconSelectList != null) {
                    if (iconSelectList.size() > i) {
                        Drawable drawable = mContext.getDrawable(iconSelectList.get(i));
                        imageViewsList.get(i).setImageDrawable(drawable);
                    }
                } else {
                    if (iconUnSelectList.size() > i) {
                        Drawable drawable = mContext.getDrawable(iconUnSelectList.get(i));
                        imageViewsList.get(i).setImageDrawable(drawable);
                    }
                    imageViewsList.get(i).setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                if (iconUnSelectList != null) {
                    if (iconUnSelectList.size() > i) {
                        imageViewsList.get(i).setImageResource(iconUnSelectList.get(i));
                    }
                } else {
                    if (iconUnSelectList.size() > i) {
                        imageViewsList.get(i).setImageResource(iconSelectList.get(i));
                        imageViewsList.get(i).setColorFilter(Color.GRAY);
                    }
                }
            }
        }

        for (int i = 0; i < textViewsList.size(); i++) {
            if (i == index) {
                textViewsList.get(i).setTextColor(mContext.getResources().getColor(tintColor));
            } else {
                textViewsList.get(i).setTextColor(Color.GRAY);
            }
        }

        // index is read when the task runs, so if several selections are posted before it runs,
        // all of them end on the last one.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                hintAll(fragmentTransaction);
                if (fragmentList.get(index).isAdded()) {
                    fragmentTransaction.show(fragmentList.get(index));
                } else {
                    fragmentTransaction.add(R.id.framelayout, fragmentList.get(index), fragmentList.get(index).getClass().getSimpleName());
                }
                fragmentTransaction.commitNowAllowingStateLoss();
            }
        });
    }


    public BottomView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates layout_bottomview into this view, so initView can find R.id.linearlayout inside
        // it.
        LayoutInflater.from(mContext).inflate(getViewLayout(), this);
        initView();
    }

    public int getViewLayout() {
        return R.layout.layout_bottomview;
    }

    public void setOnBottomViewClickListener(OnBottomViewClickListener l) {
        onBottomViewClickListener = l;
    }

    public interface OnBottomViewClickListener {
        void onBottomViewClick(int index);
    }
}
