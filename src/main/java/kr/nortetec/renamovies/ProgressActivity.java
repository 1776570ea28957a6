/*
 * Drives the encoding progress screen. startEncoding launches a MovieRenderThread unless the
 * encoding flag is set. The encoding callbacks store status text and frame counts in fields, send
 * messages to three handlers for toasts, text updates and service stops, push the text to the main
 * service, and log each outcome with the running movie number. A finished encode copies the output
 * into the snap movie directory and opens export through MainActivity.instance.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import kr.nortetec.renamovies.api.ServerApi;

import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

/**
 * The fourth tab. It receives encoding callbacks, shows progress, and reports each state to the
 * movie service and, through ServerApi.insertLog, to the server.
 */
public class ProgressActivity extends Activity {

	
    /**
     * Set in onCreate. MainActivity.onBackPressed forwards back to it when tab 3 is shown.
     */
    public static ProgressActivity instance = null;
    public ImageView previewImage;
    public TextView messageText;
    public TextView titleText;
    public Button cancelButton;
    /**
     * statusMessage holds the running progress text. statusText holds the text that each callback
     * sets just before it sends the toast message.
     */
    public String statusMessage = "";
    public int currentFrame = 0;
    public int totalFrames = 0;
    public boolean encoding = false;
    public String statusText = "";
    public Typeface typeface = null;
    /**
     * Counts encode starts since this activity was created, and each log entry formats it with
     * three digits, so 7 becomes "No.007".
     */
    public int movieNumber = 0;
 
    /**
     * The callbacks only set fields and send messages. The work on the views happens when these
     * handlers receive the messages.
     */
    Handler updateHandler = new ProgressTextHandler(this);
    Handler toastHandler = new ToastHandler(this);
    Handler serviceStopHandler = new ServiceStopHandler(this);
    
    /**
     * The result codes are 0 for start, 1 for completed, 2 for canceled and -1 for failed.
     */
    private void sendLog(final int result, final String message) {
		ServerApi.insertLog(Settings2.deviceId, Settings2.deviceModel, result, message, new ProgressActivityCallback(ProgressActivity.this));
    }

