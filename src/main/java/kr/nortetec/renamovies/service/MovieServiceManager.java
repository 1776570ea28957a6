package kr.nortetec.renamovies.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import net.cyritra.libs.Logger;

/**
 * Binds MovieService for the render, filter and recorder workers and hands out its IMovieService
 * while connected. The one instance lives in ServiceStateHolder. Workers call bindService, poll
 * connected until onServiceConnected has run on the main thread, call getService(), and unbind
 * after each step.
 */
public class MovieServiceManager implements ServiceConnection {
	private String TAG = "MovieServiceManager";

	/**
	 * Set by the connection callbacks on the main thread and polled from worker threads.
	 */
	public volatile boolean connected = false;
	private volatile IMovieService service = null;
	private Context context = null;
	final Handler handler;

	MovieServiceManager() {
		// The holder is first loaded from SplashActivity.onCreate, so the handler runs on the main
		// looper.
		handler = new ServiceMessageHandler(this);
	}

	public static MovieServiceManager getInstance() {
		return ServiceStateHolder.instance;
	}

	/**
	 * Null until the service is connected and again after unbindService.
	 */
	public IMovieService getService() {
		return service;
	}

	public void bindService(Context context) {
		Logger.debug(TAG, "bindService");
		this.context = context;
		Intent intent = new Intent(context, MovieService.class);
		context.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	public void unbindService() {
		Logger.debug(TAG, "unbindService");
		// MainActivity.stopServices calls this whether or not anything is bound, so only a bound
		// connection is released.
		if (context != null) {
			context.unbindService(this);
			context = null;
		}
		// onServiceDisconnected does not run after an unbind, so the state is cleared here and the
		// next step binds again.
		service = null;
		connected = false;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Logger.debug(TAG, "onServiceConnected");
		service = MovieServiceStub.asInterface(binder);
		connected = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.debug(TAG, "onServiceDisconnected");
		connected = false;
		service = null;
	}
}
