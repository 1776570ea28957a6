/*
 * Click handler that sends an ACTION_VIEW intent for the website URL and lets the system choose
 * the browser or app that opens it.
 */
package kr.nortetec.renamovies;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WebsiteOpenClickListener implements View.OnClickListener
{
	final SettingActivity activity;

	WebsiteOpenClickListener(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.example")));
	}
}
