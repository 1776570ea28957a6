/*
 * Opens this app's page in the store selected by Settings2.storeType. The package name is read
 * from the PackageManager and placed into that store's URI scheme. For the T store it starts the
 * store app directly when one is installed and otherwise opens the store's web page. Any
 * exception, such as no app handling the URI, is caught and only printed.
 */
package kr.nortetec.renamovies;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import java.util.List;

class StoreLaunchClickListener implements View.OnClickListener
{
	final SettingActivity activity;

	StoreLaunchClickListener(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			PackageManager pm = activity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			String packageName = pi.packageName;

			if(Settings2.storeType == StoreType.NaverAppStore)
			{
				Uri uri = Uri.parse("appstore://store?version=7&action=view&&packageName=" + packageName);
				activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
			else if(Settings2.storeType == StoreType.Tstore)
			{
				// open the store app when installed, otherwise the store web page
				boolean tsconnected = false;
				// Scans every installed package for a name containing the store's package string;
				// the first match ends the loop.
				List<ApplicationInfo> packs = activity.getPackageManager().getInstalledApplications(0);
				int size = packs.size();
				for(int index = 0; index < size; index++)
				{
					final String storeKey = packs.get(index).packageName;
					if(storeKey.indexOf("com.skt.skaf.A000Z00040") != -1)
					{
						tsconnected = true;
						break;
					}
				}

				String productItem = "YOUR_ONESTORE_PRODUCT_ID";

				if(tsconnected)
				{
					// Targets the store's component directly, and the URI extra carries the bytes
					// of "PRODUCT_VIEW/" plus productItem plus "/0".
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
					intent.setAction("COLLAB_ACTION");

					String tuid = new String("PRODUCT_VIEW/" + productItem + "/0");
					intent.putExtra("com.skt.skaf.COL.URI", tuid.getBytes());
					intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
					activity.startActivity(intent);
				}
				else
				{
					String url = "http://onesto.re/" + productItem;

					Uri uri = Uri.parse(url);
					activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
			}
			else if(Settings2.storeType == StoreType.AmazonAppStore)
			{
				Uri uri = Uri.parse("amzn://apps/android?p=" + packageName);
				activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
			else if(Settings2.storeType == StoreType.GalaxyApps)
			{
				Uri uri = Uri.parse("samsungapps://ProductDetail/" + packageName);
				activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
			else
			{
				Uri uri = Uri.parse("market://details?id=" + packageName);
				activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
