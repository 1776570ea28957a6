package kr.nortetec.renamovies.service;

import android.content.Context;
import android.os.IBinder;

/**
 * Binds MainService while a movie is rendered and hands out its IMainService, through which
 * ProgressActivity puts each status into the service's foreground notification.
 */
public class MainServiceManager extends ServiceBinding<IMainService> {
	private static final MainServiceManager	instance	= new MainServiceManager();

	MainServiceManager() {
		super("MainServiceManager", MainService.class);
	}

	public static MainServiceManager getInstance() {
		return instance;
	}

	@Override
	IMainService asInterface(IBinder binder) {
		return MainServiceStub.asInterface(binder);
	}

	/**
	 * Null until the service is connected and again after unbindMainService.
	 */
	public IMainService getMainService() {
		return service;
	}

	public void bindMainService(Context context) {
		bind(context);
	}

	public void unbindMainService() {
		unbind();
	}
}
