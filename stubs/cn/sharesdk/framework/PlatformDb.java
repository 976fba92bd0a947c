// Stand-in for the share/sign-in SDK (not served): the signed-in user's data of a platform.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {
    final HashMap<String, Object> data = new HashMap<>();

    /** The user's data as a JSON object text, "" when nobody is signed in. */
    public String exportData() {
        return data.isEmpty() ? "" : new JSONObject(data).toString();
    }
}
