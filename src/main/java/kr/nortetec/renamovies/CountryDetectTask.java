/*
 * Works out a country code off the main thread, then asks the push service to register the device
 * with it. doInBackground tries, in order, reverse geocoding the last known location, the
 * configured locale, and finally MediaUtils.getCountryCode. onPostExecute runs on the main thread
 * and passes the result, the registration id and the primary flag to requestRegisterDevice.
 */
package kr.nortetec.renamovies;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.util.List;
import java.util.Locale;

import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

class CountryDetectTask extends AsyncTask<Void, Void, String> {
	final GCMNewIntentService service;
	private final boolean isPrimary;
	private final String registrationId;
	private final Context context;

	CountryDetectTask(GCMNewIntentService service, Context context, String registrationId, boolean isPrimary) {
		super();
		this.service = service;
		this.context = context;
		this.registrationId = registrationId;
		this.isPrimary = isPrimary;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Starts empty so a missing location or a failed lookup falls through to the locale checks
		// below.
		String countryCode = "";

		Geocoder gCoder = new Geocoder(this.service.getApplicationContext());

		Location location = MediaUtils.getLastKnownLocation2(this.context);

		if(location != null) {
			float latitude = (float)location.getLatitude();
			float longitude = (float)location.getLongitude();

			try {
				// Asks for at most one address; the coordinates were narrowed to float just above.
				List<Address> addresses = gCoder.getFromLocation(latitude, longitude, 1);

				if(addresses.size() > 0) {
					countryCode = addresses.get(0).getCountryCode();
				}
			} catch (Exception e) {
				// Any geocoder error is only printed, and the locale fallback below takes over.
				e.printStackTrace();
			}
		}

		// Address.getCountryCode can return null, so null is checked as well as emptiness.
		if(countryCode == null || countryCode.length() <= 0) {
			Locale currentLocale = this.service.getResources().getConfiguration().locale;

			countryCode = currentLocale.getCountry();

			// Each later fallback runs only when the value before it is still empty.
			if(countryCode.length() <= 0) countryCode = currentLocale.getDisplayCountry();
			if(countryCode.length() <= 0) countryCode = currentLocale.getISO3Country();
		}

		if(countryCode == null || countryCode.length() <= 0) {
			// Reached only when the location and every locale value gave nothing usable.
			countryCode = MediaUtils.getCountryCode(this.context);
		}

		return countryCode;
	}

	@Override
	protected void onPostExecute(String countryCode) {
		Logger.debug("GCMNewIntentService", "onPostExecute");

		this.service.requestRegisterDevice(this.context, this.registrationId, countryCode, this.isPrimary);
	}
}
