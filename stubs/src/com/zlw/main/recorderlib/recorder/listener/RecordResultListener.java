// Stand-in for the zlw audio recorder library (not served by any registry).
// The finished recording file, on the main thread.
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