    public void onEncodingCanceled() {
		encoding = false;
		Logger.debug("ProgressActivity", "onEncodingCanceled");
		this.statusText = getString(R.string.r);
		this.statusMessage = "";
    	try {
			kr.nortetec.renamovies.service.MainServiceManager.getInstance().getMainService().showMessage(this.statusText);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		toastHandler.sendEmptyMessage(0);
		if (MainActivity.instance != null) {
			// Message 2 goes to serviceStopHandler only while MainActivity exists.
			serviceStopHandler.sendEmptyMessage(2);
		}
	     
	    try {
	    	sendLog(2, String.format(Locale.US, "No.%03d, Encoding Canceled", movieNumber));
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    }
	    
    }

    public void onEncodingUpdated(final int frame, final int total, final String message) {
    	Logger.debug("ProgressActivity", "onEncodingUpdated : " + message + ", " + frame + "/" + total);
		this.currentFrame = frame;
		this.totalFrames = total;
		this.statusMessage = message;
		updateHandler.sendEmptyMessage(0);
    	try {
			kr.nortetec.renamovies.service.MainServiceManager.getInstance().getMainService().showMessage(this.statusMessage);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    public void onEncodingStarted(String fileName) {
    	encoding = true;
		Logger.debug("ProgressActivity", "onEncodingStarted");
    	this.statusMessage = getString(R.string.E);
    	this.currentFrame = 0;
    	this.totalFrames = 0;
    	updateHandler.sendEmptyMessage(0);
    	try {
			kr.nortetec.renamovies.service.MainServiceManager.getInstance().getMainService().showMessage(this.statusMessage);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	    try {
	    	// The number grows before the log is sent, so the first encode is logged as "No.001".
	    	movieNumber ++;
	    	sendLog(0, String.format(Locale.US, "No.%03d, ", movieNumber) + fileName);
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    }
    }
    
    public void onEncodingFinished(final String fileName, final String outPath, final int aspect) {
		encoding = false;
		Logger.debug("ProgressActivity", "onEncodingFinished");
		this.statusText = getString(R.string.F);
		this.statusMessage = "";
    	try {
			kr.nortetec.renamovies.service.MainServiceManager.getInstance().getMainService().showMessage(this.statusText);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		toastHandler.sendEmptyMessage(0);

        // The extension is taken after the last dot and lowercased, as in MainActivity:
        // "/x/out.MP4" gives a copy named fileName plus ".mp4".
        String extension = outPath.substring(outPath.lastIndexOf(".") + 1, outPath.length()).toLowerCase();
        final String copyPath = FileUtil.getSnapMovieDir() + "/" + fileName + "." + extension;
        
        File outFile = new File(outPath);
        File copyFile = new File(copyPath);
        String exported = outPath;
        // exported keeps outPath when the copy already exists or the copy throws. It changes to
        // copyPath, and a second toast is sent, only after a successful copy.
        if (!copyFile.exists()) {
            try {
                MediaUtils.copyFile(outFile, copyFile);
                exported = copyPath;
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + copyPath)));
				this.statusText = getString(R.string.as);
				toastHandler.sendEmptyMessage(0);
			} catch (Exception e) {
			}
        }

        // The source file is deleted only once it is copied; otherwise export opens it where it is.
        if (exported == copyPath && outFile.exists()) {
	        outFile.delete();
        }
        if (MainActivity.instance != null) {
			serviceStopHandler.sendEmptyMessage(2);
			// Export opens the copy when there is one, or the original output otherwise.
			MainActivity.instance.startExport(exported, aspect);
        }

	    try {
	    	sendLog(1, String.format(Locale.US, "No.%03d, Encoding Completed", movieNumber));
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    }
	     
    }

    public void startEncoding() {
    	if (!encoding) {
	    	MovieRenderThread thread = new MovieRenderThread(ProgressActivity.this);
	    	thread.start();
    	}
    }

    public void onEncodingFailed(String message) {
    	// When the encoding flag is already false at failure time, the run is logged as canceled
    	// (2) rather than failed (-1).
    	boolean canceled = !encoding;
		encoding = false;
		Logger.debug("ProgressActivity", "onEncodingFailed : " + message);
		this.statusText = getString(R.string.y) + " : " + message;
		this.statusMessage = "";
    	try {
			kr.nortetec.renamovies.service.MainServiceManager.getInstance().getMainService().showMessage(this.statusText);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		toastHandler.sendEmptyMessage(0);
		if (MainActivity.instance != null) {
			serviceStopHandler.sendEmptyMessage(2);
		}

		try {
			if (canceled) {
	    		sendLog(2, String.format(Locale.US, "No.%03d, Encoding Canceled", movieNumber));
			}
	    	else {
	    		sendLog(-1, String.format(Locale.US, "No.%03d, Encoding Failed", movieNumber));
	    	}
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    }
		
    }

    @Override
    public void onBackPressed() {
    	// Back is ignored on this tab and never calls super.
    	Logger.debug("ProgressActivity", "Back Key Pressed...");
    }
    
    /** Called when the activity is first created. */
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.g);
        ProgressActivity.instance = this;
        
        try {
        	typeface = Typeface.SANS_SERIF;
        } catch (Exception e) {
        	this.typeface = Typeface.DEFAULT;
        }

        this.titleText = (TextView) findViewById(R.id.bO);
        this.messageText = (TextView) findViewById(R.id.bP);

        this.cancelButton = (Button) findViewById(R.id.bQ);
        this.cancelButton.setOnClickListener(new CancelClickListener(ProgressActivity.this));

        previewImage = (ImageView) findViewById(R.id.bN);
        
    }

    @Override
    protected void onPause() {
    	Logger.debug("ProgressActivity", "onPause");
    	// The preview is cleared on pause and set again on resume from
    	// MainActivity.instance.introBitmap, which therefore needs MainActivity to exist.
    	previewImage.setImageBitmap(null);
        super.onPause();
    }

    @Override
    protected void onResume() {
    	Logger.debug("ProgressActivity", "onResume");
        previewImage.setImageBitmap(MainActivity.instance.introBitmap);
        // Resuming also refreshes the progress texts from the stored fields.
        updateHandler.sendEmptyMessage(0);
        super.onResume();
    }

}
