/*
 * Holds process-wide state for the app. At start it loads saved preferences into the static
 * Settings2 fields, reads a store code from the version name, and fills localized catalog text.
 * Later, initStore picks one of four billing back ends by that store type. The Tstore and Amazon
 * set-ups fall back to requestInitialInfo on failure, which chains through resolveCountryCode and
 * requestItemsByCountry to applyNotices; that method settles the notice modes, sends message 0 to
 * uiHandler and sets setupDone. Feature access goes through canUseFeature, which combines the
 * top-task check, a signature comparison and purchase flags kept in the "RoadMovie_Settings"
 * preferences.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.sec.android.iap.lib.helper.SamsungIapHelper;
import com.sec.android.iap.lib.listener.OnGetInboxListener;
import com.sec.android.iap.lib.listener.OnGetItemListener;
import com.sec.android.iap.lib.listener.OnPaymentListener;
import com.skplanet.dev.guide.helper.CommandBuilder;
import com.skplanet.dev.guide.helper.ParamsBuilder;
import com.skplanet.dodo.IapPlugin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kr.nortetec.renamovies.amazon.AmazonInventory;
import kr.nortetec.renamovies.amazon.AmazonPurchaseObserver;
import kr.nortetec.renamovies.amazon.AmazonPurchaseResponse;
import kr.nortetec.renamovies.billing.BillingHelper;
import kr.nortetec.renamovies.billing.InventoryListener;
import kr.nortetec.renamovies.billing.Purchase;
import kr.nortetec.renamovies.billing.SetupListener;
import kr.nortetec.renamovies.billing.SubscriptionPurchaseListener;
import kr.nortetec.renamovies.api.ServerApi;
import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

public class MainApplication extends Application {
	
	public static String logTag = "MainApplication";
	
	/**
	 * Google Play billing helper. Only startIabSetup creates it, so purchaseSubscription depends
	 * on that having run; handleIabResult checks it for null.
	 */
	BillingHelper billingHelper;
	/**
	 * Set only by initAmazon; purchaseAmazonItem reads it without a null check.
	 */
	AmazonInventory amazonInventory;
	
	/**
	 * The Tstore plugin and command builder are set only by initTstore, and purchaseProduct uses
	 * iapPlugin.
	 */
	private IapPlugin iapPlugin = null;
    private CommandBuilder commandBuilder = null;
    /**
     * Set only by initGalaxy; startSamsungPayment reports false while it is null.
     */
    SamsungIapHelper samsungIapHelper = null;
    
	/**
	 * Static handle to the single Application object, assigned at the start of onCreate.
	 */
	public static MainApplication instance = null;
	
	/**
	 * Becomes true only at the end of applyNotices, right after uiHandler is sent message 0.
	 */
	public boolean setupDone = false;
	/**
	 * Supplied by initStore. applyNotices sends to it without a null check, so initStore must run
	 * before any path reaches applyNotices.
	 */
	public Handler uiHandler = null;
	
	/**
	 * Set to false when the top running task's package name contains the fragment tested in
	 * initStore and purchaseSubscription. While it is false, canUseFeature returns false for every
	 * product.
	 */
	boolean topActivityAllowed = true;
	
	private MessageDialog messageDialog = null;
	
	/**
	 * Entries read by applyNotices; when null, the notice passes are skipped but the launch count
	 * and mode limits still run.
	 */
	ArrayList<InitialItem> noticeList = null;
	
	/**
	 * Listeners and callbacks are built during field initialisation, before onCreate, and each
	 * holds a reference to this object.
	 */
	InventoryListener iabPurchaseListener = new InventoryQueryListener(this);
	SetupListener iabSetupListener = new BillingSetupListener(this);
	
	IapPlugin.RequestCallback commandCallback = new ProductPriceCallback(this);
    IapPlugin.RequestCallback productCallback = new OwnedProductCallback(this);
    
	/**
	 * Holds the handler from the latest purchaseAmazonItem call; each call replaces it.
	 */
	Handler pendingHandler = null;
	/**
	 * Bound to the looper of the thread that constructs the Application, which is the main thread;
	 * initGalaxy posts to it.
	 */
	Handler mainHandler = new Handler();
	
	OnGetItemListener itemListener = new ItemDataListener(this);
	OnGetInboxListener inboxListener = new InboxStatusListener(this);
	
	// Initialize the application class.
	@Override
	public void onCreate() {
		
		super.onCreate();
		// Published first, so other classes can reach this object while the rest of onCreate is
		// still running.
		instance = this;
		
		// Get saved settings from shared preferences.
		Settings2.formatIndex = getVideoExt();
		
		// A stored format index at or past the last slot of fileFormats is reset to 0 and written
		// back. With three formats, a stored 2 or higher becomes 0.
		if (Settings2.formatIndex >= (Settings2.fileFormats.length - 1)) {
			
			Settings2.formatIndex = 0;
			setVideoExt(Settings2.formatIndex);
			
		}
		
		Settings2.cpuCount = Runtime.getRuntime().availableProcessors();
		
		// availableProcessors is clamped to at least 1.
		if (Settings2.cpuCount <= 0) {
			
			Settings2.cpuCount = 1;
			
		}
		
		// The processor count picks a default frame-size index: 5 for three or more cores, 4
		// otherwise. This only matters when no quality has been saved, because getVideoQuality
		// below uses the current resolutionIndex as its default.
		if (Settings2.cpuCount > 2) {
			
			Settings2.resolutionIndex = 5;
			
		} else {
			
			Settings2.resolutionIndex = 4;
			
		}
		
		// Each preference getter here falls back to the current Settings2 value, so the static
		// defaults hold until a value has been saved.
		Settings2.presetIndex = getVideoCompression();
		
		Settings2.frontCameraMirror = isFrontCameraMirror();
		
		Settings2.resolutionIndex = getVideoQuality();
		
		// Height and width come from two parallel tables at the same index; a saved index beyond
		// either table's length would throw here.
		Settings2.videoHeight = Settings2.frameSizesAlt[Settings2.resolutionIndex];
    	
    	Settings2.videoWidth = Settings2.frameSizes[Settings2.resolutionIndex];
		
		Settings2.volumeOn = isAudioPlayOn();
		
		Settings2.soundRecord = isSoundRecord();
		
		// Make the device model string from the device info.
		Settings2.deviceModel = Build.MODEL + "_" + Build.VERSION.RELEASE;
		
		Settings2.deviceId = MediaUtils.getUniqueId(getApplicationContext());
		
		// Read from settings, defaulting to whatever Settings2.googleEmail already holds.
		Settings2.googleEmail = getGoogleEmail();

		Logger.debug(logTag,  "possibleEmail : " + Settings2.googleEmail );
		
		String pkgName = getPackageName();
		// Google Play is the default, and it remains if reading or parsing the version name fails
		// below.
		Settings2.storeType = StoreType.GooglePlay;
		
		try {

		    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);

		    String version = packageInfo.versionName;
		    
		    // The text after the last dot must parse as an integer. If it does not, the exception
		    // is caught below and storeType stays GooglePlay.
		    Logger.debug(logTag, "Version is " + version);

		    // The last part of the version name is the store code.
		    Settings2.storeType = StoreType.fromCode(Integer.valueOf(version.substring(version.lastIndexOf(".") + 1, version.length()).toLowerCase()));

		    Settings2.appVersion = version.substring(0, version.lastIndexOf(".")).toLowerCase();

		 } catch (Exception e) {e.printStackTrace();
		 
		 }
		
	    // Tstore pack ids are assigned only when both the package name and the parsed store code
	    // point at Tstore. The other store types keep the PackCatalog ids as they are.
	    if (pkgName.equals(StoreType.Tstore.getPackageName()) && (Settings2.storeType == StoreType.Tstore)) {
	    	
	    	PackCatalog.timePackId = "0910010937";
	 		PackCatalog.filterPackId = "0910010938";
	 		PackCatalog.overlayPackId = "0910010939";
	 		PackCatalog.mp3PackId = "0910010940";
	 		PackCatalog.allPackId = "0910010941";
	 		
	    } else if (Settings2.storeType == StoreType.AmazonAppStore ||
	    		Settings2.storeType == StoreType.GalaxyApps) {
	    	
	    } else if (Settings2.storeType == StoreType.NaverAppStore) {
	    	
	    }
		
		// Titles and descriptions come from string resources, so they follow the device language.
		PackCatalog.timePackTitle = getString(R.string.timePackTitleId);
		PackCatalog.filterPackTitle = getString(R.string.filterPackTitleId);
		PackCatalog.overlayPackTitle = getString(R.string.overlayPackTitleId);
		PackCatalog.mp3PackTitle = getString(R.string.mp3PackTitleId);
		PackCatalog.allPackTitle = getString(R.string.allPackTitleId);
		
		PackCatalog.timePackDescription = getString(R.string.timePackDescriptionId);
		PackCatalog.filterPackDescription = getString(R.string.filterPackDescriptionId);
		PackCatalog.overlayPackDescription = getString(R.string.overlayPackDescriptionId);
		PackCatalog.mp3PackDescription = getString(R.string.mp3PackDescriptionId);
		PackCatalog.allPackDescription = getString(R.string.allPackDescriptionId);
		
		// Slots 1 to 13 get localized names; slot 0 is not set here.
		MusicLibrary.moodNames[1] = getString(R.string.moodName1Id);
		MusicLibrary.moodNames[2] = getString(R.string.moodName2Id);
		MusicLibrary.moodNames[3] = getString(R.string.moodName3Id);
		MusicLibrary.moodNames[4] = getString(R.string.moodName4Id);
		MusicLibrary.moodNames[5] = getString(R.string.moodName5Id);
		MusicLibrary.moodNames[6] = getString(R.string.moodName6Id);
		MusicLibrary.moodNames[7] = getString(R.string.moodName7Id);
		MusicLibrary.moodNames[8] = getString(R.string.moodName8Id);
		MusicLibrary.moodNames[9] = getString(R.string.moodName9Id);
		MusicLibrary.moodNames[10] = getString(R.string.moodName10Id);
		MusicLibrary.moodNames[11] = getString(R.string.moodName11Id);
		MusicLibrary.moodNames[12] = getString(R.string.moodName12Id);
		MusicLibrary.moodNames[13] = getString(R.string.moodName13Id);
		
		// The first entry of each preset list gets a localized name.
		FilterPresets.getPresetFilters().get(0).name = getString(R.string.noneLabelId);
		MaskPresets.getPresetMasks().get(0).name = getString(R.string.noneLabelId);
		MusicLibrary.getTracks().get(0).name = getString(R.string.defaultTrackTitleId);
		
		Settings2.compressionNames[0] = getString(R.string.compressionName0Id);
		Settings2.compressionNames[1] = getString(R.string.compressionName1Id);
		Settings2.compressionNames[2] = getString(R.string.compressionName2Id);
		Settings2.compressionNames[3] = getString(R.string.compressionName3Id);
		
	}
	
	/**
	 * Builds the billing public key from thirteen fragments. Each fragment is either shifted by
	 * shiftString with a negative offset, reversed, or used as written, then all are appended in a
	 * fixed order. Changing any fragment, its transform or the append order changes the key passed
	 * to BillingHelper.
	 */
	public void startIabSetup(Context context) {
		
		Logger.debug(logTag, "Creating IAB helper.");
		
		String base641 = "NJJCJkBOChlriljH:x1CBRFGBBPDBR9";
		base641 = shiftString(base641, -1);
		
		String base642 = "Cum0fFJdQfNMei7X85AEQACKgCBIIMA";
		base642 = new StringBuffer(base642).reverse().toString();

		String base643 = "p2|8rdS|cGS3;iXINWzZS2RXiycSpmQ";
		base643 = shiftString(base643, -2);
		
		String base644 = "kVAdOask3BnZSAqqGQigQOnWJoXdUsJ";
		base644 = new StringBuffer(base644).reverse().toString();

		String base645 = "KnTvYvhWeU<y74R[Mg;npIV8jpdk2sP";
		base645 = shiftString(base645, -3);
		
		String base646 = "BtphuoT2n+oYHZHQV+17fEZPDVYnnEQ";
		base646 = new StringBuffer(base646).reverse().toString();

		String base647 = "7}s[ZsnEN9r~[gP4YMtV6J{TE9Z:YN5";
		base647 = shiftString(base647, -4);
		
		String base648 = "lL67bkgNnKhYYAKKcc/Ch0iOnI/s1GT";
		base648 = new StringBuffer(base648).reverse().toString();
		
		String base649 = "||lo_Ou5wNnn7J4lu|QtOVSM5_WG^[f";
		base649 = shiftString(base649, -5);
		
		String base6410 = "AG8v3PSWC1i7AF301GFJIQlxXLiesUr";
		base6410 = new StringBuffer(base6410).reverse().toString();
		
		String base6411 = "KjlDyxXz+kNrzkqy4MCynS+BmKbo+Tj";
		
		String base6412 = "psvPIbyDfhN/NiD6HeLTCgCOhPUlziR";
		base6412 = new StringBuffer(base6412).reverse().toString();
		
		String base6413 = "ll]T|pp=?T@ys~PKHXHI";
		base6413 = shiftString(base6413, -7);
		
		StringBuilder sb = new StringBuilder();
		sb.append(base641);
		sb.append(base642);
		sb.append(base643);
		sb.append(base644);
		sb.append(base645);
		sb.append(base646);
		sb.append(base647);
		sb.append(base648);
		sb.append(base649);
		sb.append(base6410);
		sb.append(base6411);
		sb.append(base6412);
		sb.append(base6413);
		
		// A new helper replaces any earlier one on every call; the old one is not disposed here.
		billingHelper = new BillingHelper(context, sb.toString());

		// Disable debug logging.
		billingHelper.enableDebugLog(false);

		// Start setup; the result is given to iabSetupListener.
		Logger.debug(logTag, "Starting setup.");
		billingHelper.startSetup(iabSetupListener);
		
	}
	
	// Log the error and show it on the main thread.
	void showError(String message) {
		
		// Posting to the main looper lets callers on any thread use this; the toast task runs on
		// the UI thread.
		Logger.error(logTag, " Error: " + message);
		
    	new Handler(Looper.getMainLooper()).post(new ErrorToastTask(this, message));
		
	}
	
	/**
	 * Returns true only when the sibling package chosen by storeType is installed and
	 * PackageManager reports SIGNATURE_MATCH against this app. A missing package throws
	 * NameNotFoundException, which like any other exception yields false.
	 */
	protected static boolean checkAppSignature(Context context) {

        int signaturesMatched = 0;

        try {

            PackageManager pm = context.getPackageManager();
            PackageInfo otherAppPkgInfo = null;

            if (Settings2.storeType == StoreType.Tstore) {
            	
            	otherAppPkgInfo = pm.getPackageInfo("net.cyritra.roadmovie.tstore", 0);
            	
            } else {
            	
            	otherAppPkgInfo = pm.getPackageInfo("net.cyritra.roadmovie.lite", 0);
            	
            }

            String ourPackageName = context.getPackageName();

            int ourSig = pm.checkSignatures(ourPackageName, otherAppPkgInfo.packageName);

           if (ourSig == PackageManager.SIGNATURE_MATCH) {

                signaturesMatched = 1;

            }

        } catch (Exception e) {

            signaturesMatched = 0;

        }

        return signaturesMatched == 1;

    }
	
	void showMessageDialog(String title, String message) {
		
		// MainActivity.instance is the dialog's owner, so that activity must exist. The reference
		// is kept for isDialogShowing and dismissDialog.
		messageDialog = new MessageDialog(MainActivity.instance, title, message);
		
		messageDialog.setPositiveButton(getResources().getString(R.string.progressMessageId), true, new ApplicationClickListener(this));
		
		// The negative button gets empty text and is disabled, leaving only the positive button.
		messageDialog.setNegativeButton("", false, null);
		
		messageDialog.show();
		
	}
	
	/**
	 * Sets the country code, then resolves the front and bar notice modes from noticeList. It
	 * limits those modes by launch count, owned packs and OS level, then tells the UI. This is the
	 * last step of the start-up chain.
	 */
	void applyNotices(String locale) {
		
	    Settings2.countryCode = locale;
		
	    if (noticeList != null) {

			for (InitialItem initialItem: noticeList) {
				
				// First pass: the first "front" entry with locale "all" sets the default, and the
				// break skips any later matches.
				if (initialItem.type.equalsIgnoreCase("front") == true && initialItem.locale.equalsIgnoreCase("all") == true) {
	
					// Mode codes are 0 for hidden, 3 for an own page whose URL is built from the
					// entry's folder, 2 for option "adlib", and 1 for any other option.
					if (initialItem.visible == false) {
						
						Settings2.frontNoticeMode = 0;
						
					} else if (initialItem.option.equals("ours") == true) {
						
						Settings2.frontNoticeMode = 3;
						Settings2.frontNoticeFolder = initialItem.folder;
						Settings2.frontNoticeUrl = "http://api.app.example/snapmovie/notice/" + Settings2.frontNoticeFolder + "/" + "index.html";
						
					} else if (initialItem.option.equals("adlib") == true) {
						
						Settings2.frontNoticeMode = 2;
						
					} else {
						
						Settings2.frontNoticeMode = 1;
						
					}
					
					break;
					
				}
				
			}
			
			// Same rule for the first "bar" entry with locale "all".
			for (InitialItem initialItem: noticeList) {
				
				if (initialItem.type.equalsIgnoreCase("bar") == true && initialItem.locale.equalsIgnoreCase("all") == true) {
	
					if (initialItem.visible == false) {
						
						Settings2.barNoticeMode = 0;
						
					} else if (initialItem.option.equalsIgnoreCase("ours") == true) {
						
						Settings2.barNoticeMode = 3;
						Settings2.barNoticeFolder = initialItem.folder;
						Settings2.barNoticeUrl = "http://api.app.example/snapmovie/notice/" + Settings2.barNoticeFolder + "/" + "index.html";
						
					} else if (initialItem.option.equalsIgnoreCase("adlib") == true) {
						
						Settings2.barNoticeMode = 2;
						
					} else {
						
						Settings2.barNoticeMode = 1;
						
					}
					
					break;
					
				}
				
			}
			
			// A non-empty locale gets a second pass, where an entry for that exact locale
			// overrides the "all" result. With locale "KR" and entries "all" (ours) and "kr"
			// (hidden), the front mode ends at 0.
			if ((locale != null) && (locale.length() > 0)) {
	
				for (InitialItem initialItem: noticeList) {
					
					if (initialItem.type.equalsIgnoreCase("front") == true && initialItem.locale.equalsIgnoreCase(locale) == true) {
		
						if (initialItem.visible == false) {
							
							Settings2.frontNoticeMode = 0;
							
						} else if (initialItem.option.equalsIgnoreCase("ours") == true) {
							
							Settings2.frontNoticeMode = 3;
							Settings2.frontNoticeFolder = initialItem.folder;
							Settings2.frontNoticeUrl = "http://api.app.example/snapmovie/notice/" + Settings2.frontNoticeFolder + "/" + "index.html";
							
						} else if (initialItem.option.equalsIgnoreCase("adlib") == true) {
							
							Settings2.frontNoticeMode = 2;
							
						} else {
							
							Settings2.frontNoticeMode = 1;
							
						}
						
						
						break;
						
					}
					
				}
				
				for (InitialItem initialItem: noticeList) {
					
					if (initialItem.type.equalsIgnoreCase("bar") == true && initialItem.locale.equalsIgnoreCase(locale) == true) {
		
						if (initialItem.visible == false) {
							
							Settings2.barNoticeMode = 0;
							
						} else if (initialItem.option.equalsIgnoreCase("ours") == true) {
							
							Settings2.barNoticeMode = 3;
							Settings2.barNoticeFolder = initialItem.folder;
							Settings2.barNoticeUrl = "http://api.app.example/snapmovie/notice/" + Settings2.barNoticeFolder + "/" + "index.html";
							
						} else if (initialItem.option.equalsIgnoreCase("adlib") == true) {
							
							Settings2.barNoticeMode = 2;
							
						} else {
							
							Settings2.barNoticeMode = 1;
							
						}
						
						break;
						
					}
					
				}
				
			}
			
			// A mode-3 front page that the database marks as already checked has its folder and
			// URL cleared. Any other mode clears them as well.
			if (Settings2.frontNoticeMode == 3) {
				
				if (MovieDatabase.getInstance().getNoticeCheck(Settings2.frontNoticeFolder) == true) {
	
					Settings2.frontNoticeFolder = "";
					Settings2.frontNoticeUrl = "";
					
				}
				
			} else {
				
				Settings2.frontNoticeFolder = "";
				Settings2.frontNoticeUrl = "";
				
			}
			
			// The bar folder and URL are kept only for mode 3.
			if (Settings2.barNoticeMode != 3) {
				
				Settings2.barNoticeFolder = "";
				Settings2.barNoticeUrl = "";
				
			}
			
	    }
	    
	    // The launch count is clamped at 0 and incremented only while below 10, so it stops at 10.
	    // The first call on a fresh install sees 1.
	    int pays = getAppExecCount();
		
		if (pays < 0) {
			
			pays = 0;
			
		}
		
		if (pays < 10) {
			
			pays++;
			
			setAppExecCount(pays);
			
		}
		
		// Modes 1 and 2 are switched off on the first counted launch, or when any pack is usable;
		// modes 0 and 3 are kept. Each canUseFeature call here repeats the signature check.
		if (pays < 2 || canUseFeature(getApplicationContext(), PackCatalog.allPackId) == true || canUseFeature(getApplicationContext(), PackCatalog.filterPackId) == true || canUseFeature(getApplicationContext(), PackCatalog.overlayPackId) == true || canUseFeature(getApplicationContext(), PackCatalog.mp3PackId) == true || canUseFeature(getApplicationContext(), PackCatalog.timePackId) == true) {
			
			if (Settings2.barNoticeMode == 2 || Settings2.barNoticeMode == 1) {
				
				Settings2.barNoticeMode = 0;
				
			}
			
			if (Settings2.frontNoticeMode == 2 || Settings2.frontNoticeMode == 1) {
				
				Settings2.frontNoticeMode = 0;
				
			}
			
		}
		
		// Below API level 10 (GINGERBREAD_MR1), mode 1 is replaced by mode 2 for both notices.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
			
			if (Settings2.barNoticeMode == 1) {
				
				Settings2.barNoticeMode = 2;
				
			}
			
			if (Settings2.frontNoticeMode == 1) {
				
				Settings2.frontNoticeMode = 2;
				
			}
			
		}
	    
	    // Notifies the UI with message 0; setupDone is set right after.
	    uiHandler.sendEmptyMessage(0);
	    
		setupDone = true;
			
	}
	
	/**
	 * Asks the server for initial data through InitialInfoCallback. If the call itself throws, it
	 * goes straight to resolveCountryCode.
	 */
	final void requestInitialInfo() {
		
		Logger.debug(logTag, "requestInitialInfo");
		
		try {
		
			ServerApi.getAds(new InitialInfoCallback(this));
			
		} catch (Exception e) {
			
			resolveCountryCode();
			
		}
		
	}
	
	/**
	 * Picks the first non-empty country code from these sources in order: the geocoded last known
	 * location, the configuration locale's country, its display country, its ISO3 country, then
	 * MediaUtils.getCountryCode. The result goes to requestItemsByCountry even if it is still
	 * empty.
	 */
	final void resolveCountryCode() {
		
		Logger.debug(logTag, "getCountryCode");
		
		String tempLocale = "";
		Geocoder geocoder = new Geocoder(getApplicationContext());
		Location lastKnownLoc = MediaUtils.getLastKnownLocation2(getApplicationContext());
		
		if (lastKnownLoc != null) {
		
			try {
				
            	float lat = (float) lastKnownLoc.getLatitude();
            	float lon = (float) lastKnownLoc.getLongitude();
            	
                // Only one address is requested. Any exception is printed and leaves tempLocale
                // empty, so the locale fallbacks below take over.
                List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
                
                if (addresses.size() > 0) {
                	
                	tempLocale = addresses.get(0).getCountryCode();
                	
                }

            } catch (Exception ex) {
            	
            	ex.printStackTrace();
            	
            }
		
		}
		
		// getCountryCode on the address may return null, so null is tested along with empty.
		if (tempLocale == null || tempLocale.length() <= 0) {
	
			Locale currentLocale = getResources().getConfiguration().locale;
			
			tempLocale = currentLocale.getCountry();
			
			if (tempLocale.length() <= 0) {
			
				tempLocale = currentLocale.getDisplayCountry();
				
			}
			
			if (tempLocale.length() <= 0) {
			
				tempLocale = currentLocale.getISO3Country();
				
			}
			
		}
		
		if (tempLocale == null || tempLocale.length() <= 0) {
			
			tempLocale = MediaUtils.getCountryCode(getApplicationContext());
			
		}
		
		requestItemsByCountry(tempLocale);
		
	}
	
	/**
	 * Requests item data for the device id and email, giving the locale to ItemListStatusCallback.
	 * If the call throws, notices are applied at once with that locale.
	 */
	private void requestItemsByCountry(String locale) {
		
		Logger.debug(logTag, "requestItemListStatus");
		
		try {
		
			ServerApi.getItemData(Settings2.deviceId, Settings2.googleEmail, new ItemListStatusCallback(this, locale));
			
		} catch (Exception e) {
			
			applyNotices(locale);
			
		}
		
	}
	
	/**
	 * Owning the all-in-one pack unlocks every key; otherwise the key's own stored flag decides. A
	 * key never written reads as false.
	 */
	private boolean isPurchaseUnlocked(String key) {

		return getSettingBoolean(PackCatalog.allPackId) ? true : getSettingBoolean(key);

	}
	
	public float getWorkFloat(String key, float defValue) {
		
		// The "RoadMovie_Works" file is kept apart from "RoadMovie_Settings"; the get/put Work
		// methods share it.
		return getSharedPreferences("RoadMovie_Works", Context.MODE_PRIVATE).getFloat(key, defValue);
		
	}
	
	// Shift every character of the string by the given offset.
	public String shiftString(String stringIn, int offset) {
        
        // Adds offset to each UTF-16 code unit, so "bcd" with offset -1 gives "abc". The char cast
        // wraps around if a value falls below zero.
        StringBuffer stringOut = new StringBuffer(stringIn);
        
        for (int i = 0; i < stringOut.length(); i++) {
        	
            stringOut.setCharAt(i, (char)(stringOut.charAt(i) + offset));
            
        }
        
        return stringOut.toString();
        
    }
	
	public void setVideoExt(int index) {
		
		SharedPreferences settings = getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		
		prefsEditor.putInt("video_ext", index);
		// commit writes to storage synchronously on the calling thread; its boolean result is
		// ignored here and in the other setters.
		prefsEditor.commit();
		
	}
	
	public void purchaseAmazonItem(Activity activity, String productId, Handler handler) {
		
		// The handler is saved before the request starts.
		pendingHandler = handler;
		
		// The request id returned by the purchasing manager is used to look up the matching
		// response held by amazonInventory.
		String requestId = PurchasingManager.initiatePurchaseRequest(productId);
		AmazonPurchaseResponse response = amazonInventory.findResponse(requestId);
		
		Logger.debug(logTag, "purchaseProductItem_AmazonAppstore: requestId (" + requestId + ") requestState (" + response.getState() + ")");
		
	}
	
	// Save whether the device has been registered.
	public static void setDeviceRegistered(Context context, boolean state) {
		
		SharedPreferences settings = context.getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		
		// Read back by isDeviceRegistered under the same key.
		prefsEditor.putBoolean("device_registered", state);
		prefsEditor.commit();
		
	}
	
	/**
	 * Resets topActivityAllowed, rechecks the top task, stores the UI handler, then starts the
	 * billing back end that matches storeType.
	 */
	public void initStore(Context context, final Handler handler) {
		
		uiHandler = handler;
		
		topActivityAllowed = true;
		
		ActivityManager activityManager = (ActivityManager)getSystemService (Context.ACTIVITY_SERVICE);

		// getRunningTasks(1) returns at most the top task; get(0) assumes the list is not empty.
		List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);

		Logger.debug("topActivity", "CURRENT Activity ::" + taskInfo.get(0).topActivity.getClassName());
		
		for (ActivityManager.RunningTaskInfo task: taskInfo) {

		    String localActivityName = task.topActivity.getPackageName();

		    if (localActivityName.contains("madkite.freedom")) {

		        topActivityAllowed = false;
		        
		        break;

		    }

		}
		
		// The store type parsed in onCreate picks the back end. GooglePlay and any other type fall
		// through to startIabSetup.
		if (Settings2.storeType == StoreType.Tstore) {
			
			initTstore(context);
			
		} else if (Settings2.storeType == StoreType.AmazonAppStore) {
			
			initAmazon(context);
			
		} else if (Settings2.storeType == StoreType.GalaxyApps) {
			
			initGalaxy(context);
			
		} else {
			
			startIabSetup(context);

		}
		
	}
	
	/**
	 * Ignores ids not listed in PackCatalog. Otherwise it records the display price and whether
	 * the pack can be bought. A null price becomes the text "null" through the string
	 * concatenation.
	 */
	public void recordPurchaseAbility(String purchaseID, String priceStr, boolean state) {

		if (!PackCatalog.getPackIds().contains(purchaseID)) {
			
			return;
			
		}
		
		if (purchaseID.equals(PackCatalog.timePackId)) {
			
			Logger.debug(logTag, "User CAN" + (state ? "" : " NOT") + " PURCHASE " + PackCatalog.timePackTitle);
			
			PackCatalog.timePackPrice = priceStr + "";
			PackCatalog.timePackEnabled = state;
			
		} else if (purchaseID.equals(PackCatalog.mp3PackId)) {
			
			Logger.debug(logTag, "User CAN" + (state ? "" : " NOT") + " PURCHASE " + PackCatalog.mp3PackTitle);
			
			PackCatalog.mp3PackPrice = priceStr + "";
			PackCatalog.mp3PackEnabled = state;
			
		} else if (purchaseID.equals(PackCatalog.filterPackId)) {
			
			Logger.debug(logTag, "User CAN" + (state ? "" : " NOT") + " PURCHASE " + PackCatalog.filterPackTitle);
			
			PackCatalog.filterPackPrice = priceStr + "";
			PackCatalog.filterPackEnabled = state;
			
		} else if (purchaseID.equals(PackCatalog.overlayPackId)) {
			
			Logger.debug(logTag, "User CAN" + (state ? "" : " NOT") + " PURCHASE " + PackCatalog.overlayPackTitle);
			
			PackCatalog.overlayPackPrice = priceStr + "";
			PackCatalog.overlayPackEnabled = state;
			
		} else if (purchaseID.equals(PackCatalog.allPackId)) {
			
			Logger.debug(logTag, "User CAN" + (state ? "" : " NOT") + " PURCHASE " + PackCatalog.allPackTitle);
			
			PackCatalog.allPackPrice = priceStr + "";
			PackCatalog.allPackEnabled = state;
			
		}
		
	}
	
	// Store a boolean setting.
	public void putSettingBoolean(String key, boolean state) {
		
		// Pack ids are used directly as keys here, which is what isPurchaseUnlocked reads.
		SharedPreferences settings = getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		
		prefsEditor.putBoolean(key, state);
		prefsEditor.commit();
		
	}
	
	public void setFrontCameraMirror(boolean isChecked) {
		
		SharedPreferences settings = getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		
		prefsEditor.putBoolean("front_camera_mirror", isChecked);
		prefsEditor.commit();
		
	}
	
	public boolean isDialogShowing() {
		
		// False when no dialog has been shown since the last dismissDialog.
		return messageDialog != null && messageDialog.isShowing();
		
	}
	
	/**
	 * Returns true only when the billing helper exists and claims the result. purchaseSubscription
	 * launches with request code 10001, and its result arrives here when an activity forwards it.
	 */
	public boolean handleIabResult(int requestCode, int resultCode, Intent data) {
		
		// Pass on the activity result to the helper for handling.
		if (billingHelper == null) {
			
			// Not handled.
			return false;
			
		} else {
			
			if (billingHelper.handleActivityResult(requestCode, resultCode, data)) {
				
				return true;
				
			} else {
				
				return false;
				
			}
			
		}
		
	}
	
	/**
	 * Tstore purchase. The transaction id is saved as the purchase token before the request is
	 * sent, so a failed send still replaces the stored token. Returns true only when the plugin's
	 * reply bundle carries a non-empty "req.id". iapPlugin must already be set by initTstore.
	 */
	public boolean purchaseProduct(Activity activity, String productId, String productName, IapPlugin.RequestCallback callback) {
		
		Logger.debug(logTag, "purchaseProductItem");
		
		boolean startedActivity = false;
		
		ParamsBuilder params = new ParamsBuilder();
		params.put("appid", "TSTORE_APP_ID").put("product_id", productId);
		
        params.put("product_name", productName);

		// The transaction id is the Android id followed by the current milliseconds; "abc" at
		// 1700000000000 gives "abc1700000000000".
		String tid = MediaUtils.getAndroidId(getApplicationContext()) + new Date().getTime();
		
		setPurchaseToken(tid);
		
		params.put("tid", tid);
        params.put("bpinfo", "");
        
        String paymentParam = params.build();

        Bundle bundle = iapPlugin.sendPaymentRequest(paymentParam, callback);
        
        if (bundle != null) {
        	
            String requestId = bundle.getString("req.id");
            
            if (requestId != null && requestId.length() != 0) {
            	
            	startedActivity = true;
            	
            }
            
        }
        
		return startedActivity;
		
	}
	
	/**
	 * Repeats the top-task check and refuses with an error message when it fails. Otherwise it
	 * launches the Google Play subscription flow with the stored purchase token as developer
	 * payload.
	 */
	public boolean purchaseSubscription(Activity activity, String itemSku, SubscriptionPurchaseListener listener) {
		
		ActivityManager manager = (ActivityManager)getSystemService (Context.ACTIVITY_SERVICE);
		
		List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1);
		
		Logger.debug("topActivity", "CURRENT Activity ::" + taskInfo.get(0).topActivity.getClassName());
		
		topActivityAllowed = true;
		
		for (ActivityManager.RunningTaskInfo task: taskInfo) {
		
		    String localActivityName = task.topActivity.getPackageName();
		
		    if (localActivityName.contains("madkite.freedom")) {
		
		        topActivityAllowed = false;
		        
		        break;
		
		    }
		
		}
		
		if (topActivityAllowed == false) {
			
			showError(getString(R.string.unsupportedFlowId));
			
			return false;
			
		}
		
		Logger.debug(logTag, "Launching purchase flow subscription.");
		
		// A stored token is reused. A new one, in the same id-plus-time form as purchaseProduct,
		// is made only when none is stored.
		if (getPurchaseToken().length() <= 0) {
			
			String tid = MediaUtils.getAndroidId(getApplicationContext()) + new Date().getTime();
			setPurchaseToken(tid);
			
		}
		
		billingHelper.launchSubscriptionPurchaseFlow(activity, itemSku, 10001, listener, getPurchaseToken());
		
		return true;
		
	}
	
	/**
	 * Three gates must all pass: topActivityAllowed, checkAppSignature, and a non-empty product id
	 * whose own flag or the all-pack flag is set. An empty id always gives false.
	 */
	public boolean canUseFeature(Context context, String productId) {
		
		boolean canUse = false;
		
		if (topActivityAllowed == true) {
			
			if (checkAppSignature(context) == true) {
	
				if (productId.length() > 0 && isPurchaseUnlocked(productId) == true) {
					
					canUse = true;
					
				}
				
			}
			
		}
		
		return canUse;
		
	}
	
	/**
	 * Returns false without starting anything when initGalaxy has not run; otherwise it starts the
	 * payment and returns true.
	 */
	public boolean startSamsungPayment(String purchaseId, OnPaymentListener listener) {
		
		boolean didStart = true;
		
		if (samsungIapHelper == null) {
			
			didStart = false;
			
		} else {
			
			samsungIapHelper.startPayment("SAMSUNG_ITEM_GROUP_ID", purchaseId, true, listener);
			
		}
		
		return didStart;
		
	}
	
	/**
	 * A purchase counts as valid only if its developer payload is non-empty and equals the stored
	 * token. When no token is stored yet, the payload is adopted first. For example, with an empty
	 * store and payload "abc", "abc" is saved and the result is true.
	 */
	public boolean isPurchaseValid(Purchase purchase) {
		
		boolean isValid = false;
		
		if (purchase != null) {
			
			String purchaseToken = purchase.getDeveloperPayload();
			
			if (purchaseToken.length() > 0) {
				
				if (getPurchaseToken().length() <= 0) {
					
					setPurchaseToken(purchaseToken);
					
				}
				
				isValid = purchaseToken.equals(getPurchaseToken());
				
			}
			
		}
		
		return isValid;
		
	}
	
	public int getWorkInt(String key, int defValue) {
		
		return getSharedPreferences("RoadMovie_Works", Context.MODE_PRIVATE).getInt(key, defValue);
		
	}
	
	public String getWorkString(String key, String defValue) {
		
		return getSharedPreferences("RoadMovie_Works", Context.MODE_PRIVATE).getString(key, defValue);
		
	}
	
	public void dismissDialog() {
		
		if (messageDialog != null) {
			
			messageDialog.dismiss();
			
		}
		
		// The reference is cleared even when no dialog existed, so isDialogShowing then returns
		// false.
		messageDialog = null;
		
	}
	
	public void setVideoQuality(int quality) {
		
		SharedPreferences settings = getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		
		prefsEditor.putInt("video_resolution_quality", quality);
		prefsEditor.commit();
		
	}
	
	/**
	 * Creates the Tstore plugin, gives every pack the same fixed price text, then sends two
	 * command requests. If either request fails, it shows an error and continues with
	 * requestInitialInfo.
	 */
	public void initTstore(Context context) {
		
		commandBuilder = new CommandBuilder();
		iapPlugin = IapPlugin.getPlugin(context, "release");
		
		PackCatalog.timePackPrice = "\uffe61,200";
		PackCatalog.mp3PackPrice = "\uffe61,200";
		PackCatalog.filterPackPrice = "\uffe61,200";
		PackCatalog.overlayPackPrice = "\uffe61,200";
		PackCatalog.allPackPrice = "\uffe61,200";
		
		String wholeCommand = commandBuilder.wholeAuthItem("TSTORE_APP_ID");
	    // The first request goes to productCallback; a null bundle or an empty "req.id" counts as
	    // failure.
	    Bundle itemsBundle1 = iapPlugin.sendCommandRequest(wholeCommand, productCallback);
	    
	    if (itemsBundle1 == null) {
	    	
	    	showError("Failed to request purchase list");
	    	requestInitialInfo();
	    	
	    	return;
	    	
	    }
	    
	    String reqId1 = itemsBundle1.getString("req.id");
	    
	    if (reqId1 != null && reqId1.length() != 0) {
	    	
	    } else {
			
	    	showError("Failed to request purchase list");
	    	requestInitialInfo();
			
			return;
			
	    }

	    String command = commandBuilder.requestProductInfo("TSTORE_APP_ID");
	    // The second request, for product info, goes to commandCallback.
	    Bundle itemsBundle = iapPlugin.sendCommandRequest(command, commandCallback);
	    
		if (itemsBundle == null) {
			
			showError("Failed to request product list");
	    	requestInitialInfo();
			
			return;
			
		}
		
		String reqId = itemsBundle.getString("req.id");
		
		if (reqId == null || reqId.length() == 0) {
			
			showError("Failed to request product list");
	    	requestInitialInfo();
			
		}
		
	}
	
	public void setAudioPlayOn(boolean isChecked) {
		
		SharedPreferences settings = getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		
		prefsEditor.putBoolean("audio_play_on", isChecked);
		prefsEditor.commit();
		
	}
	
	/**
	 * Returns false for ids not in PackCatalog. Otherwise it saves the ownership flag under the id
	 * itself and returns true; the branches differ only in the log text.
	 */
	public boolean updatePurchaseState(String purchaseID, boolean state) {
		
		if (!PackCatalog.getPackIds().contains(purchaseID)) {
			
			return false;
			
		}
			
		if (purchaseID.equals(PackCatalog.timePackId)) {
				
			Logger.debug(logTag, "User " + (state ? "HAS" : "DOES NOT HAVE") + " " + PackCatalog.timePackTitle);
				
			putSettingBoolean(purchaseID, state);
				
		} else if (purchaseID.equals(PackCatalog.mp3PackId)) {
				
			Logger.debug(logTag, "User " + (state ? "HAS" : "DOES NOT HAVE") + " " + PackCatalog.mp3PackTitle);
				
			putSettingBoolean(purchaseID, state);
				
		} else if (purchaseID.equals(PackCatalog.filterPackId)) {
				
			Logger.debug(logTag, "User " + (state ? "HAS" : "DOES NOT HAVE") + " " + PackCatalog.filterPackTitle);
				
			putSettingBoolean(purchaseID, state);
				
		} else if (purchaseID.equals(PackCatalog.overlayPackId)) {
				
			Logger.debug(logTag, "User " + (state ? "HAS" : "DOES NOT HAVE") + " " + PackCatalog.overlayPackTitle);
				
			putSettingBoolean(purchaseID, state);
				
		} else if (purchaseID.equals(PackCatalog.allPackId)) {
				
			Logger.debug(logTag, "User " + (state ? "HAS" : "DOES NOT HAVE") + " " + PackCatalog.allPackTitle);
				
			putSettingBoolean(purchaseID, state);
				
		}
		
		return true;
		
	}
	
	public String getPurchaseToken() {
		
		SharedPreferences settings = getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE);
		// Stored under "tpl"; an empty string means no token, which isPurchaseValid and
		// purchaseSubscription both test for.
		return settings.getString("tpl", "");
		
	}
	
	public void setVideoCompression(int index) {
		
		SharedPreferences settings = getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		
		prefsEditor.putInt("video_encoding_compression", index);
		prefsEditor.commit();
		
	}
	
	public void putWorkInt(String key, int value) {
		
		SharedPreferences settings = getSharedPreferences("RoadMovie_Works", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		
		prefsEditor.putInt(key, value);
		prefsEditor.commit();
		
	}
	
	public void setRegistered(boolean state) {

		setDeviceRegistered(this, state);

	}
	
	public void putWorkString(String key, String value) {
		
		SharedPreferences settings = getSharedPreferences("RoadMovie_Works", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		
		prefsEditor.putString(key, value);
		prefsEditor.commit();
		
	}
	
	public void setSoundRecord(boolean isChecked) {
		
		SharedPreferences settings = getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		
		prefsEditor.putBoolean("sound_record", isChecked);
		prefsEditor.commit();
		
	}
	
	public boolean getSettingBoolean(String key) {
		
		SharedPreferences settings = getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE);
		return settings.getBoolean(key, false);
		
	}
	
	public int getVideoQuality() {
		
		// Defaults to the current Settings2 value, so onCreate's core-count choice applies until a
		// quality is saved.
		return getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE).getInt("video_resolution_quality", Settings2.resolutionIndex);
		
	}
	
	public boolean getWorkBoolean(String key, boolean defValue) {
		
		return getSharedPreferences("RoadMovie_Works", Context.MODE_PRIVATE).getBoolean(key, defValue);
		
	}
	
	public boolean isDeviceRegistered() {

		return getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE).getBoolean("device_registered", false);

	}

	public void initGalaxy(Context context) {

		Logger.debug(logTag, "initInventory_GalaxyApps start");
		
		// Samsung inventory setup is posted to mainHandler rather than run inline.
		samsungIapHelper = SamsungIapHelper.getInstance(context, 0);

		mainHandler.post(new SetupInventoryRunnable(this));

	}
	
	public int getVideoCompression() {

        return getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE).getInt("video_encoding_compression", Settings2.presetIndex);
        
    }
	
	public boolean isFrontCameraMirror() {
		
		return getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE).getBoolean("front_camera_mirror", Settings2.frontCameraMirror);
		
	}
	
	public boolean isAudioPlayOn() {
		
		return getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE).getBoolean("audio_play_on", Settings2.volumeOn);
		
	}
	
	public boolean isSoundRecord() {
		
		return getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE).getBoolean("sound_record", Settings2.soundRecord);
		
	}
	
	public String getGoogleEmail() {

		return getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE).getString("google_email", Settings2.googleEmail);

	}

	// Amazon store.
	public void initAmazon(Context context) {

		// context must be an Activity; any other Context throws ClassCastException at these casts.
		amazonInventory = new AmazonInventory((Activity)context);

		AmazonPurchaseObserver observer = new AmazonPurchaseObserver((Activity)context, amazonInventory);
		
		observer.setHandler(new PurchaseObserverHandler(this));

		Logger.debug(logTag, "initInventory_AmazonAppstore registering AppPurchasingObserver");

		// The observer is registered before the user-id and item-data requests are issued.
		PurchasingManager.registerObserver(observer);

		Logger.debug(logTag, "initInventory_AmazonAppstore call initiateGetUserIdRequest");

		PurchasingManager.initiateGetUserIdRequest();

		Logger.debug(logTag, "initInventory_AmazonAppstore call initiateItemDataRequest for skus " + PackCatalog.getPackIdSet());

		try {
		
			// If this request throws, the flow continues with requestInitialInfo.
			PurchasingManager.initiateItemDataRequest(PackCatalog.getPackIdSet());
			
		} catch (Exception e) {
			
			Logger.error(logTag, "initInventory_AmazonAppstore initiateItemDataRequest exception : " + e.getMessage() );
			
			requestInitialInfo();
			
		}
		
	}
	
	public void setPurchaseToken(String value) {
		
		SharedPreferences settings = getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		
		prefsEditor.putString("tpl", value);
		prefsEditor.commit();
		
	}
	
	public void setAppExecCount(int count) {

        SharedPreferences settings = getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        // Read back by applyNotices through getAppExecCount, which defaults to 0.
        prefsEditor.putInt("app_exec_count", count);
        prefsEditor.commit();
        
    }
	
	public void putWorkBoolean(String key, boolean value) {
		
		SharedPreferences settings = getSharedPreferences("RoadMovie_Works", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
		
	}
	
	public int getVideoExt() {
		
		// Defaults to index 0 when nothing has been saved.
		return getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE).getInt("video_ext", 0);
		
	}

    public int getAppExecCount() {

        return getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE).getInt("app_exec_count", 0);

    }

	// Terminates the application, which isn't necessarily called.
	@Override
	public void onTerminate() {
		
		Logger.debug(logTag, "Destroying helper.");
		
		if (billingHelper != null) {
			
			billingHelper.dispose();
			
		}
		
		// Cleared so that handleIabResult returns false afterwards.
		billingHelper = null;
		
		super.onTerminate();
		
	}

}
