// Stand-in for the share/sign-in SDK (not served): hands out the sign-in platforms by name.
package cn.sharesdk.framework;

public class ShareSDK {
    /** A new platform each time: nothing of an earlier sign-in is kept. */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
