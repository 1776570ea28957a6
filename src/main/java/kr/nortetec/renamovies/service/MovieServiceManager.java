package kr.nortetec.renamovies.service;

import android.content.Context;
import android.os.IBinder;

/**
 * Binds MovieService for the render, filter and recorder workers and hands out its IMovieService
 * while connected. The one instance lives in ServiceStateHolder. Workers call bindService, poll
 * connected until onServiceConnected has run on the main thread, call getService(), and unbind
 * after each step.
 */
public class MovieServiceManager extends ServiceBinding<IMovieService> {
	MovieServiceManager() {
		super("MovieServiceManager", MovieService.class);
	}

	public static MovieServiceManager getInstance() {
		return ServiceStateHolder.instance;
	}

	@Override
	IMovieService asInterface(IBinder binder) {
		return MovieServiceStub.asInterface(binder);
	}

	/**
	 * Null until the service is connected and again after unbindService.
	 */
	public IMovieService getService() {
		return service;
	}

	public void bindService(Context context) {
		bind(context);
	}

	public void unbindService() {
		unbind();
	}
}
