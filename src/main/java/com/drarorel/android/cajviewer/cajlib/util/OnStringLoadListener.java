/*
 * Callback receiving the raw response text and its parsed JSON object.
 */
package com.drarorel.android.cajviewer.cajlib.util;

import org.json.JSONObject;

public interface OnStringLoadListener {
    void OnLoadSucceeded(String result, JSONObject jsonObject);
    void OnLoadFailed(String error);
}
