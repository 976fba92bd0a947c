// Stand-in for the share/sign-in SDK (not served): a sign-in platform (WeChat, QQ). There is no
// platform app to ask, so the user's answer is a setting: the System property
// "cajviewer.thirdlogin.userid" (and optionally "cajviewer.thirdlogin.nickname"). If it is set,
// authorize signs in as that user on a background thread and calls onComplete; if not, onCancel.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    private static final int ACTION_AUTHORIZING = 1;
    private final String name;
    private PlatformActionListener listener;
    private volatile PlatformDb db = new PlatformDb();
    private volatile boolean authorizing;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        authorizing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String userId = System.getProperty("cajviewer.thirdlogin.userid");
                    if (userId == null || userId.isEmpty()) {
                        if (listener != null) listener.onCancel(Platform.this, ACTION_AUTHORIZING);
                        return;
                    }
                    PlatformDb signedIn = new PlatformDb();
                    // WeChat names the user's id "openid", QQ "userID"; the same id serves as unionid.
                    signedIn.data.put("openid", userId);
                    signedIn.data.put("userID", userId);
                    signedIn.data.put("unionid", userId);
                    signedIn.data.put("nickname", System.getProperty("cajviewer.thirdlogin.nickname", userId));
                    signedIn.data.put("icon", "");
                    db = signedIn;
                    if (listener != null) listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<>(signedIn.data));
                } finally {
                    authorizing = false;
                }
            }
        }, name + "-authorize").start();
    }

    /** Forgets the signed-in user; a sign-in still waiting for the user's answer is not undone. */
    public void removeAccount(boolean removeCookie) {
        if (!authorizing) db = new PlatformDb();
    }
}
