// Stand-in for the zlw audio recorder library (not served by any registry).
// Sound level while recording (roughly 30..70), on the main thread.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordSoundSizeListener {
    void onSoundSize(int soundSize);
}
