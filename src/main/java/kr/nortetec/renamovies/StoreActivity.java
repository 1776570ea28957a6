/*
 * In-app store screen listing five packs from PackCatalog through StoreItemAdapter. Callbacks for
 * the supported billing services are fields bound to this activity. onActivityResult gives the
 * application's billing handler the first chance at each result. A caller can pass a product id in
 * the "product_item" extra, and onResume clicks the matching row once, as if the user had tapped
 * it.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.sec.android.iap.lib.listener.OnPaymentListener;
import com.skplanet.dodo.IapPlugin;

import kr.nortetec.renamovies.billing.ProductDetailsListener;
import kr.nortetec.renamovies.billing.SubscriptionPurchaseListener;
import net.cyritra.libs.Logger;

public class StoreActivity extends Activity {
	ImageView backgroundImage;
	ImageButton closeButton;
	private ListView itemList;
	StoreItemAdapter adapter;
	public ProgressDialog loadingDialog;

	/**
	 * Set in onCreate after the main-instance check and not reset here.
	 */
	public static StoreActivity instance = null;

	/**
	 * Built during construction, before onCreate. The index of a match in this array is the list
	 * position that onResume clicks.
	 */
	StoreItem[] items = { 
			new StoreItem(this, PackCatalog.timePackId, PackCatalog.timePackTitle, PackCatalog.timePackDescription, PackCatalog.timePackPrice, PackCatalog.timePackEnabled, R.drawable.store_thumb1),
			new StoreItem(this, PackCatalog.mp3PackId, PackCatalog.mp3PackTitle, PackCatalog.mp3PackDescription, PackCatalog.mp3PackPrice, PackCatalog.mp3PackEnabled, R.drawable.store_thumb2),
			new StoreItem(this, PackCatalog.filterPackId, PackCatalog.filterPackTitle, PackCatalog.filterPackDescription, PackCatalog.filterPackPrice, PackCatalog.filterPackEnabled, R.drawable.store_thumb3),
			new StoreItem(this, PackCatalog.overlayPackId, PackCatalog.overlayPackTitle, PackCatalog.overlayPackDescription, PackCatalog.overlayPackPrice, PackCatalog.overlayPackEnabled, R.drawable.store_thumb4),
			new StoreItem(this, PackCatalog.allPackId, PackCatalog.allPackTitle, PackCatalog.allPackDescription, PackCatalog.allPackPrice, PackCatalog.allPackEnabled, R.drawable.store_thumb5),
			};

	/**
	 * Product id from the "product_item" extra. onResume empties it after one attempt, so it is
	 * clicked at most once.
	 */
	String pendingProduct = "";

	ProductDetailsListener tstoreDetailListener = new StoreDetailsListener(this);

	IapPlugin.RequestCallback requestCallback = new StoreReceiptCallback(this);

	SubscriptionPurchaseListener iabListener = new StorePurchaseListener(this);

	OnPaymentListener paymentListener = new StorePaymentListener(this);

	void showError(String msg) {
		Logger.error("StoreActivity", " Error: " + msg);
		
		showMessage(getResources().getString(R.string.errorTitle), msg);
	}

	/**
	 * Only the OK button gets a label and a listener. The negative button is given an empty label,
	 * false and no listener.
	 */
	void showMessage(String title, String msg) {
		MessageDialog alertDialog = new MessageDialog(StoreActivity.this, title, msg);
		alertDialog.setPositiveButton(getResources().getString(R.string.okButton), true, new StoreDialogDismissListener(this, alertDialog));
		alertDialog.setNegativeButton("", false, null);
		alertDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("StoreActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// A true result means the billing handler took the result; otherwise it goes to the
		// default handling.
		if (!MainApplication.instance.handleIabResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Logger.debug("StoreActivity", "onActivityResult handled by IABUtil.");
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_layout);

		// The store needs both a main instance and extras. Without either it closes before binding
		// views.
		if (MainActivity.instance == null) {
			finish();
			return;
		}

		instance = this;

		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			finish();
			return;
		}

		backgroundImage = (ImageView)findViewById(R.id.backgroundImageId);
		if (MainActivity.instance.introBitmap != null) {
			backgroundImage.setImageBitmap(MainActivity.instance.introBitmap);
		}
		
		closeButton = (ImageButton)findViewById(R.id.closeButtonId);
		closeButton.setOnClickListener(new StoreBackClickListener(this));

		// May be null when the extra is missing; onResume checks for that.
		pendingProduct = bundle.getString("product_item");

		adapter = new StoreItemAdapter(this);
		itemList = (ListView)findViewById(R.id.itemListId);
		itemList.setAdapter(adapter);
		itemList.setOnItemClickListener(new StoreItemClickListener(this));
		
		loadingDialog = new ProgressDialog(this, getString(R.string.storeLoadingMessage));

	}

	@Override
	protected void onResume() {
		Logger.debug("StoreActivity", "onResume");

		// Open the product requested by the caller, if any
		if (pendingProduct != null && pendingProduct.length() > 0) {
			final String product = pendingProduct;
			for (int i = 0; i < items.length; i++) {
				final int index = i;
				if (items[index].productId.equals(product)) {
					pendingProduct = "";
					itemList.performItemClick(itemList, index, itemList.getItemIdAtPosition(index));
					break;
				}
			}
			pendingProduct = "";
		}

		super.onResume();
	}
}
