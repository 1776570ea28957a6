/*
 * Shows the selected project's clips as timed image sequences drawn on a BitmapSurfaceView, with a
 * music or per-clip sound player alongside. A waveform with a start marker picks where playback
 * begins. prepareMusicPlayer opens the project's music when it has one; startPlayback then plays
 * the clip at playlistIndex on a single-thread scheduler, and playNextVideo advances until the
 * list wraps to 0. Waveform and marker callbacks move startMarker, endMarker and scrollOffset in
 * waveform pixels, and refreshView eases the scroll, runs flings and places the marker. Project
 * data is shared through MediaLibrary's selected project and saved through MovieDatabase.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrivex.MarkerView;
import com.fenrivex.WaveformView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kr.nortetec.renamovies.service.MovieServiceManager;
import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;
import net.cyritra.libs.image.PorterShapeImageView;

public class VideoActivity
        extends Activity
        implements com.fenrivex.WaveformListener, com.fenrivex.MarkerListener, RingingListener
{

    /**
     * Set to the newest screen in onCreate, giving other classes static access to it.
     */
    public static VideoActivity instance = null;
    /**
     * Consumed once by onCreate. When it is set and the project has no clips, recording starts
     * right away.
     */
    public static boolean pendingLaunch = false;
    public PorterShapeImageView previewImage;
    public Button endingButton;
    public TextView endingText;
    public LinearLayout controlsLayout;
    public ImageButton trimButton;
    public ImageButton trimCloseButton;
    public Button addButton;
    public Button confirmButton;
    private TextView hiddenLabel;
    com.fenrivex.audio.SoundFile soundFile;
    private WaveformView waveformView;
    MarkerView markerView;
    TextView titleText;
    private boolean dragging;
    private int waveformWidth;
    private int maxPosition;
    /**
     * startMarker and endMarker are waveform pixel positions. The tap and marker-drag handlers
     * move them together and keep their difference fixed.
     */
    int startMarker;
    int endMarker;
    /**
     * Tracks whether the marker is visible, so refreshView knows when to post a fade-in and when
     * to hide it.
     */
    boolean markerShown;
    int previousStart;
    int previousEnd;
    /**
     * scrollOffset is the waveform's current left edge in pixels, and targetOffset is where
     * refreshView eases it. flingVelocity drives momentum scrolling while it is non-zero.
     */
    private int scrollOffset;
    private int targetOffset;
    private int flingVelocity;
    private int playbackTimeMs;
    private int offsetMs;
    /**
     * The playback time at which refreshView draws the playhead back at startMarker;
     * updateSelection sets it.
     */
    private int endTimeMs;
    Handler uiHandler;
    /**
     * True while a finger is on the waveform or marker. setTargetOffset and refreshView's scroll
     * stepping are skipped during that time.
     */
    private boolean userScrolling;
    private float touchDownX;
    private int scrollStartOffset;
    private int dragStartStart;
    private int dragStartEnd;
    private long touchDownTime;
    private float density;
    private int markerPadding;
    private int markerTopOffset;
    public RelativeLayout rootLayout;
    public FrameLayout containerLayout;
    public BitmapSurfaceView indicatorView;
    public ImageButton playPauseButton;
    public TextView lengthText;
    public TextView sizeText;
    public ImageView coverImage;
    public LinearLayout detailsLayout;
    public Button editButton;
    public TextView infoText;
    public Button musicButton;
    public TextView captionText;
    /**
     * Drawn on the indicator whenever playback stops, wraps or the screen resumes.
     */
    Bitmap currentBitmap = null;
    Bitmap frameBitmap = null;
    boolean isPlaying = false;
    int frameIndex = 0;
    ScheduledExecutorService frameScheduler = null;
    VideoItem pendingItem = null;
    VideoItem currentVideo = null;
    /**
     * Milliseconds per frame of the current clip, and the wall-clock time its frames started.
     * loadFrame compares elapsed time against both.
     */
    long frameIntervalMs = 0;
    long startTimeMillis = 0;
    final int stateIdle = 0;
    final int stateScrolling = 1;
    final int stateFlinging = 2;
    /**
     * Index into the selected project's items of the clip being played or to be played next. It
     * wraps to 0 after the last clip.
     */
    public int playlistIndex = 0;
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss.SS");
    public int soundSeconds = 0;
    public int trimSeconds = 0;
    public boolean soundEditable = false;
    MediaPlayer player = null;
    MediaPlayer soundPlayer = null;
    Bitmap cachedBitmap = null;
    /**
     * Recording limits in seconds passed to startRecord; onResume recomputes them.
     */
    public int maxMovieSeconds = 24;
    public int maxVideoSeconds = 3;
    /**
     * When true, refreshView moves the waveform playhead with the music player, and stopping
     * returns the playhead to startMarker.
     */
    public boolean followPlayback = false;
    MediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(this);
    Handler updateHandler = new VideoMessageHandler(this);
    Runnable updateRunnable = new ProgressUpdateTask(this);

    /**
     * Limits a pixel position to 0..maxPosition. With maxPosition 500, -20 gives 0 and 620 gives
     * 500.
     */
    private int clampPosition(int position)
    {
        if (position < 0)
        {
            position = 0;
        } else if (position > maxPosition)
        {
            position = maxPosition;
        }
        return position;
    }

    /**
     * Loads soundFile into the waveform, resets all scroll state and converts start and end from
     * milliseconds to pixels. Only the end is cut to the waveform length; the start is not
     * clamped.
     */
    void applyRange(int start, int end)
    {
        waveformView.setSoundFile(soundFile);
        waveformView.computeLevels(density);
        maxPosition = waveformView.getMaxPosition();
        previousStart = -1;
        previousEnd = -1;
        userScrolling = false;
        scrollOffset = 0;
        targetOffset = 0;
        flingVelocity = 0;
        startMarker = waveformView.millisecsToPixels(start);
        endMarker = waveformView.millisecsToPixels(end);
        if (endMarker > maxPosition)
        {
            endMarker = maxPosition;
        }
        refreshView();
    }

    private void scrollTo(int offset)
    {
        setTargetOffset(offset);
        refreshView();
    }

    /**
     * Does nothing while the user is touching. Otherwise it clamps the value so the view's centre
     * stays on the waveform: with maxPosition 1000 and width 400, 900 becomes 800 and -50 becomes
     * 0. If maxPosition is under half the width, the result is 0.
     */
    private void setTargetOffset(int offset)
    {
        if (!userScrolling)
        {
            this.targetOffset = offset;
            if (this.targetOffset + waveformWidth / 2 > maxPosition)
            {
                this.targetOffset = maxPosition - waveformWidth / 2;
            }
            if (this.targetOffset < 0)
            {
                this.targetOffset = 0;
                return;
            }
        }
    }

    /**
     * Returns "" when there is no waveform or waveformView.hasLevels() is false. Minutes, seconds and
     * milliseconds are read in UTC so no zone offset shifts them, and milliseconds become
     * hundredths. For example, 1234 ms gives "00:01.23".
     */
    final String formatTime(int position) {
        String text;
        if (waveformView != null && waveformView.hasLevels()) {
            GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            calendar.setTime(new Date(waveformView.pixelsToMillisecs(position)));
            text = String.format("%02d:%02d.%02d", Integer.valueOf(calendar.get(Calendar.MINUTE)), Integer.valueOf(calendar.get(Calendar.SECOND)), Long.valueOf(Math.round(calendar.get(Calendar.MILLISECOND) * 0.1)));
        } else {
            text = "";
        }
        return text;
    }

    /**
     * Turns a pixel position into the playback start time and picks where playback ends. Before
     * startMarker it ends at startMarker, past endMarker it runs to the waveform's end, and inside
     * the range it ends at endMarker.
     */
    private synchronized void updateSelection(int position)
    {
        try {
            playbackTimeMs = waveformView.pixelsToMillisecs(position);
            if (position < startMarker)
            {
                endTimeMs = waveformView.pixelsToMillisecs(startMarker);
            }
            else if (position > endMarker)
            {
                endTimeMs = waveformView.pixelsToMillisecs(maxPosition);
            }
            else
            {
                endTimeMs = waveformView.pixelsToMillisecs(endMarker);
            }

            // The start is stored on the project in seconds, so 2500 ms becomes 2.5, and the
            // project is saved at once. Any exception in this block is dropped without a report.
            MediaLibrary.getInstance().selected.progress = 0.001F * playbackTimeMs;
            MovieDatabase.getInstance().editProject(MediaLibrary.getInstance().selected);
        } catch (Exception e) {
        }
    }

    final synchronized void loadFrame()
    {
        // The old frame bitmap is recycled so its native memory is freed before the next decode,
        // rather than waiting for garbage collection.
        if (frameBitmap != null)
        {
            frameBitmap.recycle();
        }
        frameBitmap = null;
        // Without a current clip nothing is drawn. Otherwise frames come from the clip's folder
        // under tempvid, named img followed by five zero-padded digits.
        if (currentVideo != null)
        {
            // The counter is advanced first and the frame it passed is read, from img00000.jpg. With
            // a 40 ms interval, count 3 is drawn only while at most 40 * (2 + 3) = 200 ms have passed.
            frameIndex = 1 + frameIndex;
            // frames that are already late are skipped
            if (System.currentTimeMillis() - startTimeMillis <= frameIntervalMs * (2 + frameIndex) 
                && (frameBitmap = MediaUtils.decodeFile((new StringBuilder(String.valueOf(FileUtil.getDataPath("tempvid")))).append("/").append(currentVideo.folder).append("/").append(String.format("img%05d.jpg", frameIndex - 1)).toString(), false)) != null)
            {
                // The clip's mirrored flag and rotation are applied when the frame is drawn.
                indicatorView.drawFrame(frameBitmap, currentVideo.mirrored, currentVideo.rotation);
            }
        }
    }


    /**
     * One animation step. It follows the music player, advances the scroll, pushes the selection
     * and offset to the waveform, then repositions the marker.
     */
    final synchronized void refreshView()
    {
        if (isPlaying && followPlayback && player != null)
        {
            // The player position plus offsetMs, converted to pixels, becomes the playhead, and
            // the view is aimed to centre it. Once the time reaches endTimeMs, the playhead is
            // drawn back at startMarker.
            int timeMs = player.getCurrentPosition() + offsetMs;
            int position = waveformView.millisecsToPixels(timeMs);
            waveformView.setPlaybackPosition(position);
            setTargetOffset(position - waveformWidth / 2);
            if (timeMs >= endTimeMs)
            {
                waveformView.setPlaybackPosition(startMarker);
            }
        }
        if (!userScrolling)
        {
            if (flingVelocity != 0)
            {
                // A fling moves a thirtieth of its velocity per step and loses 80 each step. A
                // velocity of 400 gives steps of 13, 10, 8, 5 and 2 as it falls to 320, 240, 160,
                // 80 and 0.
                int step = flingVelocity / 30;
                if (flingVelocity > 80)
                {
                    flingVelocity -= 80;
                }
                else
                if (flingVelocity < -80)
                {
                    flingVelocity += 80;
                }
                else
                {
                    flingVelocity = 0;
                }
                scrollOffset = step + scrollOffset;
                // Reaching either end of the waveform stops the fling at once.
                if (scrollOffset + waveformWidth / 2 > maxPosition)
                {
                    scrollOffset = maxPosition - waveformWidth / 2;
                    flingVelocity = 0;
                }
                if (scrollOffset < 0)
                {
                    scrollOffset = 0;
                    flingVelocity = 0;
                }
                // Matching the target to the offset keeps the easing branch from pulling the view
                // back after the fling.
                targetOffset = scrollOffset;
            } else {
                // Without a fling, the view eases toward targetOffset by a tenth of the gap, and
                // by at least one pixel. A gap of 95 moves 9, a gap of 7 moves 1, and a gap of -25
                // moves -2 because integer division truncates toward zero.
                int gap = targetOffset - scrollOffset;
                int step;
                if (gap > 10)
                {
                    step = gap / 10;
                }
                else
                if (gap > 0)
                {
                    step = 1;
                }
                else
                if (gap < -10)
                {
                    step = gap / 10;
                }
                else
                if (gap < 0)
                {
                    step = -1;
                }
                else
                {
                    step = 0;
                }
                scrollOffset = step + scrollOffset;
            }
        }
        waveformView.setSelectionAndOffset(startMarker, endMarker, scrollOffset);
        waveformView.invalidate();

        // The marker's accessibility text is the R.string.bm text followed by the formatted start
        // time.
        markerView.setContentDescription((new StringBuilder()).append(getResources().getText(R.string.bm)).append(" ").append(formatTime(startMarker)).toString());
        // The marker is drawn markerPadding to the left of the start marker's screen position.
        // startMarker 300, scrollOffset 100 and padding 32 give 168.
        int markerX = startMarker - scrollOffset - markerPadding;
        // While any part of the marker is on screen it is placed at that x, and a FadeInTask is
        // posted if it was hidden. Once it is scrolled fully off the left it is made transparent
        // and parked at 0.
        if (markerView.getWidth() + markerX >= 0)
        {
            if (!markerShown)
            {
                uiHandler.postDelayed(new FadeInTask(this), 0L);
            }
        }
        else
        {
            if (markerShown)
            {
                markerView.setAlpha(0);
                markerShown = false;
            }
            markerX = 0;
        }
        markerView.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, markerX, markerTopOffset));
    }

    private void scrollToStartMarker()
    {
        scrollTo(startMarker - waveformWidth / 2);
    }

    private void setTargetToStartMarker()
    {
        setTargetOffset(startMarker - waveformWidth / 2);
    }

    @Override
    public void markerDraw() {}

    /**
     * Starts a waveform drag by recording the touch x, the offset and the time. Any fling is
     * halted so it does not fight the finger.
     */
    @Override
    public void waveformTouchStart(float x)
    {
        userScrolling = true;
        this.touchDownX = x;
        scrollStartOffset = scrollOffset;
        flingVelocity = 0;
        touchDownTime = System.currentTimeMillis();
    }

    /**
     * Releasing the marker recentres the view on it and saves the new start. It then stops
     * everything and performs a click on the play/pause button.
     */
    @Override
    public void markerTouchEnd(MarkerView view)
    {
        userScrolling = false;
        if (view == markerView)
        {
            scrollToStartMarker();
            updateSelection(startMarker);
            stopAllPlayback();
            playPauseButton.performClick();
            return;
        }
    }

    /**
     * Remembers both markers where the drag began, because later moves are applied relative to
     * them.
     */
    @Override
    public void markerTouchStart(MarkerView view, float x)
    {
        userScrolling = true;
        this.touchDownX = x;
        dragStartStart = startMarker;
        dragStartEnd = endMarker;
    }

    /**
     * A release ends easing by setting the target to the current offset. A touch shorter than 300
     * ms counts as a tap and moves the selection to the tapped point at the same length: start 100
     * and end 300, tapped at x 50 with offset 400, give 450 and 650. If clamping would shorten it,
     * as with maxPosition 600, the tap is ignored.
     */
    @Override
    public void waveformTouchEnd()
    {
        userScrolling = false;
        targetOffset = scrollOffset;
        if (System.currentTimeMillis() - touchDownTime < 300L)
        {
            int newStart = clampPosition((int)(touchDownX + (float)scrollOffset));
            int newEnd = clampPosition(newStart - (startMarker - endMarker));
            if (startMarker - endMarker == newStart - newEnd)
            {
                startMarker = newStart;
                endMarker = newEnd;
                scrollToStartMarker();
                updateSelection(startMarker);
                stopAllPlayback();
                playPauseButton.performClick();
                return;
            }
        }
    }

    /**
     * Scrolls opposite to the finger, so offset 200 with a 50 px move to the left gives 250. Only
     * 0..maxPosition is enforced here, not the half-width limit that setTargetOffset uses.
     */
    @Override
    public void waveformTouchMove(float x)
    {
        scrollOffset = clampPosition((int)((float)scrollStartOffset + (touchDownX - x)));
        refreshView();
    }

    /**
     * Aims the scroll at the start marker and posts ActivityActionRunnable 100 ms later.
     */
    @Override
    public void markerFocus(MarkerView view)
    {
        dragging = false;
        if (view == markerView)
        {
            setTargetToStartMarker();
        }
        uiHandler.postDelayed(new ActivityActionRunnable(this), 100L);
    }

    /**
     * Both markers move by the same delta from their drag-start values. If clamping would change
     * the length, the markers stay where they are, but the view still refreshes.
     */
    @Override
    public void markerTouchMove(MarkerView view, float x)
    {
        float delta = x - touchDownX;
        if (view == markerView)
        {
            int newStart = clampPosition((int)((float)dragStartStart + delta));
            int newEnd = clampPosition((int)(delta + (float)dragStartEnd));
            if (startMarker - endMarker == newStart - newEnd)
            {
                startMarker = newStart;
                endMarker = newEnd;
            }
        }
        refreshView();
    }

    /**
     * The measured width is refreshed on every draw. refreshView runs again while easing is
     * unfinished and dragging is false, while playing, or while a fling runs; since refreshView
     * ends by invalidating the waveform, these animations keep stepping.
     */
    @Override
    public void waveformDraw()
    {
        waveformWidth = waveformView.getMeasuredWidth();
        if (targetOffset != scrollOffset && !dragging)
        {
            refreshView();
        } else {
            if (isPlaying)
            {
                refreshView();
            }
            else
                if (flingVelocity != 0)
                {
                    refreshView();
                }
        }
    }

    /**
     * The velocity is negated so a finger moving right scrolls toward smaller offsets, matching
     * waveformTouchMove.
     */
    @Override
    public void waveformFling(float velocityX)
    {
        userScrolling = false;
        targetOffset = scrollOffset;
        flingVelocity = (int)(-velocityX);
        refreshView();
    }

    /**
     * Zooming rescales pixel positions, so the markers, length and offset are read back from the
     * view. The target is matched to the offset so no easing follows.
     */
    @Override
    public void waveformZoomIn()
    {
        waveformView.zoomIn();
        startMarker = waveformView.getStart();
        endMarker = waveformView.getEnd();
        maxPosition = waveformView.getMaxPosition();
        scrollOffset = waveformView.getOffset();
        targetOffset = scrollOffset;
        refreshView();
    }

    @Override
    public void waveformZoomOut()
    {
        // Same read-back as in waveformZoomIn, after zooming out.
        waveformView.zoomOut();
        startMarker = waveformView.getStart();
        endMarker = waveformView.getEnd();
        maxPosition = waveformView.getMaxPosition();
        scrollOffset = waveformView.getOffset();
        targetOffset = scrollOffset;
        refreshView();
    }

    /**
     * RingingListener callback; it stops all playback and releases both players.
     */
    @Override
    public void onRinging()
    {
        stopAllPlayback();
    }

    /**
     * Projects of type 0 get a two-button dialog shown over MainActivity's instance. Any other
     * type switches MainActivity to tab 2.
     */
    protected void showSaveOptions() {
        if (MediaLibrary.getInstance().selected.type == 0) {
            MessageDialog dialog = new MessageDialog(MainActivity.instance, getResources().getString(R.string.h), getResources().getString(R.string.ay));
            dialog.setPositiveButton(getResources().getString(R.string.bh), true, new DialogCancelListener3(this, dialog));
            dialog.setNegativeButton(getResources().getString(R.string.at), true, new DialogCancelOpenListener(this, dialog));
            dialog.show();
        } else {
            MainActivity.instance.selectTab(2);
        }
    }

    /**
     * Plays the clip at playlistIndex unless it is already the current one; with no clips, nothing
     * happens. A clip with zero frames is skipped through playNextVideo, which also avoids
     * dividing by zero below.
     */
    protected synchronized void startPlayback() {
        if (MediaLibrary.getInstance().selected.items.size() != 0) {
            VideoItem item = MediaLibrary.getInstance().selected.items.get(playlistIndex);
            if (item != currentVideo) {
                playPauseButton.setImageResource(R.drawable.k);
                currentVideo = item;
                if (currentVideo.frameCount == 0) {
                    playNextVideo();
                } else {
                    // For a 3000 ms clip of 75 frames the interval is 40 ms; integer division
                    // drops any remainder.
                    frameIntervalMs = currentVideo.durationMs / currentVideo.frameCount;
                    isPlaying = true;
                    frameIndex = 0;
                    // A clip's own snd.wav is used only when no music player exists. After a
                    // successful prepare the method returns before the frame scheduler is started.
                    if (player == null) {
                        File file = new File((new StringBuilder(String.valueOf(FileUtil.getDataPath("tempvid")))).append("/").append(currentVideo.folder).append("/").append("snd.wav").toString());
                        if (file != null && file.exists()) {
                            // The previous clip's sound player is let go before the next one.
                            if (soundPlayer != null) {
                                soundPlayer.release();
                            }
                            soundPlayer = new MediaPlayer();
                            soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            soundPlayer.setOnPreparedListener(new VideoPreparedListener2(this));
                            try {
                                soundPlayer.setDataSource(file.getAbsolutePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                                soundPlayer.reset();
                                soundPlayer.release();
                                soundPlayer = null;
                            }
                            if (soundPlayer != null)
                            try {
                                soundPlayer.prepare();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                soundPlayer.reset();
                                soundPlayer.release();
                                soundPlayer = null;
                            }
                        }
                    }
                    startTimeMillis = System.currentTimeMillis();
                    // A new single-thread scheduler fires the tick task once per interval, the
                    // first time after one interval. stopFrameUpdates shuts it down.
                    frameScheduler = Executors.newScheduledThreadPool(1);
                    frameScheduler.scheduleAtFixedRate(new PlaybackTickTask(this), frameIntervalMs, frameIntervalMs, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    /**
     * Clearing currentVideo lets startPlayback run even for the same clip. Type 0 has no music.
     * Type -1 reads selected.path as a file source, and type 1 looks up the music by name and
     * opens it from assets under musics/.
     */
    protected synchronized void prepareMusicPlayer() {
        if (MediaLibrary.getInstance().selected.items.size() != 0) {
            currentVideo = null;
            if (MediaLibrary.getInstance().selected.type == 0) {
                startPlayback();
            } else {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnPreparedListener(preparedListener);
                if (MediaLibrary.getInstance().selected.type == -1) {
                    try {
                        player.setDataSource(MediaLibrary.getInstance().selected.path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        player.reset();
                        player.release();
                        player = null;
                        startPlayback();
                        return;
                    }
                } else if (MediaLibrary.getInstance().selected.type == 1) {
                    try {
                        MusicItem music = MusicLibrary.findByName(MediaLibrary.getInstance().selected.path);
                        // If no music matches the name, no data source is set before prepare.
                        if (music != null) {
                            AssetFileDescriptor descriptor = getAssets().openFd((new StringBuilder("musics/")).append(music.fileName).toString());
                            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                            descriptor.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        player.reset();
                        player.release();
                        player = null;
                        startPlayback();
                        return;
                    }
                }
                // On success, startPlayback is not called here. Each failure path releases the
                // player and calls startPlayback without music; with player null, that method uses
                // the clip's own snd.wav instead.
                try {
                    player.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    player.reset();
                    player.release();
                    player = null;
                    startPlayback();
                }

            }
        }
    }

    /**
     * Marks playback stopped and shuts the scheduler down, waiting up to one second for a running
     * tick before dropping it. The button then goes back from image k, set when playing starts, to
     * image j.
     */
    protected synchronized void stopFrameUpdates() {
        isPlaying = false;
        if (frameScheduler != null) {
            frameScheduler.shutdown();
            if (!frameScheduler.isTerminated()) {
                try {
                    frameScheduler.awaitTermination(1L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            frameScheduler = null;
        }
        playPauseButton.setImageResource(R.drawable.j);
    }

    /**
     * Full stop. Frames end, the indicator shows currentBitmap again, the playhead returns to
     * startMarker when following, and both players are stopped, reset and released. playlistIndex
     * is left unchanged.
     */
    protected synchronized void stopAllPlayback() {
        stopFrameUpdates();
        indicatorView.drawFrame(currentBitmap, false, 0);
        if (followPlayback) {
            waveformView.setPlaybackPosition(startMarker);
        }
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
        }
        if (soundPlayer != null) {
            if (soundPlayer.isPlaying()) {
                soundPlayer.stop();
            }
            soundPlayer.reset();
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    /**
     * Advances to the next clip. Past the last one it wraps playlistIndex to 0 and does the same
     * cleanup as stopAllPlayback: with 3 clips, index 2 becomes 3, which wraps to 0 and ends
     * playback.
     */
    public synchronized void playNextVideo() {
        stopFrameUpdates();
        playlistIndex++;
        currentVideo = null;
        if (playlistIndex < MediaLibrary.getInstance().selected.items.size()) {
            startPlayback();
        } else {
            playlistIndex = 0;
            indicatorView.drawFrame(currentBitmap, false, 0);
            if (followPlayback) {
                waveformView.setPlaybackPosition(startMarker);
            }
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                player.release();
                player = null;
            }
            if (soundPlayer != null) {
                if (soundPlayer.isPlaying()) {
                    soundPlayer.stop();
                }
                soundPlayer.reset();
                soundPlayer.release();
                soundPlayer = null;
            }
        }
    }

    /**
     * Nothing starts while MainActivity's progress indicator is up, whatever showed it. Otherwise
     * progress is shown and VideoListRefreshTask runs with one empty-string argument.
     */
    public void refreshVideoList() {
        Logger.debug("VideoActivity", "onChangedVideoList");
        if (!MainActivity.instance.isProgressShowing()) {
            MovieServiceManager.getInstance();
            MainActivity.instance.showProgress(getString(R.string.aq));
            new VideoListRefreshTask(this).execute(new String[]{""});
        }
    }

    /**
     * From the trim controls, back returns to the details panel and stops the playhead following.
     * From anywhere else, it sends MainActivity to tab 0.
     */
    @Override
    public void onBackPressed() {
        Logger.debug("VideoActivity", "Back Key Pressed...");
        if (controlsLayout.getVisibility() != View.VISIBLE || detailsLayout.getVisibility() == View.VISIBLE) {
            MainActivity.instance.selectTab(0);
        } else {
            detailsLayout.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.INVISIBLE);
            followPlayback = false;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.r);
        instance = this;
        rootLayout = (RelativeLayout) findViewById(R.id.em);
        containerLayout = (FrameLayout) findViewById(R.id.en);
        // The indicator surface is created in code rather than from the layout, and it fills
        // containerLayout.
        indicatorView = new BitmapSurfaceView(this, R.drawable.j_frame, 29);
        containerLayout.addView(indicatorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playPauseButton = (ImageButton) findViewById(R.id.ej);
        playPauseButton.setOnClickListener(new PlayToggleListener2(this));
        lengthText = (TextView) findViewById(R.id.ek);
        sizeText = (TextView) findViewById(R.id.ei);
        hiddenLabel = (TextView) findViewById(R.id.ee);
        hiddenLabel.setVisibility(View.INVISIBLE);
        addButton = (Button) findViewById(R.id.el);
        addButton.setOnClickListener(new AddToListListener(this));
        confirmButton = (Button) findViewById(R.id.eh);
        confirmButton.setOnClickListener(new StartPlaybackListener(this));
        editButton = (Button) findViewById(R.id.ef);
        editButton.setOnClickListener(new MainShowListener(this));
        infoText = (TextView) findViewById(R.id.eg);
        coverImage = (ImageView) findViewById(R.id.ea);
        musicButton = (Button) findViewById(R.id.dU);
        musicButton.setOnClickListener(new MainHideListener(this));
        detailsLayout = (LinearLayout) findViewById(R.id.eb);
        captionText = (TextView) findViewById(R.id.dV);
        previewImage = (PorterShapeImageView) findViewById(R.id.dZ);
        MediaUtils.setViewAlpha(previewImage, 0.5F);
        trimButton = (ImageButton) findViewById(R.id.dW);
        trimButton.setOnClickListener(new EditModeListener(this));
        trimCloseButton = (ImageButton) findViewById(R.id.dY);
        trimCloseButton.setOnClickListener(new VideoControlsClickListener(this));
        controlsLayout = (LinearLayout) findViewById(R.id.dX);
        controlsLayout.setVisibility(View.INVISIBLE);
        endingButton = (Button) findViewById(R.id.ec);
        endingButton.setOnClickListener(new PlaylistClickListener(this));
        endingText = (TextView) findViewById(R.id.ed);
        soundFile = null;
        dragging = false;
        uiHandler = new Handler();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.density = dm.density;
        // At density 2.0 this gives 32 px of padding and a 4 px top offset; the casts truncate
        // fractions.
        markerPadding = (int)(16F * density);
        markerTopOffset = (int)(2F * density);
        titleText = (TextView) findViewById(R.id.dL);
        waveformView = (WaveformView) findViewById(R.id.eo);
        waveformView.setListener(this);
        maxPosition = 0;
        previousStart = -1;
        previousEnd = -1;
        if (soundFile != null && !waveformView.hasSoundFile())
        {
            waveformView.setSoundFile(soundFile);
            waveformView.computeLevels(density);
            maxPosition = waveformView.getMaxPosition();
        }
        markerView = (MarkerView) findViewById(R.id.dK);
        markerView.setListener(this);
        // The marker starts fully opaque, in step with markerShown being true.
        markerView.setAlpha(255);
        markerView.setFocusable(true);
        markerView.setFocusableInTouchMode(true);
        markerShown = true;
        MainActivity.instance.addListener(this);
        // The flag is cleared before the check, so it acts at most once. Recording starts only for
        // a project with no clips.
        if (pendingLaunch) {
            pendingLaunch = false;
            if (MediaLibrary.getInstance().selected.items.size() == 0) {
                MainActivity.instance.startRecord(maxVideoSeconds, maxMovieSeconds);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Logger.debug("VideoActivity", (new StringBuilder("Key down = ")).append(keyCode).toString());
        boolean handled;
        // The back key is routed to onBackPressed and consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();
            handled = true;
        } else
        {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause()
    {
        Logger.debug("VideoActivity", "onPause");
        // The surface is hidden and all playback and players are stopped before the activity
        // pauses.
        indicatorView.setVisibility(View.INVISIBLE);
        stopAllPlayback();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        Logger.debug("VideoActivity", "onResume");
        indicatorView.setVisibility(View.VISIBLE);
        // Recomputed on every resume: a 24 s movie of clips up to 3 s, or 60 and 6 when the pack
        // feature is available.
        maxMovieSeconds = 24;
        maxVideoSeconds = 3;
        if (MainApplication.instance.canUseFeature(MainActivity.instance, PackCatalog.timePackId))
        {
            maxMovieSeconds = 60;
            maxVideoSeconds = 6;
        }
        // A resume always comes back to the details panel, never to the trim controls.
        if (controlsLayout.getVisibility() == View.VISIBLE)
        {
            detailsLayout.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.INVISIBLE);
            followPlayback = false;
        }
        coverImage.setImageBitmap(MainActivity.instance.introBitmap);
        indicatorView.setSourceBitmap(MainActivity.instance.splashBitmap);
        indicatorView.drawFrame(currentBitmap, false, 0);
        previewImage.setImageBitmap(null);
        previewImage.setImageResource(R.drawable.a);
        // The clip list is reloaded on every resume.
        refreshVideoList();
        super.onResume();
    }

}
