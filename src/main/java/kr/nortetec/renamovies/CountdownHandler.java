/*
 * Shows a countdown on a RecordActivity_ItoV4 screen: each message's what field carries the count,
 * which is written to the elapsed text, and the record button icon is refreshed from the
 * activity's recording flag.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * RecordActivity_ItoV4 countdown time handler
 */
class CountdownHandler extends Handler {
	final RecordActivity_ItoV4 activity;

	CountdownHandler(RecordActivity_ItoV4 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.elapsedText.setVisibility(View.VISIBLE);

		int count = msg.what;

		// Negative counts are clamped, so a message with what = -2 shows "0".
		if (count < 0) count = 0;

		activity.elapsedText.setText(String.format("%d", count));
		activity.recordButton.setImageResource(activity.recording ? R.drawable.record_stop : R.drawable.record_start);
	}
}
