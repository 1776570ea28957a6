package kr.nortetec.renamovies;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

class FacebookOpenClickListener implements View.OnClickListener
{
	final SettingActivity activity;

	FacebookOpenClickListener(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			// newer Facebook apps can open the page through the faceweb modal
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			if(packageInfo.versionCode >= 3002850)
			{
				String facewebUrl = "http://www.facebook.com/example.page";
				Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facewebUrl);

				activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));

				return;
			}
		}
		catch(Exception e)
		{
		}

		// Reached when the app is missing or older than the checked version.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/example.page")));
	}
}
