// Stand-in for the zlw audio recorder library (not served by any registry).
// Entry point: holds the RecordConfig and listeners and drives RecordHelper (which writes a
// WAV file of the recorded length; see there).
package com.zlw.main.recorderlib;

import android.app.Application;
import android.os.Environment;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

public class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();

    private RecordConfig config = new RecordConfig();

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * Empty in this stub, so showLog has no effect; the library's init keeps the application and
     * turns its logging on or off from showLog.
     */
    public void init(Application application, boolean showLog) {
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig recordConfig) {
        if (recordConfig != null) {
            config = recordConfig;
        }
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public void changeRecordDir(String recordDir) {
        config.setRecordDir(recordDir);
    }

    public void setRecordStateListener(RecordStateListener l) {
        RecordHelper.getInstance().setRecordStateListener(l);
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener l) {
        RecordHelper.getInstance().setRecordSoundSizeListener(l);
    }

    public void setRecordResultListener(RecordResultListener l) {
        RecordHelper.getInstance().setRecordResultListener(l);
    }

    public void start() {
        if (config.getRecordDir() == null) {
            config.setRecordDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Record/");
        }
        RecordHelper.getInstance().start(config);
    }

    public void pause() {
        RecordHelper.getInstance().pause();
    }

    public void resume() {
        RecordHelper.getInstance().resume();
    }

    public void stop() {
        RecordHelper.getInstance().stop();
    }

    public RecordHelper.RecordState getState() {
        return RecordHelper.getInstance().getState();
    }
}
