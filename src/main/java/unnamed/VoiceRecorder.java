/*
 * Records AMR voice notes from the microphone into one directory. start makes the folder, names
 * the file after the current time in milliseconds and runs MediaRecorder, calling the listener
 * once recording is under way. stop ends and releases the recorder but keeps filePath for the
 * caller, and cancel also deletes that file. All three methods are synchronized on the instance.
 */
package unnamed;

import android.media.MediaRecorder;

import java.io.File;

/**
 * Records a voice note (AMR) into the audio folder; filePath names the last recording.
 */
public class VoiceRecorder {
    private static VoiceRecorder instance;

    public interface RecordListener {
        void onWellPrepared();
    }

    private final String dir;
    private MediaRecorder recorder;
    private RecordListener listener;
    public String filePath;

    private VoiceRecorder(String dir) {
        this.dir = dir;
    }

    /**
     * One instance per directory: a call with a different dir replaces the held instance, and a
     * call with the same dir returns it.
     */
    public static synchronized VoiceRecorder getInstance(String dir) {
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new VoiceRecorder(dir);
        }
        return instance;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        // Already recording: a second start is ignored, so filePath keeps the current file.
        if (recorder != null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // For example, a start at 1700000000000 ms records into dir/1700000000000.amr.
        filePath = new File(folder, System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // Runs only after prepare and start succeed, on the thread that called start.
            if (listener != null) {
                listener.onWellPrepared();
            }
        } catch (Exception e) {
            ChatLog.error("VoiceRecorder", filePath, e);
            // On any failure the recorder is freed and filePath cleared, so stop and cancel have
            // nothing left to act on.
            release();
            filePath = null;
        }
    }

    public synchronized void stop() {
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when nothing usable was recorded;
                // that is logged and the recorder is still released.
                recorder.stop();
            } catch (RuntimeException e) {
                ChatLog.error("VoiceRecorder", "stop", e);
            }
            release();
        }
    }

    public synchronized void cancel() {
        // stop leaves filePath set, so it is deleted here; without a recording both steps do
        // nothing.
        stop();
        if (filePath != null) {
            new File(filePath).delete();
            filePath = null;
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
