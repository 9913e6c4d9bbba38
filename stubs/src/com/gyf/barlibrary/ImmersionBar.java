// Stand-in for the gyf ImmersionBar library (not served by any registry).
// Status/navigation bar styling; here the fluent settings are only recorded and init()/destroy()
// change nothing on screen.
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {

    private final Activity activity;
    private int navigationBarColor;
    private boolean statusBarDarkFont;
    private boolean keyboardEnable;
    private int keyboardMode;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColor = colorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        statusBarDarkFont = dark;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar keyboardMode(int softInputMode) {
        keyboardMode = softInputMode;
        return this;
    }

    public void init() {
    }

    public void destroy() {
    }
}
