/*
 * Opens StoreActivity with an empty product_item extra, then replaces the default transition with
 * the platform fade-in and fade-out animations.
 */
package kr.nortetec.renamovies;

import android.content.Intent;
import android.view.View;

class StoreOpenClickListener implements View.OnClickListener
{
	final SettingActivity activity;

	StoreOpenClickListener(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent i = new Intent(activity, StoreActivity.class);
		i.putExtra("product_item", "");
		activity.startActivity(i);

		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
