package com.lzy;

public final class R {
    private R() {
    }  // 阻止外部初始化
}
