package kr.nortetec.renamovies.service;

import android.os.IInterface;

/**
 * Callback interface that clients of IMovieService register with MovieService. It declares no
 * calls of its own: the service only keeps the registered binders in its RemoteCallbackList.
 */
public interface MovieCallback extends IInterface {
}
