package kr.nortetec.renamovies;

import com.b.a.a.f;

/**
 * The single-string a override does nothing. The two-argument a only defers to f.
 */
class ProgressActivityCallback extends f {
	final ProgressActivity progressActivity;

	ProgressActivityCallback(ProgressActivity activity) {
		this.progressActivity = activity;
	}

	@Override
	public void a(String response) {
	}

	@Override
	public void a(Throwable error, String response) {
		super.a(error, response);
	}
}
