package kr.nortetec.renamovies.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import net.cyritra.libs.Logger;

/**
 * A binding to one of the app's services and its interface while connected, shared by
 * MovieServiceManager and MainServiceManager.
 */
abstract class ServiceBinding<T> implements ServiceConnection {
	private final String TAG;
	private final Class<?> serviceClass;

	/**
	 * Set by the connection callbacks on the main thread and polled from worker threads.
	 */
	public volatile boolean connected = false;
	volatile T service = null;
	private Context context = null;

	ServiceBinding(String tag, Class<?> serviceClass) {
		this.TAG = tag;
		this.serviceClass = serviceClass;
	}

	abstract T asInterface(IBinder binder);

	void bind(Context context) {
		Logger.debug(TAG, "bind");
		this.context = context;
		context.bindService(new Intent(context, serviceClass), this, Context.BIND_AUTO_CREATE);
	}

	void unbind() {
		Logger.debug(TAG, "unbind");
		// MainActivity.stopServices unbinds whether or not anything is bound, so only a bound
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
		service = asInterface(binder);
		connected = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.debug(TAG, "onServiceDisconnected");
		connected = false;
		service = null;
	}
}
