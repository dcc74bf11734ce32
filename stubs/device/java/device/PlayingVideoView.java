// Device stand-in: the device's video player behind VideoView. It plays the file set with setVideoURI or
// setVideoPath: prepared when start() is first called, completed after the clip's duration (read from the
// file's MP4 movie header), with pause, seekTo and stopPlayback as a player has them.
package device;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

@Implements(VideoView.class)
public class PlayingVideoView extends ShadowVideoView {
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The prepared player; null before start() and after stopPlayback(). */
    private MediaPlayer player;
    private boolean playing;
    private long position, startedAt, duration;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (getOnCompletionListener() != null) getOnCompletionListener().onCompletion(player);
        }
    };

    @Implementation
    @Override
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        stop();
    }

    @Implementation
    @Override
    protected void setVideoPath(String path) {
        super.setVideoPath(path);
        stop();
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        if (player == null) {
            String file = getVideoPath() != null ? getVideoPath() : getVideoURIString();
            duration = file == null ? -1 : durationMs(new File(Uri.parse(file).getPath()));
            if (duration < 0) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getOnErrorListener() != null) getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                });
                return;
            }
            final MediaPlayer p = player = new MediaPlayer();
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (player == p && getOnPreparedListener() != null) getOnPreparedListener().onPrepared(p);
                }
            });
        }
        if (!playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            main.postDelayed(complete, Math.max(0, duration - position));
        }
    }

    @Implementation
    @Override
    protected void pause() {
        super.pause();
        hold();
    }

    @Implementation
    @Override
    protected void stopPlayback() {
        super.stopPlayback();
        stop();
    }

    @Implementation
    @Override
    protected void seekTo(int msec) {
        super.seekTo(msec);
        boolean wasPlaying = playing;
        hold();
        position = msec;
        if (wasPlaying) start();
    }

    @Implementation
    @Override
    protected int getCurrentPosition() {
        return (int) (position + (playing ? SystemClock.uptimeMillis() - startedAt : 0));
    }

    @Implementation
    @Override
    protected boolean isPlaying() {
        return playing;
    }

    private void hold() {
        if (playing) {
            position += SystemClock.uptimeMillis() - startedAt;
            playing = false;
        }
        main.removeCallbacks(complete);
    }

    /** The player is released: the position is lost and the next start() prepares again. */
    private void stop() {
        hold();
        player = null;
        position = 0;
    }

    /** The duration in the MP4 movie header (mvhd), in ms; -1 when the file is missing or has none. */
    static long durationMs(File f) {
        byte[] b;
        try {
            b = Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return -1;
        }
        for (int i = 4; i + 4 <= b.length; i++) {
            if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                ByteBuffer m = ByteBuffer.wrap(b, i + 4, b.length - i - 4);
                int version = m.get() & 0xff;
                m.position(m.position() + 3 + (version == 1 ? 16 : 8));
                long timescale = m.getInt() & 0xffffffffL;
                long units = version == 1 ? m.getLong() : m.getInt() & 0xffffffffL;
                return timescale == 0 ? -1 : units * 1000 / timescale;
            }
        }
        return -1;
    }
}
