/*
 * One process-wide mutable map, returned itself rather than a copy, so the caller's put calls are
 * exactly what loaders later read.
 */
package com.umeng.sdk.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide options that the caller fills before loading: "isPortrait" (Boolean), "appName"
 * (String) and "debuggable" (Boolean).
 */
public class AdSdkImpl {

    private static final Map<String, Object> sOptionMap = new HashMap<>();

    public static Map<String, Object> getOptionMap() {
        return sOptionMap;
    }
}
