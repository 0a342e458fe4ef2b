/*
 * Plays one voice note at a time with a single shared MediaPlayer. play frees any earlier player,
 * builds a new one on the chosen stream, prepares and starts it on the calling thread, and reports
 * start, completion or error to the listener. stop frees the player, and isPlaying is false once
 * it is gone.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays voice notes, through the earpiece when mode is 1, else the speaker.
 */
public class AudioPlayer {
    private static AudioPlayer instance;
    private MediaPlayer player;

    public interface PlayListener {
        void onStart();

        void onComplete();

        void onError();
    }

    public static synchronized AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void play(int mode, String path, final PlayListener listener) {
        stop();
        player = new MediaPlayer();
        // The stream type is set before the data source and prepare, because it does not take
        // effect after preparation.
        player.setAudioStreamType(mode == 1 ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onComplete();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onError();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(path);
            // prepare blocks until the file is read. A bad path or format lands in the catch,
            // which logs and reports onError without onStart.
            player.prepare();
            player.start();
            listener.onStart();
        } catch (Exception e) {
            ChatLog.error("AudioPlayer", path, e);
            listener.onError();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stop() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            // The player is released and nulled, so the next play starts clean and isPlaying
            // reports false.
            player.release();
            player = null;
        }
    }

    public void release() {
        stop();
    }
}
