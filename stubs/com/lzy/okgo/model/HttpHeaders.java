// Stand-in for OkGo's HttpHeaders (not served): header names and values, in the order put.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
}
