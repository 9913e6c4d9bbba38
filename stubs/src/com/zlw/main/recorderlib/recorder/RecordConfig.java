// Stand-in for the zlw audio recorder library (not served by any registry).
// Recording settings: sample rate and output folder (setters return this). The format is accepted
// but not kept: the stand-in always writes 16-bit mono WAV data, in a ".wav" file.
package com.zlw.main.recorderlib.recorder;

import java.io.Serializable;

public class RecordConfig implements Serializable {

    public enum RecordFormat {
        MP3
    }

    private int sampleRate = 16000;
    private String recordDir;

    public RecordConfig setFormat(RecordFormat format) {
        return this;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public RecordConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public String getRecordDir() {
        return recordDir;
    }

    public RecordConfig setRecordDir(String recordDir) {
        this.recordDir = recordDir;
        return this;
    }
}
