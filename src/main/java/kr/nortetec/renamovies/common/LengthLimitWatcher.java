/*
 * TextWatcher that undoes any edit pushing a C_LimitedEditText past its maxLines or maxLength,
 * restoring the text and cursor captured just before the change.
 */
package kr.nortetec.renamovies.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class LengthLimitWatcher implements TextWatcher
{
	final C_LimitedEditText editText;
	private String previousText;
	private int previousCursor;

	LengthLimitWatcher(C_LimitedEditText editText) {
		this.editText = editText;
		this.previousCursor = 0;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The watcher is removed while it rewrites the text so that its own setText does not
		// re-enter this method. It is re-added at the end.
		editText.removeTextChangedListener(this);
		if (editText.getLineCount() > editText.maxLines) {
			editText.setText(previousText);
			editText.setSelection(previousCursor);
		}

		// With maxLength 50, typing a 51st character restores the previous 50-character text and
		// shows a short toast.
		if(s.toString().length() > editText.maxLength) {
			editText.setText(previousText);
			editText.setSelection(previousCursor);
			Toast.makeText(editText.context, "text too long", Toast.LENGTH_SHORT).show();
		}
		editText.addTextChangedListener(this);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		previousText = s.toString();
		// start is where the change begins, so the cursor returns to the edit point.
		previousCursor  = start;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
