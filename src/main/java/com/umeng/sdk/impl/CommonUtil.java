/*
 * Scales a dp value by the screen density of the given Context, returning a float without
 * rounding.
 */
package com.umeng.sdk.impl;

import android.content.Context;

public class CommonUtil {

    /**
     * dp to px, not rounded: at density 3, 24 dp is 72 px.
     */
    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }
}
