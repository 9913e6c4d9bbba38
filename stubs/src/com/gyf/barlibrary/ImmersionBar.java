// Stand-in for the gyf ImmersionBar library (not served by any registry).
// Status/navigation bar styling; here the fluent settings are accepted but not kept, and
// init()/destroy() change nothing on screen.
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {

    private ImmersionBar() {
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        return this;
    }

    public ImmersionBar keyboardMode(int softInputMode) {
        return this;
    }

    public void init() {
    }

    public void destroy() {
    }
}
