package com.drarorel.android.cajviewer.utils;

public class PasswordUtils {
    /**
     * The account password rule: 6 to 20 characters without spaces, holding at least one letter
     * and one digit. One pass over the characters, no regular expression.
     */
    public static boolean isValidPasswordOptimized(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) return false;
        boolean letter = false, digit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isWhitespace(c)) return false;
            if (c >= '0' && c <= '9') digit = true;
            else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) letter = true;
        }
        return letter && digit;
    }
}
