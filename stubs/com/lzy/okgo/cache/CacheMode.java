// Stand-in for OkGo's CacheMode (not served): DEFAULT, the only mode the app asks for, keeps no
// cache of its own; every request goes to the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT
}
