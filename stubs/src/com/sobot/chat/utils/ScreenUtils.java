// Stand-in for the Sobot customer-service SDK's ScreenUtils (not served by any registry).
// dp to px conversion.
package com.sobot.chat.utils;

import android.content.Context;

public class ScreenUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
