package kr.nortetec.renamovies.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import net.cyritra.libs.Logger;

/**
 * Binds MainService while a movie is rendered and hands out its IMainService, through which
 * ProgressActivity puts each status into the service's foreground notification.
 */
public class MainServiceManager implements ServiceConnection {
	private String TAG = "MainServiceManager";

	private static final MainServiceManager	instance	= new MainServiceManager();

	/**
	 * Set by the connection callbacks on the main thread and polled from the render thread.
	 */
	public volatile boolean connected = false;
	private volatile IMainService service = null;
	private Context context = null;

	public static MainServiceManager getInstance() {
		return instance;
	}

	/**
	 * Null until the service is connected and again after unbindMainService.
	 */
	public IMainService getMovieService() {
		return service;
	}

	public void bindMainService(Context context) {
		Logger.debug(TAG, "bindMainService");
		this.context = context;
		Intent intent = new Intent(context, MainService.class);
		context.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	public void unbindMainService() {
		Logger.debug(TAG, "unbindMainService");
		// MainActivity.stopServices calls this whether or not anything is bound, so only a bound
		// connection is released.
		if (context != null) {
			context.unbindService(this);
			context = null;
		}
		// onServiceDisconnected does not run after an unbind, so the state is cleared here.
		service = null;
		connected = false;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Logger.debug(TAG, "onServiceConnected");
		service = MainServiceStub.asInterface(binder);
		connected = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.debug(TAG, "onServiceDisconnected");
		connected = false;
		service = null;
	}
}
