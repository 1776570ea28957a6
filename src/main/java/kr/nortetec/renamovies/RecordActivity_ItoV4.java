/*
 * Runs the camera screen that records short video clips within a total time limit. It opens the
 * chosen camera and derives display rotation, focus, flash, zoom, exposure, preview size, frame
 * rate and a crop rectangle from what the device supports. It then lays the preview out between
 * mask bars sized to the output aspect ratio. State lives in fields shared with many small
 * listener, handler and thread classes that get this activity, and in static fields that carry
 * settings over to later instances. startRecording sets up a timestamped temp folder, reused
 * executors and optional audio; stopRecording undoes the UI and audio parts; finishEncoding and
 * finishVideoSaving must return true before back finishes the activity.
 */
package kr.nortetec.renamovies;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.cyritra.libs.Logger;
import net.cyritra.libs.view.C_DividedProgressBar;
import net.cyritra.libs.view.ProgressWheel;

/**
 * Activity for clip recording. Most fields are package-visible so that the helper listener,
 * handler and thread classes built with this activity can read and change them. Camera calls that
 * need newer APIs are guarded by SDK checks inside the methods.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class RecordActivity_ItoV4 extends Activity
{
	// 영상에서의 배율( 1.0, 1.1, 1.2, 1.3, 1.4, 1.5.....)
	static int currentZoom = 1; //현재 배율

	/**
	 * Set in onCreate from whether the ring volume is non-zero, and toggled from the settings
	 * popup. playShutterSound checks it.
	 */
	boolean shutterSoundEnabled = true;

	/**
	 * Static, so the flash choice outlives this instance. applyCameraParameters reapplies it for
	 * the rear camera only, and initViews clears it when the device has no flash.
	 */
	static boolean flashOn = false;
	/**
	 * Refreshed in initViews from the package manager's flash feature check. Read before touching
	 * flash modes in applyCameraParameters and releaseCamera.
	 */
	static boolean flashSupported = true;
	/**
	 * True from the start of startRecording until stopRecording. The popups and the volume keys
	 * check it so they don't act during a clip.
	 */
	boolean recording = false;
	/**
	 * Set on a successful start. setVideoSeconds refuses changes while it is true.
	 */
	boolean recordingStarted = false;
	/**
	 * Preview sizes that also match a supported picture or video size, sorted largest first by
	 * applyCameraParameters. It is cleared and rebuilt on each call.
	 */
	public ArrayList<Camera.Size> previewSizeList = new ArrayList<Camera.Size>();
	
	public CameraPreview2 cameraPreview = null;
	public Camera camera = null;
	public Camera.Parameters cameraParams = null;
	/**
	 * Preview size in camera pixels, taken from the closest supported size or from the target size
	 * when none is picked. layoutPreview and the crop rectangle use it.
	 */
	int previewWidth = 0;
	int previewHeight = 0;
	/**
	 * Crop of the preview frame in preview pixels, centred, matching the output aspect ratio; see
	 * the end of applyCameraParameters.
	 */
	Rect previewRect = null;
	/**
	 * Keeps its last value when no supported rate qualifies in applyCameraParameters, so it starts
	 * at 25.
	 */
	private int previewFrameRate = 25;

	public List<Integer> frameRates;
	public Camera.Size previewSize;

	PopupWindow popupWindow = null;

	ProgressWheel progressWheel = null;
	/**
	 * Total seconds allowed for all clips together; replaced in onCreate from the intent extra.
	 */
	public int maxMovieSeconds = 24;
	/**
	 * Upper limit for one clip's length; replaced in onCreate from the intent extra.
	 */
	public int maxVideoSeconds = 3;
	/**
	 * Seconds already used by existing clips. It starts as the selected library entry's total
	 * count, and the time checks subtract it from maxMovieSeconds.
	 */
	public int recordedSeconds = 0;
	/**
	 * Number of existing clips at creation. onBackPressed returns RESULT_OK only when it is above
	 * zero.
	 */
	int segmentCount = 0;
	float clipLengthSeconds = 0.0f;
    final double defaultRatio = 0.2;
	/**
	 * Clamped by setTimedRecording so that intervalCount clips of videoSeconds each still fit in
	 * the remaining time.
	 */
	int intervalCount = 1;		//인터벌 카운트
	int intervalStep = 0;		//인터벌 간격(초)
	boolean intervalEnabled = false;
	/**
	 * The countdown thread started by setTimedRecording; stopTimer interrupts it.
	 */
	Thread timerThread = null;  //타이머 쓰레드	
	long countdownStartTime = 0;
	
	AudioRecorder audioRecorder;
	
	//현재 프레임 카운터
	int frameCounter = 0;
	
	/**
	 * Fixed in onCreate from cameraMode: landscape for mode 0, portrait otherwise.
	 */
	int sensorOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	/**
	 * Picks the layout in initViews and layoutPreview. applyCameraParameters skips its rotation
	 * math when this is landscape.
	 */
	private int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	/**
	 * Taken from the selected library entry's position. Mode 0 gives a landscape screen, mode 2
	 * gives a square output and an orientation listener, and other values give portrait.
	 */
	int cameraMode = 0;

	/**
	 * Degrees passed to Camera.setDisplayOrientation. The preview matrix also uses it to map touch
	 * points into camera coordinates.
	 */
	private int displayOrientation = 0;
	int pictureOrientation = 0;
	
	public FrameLayout previewContainer;
	public C_DividedProgressBar  progressBar;
	
	boolean uiReady = false;
	
	/**
	 * Created once in startRecording and reused by later clips. finishEncoding starts a thread to
	 * shut it down before the activity can finish.
	 */
	ExecutorService encodingExecutor = null;
	ExecutorService saveVideoExecutor = null;
			
	MediaPlayer shutterPlayer = null;

	Handler encodingDoneHandler = new FinishHandler(this);
	Handler savingDoneHandler = new DialogDismissHandler(this);
	private CameraHandlerThread2 worker = null;
	Handler countdownTickHandler = new CountdownDisplayHandler(this);
	Handler countdownCancelHandler = new HideOverlayHandler(this);
	Handler countdownEndHandler = new OverlayResumeHandler(this);
	boolean focusLongPressed = false;
	
	Handler recordEndHandler = new TimerTickHandler(this);
	Handler progressUpdateHandler = new ProgressUpdateHandler2(this);
	Handler segmentSavedHandler = new ProgressSetHandler(this);

    Handler backPressHandler = new BackPressHandler(this);
	Handler focusDoneHandler = new ButtonStateHandler(this);
	
    public long recordStartTime;
    
	ImageButton shutterButton;
	private ImageButton switchCameraButton;
	private ImageButton settingsButton;
	private ImageButton videoSecondsButton;
	private ImageButton timeIncreaseButton;
	private ImageButton timeDecreaseButton;
	ImageButton recordButton;

	private TextView videoSecondsText;
	TextView maxTimeText;
	TextView elapsedText;

	private LinearLayout topPanel;
	private LinearLayout bottomPanel;

	private FrameLayout leftMask;
	private FrameLayout rightMask;
	private FrameLayout topMask;
	private FrameLayout bottomMask;

	String recordingTimestamp; 
	String recordingDir;
	private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	
	public ProgressDialog progressDialog = null;

	FocusRectView focusView = null;

	private OrientationEventListener orientationListener;



	/**
	 * -1 means no choice yet; openFacingCamera then picks the back camera. switchCamera flips it
	 * between front and back.
	 */
	private int cameraFacing = -1;
	/**
	 * Index of the open camera. Code here treats any value other than 0 as the front camera when
	 * handling rotation, flash and static resets.
	 */
	int cameraId = 0;

	// 영상에서의 배율( 1.0, 1.1, 1.2, 1.3, 1.4, 1.5.....)
	float[] zoomRatios = null;
	/**
	 * Count of zoom ratios, which is the highest 1-based zoom index. It is 1 when zoom is
	 * unsupported.
	 */
	int maxZoomIndex = 0;
	
	private List<String> flashModes = null;

	/**
	 * Index into focusModes, static so the choice carries over. -1 means not chosen, and
	 * applyCameraParameters then looks for continuous-video focus.
	 */
	static int focusModeIndex = -1;
	List<String> focusModes = null;

	/**
	 * Static exposure value, kept inside the min/max range read from the camera by setExposure.
	 */
	static int exposureCompensation = 0;
	static int maxExposureCompensation = 0;
	static int minExposureCompensation = 0;
	
	/**
	 * Static, so the show/hide choice for the top and bottom panels carries over to the next
	 * instance.
	 */
	static boolean controlsVisible = false;
	/**
	 * Length of the next clip in seconds, static. onCreate and setVideoSeconds keep it within
	 * 1..maxVideoSeconds and the remaining time.
	 */
	static int videoSeconds = 2;


	/**
	 * Reads the camera's parameters and sets up every preview setting in one pass. The later steps
	 * depend on fields set by earlier ones (cameraParams, focusModes, flashModes, zoomRatios). It
	 * returns false only if the final setParameters call throws. The helpers it calls write
	 * parameters to the camera along the way, so some settings are applied before that last call.
	 */
	final boolean applyCameraParameters()
	{
		cameraParams = camera.getParameters();

		// Reset first so that landscape, which skips the block below, uses rotation 0 for both
		// display and picture.
		displayOrientation = 0;
		pictureOrientation = 0;

		if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			// set camera(sensor) orientation
			int camOri = 90;
			// Older devices lack per-camera info, so 90 degrees is assumed there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				camOri = getCameraOrientation(cameraId);

			WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			Display disp = wm.getDefaultDisplay();

			// current screen orientation
			int screenRotation = disp.getRotation();
			int screenDegree = 0;

			// Converts the Surface rotation constant into degrees. An unknown value leaves 0.
			switch (screenRotation)
			{
				case Surface.ROTATION_0:
					screenDegree = 0;
					break;
				case Surface.ROTATION_90:
					screenDegree = 90;
					break;
				case Surface.ROTATION_180:
					screenDegree = 180;
					break;
				case Surface.ROTATION_270:
					screenDegree = 270;
					break;
			}

			// Front camera: the preview is mirrored, so the rotation is turned the other way.
			// Example: sensor 270 and screen 0 give (270+0)%360 = 270, then (360-270)%360 = 90.
			if (cameraId != 0) // camera is front
			{
				displayOrientation = (camOri + screenDegree) % 360;
				displayOrientation = (360 - displayOrientation) % 360;

				// With mirroring on, the picture uses the same rotation as the display. Otherwise
				// it uses the rotation before the direction was reversed.
				if (Settings2.frontCameraMirror)
					pictureOrientation = displayOrientation;
				else
					pictureOrientation = (camOri + screenDegree) % 360;
			}
			else // camera is back
			{
				// Back camera: sensor angle minus screen angle, kept in 0..359. Example: sensor 90
				// and screen rotation 90 give (90-90+360)%360 = 0.
				displayOrientation = (camOri - screenDegree + 360) % 360;
				pictureOrientation = displayOrientation;
			}
		}

		camera.setDisplayOrientation(displayOrientation);

		focusModes = cameraParams.getSupportedFocusModes();
		// Continuous-video focus is only looked for on first use. A saved index from an earlier
		// session is reused, even if it came from another camera's list.
		if (focusModes != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			if (this.focusModeIndex < 0)
				this.focusModeIndex = findContinuousVideoIndex(focusModes);
		}

		// Called even when focusModes is null; setFocusModeIndex then only sets the index to -1.
		setFocusModeIndex(this.focusModeIndex);

		// flash modes
		flashModes = cameraParams.getSupportedFlashModes();
		// The front camera always gets flash off here, but the static flashOn is also set to false
		// by that call, so the choice is lost after using the front camera.
		if (flashSupported)
		{
			// only enable flash for the rear camera
			if (this.cameraId != 0)
				setFlashEnabled(false);
			else
				setFlashEnabled(flashOn);
		}

		// zoom
		zoomRatios = readZoomRatios(cameraParams);
		// maxZoomIndex becomes the count of ratios so that zoom indexes run from 1 up to that
		// count.
		if (zoomRatios != null)
			maxZoomIndex = zoomRatios.length;
		else
			maxZoomIndex = 1;

		// Reapplies the saved static zoom index. setZoomIndex clamps it to this camera's range.
		setZoomIndex(RecordActivity_ItoV4.currentZoom);

		// exposures
		maxExposureCompensation = cameraParams.getMaxExposureCompensation();
		minExposureCompensation = cameraParams.getMinExposureCompensation();

		// Exposure always goes back to 0 on each parameter pass, but only after the min and max
		// for the current camera are read.
		setExposure(0);

	    // select preview size
		List<Camera.Size> previewSizeList = cameraParams.getSupportedPreviewSizes();
		List<Camera.Size> pictureSizeList = cameraParams.getSupportedPictureSizes();
		List<Camera.Size> videoSizeList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB? getVideoSizes(cameraParams): null;
		
		// Keeps only preview sizes that also exist as a picture size or, failing that, as a video
		// size. If either list is missing, every preview size is kept as is.
		this.previewSizeList.clear();
		if(previewSizeList != null)
		{
			if (pictureSizeList != null && videoSizeList != null)
			{
				for(Camera.Size itemPreview : previewSizeList)
				{
					boolean findPictureSize = false;
					for(Camera.Size itemPicture : pictureSizeList)
					{
						if(itemPreview.width == itemPicture.width 
							&& itemPreview.height == itemPicture.height)
						{
							this.previewSizeList.add(itemPreview);
							findPictureSize = true;
							break;
						}
					}
					
					if(!findPictureSize)
					{
						for(Camera.Size itemVideo : videoSizeList)
						{
							if(itemPreview.width == itemVideo.width 
								&& itemPreview.height == itemVideo.height)
							{
								this.previewSizeList.add(itemPreview);
								break;
							}
						}
					}
				}
			}
			else
			{
				this.previewSizeList.addAll(previewSizeList);
			}
		}
		
		// Sorted largest first. chooseClosestSize keeps the first of equally close sizes, so ties
		// go to the larger size.
		if(this.previewSizeList.size() > 0)
		Collections.sort(this.previewSizeList, Collections.reverseOrder(new CameraSizeComparator()));

		// select preview width & height
		previewSize = null;
		// The target comes from aspect mode 0 and the configured video height, whatever cameraMode
		// is. It is used both for size choice and for the crop ratio below.
		int targetHeight = AspectRatios.applyInverseAspectRatio(0, Settings2.videoHeight);
		int targetWidth = AspectRatios.applyAspectRatio(0, Settings2.videoHeight);
		// Falls back to the raw preview list when filtering left nothing. If no size gets closer
		// than targetHeight, previewSize stays null and the target size is used directly.
		if(previewSizeList != null)
			previewSize = chooseClosestSize(this.previewSizeList.size() > 0 ? this.previewSizeList:previewSizeList, targetHeight);

		if (previewSize != null)
		{
			previewWidth = previewSize.width;
			previewHeight = previewSize.height;
		}
		else
		{
			previewWidth = targetWidth;
			previewHeight = targetHeight;
		}
		
		cameraParams.setPreviewSize(previewWidth, previewHeight);
		Logger.debug("RecordActivity_ItoV4", "startRecording selected preview video size  w: " + previewWidth + ", h: " + previewHeight);
		
		
		// preview frame rate
		frameRates = cameraParams.getSupportedPreviewFrameRates();
		// Picks the supported rate above 24 that is nearest to 25. Because the search starts at 0,
		// a candidate must be under 50. Example: [15, 24, 30, 60] gives 30, since 60 is 35 away,
		// which is not less than 25.
		if (frameRates != null)
		{
			// select the supported frame rate above 24 that is closest to 25
			int selectedFrameRate = 0;
			final int frameRate = 25;
		    for (Integer item: frameRates)
		    {
		    	int itemValue = item;
		        if (itemValue > 24)
		        {
		            if (Math.abs(itemValue - frameRate) < Math.abs(selectedFrameRate - frameRate))
		            {
		            	selectedFrameRate = item;
		            }
		        }
		    }
		    
		    if(selectedFrameRate != 0)
		    	this.previewFrameRate = selectedFrameRate;
		    
		    Logger.debug("RecordActivity_ItoV4", "startRecording selected frameRate : " + this.previewFrameRate);
		}
		else
		{
			this.previewFrameRate = 25;
		}
		
		cameraParams.setPreviewFrameRate(this.previewFrameRate);
		
		int previewFormat = cameraParams.getPreviewFormat();
		// NV21 is requested whenever the current format differs, so the frame callbacks always get
		// that layout.
		if (previewFormat != ImageFormat.NV21)
		{
			Logger.debug("RecordActivity_ItoV4", "startRecording setPreviewFormat ImageFormat.NV21");
			cameraParams.setPreviewFormat(ImageFormat.NV21);
		}
		
		// In cameraMode 2 the target ratio is exactly 1.0 (square); otherwise it is targetWidth /
		// targetHeight.
		double outputAspectRatio = this.cameraMode == 2 ? targetHeight : targetWidth;
		outputAspectRatio /= targetHeight;
		int renderWidth = previewWidth;
		int renderHeight = previewHeight;
		int x = 0, y = 0;

		// Crops whichever side is too long to match outputAspectRatio, and centres the crop.
		// Example: in cameraMode 2 with a 1280x720 preview, renderWidth = 1.0*720 = 720 and x =
		// (1280-720)/2 = 280, giving the rect (280,0)-(1000,720). Equal ratios leave the full
		// frame.
		double previewAspectRatio = (double)previewWidth / previewHeight;
		
		if(previewAspectRatio - outputAspectRatio > 0.0d)
		{
			renderWidth = (int)(outputAspectRatio * (1.0d*previewHeight));
			x = (previewWidth - renderWidth) / 2;
		}
		else if(previewAspectRatio - outputAspectRatio < 0.0d)
		{
			renderHeight = (int)(1.0d*previewWidth / outputAspectRatio);
			y = (previewHeight - renderHeight) / 2;
		}
		
		previewRect = new Rect(x, y, x + renderWidth, y + renderHeight);

		try
		{
			// Exceptions are logged and reported as false, not thrown, so callers must check the
			// result.
			camera.setParameters(cameraParams);
		}
		catch (Exception e)
		{
			Logger.error("RecordActivity_ItoV4", "startRecording setParameters failed : " + e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Maps camera focus coordinates (-1000..1000 on both axes) to preview view pixels;
	 * inverseMatrix maps the other way.
	 */
	private Matrix previewMatrix = new Matrix();
	private Matrix inverseMatrix = new Matrix();

	/**
	 * Builds the matrix by mirroring for the front camera, rotating by displayOrientation, scaling
	 * 2000 units to the view size and moving the origin to the view centre. Example: a 1080x1920
	 * view maps camera (0,0) to pixel (540,960). It needs cameraPreview to be laid out, or the
	 * scale is zero.
	 */
	private void updatePreviewMatrix()
	{
		previewMatrix.reset();
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(this.cameraId, info);

		boolean flip = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
		previewMatrix.setScale(flip ? -1 : 1, 1);
		previewMatrix.postRotate(this.displayOrientation);
		previewMatrix.postScale(cameraPreview.getWidth() / 2000f, cameraPreview.getHeight() / 2000f);
		previewMatrix.postTranslate(cameraPreview.getWidth() / 2f, cameraPreview.getHeight() / 2f);
	}

	/**
	 * Rebuilt on each call because the view size or orientation may have changed since the last
	 * one. A zero-size view makes the matrix singular, and inverseMatrix is then left as it was.
	 */
	private void updateMatrices()
	{
		updatePreviewMatrix();
		boolean mappingValid = previewMatrix.invert(inverseMatrix);

		if(!mappingValid)
			Logger.debug("RecordActivity_ItoV4", "calculatePreviewToCameraMatrix failed to invert matrix!?");

	}

	@TargetApi(android.os.Build.VERSION_CODES.GINGERBREAD)
	private int findContinuousVideoIndex(List<String> supportedFocusModes)
	{
		for (int i = 0; i < supportedFocusModes.size(); ++i)
		{
			String focusMode = supportedFocusModes.get(i);
			if (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Turns a touch point in view pixels into a single 100x100 focus area in camera coordinates,
	 * with the highest weight of 1000. Squares that cross an edge are shifted back inside, not
	 * shrunk. Example: x = 980 gives 930..1030, which becomes 900..1000.
	 */
	private ArrayList<Camera.Area> buildFocusAreas(float x, float y)
	{
		// translate them into camera coordinates
		float[] transformed = new float[] {x, y};
		// The inverse is refreshed first so the mapping uses the current view size and rotation.
		updateMatrices();
		inverseMatrix.mapPoints(transformed);

		Logger.debug("RecordActivity_ItoV4", "x, y: " + x + ", " + y);

		x = transformed[0];
		y = transformed[1];

		Logger.debug("RecordActivity_ItoV4", "focus x, y: " + x + ", " + y);

		// size of the area the focus/metering areas are relative to is always
		// (2000, 2000) from the upper left corner to the lower right corner
		Rect focusRect = new Rect();

		focusRect.left = (int)x - 50;
		focusRect.right = (int)x + 50;
		focusRect.top = (int)y - 50;
		focusRect.bottom = (int)y + 50;

		if(focusRect.left < -1000)
		{
			focusRect.left = -1000;
			focusRect.right = focusRect.left + 100;
		}
		else if(focusRect.right > 1000)
		{
			focusRect.right = 1000;
			focusRect.left = focusRect.right - 100;
		}

		if(focusRect.top < -1000)
		{
			focusRect.top = -1000;
			focusRect.bottom = focusRect.top + 100;
		}
		else if(focusRect.bottom > 1000)
		{
			focusRect.bottom = 1000;
			focusRect.top = focusRect.bottom - 100;
		}

		ArrayList<Camera.Area> result = new ArrayList<Camera.Area>();
		result.add(new Camera.Area(focusRect, 1000));

		return result;
	}

	private float[] readZoomRatios(Camera.Parameters parameters)
	{
		// Ratios come from the camera in hundredths, so 100 becomes 1.0 and 250 becomes 2.5. It
		// returns null when zoom is unsupported.
		if(parameters.isZoomSupported())
		{
			List<Integer> ratios = parameters.getZoomRatios();
			float[] result = new float[ratios.size()];
			for (int i = 0, len = result.length; i < len; i++)
			{
				result[i] = ratios.get(i) / 100f;
			}

			return result;
		}
		
		return null;
	}

	/**
	 * Builds the whole screen for the current orientation and wires each button to its listener
	 * class. It reapplies the static panel visibility and the interval state at the end.
	 * initViews(true) is used only from onCreate, where it also asks for the screen orientation.
	 * onConfigurationChanged passes false so the layout is rebuilt without asking again.
	 */
	private void initViews(boolean createCameraPreview)
	{
		// initialize view
		int layoutId = R.layout.record_landscape;
		if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
		{
			layoutId = R.layout.record_portrait;
		}

		setContentView(layoutId);

		if (createCameraPreview)
		{
			// Set orientation
			setRequestedOrientation(this.requestedOrientation);
		}

		// Marked not ready while the views are rebuilt; other code sets it back.
		this.uiReady = false;

		// shutter button
		shutterButton = (ImageButton) findViewById(R.id.shutterButton);
		shutterButton.setOnClickListener(new RecordToggleListener(this));
		shutterButton.setOnLongClickListener(new FocusLongClickListener2(this));

		progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);

		// video duration increment / decrement buttons on preview
		timeIncreaseButton = (ImageButton)findViewById(R.id.timeIncreaseButton);
		timeIncreaseButton.setOnClickListener(new NextClickListener(this));
		timeDecreaseButton = (ImageButton)findViewById(R.id.timeDecreaseButton);
		timeDecreaseButton.setOnClickListener(new PreviousClickListener(this));

		videoSecondsText = (TextView)findViewById(R.id.videoSecondsText);
		videoSecondsText.setText(String.format("%d", videoSeconds));
		videoSecondsButton = (ImageButton)findViewById(R.id.videoSecondsButton);
		videoSecondsButton.setOnClickListener(new BackClickListener2(this));

		maxTimeText = (TextView)findViewById(R.id.maxTimeText);
		maxTimeText.setText(String.format("%ds", recordedSeconds));
		elapsedText = (TextView)findViewById(R.id.elapsedText);

		// camera direction toggle
		switchCameraButton = (ImageButton) findViewById(R.id.switchCameraButton);
		// Camera switching needs the per-camera API and at least two cameras; otherwise the button
		// is disabled and has no listener.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			if (getCameraCount() >= 2)
			{
				switchCameraButton.setOnClickListener(new ShutterClickListener(this));
			}
			else
				switchCameraButton.setEnabled(false);
		}
		else
			switchCameraButton.setEnabled(false);

		leftMask = (FrameLayout) findViewById(R.id.leftMask);
		rightMask = (FrameLayout) findViewById(R.id.rightMask);
		topMask = (FrameLayout) findViewById(R.id.topMask);
		bottomMask = (FrameLayout) findViewById(R.id.bottomMask);

		topPanel = (LinearLayout) findViewById(R.id.topPanel);
		bottomPanel = (LinearLayout) findViewById(R.id.bottomPanel);

		recordButton = (ImageButton) findViewById(R.id.recordButton);
		recordButton.setOnClickListener(new PauseClickListener(this));

		settingsButton = (ImageButton) findViewById(R.id.settingsButton);
		settingsButton.setOnClickListener(new ResumeClickListener(this));

		// Rechecked on every build, so the static flashOn can't stay true on a device without
		// flash.
		flashSupported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		if (!flashSupported)
		{ 
			RecordActivity_ItoV4.flashOn = false;
		}

        // Shows the total limit, then one segment for each existing clip in the selected library
        // entry.
        progressBar = (C_DividedProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(maxMovieSeconds);
        progressBar.setSecondaryProgress(recordedSeconds);

		// Initialize progress bar
		for(VideoItem videoItem : MediaLibrary.getInstance().selected.items)
		{
			this.progressBar.addSegment(videoItem.duration);
		}

		// focus rectangle overlay
		focusView = new FocusRectView(this, this);
		// The focus rectangle overlay is added on top of the whole content and fills the window.
		// focusAt draws into it.
		addContentView(focusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Set controls visibility
		setControlsVisible(controlsVisible);

		// Set interval recording
		setTimedRecording(intervalEnabled, intervalCount, intervalStep);
	}

	/**
	 * Ignored while there is no camera, while the progress dialog shows, and while recording or
	 * intervals are active. Otherwise it clamps to 1..maxVideoSeconds and then to the time left.
	 * Example: max 3, limit 24 and 23 used gives 3, then max(1, 1) = 1.
	 */
	final void setVideoSeconds(int seconds)
	{
		if (camera == null)
			return;

		if (progressDialog != null && progressDialog.isShowing())
			return;

		if (recording || recordingStarted || intervalEnabled)
			return;

		// min 1 second
		if (seconds < 1)
			seconds = 1;

		// at most maxVideoSeconds
		if (seconds > maxVideoSeconds)
			seconds = maxVideoSeconds;

		if(seconds > maxMovieSeconds - recordedSeconds)
			seconds = Math.max(1, maxMovieSeconds - recordedSeconds);

		videoSeconds = seconds;
		videoSecondsText.setText(String.format("%d", videoSeconds));
	}

	/**
	 * Clamps to the camera's compensation range read in applyCameraParameters and applies it at
	 * once.
	 */
	final void setExposure(int value)
	{
		if (camera == null)
			return;

		exposureCompensation = value;
		if (exposureCompensation > maxExposureCompensation)
			exposureCompensation = maxExposureCompensation;

		if (exposureCompensation < minExposureCompensation)
			exposureCompensation = minExposureCompensation;

		cameraParams.setExposureCompensation(exposureCompensation);
		camera.setParameters(cameraParams);
	}

	/**
	 * Sizes the preview container to the largest area of the preview's aspect ratio that fits the
	 * display, centred with margins. It then sizes four mask bars so the visible part matches the
	 * output aspect ratio of cameraMode. It uses previewWidth and previewHeight as last set by
	 * applyCameraParameters, and it adds a new CameraPreview2 to the container on each call.
	 */
	final void layoutPreview()
	{
		previewContainer = (FrameLayout)findViewById(R.id.previewContainer);

		WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenW = display.getWidth();
		int screenH = display.getHeight();

		int previewW = previewWidth;
		int previewH = previewHeight;

		// In portrait the camera frame is shown rotated, so its width and height swap places for
		// the fit.
		if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				|| currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
		{
			previewW = previewHeight;
			previewH = previewWidth;
		}

		double screenRatio = (double)screenW / (double)screenH;
		double previewRatio = (double)previewW / (double)previewH;

		// Keeps the limiting side and scales the other. Example: a 1920x1080 display and 1280x720
		// preview have equal ratios, so the else branch gives height 1920*720/1280 = 1080.
		if (screenRatio > previewRatio)
		{
			screenH = screenH;
			screenW = (int)(((double)screenH) * previewW / previewH);
		}
		else
		{
			screenW = screenW;
			screenH = (int)(((double)screenW) * previewH / previewW);
		}

        int h = AspectRatios.applyInverseAspectRatio(this.cameraMode, Settings2.videoHeight);
        int w = AspectRatios.applyAspectRatio(this.cameraMode, Settings2.videoHeight);

		double maskScreenRatio = (double)w / (double)h;
		double viewScreenRatio = (double)screenW / (double)screenH;

		int verticalMaskSize = 0;
		int horizontalMaskSize = 0;

		// Output wider than the fitted view: the side bars cover the margin outside the fitted
		// width, and the top and bottom bars cut the fitted height down to width / output ratio.
		if(maskScreenRatio > viewScreenRatio)
		{
			horizontalMaskSize = (int)(0.5f*(windowManager.getDefaultDisplay().getWidth() - screenW));
			ViewGroup.LayoutParams lp = leftMask.getLayoutParams();
			lp.width = horizontalMaskSize;
			leftMask.setLayoutParams(lp);

			lp = rightMask.getLayoutParams();
			lp.width = horizontalMaskSize;
			rightMask.setLayoutParams(lp);

			int outputHeight = (int)(((double)screenW / maskScreenRatio));
			verticalMaskSize = (screenH - outputHeight)/2;

			lp = topMask.getLayoutParams();
			lp.height = verticalMaskSize;
			topMask.setLayoutParams(lp);

			lp = bottomMask.getLayoutParams();
			lp.height = verticalMaskSize;
			bottomMask.setLayoutParams(lp);
		}
		else if(maskScreenRatio < viewScreenRatio)
		{
			verticalMaskSize = (int)(0.5f*(windowManager.getDefaultDisplay().getHeight() - screenH));
			ViewGroup.LayoutParams lp = topMask.getLayoutParams();
			lp.height = verticalMaskSize;
			topMask.setLayoutParams(lp);

			lp = bottomMask.getLayoutParams();
			lp.height = verticalMaskSize;
			bottomMask.setLayoutParams(lp);

			int outputWidth = (int)(((double)screenH * maskScreenRatio));
			horizontalMaskSize = (screenW - outputWidth)/2;

			lp = leftMask.getLayoutParams();
			lp.width = horizontalMaskSize;
			leftMask.setLayoutParams(lp);

			lp = rightMask.getLayoutParams();
			lp.width = horizontalMaskSize;
			rightMask.setLayoutParams(lp);
		}
		else
		{
			ViewGroup.LayoutParams lp = topMask.getLayoutParams();
			lp.height = verticalMaskSize;
			topMask.setLayoutParams(lp);

			lp = bottomMask.getLayoutParams();
			lp.height = verticalMaskSize;
			bottomMask.setLayoutParams(lp);

			lp = leftMask.getLayoutParams();
			lp.width = horizontalMaskSize;
			leftMask.setLayoutParams(lp);

			lp = rightMask.getLayoutParams();
			lp.width = horizontalMaskSize;
			rightMask.setLayoutParams(lp);
		}

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)previewContainer.getLayoutParams();
		lp.topMargin = (int)(0.5f*(display.getHeight() - screenH));
		lp.bottomMargin = lp.topMargin;
		lp.leftMargin = (int)(0.5f*(display.getWidth() - screenW));
		lp.rightMargin = lp.leftMargin;
		
		previewContainer.setLayoutParams(lp);

		cameraPreview = new CameraPreview2(this, this, camera);
		previewContainer.addView(cameraPreview);
	}

	/**
	 * Dismisses any open popup and removes the preview view. The camera itself stays open;
	 * releaseCamera closes it.
	 */
	final void releasePreview()
	{
		if (popupWindow != null)
		{
			popupWindow.dismiss();
			popupWindow = null;
		}

		if (cameraPreview != null)
		{
			cameraPreview.release();
			this.previewContainer.removeView(cameraPreview);
			cameraPreview = null;
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private int getCameraCount()
	{
		return Camera.getNumberOfCameras();
	}

	/**
	 * Only flips the wanted facing. The reopen work is posted to this thread's looper, so it runs
	 * after the current click event has been handled.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	final void switchCamera()
	{
		if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
		{
			cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
		}
		else
		{
			cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		}

		new Handler().post(new ResetRecordingRunnable(this));
	}

	/**
	 * Picks the first camera whose facing matches cameraFacing. If none matches, cameraId keeps
	 * its earlier value, so that camera is opened again.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void openFacingCamera()
	{
		if (RecordActivity_ItoV4.this.cameraFacing == -1)
			RecordActivity_ItoV4.this.cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

		int count = getCameraCount();
		final Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < count; i++)
		{
			Camera.getCameraInfo(i, info);
			if (info.facing == RecordActivity_ItoV4.this.cameraFacing)
			{
				this.cameraId = i;
				break;
			}
		}

		// Open Camera
        camera = Camera.open(this.cameraId);
	}

	/**
	 * Creates the camera worker thread once and keeps it across resumes. The caller then blocks in
	 * waitForCamera while holding the worker's monitor.
	 */
	final void resetWorker()
	{
		if(RecordActivity_ItoV4.this.worker == null)
		{
			RecordActivity_ItoV4.this.worker = new CameraHandlerThread2(RecordActivity_ItoV4.this);
		}

		// Wait for camera;
		synchronized(RecordActivity_ItoV4.this.worker)
		{
			RecordActivity_ItoV4.this.worker.waitForCamera();
		}
	}

	/**
	 * Does nothing and returns true when a camera is already open. On failure it shows a toast and
	 * returns false, leaving camera null.
	 */
	final boolean openCamera()
	{
		if (camera == null)
		{
			Logger.debug("RecordActivity_ItoV4", "openCamera");

			try
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		    		openFacingCamera();
		    	else
		    		camera = Camera.open();
			}
			catch (Exception ex)
			{
				Logger.error("RecordActivity_ItoV4", "openCamera Exception : " + ex.getMessage());
				Toast.makeText(this, getString(R.string.cameraOpenFailed), Toast.LENGTH_LONG).show();
			    return false;
			}
		}

		return true;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public int getCameraOrientation(int cameraId)
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(this.cameraId, info);
		return info.orientation;
	}
	
	/**
	 * Returns the size whose height is nearest idealHeight, keeping the first of any ties. It must
	 * be strictly closer than idealHeight itself. Example: ideal 720 and heights [1080, 720, 480]
	 * give 720. An ideal of 0 always gives null.
	 */
	protected Camera.Size chooseClosestSize(List<Camera.Size> sizes, int idealHeight)
    {
        Camera.Size closestSize = null;
        int closestDifference = idealHeight;

        for (Camera.Size size: sizes)
        {
            int difference = Math.abs(idealHeight - size.height);
            if (difference < closestDifference)
            {
                closestSize = size;
                closestDifference = difference;
            }
        }

        return closestSize;
    }

	/**
	 * Maps focus-mode names to localized labels. Null or empty gives "OFF", and a name not listed
	 * here is returned unchanged.
	 */
	protected String localizeFocusMode(String focusMode)
	{
		String focusModeName = "OFF";
		if(focusMode != null && focusMode.length() > 0)
		{
			focusModeName = focusMode;
			if (focusModeName.equals(Camera.Parameters.FOCUS_MODE_AUTO))
			{
				focusModeName = getString(R.string.focusModeAuto);
			}
			else if (focusModeName.equals("normal"))
			{
				focusModeName = getString(R.string.focusModeNormal);
			}
			else if (focusModeName.equals(Camera.Parameters.FOCUS_MODE_INFINITY))
			{
				focusModeName = getString(R.string.focusModeInfinity);
			}
			else if (focusModeName.equals(Camera.Parameters.FOCUS_MODE_FIXED))
			{
				focusModeName = getString(R.string.focusModeFixed);
			}
			else if (focusModeName.equals(Camera.Parameters.FOCUS_MODE_MACRO))
			{
				focusModeName = getString(R.string.focusModeMacro);
			}
			else if (focusModeName.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
			{
				focusModeName = getString(R.string.focusModeContinuousPicture);
			}
			else if (focusModeName.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
			{
				focusModeName = getString(R.string.focusModeContinuousVideo);
			}
		}

		return focusModeName;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected List<Camera.Size> getVideoSizes(Camera.Parameters cameraParams)
	{
		return cameraParams.getSupportedVideoSizes();
	}

	Camera.AutoFocusCallback autoFocusCallback = new FocusDistanceCallback(this);

	/**
	 * Tap-to-focus at a point in view pixels. In auto or macro mode with focus-area support, it
	 * disables the shutter, sets focus and metering areas and starts an autofocus cycle, and draws
	 * the focus rectangle. Otherwise it only sets a metering area when the camera supports one,
	 * and modes without either do nothing.
	 */
	public void focusAt(float x, float y)
	{
		Camera.Parameters params;
		if(cameraParams != null)
			params = cameraParams;
		else
			params = camera.getParameters();
		
		String focusMode = "";
		if(this.focusModeIndex >= 0)
			focusMode = this.focusModes.get(this.focusModeIndex);

		// A focusModeIndex of -1 leaves focusMode empty, which matches neither auto nor macro.
		if (this.cameraParams.getMaxNumFocusAreas() != 0 && (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)
				|| focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)))
		{
			this.shutterButton.setEnabled(false);
			// Any running autofocus is cancelled before new areas are set, so the new request
			// starts fresh.
			this.camera.cancelAutoFocus();

			float density = RecordActivity_ItoV4.this.getResources().getDisplayMetrics().density;
			// The drawn rectangle is 30 dp from the centre in each direction, in view pixels.
			// Example: density 3 gives size 90 and a 180-pixel square.
			int size = (int)(30.0f*density + 0.5f);
			Rect focusRect = new Rect((int)x - size, (int)y - size, (int)x + size, (int)y + size);
			ArrayList<Camera.Area> focusAreas = buildFocusAreas(x, y);
			params.setFocusAreas(focusAreas);

			// set metering areas to fixed area
			if (this.cameraParams.getMaxNumMeteringAreas() == 0)
				Logger.debug("RecordActivity_ItoV4", "metering areas not supported");
			else
				this.cameraParams.setMeteringAreas(focusAreas);

			// A rejected area setting is logged, and autofocus still runs with whatever the camera
			// kept.
			try
			{
				Logger.debug("RecordActivity_ItoV4", "set focus areas parameters");
				this.camera.setParameters(this.cameraParams);
			}
			catch (RuntimeException exception)
			{
				Logger.error("RecordActivity_ItoV4", "failed to set parameters for focus area");
				exception.printStackTrace();
			}
			
			this.camera.autoFocus(this.autoFocusCallback);

			this.focusView.setFocus(true, focusRect);
			this.focusView.invalidate();
		}
		else if (params.getMaxNumMeteringAreas() != 0)
		{
			Logger.debug("RecordActivity_ItoV4", "set metering area");

			// set metering area
			params.setMeteringAreas(buildFocusAreas(x, y));

			try
			{
				Logger.debug("RecordActivity_ItoV4", "set focus areas parameters");
				this.camera.setParameters(params);
			}
			catch (RuntimeException exception)
			{
				Logger.error("RecordActivity_ItoV4", "failed to set parameters for focus area");
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Updates the static flag too, so the next instance starts with the same visibility. INVISIBLE
	 * keeps the panels' space in the layout.
	 */
	protected void setControlsVisible(boolean visible)
    {
		RecordActivity_ItoV4.controlsVisible = visible;

		if(RecordActivity_ItoV4.controlsVisible)
		{
			this.topPanel.setVisibility(View.VISIBLE);
			this.bottomPanel.setVisibility(View.VISIBLE);
		}
		else
		{
			this.topPanel.setVisibility(View.INVISIBLE);
			this.bottomPanel.setVisibility(View.INVISIBLE);
		}
    }
	
	/**
	 * Clamps the interval count to the number of videoSeconds clips that fit in the time left, and
	 * turns intervals off when that is zero. Example: limit 24, 10 used and 2-second clips give
	 * 14/2 = 7, so a request for 10 becomes 7. Any running countdown is stopped first, and a new
	 * countdown thread starts only if intervals stay on.
	 */
	protected void setTimedRecording(boolean enabled, int intervalCount, int intervalStep)
	{
		this.intervalCount = intervalCount;
		int totalExtraRecordingSeconds = this.maxMovieSeconds - this.recordedSeconds;
		int extraSegmentCount = totalExtraRecordingSeconds / videoSeconds;

		if(extraSegmentCount < 0)
			extraSegmentCount = 0;

		if(this.intervalCount > extraSegmentCount)
			this.intervalCount = extraSegmentCount;

		if(this.intervalCount <= 0)
		{
			this.intervalCount = 0;
			if(enabled)
				enabled = false;
		}

		this.intervalStep = intervalStep;
		
		stopTimer();
		
		intervalEnabled = enabled;
		if(intervalEnabled)
		{
			timerThread = new CountdownThread2(this);
			timerThread.start();
		}
		else
		{
			elapsedText.setVisibility(View.GONE);
			elapsedText.setText("00:00");
		}

		recordButton.setImageResource(intervalEnabled ? R.drawable.ic_record_interval : R.drawable.ic_record);
	}

	/**
	 * Returns true when there is no encoding executor. Otherwise it shows a progress dialog,
	 * starts a thread to shut the executor down, and returns false so the caller does not finish
	 * yet.
	 */
	public boolean finishEncoding()
    {
    	if(encodingExecutor != null)
		{
			progressDialog = new ProgressDialog(this, getString(R.string.processingMessage));
			progressDialog.show();
		
	    	Thread stopEncoding = new PrimaryExecutorShutdownThread(this);
	    	stopEncoding.start();
	    	
	    	return false;
		}
    	else
    	{
    		return true;	
    	}
    }
	
	/**
	 * The argument is the 1-based index. Values outside 1..maxZoomIndex are clamped, and zoom
	 * index minus one goes to the camera. Example: 31 ratios and a request of 40 give 31, so
	 * setZoom(30).
	 */
	protected void setZoomIndex(int currentZoom)
	{
		if (camera == null)
			return;

		if (zoomRatios == null)
			return;

		if (cameraParams.isZoomSupported())
		{
			RecordActivity_ItoV4.currentZoom = currentZoom;
			if (RecordActivity_ItoV4.currentZoom > maxZoomIndex)
				RecordActivity_ItoV4.currentZoom = maxZoomIndex;

			if (RecordActivity_ItoV4.currentZoom < 1)
				RecordActivity_ItoV4.currentZoom = 1;

			cameraParams.setZoom(RecordActivity_ItoV4.currentZoom - 1);
			camera.setParameters(cameraParams);
		}
	}

	/**
	 * Prefers torch mode and falls back to "on". If the camera offers neither, it calls itself
	 * with false, so flash ends off and the static flag ends false. Without a flash mode list it
	 * only stores the flag.
	 */
	protected void setFlashEnabled(boolean flashOn)
	{
		RecordActivity_ItoV4.flashOn = flashOn;

		// enable/disable flash
		if (flashModes == null)
			return;

		if(flashOn)
		{
			String flashMode = "";

			if(flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH))
				flashMode = Camera.Parameters.FLASH_MODE_TORCH;
			else if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON))
				flashMode = Camera.Parameters.FLASH_MODE_ON;
			
			if(flashMode.length() > 0)
			{
				cameraParams.setFlashMode(flashMode);
			}
			else
			{
				setFlashEnabled(false);
				return;
			}
		}
		else
			cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		
		camera.setParameters(cameraParams);
	}

    /**
     * Same pattern as finishEncoding for the save executor. It reuses a progress dialog that is
     * already showing and does not create a second one.
     */
    public boolean finishVideoSaving()
    {
    	if(saveVideoExecutor != null)
		{
    		if(this.progressDialog == null)
    			this.progressDialog = new ProgressDialog(this, getString(R.string.processingMessage));
		
    		if(!this.progressDialog.isShowing())
    			this.progressDialog.show();
			
	    	Thread stopSaving = new SecondaryExecutorShutdownThread(this);
	    	stopSaving.start();
	    	
	    	return false;
		}
    	else
    	{
    		return true;	
    	}
    }

    /**
     * The player is created once and reused. MediaPlayer.create returns null on failure, so the
     * sound is then skipped without an error.
     */
    public void playShutterSound()
    {
		if (shutterSoundEnabled)
		{
			if (shutterPlayer == null)
				shutterPlayer = MediaPlayer.create(RecordActivity_ItoV4.this, Uri.parse("file:///system/media/audio/ui/VideoRecord.ogg"));

			if (shutterPlayer != null)
			{
                shutterPlayer.setVolume(1.0f, 1.0f);
				shutterPlayer.start();
			}
		}
    }

	/**
	 * An index past the end or below 0 becomes 0, the first supported mode. Example: 4 modes and
	 * index 5 give 0. With no mode list the index becomes -1 and nothing is sent to the camera.
	 */
	protected void setFocusModeIndex(int focusModeIndex)
	{
		if (focusModes == null)
		{
			this.focusModeIndex = -1;
		}
		else
		{
			this.focusModeIndex = focusModeIndex;
			if (this.focusModeIndex >= focusModes.size())
				this.focusModeIndex = 0;

			if (this.focusModeIndex < 0)
				this.focusModeIndex = 0;

			String focusMode = focusModes.get(this.focusModeIndex);
			cameraParams.setFocusMode(focusMode);
			camera.setParameters(cameraParams);
		}
	}

    /**
     * Flash and zoom are written back before release. Any error there is swallowed so the camera
     * is always released and set to null.
     */
    public void releaseCamera()
    {
        if(camera != null)
        {
            Logger.debug("RecordActivity_ItoV4", "releaseCamera");
			try
			{
				Camera.Parameters params;
				if(cameraParams != null)
					params = cameraParams;
				else
					params = camera.getParameters();

				if (RecordActivity_ItoV4.flashSupported)
					params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

				params.setZoom(1);
				camera.setParameters(params);
			}
			catch (Exception e)
			{
			}

			camera.cancelAutoFocus();
            camera.release();
            camera = null;
        }
    }
    
    /**
     * Both volume keys act as a shutter and are always consumed, so they don't change the volume
     * here. A long press starts autofocus and sets focusLongPressed, so the release that follows
     * does not start recording. Enter is consumed with no action.
     */
    @Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (action == KeyEvent.ACTION_DOWN && event.isLongPress())
				{
					focusLongPressed = true;
					camera.autoFocus(new NoopFocusCallback(this));
				}
				
				if (action == KeyEvent.ACTION_UP)
				{
					if(focusLongPressed)
					{
						focusLongPressed = false;
					}
					else
					{
						// A short press outside recording pauses the interval countdown and starts
						// a clip. If the start fails, recording state is undone and the pending
						// part of the progress bar is reset.
						if(!recording)
						{
							stopTimer();
							
				            if(!startRecording())
				            {
				            	stopRecording();
						        progressBar.setSecondaryProgress(recordedSeconds);
				            }
						}
					}
				}
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (action == KeyEvent.ACTION_DOWN && event.isLongPress())
				{
					focusLongPressed = true;
					camera.autoFocus(new EmptyFocusCallback2(this));
				}
				
				if (action == KeyEvent.ACTION_UP)
				{
					if(focusLongPressed)
					{
						focusLongPressed = false;
					}
					else
					{
						if(!recording)
						{
							stopTimer();
							
							
				            if(!startRecording())
				            {
				            	stopRecording();
						        progressBar.setSecondaryProgress(recordedSeconds);
				            }
						}
					}
				}
				break;

			case KeyEvent.KEYCODE_ENTER:
				break;

			default:
				return super.dispatchKeyEvent(event);
		}
		
		return true;
	}
	
	/**
	 * Interrupts the countdown thread and hides the elapsed time without changing intervalEnabled:
	 * the flag is cleared and then set back to true. It does nothing when intervals are off.
	 */
	protected void stopTimer()
	{
			if(intervalEnabled)
			{
				intervalEnabled = false;
				
				if(timerThread != null && timerThread.isAlive())
					timerThread.interrupt();
				
				elapsedText.setVisibility(View.GONE);
	
				intervalEnabled = true;
			}
	}
	
	//녹화 시작..
	public boolean startRecording()
	{
		// When the next clip would pass the total limit, it shrinks videoSeconds to the time left
		// and returns false without recording.
		if((maxMovieSeconds - this.recordedSeconds < videoSeconds))	// 총녹화시간 초과불가능..
		{
			Toast.makeText(RecordActivity_ItoV4.this, videoSeconds +"초의 영상은 시간이 초과하여 촬영이 불가능!!", Toast.LENGTH_LONG).show();
			setVideoSeconds(maxMovieSeconds - recordedSeconds);
		}
		else
		{
			try
			{
				// recording is set before the folder check, so a false return leaves it true until
				// the caller runs stopRecording.
				this.recording = true;
	
				shutterButton.setEnabled(false);
	
				Logger.debug("RecordActivity_ItoV4", "startRecording");
		    	// The secondary progress shows where the bar will reach once this clip is done.
		    	progressBar.setSecondaryProgress(recordedSeconds + videoSeconds);
	
				// Each clip gets its own temp folder named from the second it started. Two starts
				// in the same second would share a folder.
				this.recordingTimestamp = this.timestampFormat.format(new Date());
	
				if (!FileUtil.ensureDataDir("tempvid/" + this.recordingTimestamp))
				{
					Toast.makeText(this, getString(R.string.createFolderFailed), Toast.LENGTH_LONG).show();
	
					return false;
				}
	
				this.recordingDir = FileUtil.getDataPath("tempvid/" + this.recordingTimestamp);
				 
				// sound of shutter open
				Logger.debug("RecordActivity_ItoV4", "startRecording shootSound");
				playShutterSound();
	
				// Blocks the calling thread for 400 ms after the shutter sound starts and before
				// the recording state is set.
				Thread.sleep(400);
	
					
				Logger.debug("RecordActivity_ItoV4", "startRecording Executors.newFixedThreadPool");
	
				// Executors are created once and reused across segments. Only finishEncoding and
				// finishVideoSaving wind them down.
				if(this.encodingExecutor == null)
				{
					int coreCount = Settings2.cpuCount;
					// One encoding thread per CPU core, clamped to 1..4. For example, 8
					// cores give 4 threads and 0 gives 1.
					int encodingThreadCount = coreCount > 0 ? coreCount : 1;
					encodingThreadCount = encodingThreadCount > 4 ? 4 : encodingThreadCount;
					encodingExecutor = Executors.newFixedThreadPool(encodingThreadCount);
				}
				
				if(this.saveVideoExecutor == null)
				{
					this.saveVideoExecutor = Executors.newFixedThreadPool(1);
		    	}
				
				// The audio file is snd.wav inside this clip's folder. Audio start errors are only
				// printed, so video recording goes on without sound.
				if(Settings2.soundRecord)
				{
					audioRecorder = AudioRecorder.getInstance();
					audioRecorder.setOutputFile(recordingDir + "/" + "snd.wav");
				}
				
				// The frame count is reset and recordingStarted is raised only after the folder,
				// executors and recorder are ready. The start time is taken just before audio
				// starts.
				this.frameCounter = 0;
				this.recordingStarted = true;
				
	            recordStartTime = System.currentTimeMillis();
	
				if(Settings2.soundRecord)
				{
					try
					{
						audioRecorder.prepare();
						audioRecorder.start();
					}
					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				
			}
			catch(Exception ex)
			{
				Logger.error("RecordActivity_ItoV4", "startRecording Exception : " + ex.getMessage());
				Toast.makeText(this, getString(R.string.recordingFailed) + " : " + ex.getMessage(), Toast.LENGTH_LONG).show();
				
				return false;
			}

			Logger.debug("RecordActivity_ItoV4", "startRecording finish");
			return true;
		}
		return false;
	}

	/**
	 * Stops and releases the audio recorder when sound recording is on. Errors, including a
	 * recorder that never started, are only printed. It then resets the progress wheel, re-enables
	 * the shutter and clears recording. The executors are left running.
	 */
	public void stopRecording()
	{
		Logger.debug("RecordActivity_ItoV4", "stopRecording");

		if(Settings2.soundRecord)
		{
			try
			{
				audioRecorder.stop();
				audioRecorder.release();
				audioRecorder = null;
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			catch (RuntimeException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		progressWheel.setProgress(0);
		
		shutterButton.setEnabled(true);
    	recording = false;
	}
	
	/**
	 * Shows a zoom slider whose positions 0..maxZoomIndex-1 match zoom index minus one, with the
	 * ends labelled by the first and last ratios. Any other popup is dismissed first, and it does
	 * nothing while recording or without zoom data.
	 */
	protected void showZoomPopup()
	{
		if (recording) return;

		if (this.camera == null) return;
		if (this.cameraParams == null) return;
		if (this.zoomRatios == null) return;

		if (cameraParams.isZoomSupported())
		{
			if (popupWindow != null)
			{
				popupWindow.dismiss();
				popupWindow = null;
			}

			final SeekBar seekBar;

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.slider_popup, null);
			popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);

			((LinearLayout) layout.findViewById(R.id.popupButtonLayout)).setVisibility(View.GONE);
			((LinearLayout) layout.findViewById(R.id.popupSecondLayout)).setVisibility(View.GONE);
			((TextView) layout.findViewById(R.id.popupSecondTitleText)).setVisibility(View.GONE);
			((SeekBar) layout.findViewById(R.id.popupSecondSeekBar)).setVisibility(View.GONE);

			((TextView) layout.findViewById(R.id.popupTitleText)).setText(getString(R.string.zoom));
			((TextView) layout.findViewById(R.id.popupMinText)).setText("" + String.format("%.1fx", zoomRatios[0]));
			((TextView) layout.findViewById(R.id.popupMaxText)).setText("" + String.format("%.1fx", zoomRatios[zoomRatios.length - 1]));

			final TextView centerText = (TextView) layout.findViewById(R.id.popupValueText);
			centerText.setText("" + String.format("%.1fx", zoomRatios[currentZoom - 1]));

			seekBar = (SeekBar) layout.findViewById(R.id.popupSeekBar);
			seekBar.setMax(maxZoomIndex - 1);
			seekBar.setProgress(currentZoom - 1);
			seekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this, centerText));
			popupWindow.showAtLocation(previewContainer, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Shows an exposure slider shifted by the minimum so it starts at 0. Example: range -12..12
	 * gives max 24, and exposure 0 sits at 12. Positive values are labelled with a plus sign.
	 */
	protected void showExposurePopup()
	{
		if (recording)
			return;

		if (this.camera == null)
			return;

		if (this.cameraParams == null)
			return;

		if (popupWindow != null)
		{
			popupWindow.dismiss();
			popupWindow = null;
		}

		final SeekBar seekBar;

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.slider_popup, null);
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		((LinearLayout) layout.findViewById(R.id.popupButtonLayout)).setVisibility(View.GONE);
		((LinearLayout) layout.findViewById(R.id.popupSecondLayout)).setVisibility(View.GONE);
		((TextView) layout.findViewById(R.id.popupSecondTitleText)).setVisibility(View.GONE);
		((SeekBar) layout.findViewById(R.id.popupSecondSeekBar)).setVisibility(View.GONE);

		((TextView) layout.findViewById(R.id.popupTitleText)).setText(getString(R.string.exposure));
		((TextView) layout.findViewById(R.id.popupMinText)).setText("" + minExposureCompensation);
		((TextView) layout.findViewById(R.id.popupMaxText)).setText(((maxExposureCompensation > 0) ? "+" : "") + maxExposureCompensation);

		final TextView centerText = (TextView) layout.findViewById(R.id.popupValueText);
		centerText.setText(((exposureCompensation > 0) ? "+" : "") + exposureCompensation);

		seekBar = (SeekBar) layout.findViewById(R.id.popupSeekBar);
		seekBar.setMax(maxExposureCompensation - minExposureCompensation);
		seekBar.setProgress(exposureCompensation - minExposureCompensation);
		seekBar.setOnSeekBarChangeListener(new ExposureSeekBarListener(this, centerText));
		popupWindow.showAtLocation(previewContainer, Gravity.CENTER, 0, 0);
	}

	/**
	 * Shows the interval popup with two sliders. The count slider runs 0..max-1 and shows 1..max,
	 * where max is how many clips of videoSeconds fit in the time left. The step slider runs 0..10
	 * seconds. Example: limit 24, 10 used and 3-second clips give 14/3 = 4. The popup is not shown
	 * when not even one clip fits.
	 */
	protected void showIntervalPopup()
	{
		if (recording)
			return;

		if (camera == null)
			return;

		if (cameraParams == null)
			return;

		int maxIntervalCount = (maxMovieSeconds - this.recordedSeconds) / videoSeconds;
		if (maxIntervalCount < 1)
			return;

		if (popupWindow != null)
		{
			popupWindow.dismiss();
			popupWindow = null;
		}

		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.slider_popup, null);
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		((TextView)layout.findViewById(R.id.popupTitleText)).setText(getString(R.string.intervalCount));
		((TextView)layout.findViewById(R.id.popupMinText)).setText("1");
		((TextView)layout.findViewById(R.id.popupMaxText)).setText("" + maxIntervalCount);

		final TextView countText = (TextView)layout.findViewById(R.id.popupValueText);
		final SeekBar countSeekBar = (SeekBar)layout.findViewById(R.id.popupSeekBar);
		countSeekBar.setMax(maxIntervalCount - 1);
		countSeekBar.setOnSeekBarChangeListener(new SeekBarTextListener(this, countText));

		((TextView)layout.findViewById(R.id.popupSecondTitleText)).setText(getString(R.string.intervalStep));
		((TextView)layout.findViewById(R.id.popupSecondMinText)).setText("0");
		((TextView)layout.findViewById(R.id.popupSecondMaxText)).setText("10");

		final TextView unitText = (TextView)layout.findViewById(R.id.popupSecondValueText);
		final SeekBar unitSeekBar = (SeekBar)layout.findViewById(R.id.popupSecondSeekBar);
		unitSeekBar.setMax(10);
		unitSeekBar.setOnSeekBarChangeListener(new SeekBarUnitListener(this, unitText));

		// The sliders start from the saved count only when intervals are on; otherwise the count
		// shows 1.
		if (intervalEnabled)
		{
			countText.setText("" + intervalCount);
			countSeekBar.setProgress(intervalCount - 1);
		}
		else
		{
			countText.setText("1");
			countSeekBar.setProgress(0);
		}

		unitText.setText(intervalStep + getString(R.string.secondsUnit));
		unitSeekBar.setProgress(intervalStep);

		Button ok = (Button)layout.findViewById(R.id.popupOkButton);
		Button clear = (Button)layout.findViewById(R.id.popupClearButton);
		Button cancel = (Button)layout.findViewById(R.id.popupCancelButton);
		ok.setOnClickListener(new ConfirmDialogListener(this, countSeekBar, unitSeekBar));
		clear.setOnClickListener(new ResetDialogListener(this));
		cancel.setOnClickListener(new DismissDialogListener(this));

		// Show popup
		popupWindow.showAtLocation(previewContainer, Gravity.CENTER, 0, 0);
	}


	/**
	 * Builds the settings popup. Each button is set up in its own try block, so one failing
	 * control is only disabled and shows "OFF" or "1.0x". An error outside those blocks drops the
	 * whole popup, and nothing is shown.
	 */
	protected void showSettingsPopup()
	{
		if (recording)
			return;

		if (this.camera == null)
			return;

		if (cameraParams == null)
			return;

		if (popupWindow != null)
		{
			popupWindow.dismiss();
			popupWindow = null;
		}

		try
		{
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.settings_popup, null);
			popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);

			Button controlsButton = (Button)layout.findViewById(R.id.settingsControlsButton);

			try
			{
				controlsButton.setText(controlsVisible ? "ON":"OFF");
				controlsButton.setOnClickListener(new OptionToggleListener(this, controlsButton));
			}
			catch (Exception ex)
			{
				controlsButton.setText("OFF");
				controlsButton.setEnabled(false);
			}

			Button flashButton = (Button)layout.findViewById(R.id.settingsFlashButton);

			try
			{
				flashButton.setText(flashOn && flashSupported ? "ON":"OFF");
				flashButton.setOnClickListener(new ToggleFlagListener(this, flashButton));
			}
			catch (Exception ex)
			{
				flashButton.setText("OFF");
				flashButton.setEnabled(false);
			}

			Button zoomButton = (Button)layout.findViewById(R.id.settingsZoomButton);

			try
			{
				if (zoomRatios != null && cameraParams.isZoomSupported())
				{
					zoomButton.setText(String.format("%.1fx", zoomRatios[currentZoom - 1]));
					zoomButton.setOnClickListener(new ConfirmActionListener(this));
				}
				else
				{
					zoomButton.setText("1.0x");
					zoomButton.setEnabled(false);
				}
			}
			catch (Exception ex)
			{
				zoomButton.setText("1.0x");
				zoomButton.setEnabled(false);
			}

			Button expButton = (Button)layout.findViewById(R.id.settingsExposureButton);

			try
			{
				expButton.setText(((exposureCompensation > 0) ? "+" : "") + exposureCompensation);
				expButton.setOnClickListener(new HideDialogActionListener(this));
			}
			catch (Exception ex)
			{
				expButton.setText("OFF");
				expButton.setEnabled(false);
			}

			Button focusButton = (Button)layout.findViewById(R.id.settingsFocusButton);

			try
			{
				String focusMode = "";

				// Without focus modes the button is disabled and, since focusMode stays empty, is
				// labelled "OFF".
				if(focusModes == null)
				{
					focusButton.setEnabled(false);
				}
				else
				{
					if(focusModeIndex >= 0)
						focusMode = focusModes.get(this.focusModeIndex);

					focusButton.setOnClickListener(new CycleButtonListener(this, focusButton));
				}

				focusButton.setText(localizeFocusMode(focusMode));
			}
			catch (Exception ex)
			{
				focusButton.setText("OFF");
				focusButton.setEnabled(false);
			}

			Button soundButton = (Button)layout.findViewById(R.id.settingsSoundButton);

			try
			{
				soundButton.setText(shutterSoundEnabled ? "ON":"OFF");
				soundButton.setOnClickListener(new ToggleFlagButtonListener(this, soundButton));
			}
			catch (Exception ex)
			{
				soundButton.setText("OFF");
				soundButton.setEnabled(false);
			}

			Button cancelButton = (Button)layout.findViewById(R.id.settingsCloseButton);
			cancelButton.setOnClickListener(new DismissClickListener2(this));
		}
		catch (Exception ex)
		{
			popupWindow = null;
		}

		// Show popup
		if(popupWindow != null)
			popupWindow.showAtLocation(previewContainer, Gravity.CENTER, 0, 0);
	}

	// Get the on back key event
	@Override
	public void onBackPressed()
	{
		Logger.debug("RecordActivity_ItoV4", "Back Key Pressed...");
		
		// Intervals and recording are stopped before the finish checks so no new clip starts while
		// the executors drain.
		if(intervalEnabled)
			setTimedRecording(false, 0, 0);

		if(recording)
			stopRecording();

		// Check finish the encoding
		boolean finishEncoding = finishEncoding() && finishVideoSaving();
		

		if(finishEncoding)
		{
			// RESULT_OK is set only when clips existed at creation; otherwise the result is left
			// as the platform default.
			if(segmentCount > 0)
				setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		Logger.debug("RecordActivity_ItoV4", "onConfigurationChanged");
		
		// The views are rebuilt only when the requested orientation differs from the current one.
		// The reset work is posted so it runs after this callback returns.
		if(this.currentOrientation != this.requestedOrientation)
		{
			this.currentOrientation = this.requestedOrientation;
			initViews(false);
			
			new Handler().post(new ResetStateRunner(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Logger.debug("RecordActivity_ItoV4", "onCreate");

		Bundle extras = getIntent().getExtras();
		// The screen needs its intent extras and a live main activity, and it also finishes at
		// once if either limit is not positive.
		if (extras == null || MainActivity.instance == null)
		{
			finish();
			return;
		}
		
		this.maxVideoSeconds = extras.getInt("max_video_sec");
		this.maxMovieSeconds = extras.getInt("max_movie_sec");
		
		if (this.maxMovieSeconds <= 0 || this.maxVideoSeconds <= 0)
		{
			finish();
			return;
		}

		this.cameraMode = MediaLibrary.getInstance().selected.position;

		// Clip length is brought down to the per-clip limit, which may be lower for this launch
		// than for the last one.
		if(RecordActivity_ItoV4.videoSeconds > this.maxVideoSeconds)
			RecordActivity_ItoV4.videoSeconds = this.maxVideoSeconds;
		
		this.recordedSeconds = MediaLibrary.getInstance().selected.getTotalCount();
		this.segmentCount = MediaLibrary.getInstance().selected.items.size();

		if(((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING) != 0)
			this.shutterSoundEnabled = true;
		else
			this.shutterSoundEnabled = false;

		// full screen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Mode 0 records in landscape and every other mode in portrait. All three orientation
		// fields start equal, so onConfigurationChanged does nothing until requestedOrientation
		// changes.
		this.sensorOrientation = this.cameraMode == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		requestedOrientation = this.sensorOrientation;
		this.currentOrientation = requestedOrientation;
		
		initViews(true);
	}

	@Override
	protected void onDestroy()
	{
		Logger.debug("RecordActivity_ItoV4", "onDestroy");
		
		cameraParams = null;
		zoomRatios = null;

		// The static camera settings are reset only when the front camera was in use, so
		// back-camera zoom, flash, exposure and focus choices carry over to the next instance.
		if (cameraId != 0)
		{
			RecordActivity_ItoV4.currentZoom = 1;
			maxZoomIndex = 0;
			RecordActivity_ItoV4.flashOn = false;
			RecordActivity_ItoV4.exposureCompensation = 0;
			RecordActivity_ItoV4.maxExposureCompensation = 0;
			RecordActivity_ItoV4.minExposureCompensation = 0;
			focusModeIndex = -1;
		}

		if(shutterPlayer != null)
		{
			shutterPlayer.reset();
			shutterPlayer.release();
			shutterPlayer = null;		
		}
		super.onDestroy();
	}

	/**
	 * The order matters: the interval and orientation listener stop first, then any clip stops,
	 * then the preview view goes, and last the camera is released. The progress bar falls back to
	 * the library's total, dropping the pending part of a clip cut short.
	 */
	@Override
	protected void onPause()
	{
		Logger.debug("RecordActivity_ItoV4", "onPause");

		if(intervalEnabled)
			setTimedRecording(false, 0, 0);

		if (orientationListener != null)
			orientationListener.disable();

		if(recording)
		{
			stopRecording();

	        progressBar.setSecondaryProgress(MediaLibrary.getInstance().selected.getTotalCount());
		}
		
		releasePreview();
		
		if(camera != null)
			releaseCamera();

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		Logger.debug("RecordActivity_ItoV4", "onResume");
		// Blocks until the worker finishes its camera wait before the rest of resume runs.
		this.resetWorker();
		
		// Only cameraMode 2 creates an orientation listener, once per instance; onPause disables
		// it and this call enables it again.
		if (orientationListener == null && cameraMode == 2)
		{
			orientationListener = new RotationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
		}

		if (orientationListener != null && orientationListener.canDetectOrientation())
		{
			orientationListener.enable();
		}

		super.onResume();
	}
}
