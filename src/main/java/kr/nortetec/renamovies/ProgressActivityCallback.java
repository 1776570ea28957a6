/*
 * Asynchronous HTTP response handler that keeps a reference to a ProgressActivity; response bodies
 * reach its two callbacks as strings.
 */
package kr.nortetec.renamovies;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * The onSuccess override does nothing. onFailure only defers to AsyncHttpResponseHandler.
 */
class ProgressActivityCallback extends AsyncHttpResponseHandler {
	final ProgressActivity progressActivity;

	ProgressActivityCallback(ProgressActivity activity) {
		this.progressActivity = activity;
	}

	@Override
	public void onSuccess(String response) {
	}

	@Override
	public void onFailure(Throwable error, String response) {
		super.onFailure(error, response);
	}
}
