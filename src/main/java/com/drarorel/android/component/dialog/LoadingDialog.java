/*
 * Shows a modal loading indicator as a DialogFragment, with an optional message to the right of it
 * or below it. The full constructor supplies the settings, and the framework applies them as it
 * builds the dialog: getTheme picks the style, onCreateDialog sets how the dialog can be
 * cancelled, and onCreateView fills in the message. When dark is set, show and onDismiss make
 * paired PopupPanel.bgAlpha calls on the same activity, going from 1f to 0.6f and then back.
 */
package com.drarorel.android.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drarorel.android.cajreader.R;
import com.drarorel.android.component.PopupPanel;

public class LoadingDialog extends DialogFragment {
    private static final String TAG = "LoadingDialog";

    private Activity mActivity;
    private String mMessage;
    private TEXT_ALIGNMENT mAlignment = TEXT_ALIGNMENT.BOTTOM;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = false;
    private boolean mDark;

    /**
     * The framework needs this constructor to recreate the fragment. The fields are not saved to a
     * Bundle, so a recreated instance has no message and no activity, and mDark is false.
     */
    public LoadingDialog() {

    }

    public LoadingDialog(Activity activity, String message, TEXT_ALIGNMENT alignment,
                         boolean cancelable, boolean canceledOnTouchOutside, boolean dark) {
        mActivity = activity;
        mMessage = message;
        mAlignment = alignment;
        mCancelable = cancelable;
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        mDark = dark;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // This must be mirrored by onDismiss, which reverses the same range; mActivity is set only
        // by the full constructor.
        if (mDark)
            PopupPanel.bgAlpha(mActivity, 1f, 0.6f);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d(TAG, "dialog dismiss," + mDark);
        if (mDark)
            PopupPanel.bgAlpha(mActivity, 0.6f, 1f);
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.component_loading_dialog, container);
        // Only the TextView for the chosen alignment is made visible. Any alignment other than
        // RIGHT, including null, uses the bottom one.
        if (!TextUtils.isEmpty(mMessage)) {
            TextView tvClose;
            if (mAlignment == TEXT_ALIGNMENT.RIGHT) {
                tvClose = view.findViewById(R.id.message_right);
            } else {
                tvClose = view.findViewById(R.id.message_bottom);
            }
            tvClose.setVisibility(View.VISIBLE);
            tvClose.setText(mMessage);
        }
        return view;
    }

    @Override
    public int getTheme() {
        TypedValue typedValue = new TypedValue();
        // The style comes from the loadingDialogTheme attribute of the host activity's theme, so
        // each app theme can supply its own.
        getActivity().getTheme().resolveAttribute(R.attr.loadingDialogTheme, typedValue, true);
        return typedValue.resourceId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        return dialog;
    }

    public enum TEXT_ALIGNMENT {
        RIGHT,
        BOTTOM
    }
}
