package com.drarorel.android.cajviewer.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarorel.android.cajreader.utils.ViewUtil;
import com.drarorel.android.cajviewer.R;

public class ViewUtils {

    public static int dp2px(Context context, float dpValue) {
        return ViewUtil.dp2px(context, dpValue);
    }

    /**
     * Typed or pasted text holding a space or a character not allowed in file names
     * (\ / : * ? " < > |) is refused as a whole.
     */
    public static void setEditTextInhibitInputSpaChat(EditText editText) {
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isWhitespace(c) || "\\/:*?\"<>|".indexOf(c) >= 0) return "";
            }
            return null;
        }});
    }

    /**
     * The eye icon toggles the password between hidden and shown, keeping the cursor at the end.
     */
    public static void toDoPasswordEdtext(ImageView eye, EditText password) {
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        eye.setImageResource(R.mipmap.icon_password_hide);
        eye.setOnClickListener(v -> {
            boolean hidden = password.getTransformationMethod() instanceof PasswordTransformationMethod;
            password.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            eye.setImageResource(hidden ? R.mipmap.icon_password_show : R.mipmap.icon_password_hide);
            password.setSelection(password.getText().length());
        });
    }
}
