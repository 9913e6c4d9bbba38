// Stand-in for the Sobot customer-service SDK (not served by any registry).
// Chat start parameters: app key and partner (user) id (accepted, not kept).
package com.sobot.chat.api.model;

import java.io.Serializable;

public class Information implements Serializable {

    public void setApp_key(String app_key) {
    }

    public void setPartnerid(String partnerid) {
    }
}
