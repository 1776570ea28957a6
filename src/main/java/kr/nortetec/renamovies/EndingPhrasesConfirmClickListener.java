/*
 * Confirm handler for the ending-phrases screen: it sets the activity's textContents and then
 * calls returnResult. While editing, the text is cleared to empty; otherwise the trimmed input is
 * used.
 */
package kr.nortetec.renamovies;

import android.view.View;
import android.widget.Toast;

class EndingPhrasesConfirmClickListener implements View.OnClickListener
{
	final SetEndingPhrasesActivity activity;

	EndingPhrasesConfirmClickListener(SetEndingPhrasesActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		if(activity.isEditing)
		{
			activity.textContents = "";
		}
		else
		{
			String text = activity.phraseInput.getText().toString();
			text = text.trim();

			// Input of only spaces trims to length 0, so it shows a toast and returns without any
			// result.
			if(text.length() <= 0)
			{
				CharSequence sequence = activity.getString(R.string.emptyPhrase);
				Toast message = Toast.makeText(activity, sequence, Toast.LENGTH_LONG);
				message.show();

				return;
			}

			activity.textContents = text;
		}

		activity.returnResult();
	}
}
