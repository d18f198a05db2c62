/*
 * Main menu screen with six image buttons, each opening another screen. If an AdMob interstitial
 * is loaded, a click shows the ad instead and records the chosen button in selectedTab.
 * AdClosedHandler then opens that screen when the ad closes and requests the next interstitial. On
 * create the screen also starts SetupService, asks for storage read permission, loads a banner,
 * and loads a StartApp native ad whose first result fills the free-app image and text.
 * freeAppClick forwards taps to that native ad, and back press leaves this screen for
 * Start_Activity.
 */
package festival.mst.allfrmtvdoplyer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import festival.mst.allfrmtvdoplyer.app.SettingsActivity;
import festival.mst.allfrmtvdoplyer.fragment.MainCategories;
import festival.mst.allfrmtvdoplyer.fragment.MainFavorite;
import festival.mst.allfrmtvdoplyer.fragment.MainLastView;
import festival.mst.allfrmtvdoplyer.fragment.MainVideos;
import festival.mst.allfrmtvdoplyer.service.SetupService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import unnamed.AdConfig;

public class MainActivitymain extends AppCompatActivity {
	ImageView historyImage, settingImage, allFolderImage, likeImage, folderImage, videoImage;

	/**
	 * Button index 0–5, written by each click handler before show(). AdClosedHandler reads it to
	 * pick the screen, so it must be set before the ad can close.
	 */
	int selectedTab;
	private InterstitialAd interstitialAd;
	/**
	 * Matched in onRequestPermissionsResult to recognise this screen's storage request.
	 */
	private int permissionRequestCode = 23;
	private ImageView freeAppImage = null;

	/**
	 * Stays null until NativeAdListener receives an ad.
	 */
	private NativeAdDetails nativeAdDetails = null;
	private TextView freeAppText = null;

	private AdEventListener adListener = new NativeAdListener();

	/**
	 * Reports a tap to the native ad network only once an ad has been received; before that it
	 * does nothing.
	 */
	public void freeAppClick(View view) {
		if (nativeAdDetails != null) {
			nativeAdDetails.sendClick(this);
		}
	}

	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Created even when ads are off, so the click handlers can always call isLoaded(). Without
		// an ad unit and a load request it never reports loaded, and clicks open screens directly.
		interstitialAd = new InterstitialAd(this);

		if (AdConfig.adsEnabled) {
			// Any setup exception is swallowed, leaving the interstitial unloaded so navigation
			// still works.
			try {

				interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter_id));
				interstitialAd.setAdListener(new AdClosedHandler());


