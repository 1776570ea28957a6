/*
 * Hosts the app's four tab activities in a TabHost run by a LocalActivityManager, and starts the
 * other screens, most of them for results keyed by request codes. onCreate checks the storage
 * directories, builds the tabs and ends by passing initHandler to app.initStore. onInited may then
 * show the notice dialog, the agreement and the intro. loadWorkVideos turns a leftover work video
 * list into a new project, drops empty projects, fills MediaLibrary and copies listed movies into
 * the snap movie directory. onActivityResult applies the results of the recording, audio, ending,
 * export and agreement screens to MediaLibrary's selected project, saves it through MovieDatabase
 * and switches tabs. The static instance and screenWidth, and the stored "currTabNumber", are
 * shared with the tab activities.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import kr.nortetec.renamovies.api.ServerApi;

import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

public class MainActivity extends Activity implements TabHost.OnTabChangeListener {

	
    private final static String LOG_TAG = "MainActivity";

    /**
     * Starts at 200. onCreate replaces it with the stored "VIDEOVIEW_HEIGHT" value when that is
     * nonzero, and each onResume sets it to the display width in pixels and stores that width
     * under the same key.
     */
    public static int screenWidth = 200;
    /**
     * Set in onCreate only after all storage directories exist, so it stays null when onCreate
     * returns early. ProgressActivity and showProgress reach this activity through it.
     */
    public static MainActivity instance = null;
    public MainApplication app = null;
    public int currentTab = 0;
    public Bitmap introBitmap = null;
    public Bitmap splashBitmap = null;
    String registrationId = "";
    /**
     * Static, so it is shared by every MainActivity object. addListener and removeListener use
     * plain ArrayList calls: adding the same listener twice stores it twice, and one remove drops
     * only its first occurrence.
     */
    static final ArrayList<RingingListener> listeners = new ArrayList<RingingListener>();

    /**
     * Handed to app.initStore as the last step of a full onCreate.
     */
    Handler initHandler = new MainUpdateHandler(this);

    /**
     * Set by registerGcm, so that onDestroy unregisters messageReceiver only after it has been
     * registered.
     */
    private boolean receiverRegistered = false;
    private PhoneStateHandler phoneStateListener = null;
    private final BroadcastReceiver messageReceiver = new GcmMessageReceiver(this);

    /**
     * Receives message 0 when a storage directory cannot be created and when the agreement screen
     * (request 210) returns anything other than RESULT_OK.
     */
    Handler exitHandler = new RestartHandler(this);

    public ImageView backgroundImage;
    public LinearLayout bottomBar;
    public ProgressDialog progressDialog;
    public ImageButton homeButton;
    public ImageButton settingButton;
    public ImageButton storeButton;
    public ImageButton filterSampleButton;

    protected void loadWorkVideos() {

        // Stays -1 when a saved custom sound is kept, and is set to 0 when the default track is
        // used.
        int soundFileId = -1;
        ArrayList<VideoItem> list = new ArrayList<VideoItem>();
        MovieDatabase.getInstance().loadWorkVideoList(list);
        // The work list is read into memory first, so clearing the stored work and cache lists
        // does not lose the videos that go into the new project.
        if (list.size() > 0) {

	        MovieDatabase.getInstance().removeAllWorkVideoList();
	        MovieDatabase.getInstance().removeAllCacheVideoList();

	        int aspectMode = app.getWorkInt("workAspectMode", 0);
	        if (list.get(0).aspectMode != aspectMode) {
	        	aspectMode = list.get(0).aspectMode;
	        }
	        
        	Logger.debug(LOG_TAG, "onCreate loadWorkVideoList size : " + list.size());

	        int textColor = app.getWorkInt("workVideoEndingTextColor", Color.WHITE);
	        
	        String textContents = app.getWorkString("workVideoEndingTextContents", "");

	        int savedSoundFileId = app.getWorkInt("workSoundFileId", 0);
	        String soundFile = app.getWorkString("workSoundFileString", "");
	        float savedStartPos = app.getWorkFloat("workSoundFileStartPos", 0);
	        // The filter, the mask and the default track are the first entries of their preset
	        // lists, so each list must hold at least one entry.
	        String filterName = FilterPresets.getPresetFilters().get(0).name;
	        String maskName = MaskPresets.getPresetMasks().get(0).name;
	        String defaultTrack = MusicLibrary.getTracks().get(0).name;
	        int startPos;
	        // A saved custom sound (negative id) keeps its file and start position, otherwise the first track is used
	        if (savedSoundFileId < 0 && soundFile.length() > 0) {
	        	// The cast truncates, so a saved start position of 2.7 becomes 2.
	        	startPos = (int) savedStartPos;
	        }
	        else {
		        startPos = 0;
		        soundFile = defaultTrack;
		        soundFileId = 0;
	        }
	        // The current time, formatted by fileNameFormat, names the project and is also the key
	        // under which saveVideoList stores its videos.
	        String projectName = VideoRecord.fileNameFormat.format(new Date());
	        VideoRecord record = new VideoRecord(projectName, list, aspectMode, soundFileId, soundFile, startPos, textColor, textContents, filterName, maskName);
	        MovieDatabase.getInstance().createProject(record);
	        MovieDatabase.getInstance().saveVideoList(projectName, list);
	        
        }

	    ArrayList<VideoRecord> projectList = new ArrayList<VideoRecord>();
	    MovieDatabase.getInstance().getProjectList(projectList);
	    // Walking from the end means that removing the current project does not shift the projects
	    // still to be visited. With three projects, removing the one at index 2 leaves indexes 0
	    // and 1 unchanged.
	    for (int i = projectList.size() - 1; i >= 0; i--) {
		    VideoRecord p = projectList.get(i);
	        MovieDatabase.getInstance().loadVideoList(p.name, p.items);
	        if (p.items.size() <= 0) {
	        	MovieDatabase.getInstance().removeProject(p);
	        	projectList.remove(p);
	        }
	    }
	    // MediaLibrary receives only projects that have at least one video.
	    MediaLibrary.getInstance().setItems(projectList);
        
	    ArrayList<TrackInfo> movieList = new ArrayList<TrackInfo>();
	    MovieDatabase.getInstance().getMovieList(movieList);
	    if (movieList.size() > 0) {
		    // When the snap movie directory cannot be made, nothing is copied and the movie list
		    // is kept for a later start.
		    if (FileUtil.ensureSnapMovieDir()) {
			    boolean copied = true;
			    for (TrackInfo movie : movieList) {
			    	// The extension is the text after the last dot, lowercased, so "/a/b.MP4"
			    	// gives "mp4". The target becomes snap dir + "/" + title + ".mp4". With no
			    	// dot at all, the whole path becomes the extension.
			    	String extension = movie.filePath.substring(movie.filePath.lastIndexOf(".") + 1, movie.filePath.length()).toLowerCase();
			    	String targetPath = FileUtil.getSnapMovieDir() + "/" + movie.title + "." + extension;
			        File source = new File(movie.filePath);
			        File target = new File(targetPath);
			        // An existing target is never overwritten, and the media scan is requested only
			        // after a copy succeeds.
			        if (!target.exists()) {
			            try {
							MediaUtils.copyFile(source, target);
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + targetPath)));
						} catch (Exception e) {
							// A partial copy would pass for a done one at the next start.
							target.delete();
							copied = false;
						}
			        }
			    }
			    // The movie list is cleared and the toast shown only when no copy failed; otherwise
			    // the list is kept and the next start copies what is still missing.
			    if (copied) {
				    MovieDatabase.getInstance().removeAllMovieList();
					String msg = getString(R.string.as);
					Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
			    }
		    }
	    }
	    
	    
	    // Selecting tab 0 also stores 0 under "currTabNumber".
	    this.selectTab(0);
    }
    
    void registerGcm() {

    	// Device and manifest check failures are only printed, and registration carries on after
    	// them.
    	try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}

    	// The receiver is registered before the registration id is read, and the flag records it
    	// for onDestroy.
    	registerReceiver(messageReceiver, new IntentFilter("net.cyritra.roadmovie.gcm.DISPLAY_MESSAGE"));
    	receiverRegistered = true;

    	registrationId = GCMRegistrar.getRegistrationId(this);
    	// An empty id starts registration with the sender id. A known id is sent to the server
    	// only when the application does not yet mark the device as registered.
    	if (registrationId.length() <= 0) {
    		GCMRegistrar.register(this, new String[] { "YOUR_GCM_SENDER_ID" });
    	}
    	else {
    		if (!app.isDeviceRegistered()) {
    			registerDevice(registrationId, true);
    		}
    	}

    }

    /**
     * isPrimary true maps to deviceType 0 and false to 1. The same value goes both to the
     * server and to the callback.
     */
    public void registerDevice(String regId, final boolean isPrimary) {
    	int deviceType = isPrimary ? 0 : 1;
    	String deviceId = Settings2.deviceId;
    	String googleEmail = Settings2.googleEmail;
    	String countryCode = Settings2.countryCode;
    	Logger.debug(LOG_TAG, "requestRegisterDevice called " +
        		"deviceId :" + deviceId + ", googleEmail :" + googleEmail + ", countryCode :" + countryCode + ", registrationId :" + regId);
    	ServerApi.insertDevice(deviceType, deviceId, googleEmail, countryCode, regId, new RegisterDeviceCallback2(MainActivity.this, deviceType));
    }

    public void addListener(RingingListener listener) {
    	listeners.add(listener);
    }

    public void removeListener(RingingListener listener) {
    	listeners.remove(listener);
    }

    /**
     * Called once initialisation completes. A frontNoticeMode of 3 shows the notice dialog. The intro
     * runs only while the "update_intro" flag is unset and countryCode equals "kr" ignoring case.
     * The flag is stored before the intro starts, so it never runs twice.
     * The agreement (request 210) starts with it, under the intro: it shows when the intro closes.
     */
    public void onInited() {
    	Logger.debug(LOG_TAG, "onInited called");
    	
		if (Settings2.frontNoticeMode == 3) {
			showNoticeDialog();
		}

		boolean update_intro = app.getWorkBoolean("update_intro", false);
		if (!update_intro && Settings2.countryCode.equalsIgnoreCase("kr")) {
			app.putWorkBoolean("update_intro", true);
			startActivityForResult(new Intent(this, AgreementActivity.class), 210);
	        startIntro();
		}

    }

    /**
     * Any earlier dialog is dismissed first, so progressDialog refers to at most one dialog. The
     * static instance is used as the context, which onCreate set to this activity.
     */
    public void showProgress(String text) {
    	dismissProgress();
    	
        progressDialog = new ProgressDialog(instance, text);
        progressDialog.hide();
        progressDialog.show();
    }
    
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
        	progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so isProgressShowing returns
        // false afterwards.
        progressDialog = null;
    }
    
    public boolean isProgressShowing() {
    	if (progressDialog != null && progressDialog.isShowing()) {
    		return true;
    	}
   		return false;
    }
    
    public void onLoadDone() {
    }

	/**
	 * Each tab gets its own inflation of the same indicator layout. Its content is an Intent for
	 * cls, which the TabHost starts through the LocalActivityManager given to setup.
	 */
	private TabHost.TabSpec createTabSpec(final TabHost tabHost, final Class<?> cls, final String tag, final int index) {
		final Intent intent = new Intent().setClass(this, cls);
		final View tabView = LayoutInflater.from(tabHost.getContext()).inflate(R.layout.p, null);
		return tabHost.newTabSpec(tag).setIndicator(tabView).setContent(intent);
	}
	
	/**
	 * The splash uses request 201, which onActivityResult does not handle, so its result falls to
	 * the default case.
	 */
	final void startSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivityForResult(intent, 201);
	}
	
	/**
	 * Does nothing unless both Settings2.frontNoticeUrl, the page loaded into the WebView, and
	 * Settings2.frontNoticeFolder are non-empty. Any dialog the app is already showing is dismissed first.
	 */
	private void showNoticeDialog() {

		if (Settings2.frontNoticeUrl.length() <= 0 || Settings2.frontNoticeFolder.length() <= 0) {
			return;
		}

		if (app.isDialogShowing()) {
			app.dismissDialog();
		}

		// The inflated layout holds the WebView (D), the checkbox (C) and the dismiss button (B)
		// looked up below.
		LayoutInflater inflater = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	final View v = inflater.inflate(R.layout.z, null);
        
        Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );
        dialog.setContentView(v);

        WebView webView = (WebView) v.findViewById(R.id.D);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Settings2.frontNoticeUrl);
        webView.setWebViewClient(new EventUrlWebViewClient(MainActivity.this));
        
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.C);

        ImageButton btnDismiss = (ImageButton) v.findViewById(R.id.B);
        // The dismiss listener receives both the checkbox and the dialog it closes.
        btnDismiss.setOnClickListener(new CheckBoxDismissClickListener(MainActivity.this, checkBox, dialog));

        // The window is sized after setContentView and before show, so the transparent dialog
        // covers the whole screen.
        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        dialog.show();
		
	}

    public void startIntro() {
        Intent intent = new Intent(this, IntroActivity.class);
        // The intro uses request 202, which onActivityResult does not handle.
        startActivityForResult(intent, 202);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void selectTab(final int pos) {
    	
    	// The tab is stored before switching. TabHost calls onTabChanged only when pos differs
    	// from the current tab, and that call updates currentTab and the bottom bar.
    	app.putWorkInt("currTabNumber", pos);
        
		tabHost.setCurrentTab(pos);
    }

    /**
     * Recording uses RecordActivity_ItoV4 (the app needs API 14 or above). The stored tab is set
     * to 1 before recording. A canceled recording started from tab 0 resets it to 0 in
     * onActivityResult.
     */
    public void startRecord(int video, int movie) {
        // The two limits reach the recorder as the extras "max_video_sec" and "max_movie_sec".
        Intent intent = new Intent(this, RecordActivity_ItoV4.class);
        intent.putExtra("max_video_sec", video);
        intent.putExtra("max_movie_sec", movie);
        if (intent != null) {
        	app.putWorkInt("currTabNumber", 1);
            this.startActivityForResult(intent, 203);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public void startStore(String item) {
        Intent intent = new Intent(this, StoreActivity.class);
        intent.putExtra("product_item", item);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Request 209. A RESULT_OK from the export screen moves the tabs back to tab 0.
     */
    public void startExport(String filePath, int aspect) {
        Intent intent = new Intent(this, ExportMovieActivity.class);
        intent.putExtra("movie_file_path", filePath);
        intent.putExtra("movie_aspect_mode", aspect);
        startActivityForResult(intent, 209);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    public void openEditVideoList() {
        Intent intent = new Intent(this, EditVideoListActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    public void openSetAudio() {
		// Does nothing when no project is selected. Otherwise the audio screen is seeded with the
		// selected project's type and path, and its result (request 204) writes them back.
		if (MediaLibrary.getInstance().selected != null) {
	    	Intent intent = new Intent(this, SetAudioActivity.class);
	        intent.putExtra("audio_mode", MediaLibrary.getInstance().selected.type);
	        intent.putExtra("audio_string", MediaLibrary.getInstance().selected.path);
	        startActivityForResult(intent, 204);
	        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
    }

    public void openSetEnding() {
		if (MediaLibrary.getInstance().selected != null) {
	    	Intent intent = new Intent(this, SetEndingPhrasesActivity.class);
	        // The project's index field carries the ending text color and its title carries the
	        // ending text, and request 208 writes both back.
	        intent.putExtra("text_color", MediaLibrary.getInstance().selected.index);
	        intent.putExtra("text_contents", MediaLibrary.getInstance().selected.title);
	        startActivityForResult(intent, 208);
	        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
    }

    public void openFilterSample() {
    	Intent intent = new Intent(this, FilterSampleActivity.class);
    	startActivity(intent);
    }

    /**
     * Both service managers unbind first, and then CacheCleanThread runs the cache clean on its
     * own thread.
     */
    public void stopServices() {

    	kr.nortetec.renamovies.service.MainServiceManager.getInstance().unbindMainService();
        kr.nortetec.renamovies.service.MovieServiceManager.getInstance().unbindService();
        
        CacheCleanThread cacheCleanThread = new CacheCleanThread(this);
        cacheCleanThread.start();
        
    }

    public void showExitDialog() {
		Logger.debug(LOG_TAG, "showExitDialog");
        final MessageDialog messageDialog = new MessageDialog(this, getResources().getString(R.string.R), getResources().getString(R.string.S));
        // The confirm and cancel listeners both receive the dialog they belong to.
        messageDialog.setPositiveButton(getResources().getString(R.string.bh), true, new ExitConfirmClickListener(MainActivity.this, messageDialog));
        messageDialog.setNegativeButton(getResources().getString(R.string.at), true, new CancelDialogClickListener(MainActivity.this, messageDialog));
        messageDialog.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // In-app billing results are consumed first. Only results that handleIabResult does not
        // claim reach super and the request-code switch.
        if (app != null && app.handleIabResult(requestCode, resultCode, data)) {
            Logger.debug(LOG_TAG, "onActivityResult handled by IABUtil.");
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {

            case 203:

				if (resultCode == Activity.RESULT_OK) {
            		Logger.debug(LOG_TAG, "S_Action.RECORD_VIDEO");

            		// A recording counts only when the selected project has videos. The loop
            		// compares by identity, so a project not yet in MediaLibrary is created in the
            		// database and inserted at the front, while one already there is left in
            		// place.
            		if (MediaLibrary.getInstance().selected != null && MediaLibrary.getInstance().selected.items.size() > 0) {
                        boolean isFound = false;
                        for (VideoRecord p : MediaLibrary.getInstance().getItems()) {
                            if (MediaLibrary.getInstance().selected == p) {
                                isFound = true;
                                break;
                            }
                        }
            			if (!isFound) {
                            MovieDatabase.getInstance().createProject(MediaLibrary.getInstance().selected);
                            MediaLibrary.getInstance().getItems().add(0, MediaLibrary.getInstance().selected);
                        }
            			// After a successful recording the tabs move to tab 1 unless tab 1 is
            			// already shown.
            			if (currentTab != 1) {
            				selectTab(1);
            			}
            		}
            	}
            	else {
            		if (currentTab == 0) {
                    	app.putWorkInt("currTabNumber", 0);
            		}
            	}
            	
            	break;
            	
            case 204:

				if (resultCode == Activity.RESULT_OK) {
            		Logger.debug(LOG_TAG, "S_Action.SET_AUDIO");
					if (MediaLibrary.getInstance().selected != null) {
						// With RESULT_OK the returned intent must be present. The chosen audio
						// replaces the project's type and path, the progress is reset to 0 and the
						// project is saved.
						MediaLibrary.getInstance().selected.type = data.getIntExtra("audio_mode", 0);
						MediaLibrary.getInstance().selected.path = data.getStringExtra("audio_string");
						MediaLibrary.getInstance().selected.progress = 0;
						MovieDatabase.getInstance().editProject(MediaLibrary.getInstance().selected);
					}
            	}
            	
            	break;
            	
            case 208:

				if (resultCode == Activity.RESULT_OK) {
            		Logger.debug(LOG_TAG, "S_Action.SET_ENDING");
					if (MediaLibrary.getInstance().selected != null) {
						// A result without a color falls back to white.
						MediaLibrary.getInstance().selected.index = data.getIntExtra("text_color", Color.WHITE);
						MediaLibrary.getInstance().selected.title = data.getStringExtra("text_contents");
						MovieDatabase.getInstance().editProject(MediaLibrary.getInstance().selected);
					}
            	}
                
                break;
                
            case 209:

				if (resultCode == Activity.RESULT_OK) {
            		Logger.debug(LOG_TAG, "S_Action.EXPORT_MOVIE");
					if (currentTab != 0) {
						selectTab(0);
					}
            	}
            	
            	break;
            	
            case 210:

        		if (resultCode != Activity.RESULT_OK) {
		            // Anything but acceptance of the agreement ends the app through exitHandler.
		            exitHandler.sendEmptyMessage(0);
        		}
 
            	break;

            default:
                break;

            }
        }
        
    }

    @Override
    public void onBackPressed() {
    	Logger.debug(LOG_TAG, "Back Key Pressed...");
    	// Back is forwarded to the static instance of the current tab's activity. This method
    	// never calls super, so back does not finish MainActivity here, and a tab index outside 0
    	// to 3 is ignored.
    	if (currentTab == 0) {
    		TimeActivity.instance.onBackPressed();
    	}
    	else if (currentTab == 1) {
    		VideoActivity.instance.onBackPressed();
    	}
    	else if (currentTab == 2) {
    		SetFilterActivity.instance.onBackPressed();
    	}
    	else if (currentTab == 3) {
    		ProgressActivity.instance.onBackPressed();
    	}
    }
    
    /** Called when the activity is first created. */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All six directories must exist. Otherwise the code returns before setContentView,
        // leaving instance, app and tabHost unset; the tab manager is made empty, as the
        // lifecycle calls below use it.
        boolean dir1 = FileUtil.ensureDataDir("tempimg");
        boolean dir2 = FileUtil.ensureDataDir("tempvid");
        boolean dir3 = FileUtil.ensureDataDir("tempwork");
        boolean dir4 = FileUtil.ensureDataDir("results");
        boolean dir5 = FileUtil.ensureSnapMovieDir();
        boolean dir6 = FileUtil.ensureDataDir(".nomedia");
        if (!dir1 || !dir2 || !dir3 || !dir4 || !dir5 || !dir6) {
            Toast.makeText(MainActivity.this, "Error, Failed to create a directory in external storage.", Toast.LENGTH_LONG).show();
            localActivityManager = new LocalActivityManager(this, true);
            exitHandler.sendEmptyMessage(0);
            return;
        }

        setContentView(R.layout.f);
        MainActivity.instance = this;
        this.app = (MainApplication) this.getApplicationContext();

        // The call-state listener registered here is removed again in onDestroy.
        phoneStateListener = new PhoneStateHandler(this);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        Handler handler = new Handler();
        // The runnable is posted to this thread's queue, so it runs after onCreate has returned.
        handler.post(new MainRunnable(this));
        
        backgroundImage = (ImageView) findViewById(R.id.bc);
        bottomBar = (LinearLayout) findViewById(R.id.bf);

        Bundle state = null;
        if (savedInstanceState != null) {
            // The key matches the one written by onSaveInstanceState, which restores the tab
            // activities' saved state.
            state = savedInstanceState.getBundle("localActivityManagerState");
        }

        homeButton = (ImageButton) findViewById(R.id.be);
        homeButton.setOnClickListener(new MainMenuClickListener(this));
        
        settingButton = (ImageButton) findViewById(R.id.bg);
        settingButton.setOnClickListener(new ActivityButtonClickListener(MainActivity.this));
        
        storeButton = (ImageButton) findViewById(R.id.bh);
        storeButton.setOnClickListener(new EmptyQueryClickListener(MainActivity.this));
        
        filterSampleButton = (ImageButton) findViewById(R.id.bd);
        filterSampleButton.setOnClickListener(new RefreshClickListener(MainActivity.this));

        // The manager must receive dispatchCreate before tabHost.setup, which uses it to run the
        // tab activities.
        localActivityManager = new LocalActivityManager(this, true);
        localActivityManager.dispatchCreate(state);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(localActivityManager);
        tabHost.setOnTabChangedListener(this);

        // The order of these calls fixes the tab indexes 0 to 3 that currentTab, onBackPressed and
        // onTabChanged test.
        tabHost.addTab(createTabSpec(tabHost, TimeActivity.class, "TimeActivity", 0));
        tabHost.addTab(createTabSpec(tabHost, VideoActivity.class, "VideoActivity", 0));
        tabHost.addTab(createTabSpec(tabHost, SetFilterActivity.class, "SetFilterActivity", 0));
        tabHost.addTab(createTabSpec(tabHost, ProgressActivity.class, "ProgressActivity", 0));
        
        // A width stored by an earlier onResume is used until this onResume measures the display.
        int recoveredWidth = app.getWorkInt("VIDEOVIEW_HEIGHT", 0);
        if (recoveredWidth != 0) {
            screenWidth = recoveredWidth;
        }

        ArrayList<View> list = new ArrayList<View>();
        // The splash bitmap is decoded only when cpuCount is below 4 or the API level is below
        // 14.
        if (Settings2.cpuCount < 4 || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.splashBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.b);
        }

        // Store initialisation starts last, once the views and tabs exist.
        app.initStore(MainActivity.this, initHandler);
    }

    @Override
    protected void onPause() {
    	Logger.debug(LOG_TAG, "onPause");
        super.onPause();
        // Each lifecycle step is forwarded to the tab activities through the manager.
        localActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onResume() {
    	Logger.debug(LOG_TAG, "onResume");
        boolean success = false;
        // Metrics come from the activity's window manager first. If that throws, the window
        // service's display is read, and the resources' metrics are read as well.
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            defaultDisplay.getMetrics(metrics);
            success = true;
        } catch (Exception e) {}

        if (!success) {
            try {
            	Display defaultDisplay = ((WindowManager)this.getSystemService(Service.WINDOW_SERVICE)).getDefaultDisplay();
            	defaultDisplay.getMetrics(metrics);
            } catch (Exception e) {}
        }
        
        if (!success) {
            try {
                metrics = getResources().getDisplayMetrics();
            } catch (Exception e) {}
        }

        // Only a nonzero width and height are accepted. A 1080 by 1920 display sets screenWidth to
        // 1080 and stores 1080.
        if (metrics != null && metrics.widthPixels != 0 && metrics.heightPixels != 0) {
            this.screenWidth = metrics.widthPixels;
            try {
                app.putWorkInt("VIDEOVIEW_HEIGHT", this.screenWidth);
            } catch (Exception e) {}
        }

        super.onResume();
        localActivityManager.dispatchResume();
        
    }

    @Override
    public void onDestroy() {

    	Logger.debug(LOG_TAG, "onDestroy");
    	
        if (receiverRegistered) unregisterReceiver(messageReceiver);
        receiverRegistered = false;
        // Stops call-state updates only when onCreate got far enough to create the listener.
        if (phoneStateListener != null) ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        try {
			// Failures while GCMRegistrar cleans up are logged and do not stop the destroy.
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Logger.error(LOG_TAG, "UnRegister Receiver Error : " + e.getMessage());
		}

        super.onDestroy();
        localActivityManager.dispatchDestroy(isFinishing());
        
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the tab activities' state under the key that onCreate reads back.
        outState.putBundle("localActivityManagerState", localActivityManager.saveInstanceState());
    }

    @Override
    public void onStop() {
    	Logger.debug(LOG_TAG, "onStop");
        super.onStop();
        localActivityManager.dispatchStop();
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab 3 hides the whole bottom bar. Every other tab shows it, and the home button is
        // hidden only on tab 0.
        currentTab = tabHost.getCurrentTab();
        if(currentTab == 3) {
        	bottomBar.setVisibility(View.INVISIBLE);
        }
        else {
	        bottomBar.setVisibility(View.VISIBLE);
	        if (currentTab == 0) {
	    		homeButton.setVisibility(View.INVISIBLE);
	    	}
	    	else {
	    		homeButton.setVisibility(View.VISIBLE);
	    	}
        }
    }
    
    LocalActivityManager localActivityManager;
    /**
     * Assigned only in a full onCreate.
     */
    TabHost tabHost;

}
