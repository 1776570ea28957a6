/*
 * Previews and reorders the clips in MediaLibrary's selected list. onCreate binds a drag-sort list
 * to that shared list, and tapping an item reaches selectItem, which decodes the clip's first
 * frame and applies its transform to make a still. startPlayback plays the selected clip: it first
 * tries a MediaPlayer for the clip's snd.wav, and otherwise starts a single-thread scheduler that
 * repeatedly triggers showFrame, which decodes numbered JPEG frames from the clip folder.
 * stopPlayback tears both down and redraws the still; onPause and onBackPressed call it so
 * playback does not outlive the screen.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

public class EditVideoListActivity extends Activity {

	ImageButton backButton;

	// Adapter and Selection
	VideoListAdapter listAdapter;

	// Preview and Play
	public ImageView thumbnailView;
	public RelativeLayout previewLayout;
	public FrameLayout previewContainer;
	public BitmapSurfaceView previewView;
	public ImageButton playButton;

	/**
	 * Still of the selected clip with mirroring and rotation already applied; frameBitmap holds
	 * the latest decoded playback frame and is replaced on every showFrame call.
	 */
	Bitmap currentBitmap = null;
	Bitmap frameBitmap = null;

	boolean playing = false;
	int frameIndex = 0;
	MediaPlayer audioPlayer;
	ScheduledExecutorService frameScheduler = null;
	VideoItem currentItem = null;

	// Draganddrop listview
	C_Control_DndListView listView;
	final int modeStopped = 0;
	final int modePreparing = 1;
	final int modePlaying = 2;

	/**
	 * Index into the selected list; -1 means nothing is selected, and startPlayback refuses to run
	 * in that state.
	 */
	public int selectedPosition = -1;

	// Drag-sort list listeners
	private OnRangeChangedListener dragListener = new DragListener(this);
	private PairCallback removeListener = new RemoveListener(this);;

	Handler frameHandler = new FrameHandler(this);

	public EditVideoListActivity() {
	}

	@Override
	public void onBackPressed() {
		Logger.debug("EditVideoListActivity", "Back Key Pressed...");
		// Must run before the recycle below, because stopPlayback redraws currentBitmap into the
		// preview.
		stopPlayback();
		if (currentBitmap != null)
			currentBitmap.recycle();
		currentBitmap = null;
		currentItem = null;
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_video_list);

		// Without the main activity's shared bitmaps there is nothing to show, so the screen
		// closes at once.
		if (MainActivity.instance == null) {
			finish();
			return;
		}

		/*
		 * Thumbnail
		 */
		thumbnailView = (ImageView) findViewById(R.id.thumbnail);
		if (MainActivity.instance.introBitmap != null)
			thumbnailView.setImageBitmap(MainActivity.instance.introBitmap);

		/*
		 * Preview Layout
		 */
		previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);

		/*
		 * Preview Container
		 */
		previewContainer = (FrameLayout) findViewById(R.id.preview_container);
		previewView = new BitmapSurfaceView(this, R.drawable.preview_background, 29);
		previewContainer.addView(previewView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		/*
		 * Play Button
		 */
		playButton = (ImageButton) findViewById(R.id.play_button);
		playButton.setOnClickListener(new PlayClickListener(this));

		/*
		 * Video List
		 */
		listAdapter = new VideoListAdapter(this, this, R.layout.list_item_video, MediaLibrary.getInstance().selected.items);
		listView = (C_Control_DndListView) findViewById(R.id.list_view);
		listView.setAdapter(listAdapter);
		listView.setChoiceMode(C_Control_DndListView.CHOICE_MODE_NONE);
		listView.setDragHandleId(R.id.container);
		listView.setDropListener(dragListener);
		listView.setOnItemClickListener(new ItemClickListener(this));

		/*
		 * Back Button
		 */
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new BackClickListener(this));

	}

	protected void startPlayback() {

		// Bails out on an empty list, an active playback, no selection or a clip with zero frames;
		// the last check also keeps the division below from dividing by zero.
		if ((MediaLibrary.getInstance().selected.items.size() == 0) || playing || (selectedPosition < 0) || (currentItem == null) || (currentItem.frameCount == 0))
			return;

		// Set button icon
		playButton.setImageResource(R.drawable.ic_pause);

		long durationMs = currentItem.durationMs;
		// Interval per frame, e.g. a 3000 ms clip with 90 frames gives 33 ms; integer division
		// drops the remainder.
		long frameMs = durationMs / currentItem.frameCount;
		playing = true;
		frameIndex = 0;

		// Audio Player here
		File audioFile = new File(FileUtil.getDataPath("tempvid") + "/" + currentItem.folder + "/" + "snd.wav");
		if ((audioFile != null) && audioFile.exists()) {
			audioPlayer = new MediaPlayer();
			audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			audioPlayer.setOnPreparedListener(new AudioPreparedListener(this, frameMs));

			try {
				audioPlayer.setDataSource(audioFile.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
				audioPlayer.reset();
				audioPlayer.release();
				audioPlayer = null;
			}

			// Preparing the player
			if (audioPlayer != null) {
				try {
					audioPlayer.prepare();
					// A prepared audio player ends the method here, so the frame scheduler below
					// is created only when the audio file is missing or could not be set up or
					// prepared.
					return;
				} catch (Exception e) {
					e.printStackTrace();
					audioPlayer.reset();
					audioPlayer.release();
					audioPlayer = null;
				}
			}
		}

		// Video Player here
		frameScheduler = Executors.newScheduledThreadPool(1);
		frameScheduler.scheduleAtFixedRate(new FrameTask(this), frameMs, frameMs, TimeUnit.MILLISECONDS);
	}

	public void selectItem(int position) {
		// Reselecting the same position is a no-op, so the still is not decoded again.
		if (selectedPosition != position) {
			selectedPosition = position;
			if ((selectedPosition >= 0) && (selectedPosition < MediaLibrary.getInstance().selected.items.size())) {
				currentItem = MediaLibrary.getInstance().selected.items.get(selectedPosition);

				// New Bitmap Here!
				if (currentBitmap != null)
					currentBitmap.recycle();
				currentBitmap = null;
				try {
					Bitmap tempBitmap = MediaUtils.decodeFile(FileUtil.getDataPath("tempvid") + "/" + currentItem.folder + "/"
							+ String.format("img%05d.jpg", 0), false);
					// Mirroring is applied before rotation because postRotate composes after
					// postScale; the result is baked into the bitmap, which is why the still is
					// later drawn with no mirror and zero rotation.
					if (currentItem.mirrored || (currentItem.rotation != 0)) {
						Matrix tranformMatrix = new Matrix();
						if (currentItem.mirrored)
							tranformMatrix.postScale(-1, 1);
						if (currentItem.rotation != 0)
							tranformMatrix.postRotate(currentItem.rotation);
						currentBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), tranformMatrix, true);
						// createBitmap can hand back the source itself, so the source is recycled
						// only when a new bitmap was made.
						if (tempBitmap != currentBitmap)
							tempBitmap.recycle();
					} else
						currentBitmap = tempBitmap;
				} catch (Exception e) {
					currentBitmap = null;
				}
			} else {
				currentItem = null;
				if (currentBitmap != null)
					currentBitmap.recycle();
				currentBitmap = null;
			}

			// Show Source Bitmap
			previewView.drawFrame(currentBitmap, false, 0);
		}
	}

	/**
	 * Synchronized so frameBitmap and frameIndex change together. The previous frame is recycled
	 * before the next is decoded, and frameIndex is post-incremented: with frameIndex 7 it loads
	 * img00007.jpg and leaves 8. Raw frames carry no transform, so the clip's mirror and rotation
	 * are passed to drawFrame here.
	 */
	final synchronized void showFrame() {
		if (frameBitmap != null)
			frameBitmap.recycle();
		frameBitmap = null;
		try {
			frameBitmap = MediaUtils.decodeFile(FileUtil.getDataPath("tempvid") + "/" + currentItem.folder + "/"
					+ String.format("img%05d.jpg", frameIndex++), false);
			if (frameBitmap != null)
				previewView.drawFrame(frameBitmap, currentItem.mirrored, currentItem.rotation);
		} catch (Exception e) {
			e.getStackTrace();
			Logger.error("EditVideoListActivity", "showPlayBitmap exception : " + e.getMessage());
		}
	}

	protected void stopPlayback() {
		// Cleared first so playback is marked stopped even while the scheduler is still winding
		// down.
		playing = false;

		// Video Player here
		if (frameScheduler != null) {
			frameScheduler.shutdown();
			// Waits up to two seconds for a running frame task so that it does not draw over the
			// still redrawn below.
			if (!frameScheduler.isTerminated()) {
				try {
					frameScheduler.awaitTermination(2, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			frameScheduler = null;
		}

		// Set button icon
		playButton.setImageResource(R.drawable.ic_play);

		// Show Source Bitmap
		previewView.drawFrame(currentBitmap, false, 0);

		// Audio Player here
		if (audioPlayer != null) {
			// stop is only valid while playing; reset and release then free the player either way,
			// and clearing the field lets a later startPlayback create a fresh one.
			if (audioPlayer.isPlaying())
				audioPlayer.stop();
			audioPlayer.reset();
			audioPlayer.release();
			audioPlayer = null;
		}
	}

	@Override
	protected void onResume() {
		Logger.debug("EditVideoListActivity", "onResume");
		previewView.setVisibility(View.VISIBLE);
		// Re-sets the background bitmap and redraws the still, since onPause hid the view.
		previewView.setSourceBitmap(MainActivity.instance.splashBitmap);
		previewView.drawFrame(currentBitmap, false, 0);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Logger.debug("EditVideoListActivity", "onPause");
		previewView.setVisibility(View.INVISIBLE);
		stopPlayback();
		super.onPause();
	}

}
