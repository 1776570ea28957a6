package kr.nortetec.renamovies.service;

import android.os.Binder;
import android.os.IBinder;

/**
 * The binder of IMovieService that MovieService returns from onBind; the subclass
 * (FfmpegConverter) does the work. The service runs in the app's own process, so its clients
 * always get this object itself.
 */
public abstract class MovieServiceStub extends Binder implements IMovieService {
	static final String	DESCRIPTOR	= "kr.nortetec.renamovies.service.IMovieService";

	public MovieServiceStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static IMovieService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		return (IMovieService) obj.queryLocalInterface(DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
