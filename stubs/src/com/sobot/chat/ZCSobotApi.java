// Stand-in for the Sobot customer-service SDK (not served by any registry).
// The hosted chat service is not available here: opening it shows a Toast saying so.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;
import com.sobot.chat.utils.ToastUtil;

public class ZCSobotApi {
    public static void openZCChat(Context context, Information info) {
        ToastUtil.showToast(context, "在线客服暂不可用");
    }
}
