/*
 * Plays back and shares a finished movie file whose path and aspect mode arrive as intent extras.
 * onCreate locks the orientation from the aspect mode, wires the buttons to listener objects that
 * hold this activity, and picks which of two share buttons to show. onResume closes the screen if
 * the file is gone and otherwise shows a placeholder image of it. startPlayback swaps the
 * placeholder for the VideoView, and stopPlayback swaps them back; it is reached from completion,
 * error and onPause. shareMovie sends the file with ACTION_SEND, optionally limited to one
 * installed package.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.File;

import kr.nortetec.renamovies.common.ImageLoader;
import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

public class ExportMovieActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
    // DEBUG
    public static String TAG = "ExportMovieActivity";

    // Placeholder
    ImageView placeholderView;
    // Video View
    VideoView videoView;
    // Playing Button
    ImageButton playButton;
    // Aspect mode
    int aspectMode = 0;
    // Intent Extra
    String moviePath = "";
    // ShareKakao Button
    ImageButton shareKakaoButton;
    // Share Button
    ImageButton shareButton;
    // Save Button
    ImageButton saveButton;
    // Share Button
    ImageButton shareOtherButton;
	// Share Button
	ImageButton shareKakaoStoryButton;
    // Close Button
    ImageButton closeButton;
    
    protected void startPlayback()
    {
    	// An empty path means no movie was passed, so nothing plays.
    	if (moviePath.length() > 0)
    	{
    		placeholderView.setVisibility(View.GONE);
    		videoView.setVisibility(View.VISIBLE);
	        // Keeps the display awake only while the movie plays; stopPlayback clears it.
	        videoView.setKeepScreenOn(true);
	        videoView.invalidate();
	        videoView.setVideoPath(moviePath);
	        videoView.start();
	    	playButton.setImageResource(R.drawable.ic_pause);
    	}
    }

    /**
     * title appears in the chooser caption and in the not-installed message; a null or empty
     * packageName leaves the chooser open to any app that accepts video.
     */
    protected void shareMovie(String title, String packageName)
    {
    	if (moviePath.length() > 0)
    	{
			File outputFile = new File(moviePath);

			// Send the movie file to another app
    		Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("video/*");
			// The stream is a file URI built directly from the stored path.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));
			if ((packageName != null) && (packageName.length() > 0))
			{
			    // Check if the target app is installed
			    boolean isAvailable = false;
                PackageManager packageManager = getPackageManager();
			    // Package names are compared case-insensitively across every installed
			    // application; a miss shows a toast and sends nothing.
			    for (ApplicationInfo aii : packageManager.getInstalledApplications(PackageManager.GET_META_DATA))
			    {
			    	if (aii.packageName.equalsIgnoreCase(packageName))
			    	{
			    		isAvailable = true;
			    		break;
			    	}
			    }
			    if (isAvailable == false)
				{
					String msg = String.format(getString(R.string.share_app_not_installed), title);
					MediaUtils.showToast(this, msg, false);
					return;
				}
			    // Restricts the intent to the package just found, so the chooser lists only that
			    // package's handlers.
			    intent.setPackage(packageName);
			}
			startActivity(Intent.createChooser(intent, "To " + title));
    	}
    }
    
    protected void stopPlayback()
    {
        // The VideoView's stopPlayback is skipped when idle, which lets this method run more than
        // once, e.g. from onError and then onCompletion.
        if (videoView.isPlaying())
        	videoView.stopPlayback();
    	playButton.setImageResource(R.drawable.ic_play);
        videoView.setKeepScreenOn(false);
        videoView.setVisibility(View.INVISIBLE);
		placeholderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed()
    {
        Logger.debug(TAG, "Back Key Pressed...");
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

	@Override
	public void onCompletion(MediaPlayer mediaPlayer)
	{
		stopPlayback();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_export_movie);
		// Main Intent
        Bundle extras = getIntent().getExtras();
		if (extras == null)
		{
	        finish();
	        return;
	    }
		
		// Get Extra Information
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		moviePath = extras.getString("movie_file_path");
		aspectMode = extras.getInt("movie_aspect_mode");
		// Aspect mode 0 forces landscape; any other value forces portrait.
		setRequestedOrientation((aspectMode == 0) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		placeholderView = (ImageView) findViewById(R.id.placeholder);
		videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        playButton = (ImageButton) findViewById(R.id.play);
        playButton.setOnClickListener(new PlayToggleListener(this));
        shareKakaoButton = (ImageButton) findViewById(R.id.share_kakao);
        shareKakaoButton.setOnClickListener(new ShareMovieListener(this));
        shareButton = (ImageButton) findViewById(R.id.share);
        shareButton.setOnClickListener(new FacebookShareListener(this));
        saveButton = (ImageButton) findViewById(R.id.save);
        saveButton.setOnClickListener(new InstagramShareListener(this));
        shareOtherButton = (ImageButton) findViewById(R.id.share_other);
        shareOtherButton.setOnClickListener(new YoutubeShareListener(this));
        shareKakaoStoryButton = (ImageButton) findViewById(R.id.share_kakao_story);
        shareKakaoStoryButton.setOnClickListener(new KakaoStoryShareListener(this));
		
		// Show the Kakao Story button instead of the other share button when its app is installed
        {
        	PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = null; 
            
            try {
            	// getPackageInfo throws when the package is not installed, which leaves
            	// packageInfo null and selects the other share button.
            	packageInfo = packageManager.getPackageInfo("com.kakao.story", 0);
            }
            catch (Exception ignored) {
            }

            if (packageInfo != null)
            {
            	shareKakaoStoryButton.setVisibility(View.VISIBLE);
            	shareOtherButton.setVisibility(View.GONE);
            }
            else
            {
            	shareKakaoStoryButton.setVisibility(View.GONE);
            	shareOtherButton.setVisibility(View.VISIBLE);
            }
        }
        
        closeButton = (ImageButton) findViewById(R.id.close);
        closeButton.setOnClickListener(new ExportDoneListener(this));
    }

    @Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
    	stopPlayback();
		// Returning false tells MediaPlayer the error was not handled, so the completion listener
		// is also called and stopPlayback runs again.
		return false;
	}

    @Override
    protected void onPause()
    {
        Logger.debug(TAG, "onPause");
        super.onPause();
        stopPlayback();
    }

	@Override
	protected void onResume()
	{
		Logger.debug(TAG, "onResume");
		super.onResume();
		
		if (moviePath.length() > 0)
		{
			File videoFile = new File(moviePath);
			// A movie file that no longer exists closes the screen instead of showing an empty
			// preview.
			if (!videoFile.exists())
			{
				finish();
				return;
			}
	    	// Each resume resets the views to the placeholder state, matching what stopPlayback
	    	// leaves behind.
	    	ImageLoader.getInstance().displayImage(moviePath, placeholderView, 0);
			videoView.setVisibility(View.INVISIBLE);
			placeholderView.setVisibility(View.VISIBLE);
		}
	}

}
