/*
 * An Android service with no behaviour of its own; onBind returns null, so clients cannot bind.
 */
package com.belriro.gwy.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class PolyvDLNotificationService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
