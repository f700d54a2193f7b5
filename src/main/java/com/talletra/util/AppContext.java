/*
 * Keeps a static Context, set by DeviceInfo.getInstance when it first creates its instance.
 */
package com.talletra.util;

import android.content.Context;

public class AppContext {

    private static Context context;

    public static void setContext(Context app) {
        context = app;
    }
}
