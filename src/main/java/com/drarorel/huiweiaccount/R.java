package com.drarorel.huiweiaccount;

/**
 * 我们目前没有任何 Android 资源，因此，把这个空 R 类放在这里
 * 以使之不会触发大量的警告和错误
 */
public final class R {
    private R() {}
}
