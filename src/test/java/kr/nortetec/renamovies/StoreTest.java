/*
 * Drives the store screen as a user would. launch sets the store build and signs the package,
 * openStore builds the activity its caller fired, and tap clicks a row and idles so that the
 * store's posted answer arrives. shownMessage and assertStillLocked read the outcome.
 * PackCatalog's prices are static fields, so restorePrices puts them back after each test, and
 * direct calls on iabListener stand in for the answers of a store that took the money.
 */
package kr.nortetec.renamovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import kr.nortetec.renamovies.billing.BillingResult;
import kr.nortetec.renamovies.billing.Purchase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The in-app store: its list, the purchase on each store's stand-in (all answer unpaid), and the
 * features the packs unlock. Only paidGooglePurchase... plays a store
 * that took the money.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest
{
	/**
	 * Set by launch; openStore looks up the store intent on it when the bottom bar or a tab opened
	 * the store.
	 */
	private MainActivity main;

	/**
	 * The static prices outlive a test, and the first test expects 0.99$ for each single pack and
	 * 3.59$ for the all pack.
	 */
	@After
	public void restorePrices()
	{
		// The T store start-up writes its prices into the shared catalog.
		PackCatalog.timePackPrice = PackCatalog.mp3PackPrice = PackCatalog.filterPackPrice = PackCatalog.overlayPackPrice = "0.99$";
		PackCatalog.allPackPrice = "3.59$";
	}

	/**
	 * Starts the app as the build of the given store code (versionName's last part) and runs its
	 * start-up until the splash closes. The installed package is signed, as on a device, so that a
	 * lock comes from the purchase flags and not from the signature check.
	 */
	private MainActivity launch(int storeCode) throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.versionName = "1.0.0." + storeCode;
		info.signatures = new Signature[] { new Signature("5a5a") };
		// onCreate is run again after the package info has been edited, so the application's
		// start-up sees the new version name and signature.
		app.onCreate();
		main = AppHost.launch();
		assertTrue(MainApplication.instance.setupDone);
		assertFalse("no start-up error dialog", MainApplication.instance.isDialogShowing());
		return main;
	}

	private static StoreActivity openStore(Activity from) throws Exception
	{
		// from must be the activity that fired the store intent, since the store is built from the
		// intent that activity started.
		StoreActivity store = (StoreActivity) AppHost.start(AppHost.next(from)).get();
		AppHost.idle(100);
		return store;
	}

	private static View row(StoreActivity store, int position)
	{
		// getChildAt counts laid-out children, so the child index equals the list position only
		// while the list is scrolled to the top.
		return ((ListView) store.findViewById(R.id.itemListId)).getChildAt(position);
	}

	private static void tap(StoreActivity store, int position)
	{
		ListView list = (ListView) store.findViewById(R.id.itemListId);
		list.performItemClick(row(store, position), position, 0);
		// Either the spinner is still up or the store has already answered and its message is
		// showing.
		assertTrue("the spinner is up while the store answers", store.loadingDialog.isShowing() || shownMessage() != null);
		AppHost.idle(100);
	}

	/** The text of the message dialog in front, or null. */
	private static String shownMessage()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a MessageDialog that is still showing counts, so the spinner or a dismissed message
		// gives null.
		return dialog instanceof MessageDialog && dialog.isShowing() ? ((MessageDialog) dialog).messageView.getText().toString() : null;
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The spinner is closed, the row still offers its price and the pack is not usable. */
	private static void assertStillLocked(StoreActivity store, int position, String packId)
	{
		assertFalse(store.loadingDialog.isShowing());
		// The badge carries the price and the owned mark replaces it, so a locked row shows the
		// first and hides the second.
		assertEquals(View.VISIBLE, row(store, position).findViewById(R.id.store_item_badge).getVisibility());
		assertEquals(View.GONE, row(store, position).findViewById(R.id.store_item_owned).getVisibility());
		// Both the stored purchase flag and the feature gate must say no.
		assertFalse(MainApplication.instance.getSettingBoolean(packId));
		assertFalse(MainApplication.instance.canUseFeature(store, packId));
	}

	@Test
	public void bottomBarAndSettingsOpenTheListOfFivePacks() throws Exception
	{
		launch(0);
		main.findViewById(R.id.bh).performClick();
		StoreActivity store = openStore(main);

		String[][] packs = {
				{ PackCatalog.timePackTitle, PackCatalog.timePackDescription, "0.99$" },
				{ PackCatalog.mp3PackTitle, PackCatalog.mp3PackDescription, "0.99$" },
				{ PackCatalog.filterPackTitle, PackCatalog.filterPackDescription, "0.99$" },
				{ PackCatalog.overlayPackTitle, PackCatalog.overlayPackDescription, "0.99$" },
				{ PackCatalog.allPackTitle, PackCatalog.allPackDescription, "3.59$" } };
		// getCount reads the adapter, so it holds even for rows that are not laid out.
		assertEquals(5, ((ListView) store.findViewById(R.id.itemListId)).getCount());
		for (int i = 0; i < packs.length; i++)
		{
			View row = row(store, i);
			assertEquals(packs[i][0], text(row, R.id.store_item_title));
			assertEquals(packs[i][1], text(row, R.id.store_item_description));
			assertEquals(packs[i][2], text(row, R.id.store_item_price));
			assertEquals(View.VISIBLE, row.findViewById(R.id.store_item_badge).getVisibility());
			assertNotNull(((ImageView) row.findViewById(R.id.store_item_image)).getDrawable());
		}
		assertFalse("nothing preselected, nothing bought", store.loadingDialog.isShowing());

		store.findViewById(R.id.closeButtonId).performClick();
		assertTrue(store.isFinishing());
		// The second route into the store goes through the settings screen's button.
		main.findViewById(R.id.bg).performClick();
		Activity settings = AppHost.start(AppHost.next(main)).get();
		settings.findViewById(R.id.feedbackButtonId).performClick();
		store = openStore(settings);
		assertEquals(5, ((ListView) store.findViewById(R.id.itemListId)).getCount());
		assertFalse(store.loadingDialog.isShowing());
	}

	@Test
	public void googlePlayRefusesThePurchase() throws Exception
	{
		launch(0);
		main.findViewById(R.id.bh).performClick();
		StoreActivity store = openStore(main);
		tap(store, 0);

		// The error text is followed by " : " and whatever the store reported.
		assertTrue(shownMessage(), shownMessage().startsWith(store.getString(R.string.error_iab_purchase) + " : "));
		assertStillLocked(store, 0, PackCatalog.timePackId);
	}

	@Test
	public void tstoreRefusesThePayment() throws Exception
	{
		launch(1);
		assertSame(StoreType.Tstore, Settings2.storeType);
		main.findViewById(R.id.bh).performClick();
		StoreActivity store = openStore(main);
		// The T store start-up replaces the catalog's prices, so this row shows the T store's own
		// price, not the 0.99$ default.
		assertEquals("\uffe61,200", text(row(store, 2), R.id.store_item_price));
		tap(store, 2);

		assertEquals(store.getString(R.string.error_iab_tstorecheckoutfailedmessage), shownMessage());
		assertStillLocked(store, 2, PackCatalog.filterPackId);
	}

	@Test
	public void amazonPurchaseFailsAndClosesTheSpinner() throws Exception
	{
		launch(2);
		assertSame(StoreType.AmazonAppStore, Settings2.storeType);
		main.findViewById(R.id.bh).performClick();
		StoreActivity store = openStore(main);
		tap(store, 3);

		assertNull("the code shows no text for a failed Amazon purchase", shownMessage());
		assertStillLocked(store, 3, PackCatalog.overlayPackId);
	}

	@Test
	public void samsungPaymentIsCancelled() throws Exception
	{
		launch(3);
		assertSame(StoreType.GalaxyApps, Settings2.storeType);
		main.findViewById(R.id.bh).performClick();
		StoreActivity store = openStore(main);
		tap(store, 4);

		assertEquals(store.getString(R.string.error_iab_checkoutcompleted), shownMessage());
		assertStillLocked(store, 4, PackCatalog.allPackId);
	}

	@Test
	public void paidGooglePurchaseUnlocksThePackThroughTheAppsChecks() throws Exception
	{
		launch(0);
		main.findViewById(R.id.bh).performClick();
		StoreActivity store = openStore(main);
		tap(store, 0);
		String token = MainApplication.instance.getPurchaseToken();
		assertTrue("the purchase passed the app's token", token.length() > 0);

		// A purchase whose payload is not the app's token is not taken.
		store.iabListener.onPurchaseFinished(new BillingResult(0, "OK"), new Purchase("GPA.0001", PackCatalog.timePackId, "someone-else"));
		assertEquals(store.getString(R.string.error_iab_invalidpurchase), shownMessage());
		assertStillLocked(store, 0, PackCatalog.timePackId);

		// What Google Play answers for a paid purchase: its own order id and the app's payload.
		store.iabListener.onPurchaseFinished(new BillingResult(0, "OK"), new Purchase("GPA.0002", PackCatalog.timePackId, token));
		assertEquals(store.getString(R.string.message_iab_purchasedconf) + PackCatalog.timePackTitle + "!", shownMessage());
		// Idle so that the list redraws with the new owned state.
		AppHost.idle(100);
		assertEquals(View.GONE, row(store, 0).findViewById(R.id.store_item_badge).getVisibility());
		assertEquals(View.VISIBLE, row(store, 0).findViewById(R.id.store_item_owned).getVisibility());
		// Buying one pack leaves the others locked.
		assertEquals(View.VISIBLE, row(store, 1).findViewById(R.id.store_item_badge).getVisibility());

		TimeActivity.instance.option1Button.performClick();
		Intent record = AppHost.next(main);
		// The time pack raises the recording limits passed to the record screen.
		assertEquals(6, record.getIntExtra("max_video_sec", 0));
		assertEquals(60, record.getIntExtra("max_movie_sec", 0));
	}

	@Test
	public void gateNeedsTheFlagAndTheAppsSignature()
	{
		MainApplication app = MainApplication.instance;
		app.putSettingBoolean(PackCatalog.allPackId, true);
		// With the flag set but no signature on the package, the gate still refuses.
		assertFalse("an unsigned package unlocks nothing", app.canUseFeature(app, PackCatalog.mp3PackId));

		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[] { new Signature("5a5a") };
		// Only the package info changed since the last check, so the gate reads the signature on
		// each call.
		assertTrue("the all pack unlocks every pack", app.canUseFeature(app, PackCatalog.mp3PackId));
		assertFalse(app.canUseFeature(app, ""));

		app.putSettingBoolean(PackCatalog.allPackId, false);
		// A single pack's flag unlocks that pack and no other.
		app.putSettingBoolean(PackCatalog.mp3PackId, true);
		assertTrue(app.canUseFeature(app, PackCatalog.mp3PackId));
		assertFalse(app.canUseFeature(app, PackCatalog.filterPackId));
	}

	@Test
	public void ownMusicIsLockedAndGoToStoreBuysTheMp3PackAtOnce() throws Exception
	{
		launch(0);
		MediaLibrary.getInstance().selected = new VideoRecord();
		main.openSetAudio();
		SetAudioActivity audio = (SetAudioActivity) AppHost.start(AppHost.next(main)).get();
		// Recording one's own music needs the mp3 pack.
		assertFalse("own files are locked", audio.recordButton.isEnabled());

		audio.removeButton.performClick();
		assertEquals(audio.getString(R.string.mp3PackRequired), shownMessage());
		((MessageDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		StoreActivity store = openStore(audio);

		assertEquals(PackCatalog.mp3PackId, store.getIntent().getStringExtra("product_item"));
		// The preselected pack is bought at once, so the Google refusal naming it is already
		// showing.
		assertTrue(shownMessage(), shownMessage().contains(PackCatalog.mp3PackId));
		// Row 1 is the mp3 pack in the store's order.
		assertStillLocked(store, 1, PackCatalog.mp3PackId);
	}

	@Test
	public void packFilterAndOverlayAreLockedAndBuyOpensTheStoreWithThePack() throws Exception
	{
		launch(0);
		MediaLibrary.getInstance().selected = new VideoRecord();
		// This filter belongs to the filter pack, so applying it needs the pack.
		MediaLibrary.getInstance().selected.formatLabel = "Emerald";
		main.selectTab(2);
		AppHost.idle(100);
		SetFilterActivity filters = SetFilterActivity.instance;

		filters.rightButton.performClick();
		assertEquals(filters.getString(R.string.purchaseMessage), shownMessage());
		((MessageDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		// The filter screen is a tab, so the store intent is looked up on its host, main.
		StoreActivity store = openStore(main);
		assertEquals(PackCatalog.filterPackId, store.getIntent().getStringExtra("product_item"));
		assertTrue(shownMessage(), shownMessage().contains(PackCatalog.filterPackId));
		assertStillLocked(store, 2, PackCatalog.filterPackId);

		MediaLibrary.getInstance().selected.formatLabel = "None";
		// With no pack filter but a pack overlay, the request turns to the overlay pack.
		MediaLibrary.getInstance().selected.extraLabel = "AnimalFriend";
		filters.rightButton.performClick();
		((MessageDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		// Only the intent is read this time, so no second store activity is built.
		assertEquals(PackCatalog.overlayPackId, AppHost.next(main).getStringExtra("product_item"));
		// Opening the store leaves the filter tab current.
		assertSame("the screen is not left", filters, main.localActivityManager.getCurrentActivity());
	}
}