				loadAdRequest();
			} catch (Exception e) {
			}
		}

		this.startService(new Intent(this, SetupService.class));

		freeAppImage = findViewById(R.id.imgFreeApp);
		freeAppText = findViewById(R.id.txtFreeApp);
		// nativeAd is a field initialiser, so it already exists here although declared further
		// down. One ad is requested, and its bitmap is downloaded automatically so onReceiveAd can
		// show it without a further fetch.
		nativeAd.loadAd(new NativeAdPreferences().setAdsNumber(1)
							.setAutoBitmapDownload(true)
							.setPrimaryImageSize(2),
							adListener);

		requestStoragePermission();


		AdView adView = this.findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);

		historyImage = findViewById(R.id.img_history);
		settingImage = findViewById(R.id.img_setting);
		allFolderImage = findViewById(R.id.img_allfolder);
		likeImage = findViewById(R.id.img_like);
		folderImage = findViewById(R.id.img_folder);
		videoImage = findViewById(R.id.img_video);


		// Every button follows one pattern: store its index, then either show a loaded
		// interstitial or open the screen at once. Indexes 2 and 5 both lead to MainVideos.
		historyImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				selectedTab = 0;
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					Intent intent = new Intent(MainActivitymain.this, MainLastView.class);
					startActivity(intent);

				}
			}
		});
		settingImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				selectedTab = 1;

				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					startActivity(new Intent(MainActivitymain.this, SettingsActivity.class));
				}
			}
		});
		allFolderImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				selectedTab = 2;
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					Intent intent = new Intent(MainActivitymain.this, MainVideos.class);
					startActivity(intent);
				}
			}
		});
		likeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedTab = 3;
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					Intent intent = new Intent(MainActivitymain.this, MainFavorite.class);
					startActivity(intent);
				}
			}
		});
		folderImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				selectedTab = 4;
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					Intent intent = new Intent(MainActivitymain.this, MainCategories.class);
					startActivity(intent);
				}
			}
		});
		videoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				selectedTab = 5;

				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					Intent intent = new Intent(MainActivitymain.this, MainVideos.class);
					startActivity(intent);
				}
			}
		});

		// Only changes the status bar where the MIUI reflection lookup succeeds; the boolean
		// result is ignored.
		setStatusBarDarkMode(this, true);
	}

	// Opens the screen picked before the interstitial was shown, then loads the next interstitial.
	class AdClosedHandler extends AdListener {

		@Override
		public void onAdClosed() {

			// The ifs are independent, but selectedTab holds a single value, so at most one screen
			// starts; a value outside 0–5 starts none. The load at the end prepares an ad for the
			// next click.
			if (selectedTab == 0) {
				Intent intent = new Intent(MainActivitymain.this, MainLastView.class);
				startActivity(intent);
			}
			if (selectedTab == 1) {
				startActivity(new Intent(MainActivitymain.this, SettingsActivity.class));
			}
			if (selectedTab == 2) {
				Intent intent = new Intent(MainActivitymain.this, MainVideos.class);
				startActivity(intent);
			}
			if (selectedTab == 3) {
				Intent intent = new Intent(MainActivitymain.this, MainFavorite.class);
				startActivity(intent);
			}
			if (selectedTab == 4) {
				Intent intent = new Intent(MainActivitymain.this, MainCategories.class);
				startActivity(intent);
			}
			if (selectedTab == 5) {
				Intent intent = new Intent(MainActivitymain.this, MainVideos.class);
				startActivity(intent);
			}
			loadAdRequest();
		}
	}

	/**
	 * Bound to this activity at construction, before onCreate calls loadAd on it.
	 */
	private StartAppNativeAd nativeAd = new StartAppNativeAd(this);

	/**
	 * Called at start and again after each close, so a fresh interstitial is ready for the next
	 * click.
	 */
	private void loadAdRequest() {
		AdRequest request = new AdRequest.Builder()
								.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		interstitialAd.loadAd(request);
	}

	// Sets MIUI's dark status bar flag through reflection; returns false where it is not available.
	public static boolean setStatusBarDarkMode(Activity activity,boolean isDarkMode) {
		Class<? extends Window> clazz = activity.getWindow().getClass();
		try {
			int darkModeFlag = 0;
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
			// The flag serves as the mask, and the value is the flag to set dark mode or 0 to
			// clear it; for example, isDarkMode=false calls setExtraFlags(0, flag). Any failed
			// lookup, such as the class being absent, falls through to return false.
			extraFlagField.invoke(activity.getWindow(), isDarkMode ? darkModeFlag : 0, darkModeFlag);
			return true;
		} catch (Exception e) {e.printStackTrace();
		}
		return false;
	}

	private void requestStoragePermission() {

		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.READ_EXTERNAL_STORAGE));
		// Runs on every onCreate; the answer arrives in onRequestPermissionsResult with
		// permissionRequestCode.
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		// Only a denial or an empty result array, as from a cancelled dialog, gives feedback: a
		// long toast. A grant needs no action here.
		if (requestCode == permissionRequestCode) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
			else Toast.makeText(this, "Oops you just denied the permission",Toast.LENGTH_LONG).show();
		}
	}


	class NativeAdListener implements AdEventListener {

		@Override
		public void onReceiveAd(Ad ad) {
			// Only the first ad is used, matching setAdsNumber(1). An empty list leaves
			// nativeAdDetails at its previous value.
			ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();
			if (ads.size() > 0) { 
				nativeAdDetails = ads.get(0);
			}

			if (nativeAdDetails != null) {
				nativeAdDetails.sendImpression(MainActivitymain.this); 

				// The views are enabled and filled with the ad's downloaded bitmap and title only
				// when both were found.
				if (freeAppImage != null && freeAppText != null) {
					freeAppImage.setEnabled(true);
					freeAppText.setEnabled(true);
					
					freeAppImage.setImageBitmap(nativeAdDetails.getImageBitmap());
					freeAppText.setText(nativeAdDetails.getTitle());
				}
			}
		}


		@Override
		public void onFailedToReceiveAd(Ad ad) {
			// On failure only the text changes; the image is left as it was.
			if (freeAppText != null) {
				freeAppText.setText("Error while loading Native Ad");
			}
		}

	}

@Override
	public void onBackPressed() {
		// super finishes this activity first, then Start_Activity is opened in its place.
		super.onBackPressed();
		startActivity(new Intent(this, Start_Activity.class));
	}

}
