// Stand-in for the zlw audio recorder library (not served by any registry).
// The recorder engine. It does not use the microphone: while RECORDING it reports a varying sound
// level every 100 ms, and on stop it writes a WAV file (16-bit mono at the configured sample
// rate, a soft 440 Hz tone) as long as the time spent recording (pauses excluded) to the
// configured folder, then reports the file and FINISH. All callbacks run on the main thread.
package com.zlw.main.recorderlib.recorder;

import android.os.Handler;
import android.os.SystemClock;

import com.baijiayun.utils.MainThread;

import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class RecordHelper {

    public enum RecordState { IDLE, RECORDING, PAUSE, STOP, FINISH }

    private static final RecordHelper INSTANCE = new RecordHelper();

    private final Handler main = MainThread.handler();
    private final Random random = new Random();
    private RecordState state = RecordState.IDLE;
    private long segmentStart;
    private long recordedMs;
    private RecordConfig config;
    private RecordStateListener stateListener;
    private RecordSoundSizeListener soundSizeListener;
    private RecordResultListener resultListener;

    private final Runnable levelTick = new Runnable() {
        @Override
        public void run() {
            if (state != RecordState.RECORDING) {
                return;
            }
            if (soundSizeListener != null) {
                double t = SystemClock.uptimeMillis() / 1000.0;
                // The level is made up rather than measured from microphone samples as in the
                // library: 30, plus up to 25 from a sine of the clock, plus a random 0 to 11, so
                // it always falls between 30 and 66.
                int level = 30 + (int) (25 * Math.abs(Math.sin(t * 3))) + random.nextInt(12);
                soundSizeListener.onSoundSize(level);
            }
            main.removeCallbacks(this);
            main.postDelayed(this, 100);
        }
    };

    public static RecordHelper getInstance() {
        return INSTANCE;
    }

    public RecordState getState() {
        return state;
    }

    public void setRecordStateListener(RecordStateListener l) {
        stateListener = l;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener l) {
        soundSizeListener = l;
    }

    public void setRecordResultListener(RecordResultListener l) {
        resultListener = l;
    }

    public void start(final RecordConfig config) {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                if (state == RecordState.RECORDING || state == RecordState.PAUSE) {
                    return;
                }
                RecordHelper.this.config = config;
                recordedMs = 0;
                segmentStart = SystemClock.uptimeMillis();
                setState(RecordState.RECORDING);
                main.postDelayed(levelTick, 100);
            }
        });
    }

    public void pause() {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                if (state != RecordState.RECORDING) {
                    return;
                }
                recordedMs += SystemClock.uptimeMillis() - segmentStart;
                main.removeCallbacks(levelTick);
                setState(RecordState.PAUSE);
            }
        });
    }

    public void resume() {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                if (state != RecordState.PAUSE) {
                    return;
                }
                segmentStart = SystemClock.uptimeMillis();
                setState(RecordState.RECORDING);
                main.postDelayed(levelTick, 100);
            }
        });
    }

    public void stop() {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                if (state != RecordState.RECORDING && state != RecordState.PAUSE) {
                    return;
                }
                if (state == RecordState.RECORDING) {
                    recordedMs += SystemClock.uptimeMillis() - segmentStart;
                }
                main.removeCallbacks(levelTick);
                setState(RecordState.STOP);
                final long lengthMs = recordedMs;
                final RecordConfig cfg = config != null ? config : new RecordConfig();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        writeAndReport(cfg, lengthMs);
                    }
                }, "record-writer").start();
            }
        });
    }

    private void writeAndReport(RecordConfig cfg, long lengthMs) {
        File file = null;
        String error = null;
        try {
            String dirPath = cfg.getRecordDir();
            if (dirPath == null || dirPath.length() == 0) {
                throw new IOException("no record folder configured");
            }
            File dir = new File(dirPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dirPath);
            }
            String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".wav";
            file = new File(dir, name);
            // Always a WAV of a generated tone, even after changeFormat(MP3); the library records
            // the microphone and encodes MP3 when that format is set.
            writeWav(file, cfg.getSampleRate() > 0 ? cfg.getSampleRate() : 16000, lengthMs);
        } catch (IOException e) {
            error = "record file write failed: " + e.getMessage();
        }
        final File result = file;
        final String err = error;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (err != null) {
                    if (state == RecordState.STOP) {
                        state = RecordState.IDLE;
                    }
                    if (stateListener != null) {
                        stateListener.onError(err);
                    }
                    return;
                }
                if (resultListener != null) {
                    resultListener.onResult(result);
                }
                if (state == RecordState.STOP) {
                    setState(RecordState.FINISH);
                }
            }
        });
    }

    private static void writeWav(File file, int sampleRate, long lengthMs) throws IOException {
        long samples = sampleRate * Math.max(0, lengthMs) / 1000;
        long dataBytes = samples * 2;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write(new byte[]{'R', 'I', 'F', 'F'});
            le32(out, 36 + dataBytes);
            out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            le32(out, 16);
            le16(out, 1);               // PCM
            le16(out, 1);               // mono
            le32(out, sampleRate);
            le32(out, sampleRate * 2L); // byte rate
            le16(out, 2);               // block align
            le16(out, 16);              // bits per sample
            out.write(new byte[]{'d', 'a', 't', 'a'});
            le32(out, dataBytes);
            double step = 2 * Math.PI * 440.0 / sampleRate;
            for (long i = 0; i < samples; i++) {
                le16(out, (int) (3000 * Math.sin(step * i)));
            }
        }
    }

    private static void le16(OutputStream out, int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    private static void le32(OutputStream out, long v) throws IOException {
        out.write((int) (v & 0xff));
        out.write((int) ((v >> 8) & 0xff));
        out.write((int) ((v >> 16) & 0xff));
        out.write((int) ((v >> 24) & 0xff));
    }

    private void setState(RecordState s) {
        state = s;
        if (stateListener != null) {
            stateListener.onStateChange(s);
        }
    }
}
