/*
 * Mostly static helpers for an Android app: they cache downloaded streams to files, build dialogs,
 * check connectivity, location providers and NFC, decode bitmaps and store settings. Settings
 * share one private SharedPreferences file named ICAToGo. They are written with a synchronous
 * commit and read back with a default when the key is absent. Three static fields keep state
 * between calls: a volatile cancel flag that stops stream copies, a cached API level, and image
 * display options built on first use. The stream copy, the file existence check and the error log
 * all build their paths by joining Constants.CACHE_DIR and the name as plain strings.
 */
package com.beldelix.app.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.beldelix.app.R;
import com.beldelix.app.model.GeoLocation;
import com.obsaVia.NFCWrapper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The AppUtil class provides different utility functions.
 */
public class AppUtil {

	private static final String TAG = AppUtil.class.getSimpleName();
	/**
	 * Shared by every call to writeInputStreamToFile and volatile, so a value set from another
	 * thread is seen by the copy loop. The copy never resets it, so while it stays true each copy
	 * returns null.
	 */
	private static volatile boolean mCancelRequest = false;
	/**
	 * Cached result of getApiLevel; 0 means the level has not been determined yet.
	 */
	private static int currentApi = 0;
	/**
	 * Built once by getDisplayOption and then handed to every caller.
	 */
	private static DisplayImageOptions options;
	
	public static void setCancelWriteRequest(boolean isCancelled) {
		mCancelRequest = isCancelled;
	}

	/**
	 * Copies the stream into CACHE_DIR + fileName, replacing any existing file, and returns a new
	 * stream over that file. The returned stream belongs to the caller. On cancel it returns null
	 * and removes the partial file. The response stream is closed on every path, a failed copy
	 * included.
	 */
	public static InputStream writeInputStreamToFile(String fileName,
			InputStream responseStream) throws Exception {
		InputStream fis = null;
		// mkdir creates only the last path element, so the parent of CACHE_DIR must already exist
		// for the directory to be made.
		File tempdir = new File(Constants.CACHE_DIR);
		if (!tempdir.exists()) {
			boolean created = tempdir.mkdir();
			Log.d(TAG, "cachce created = " + created);
		}

		// The name is appended with no separator, so CACHE_DIR has to end with one for the file to
		// land inside that directory.
		File f = new File(Constants.CACHE_DIR + fileName);
		if (f.exists())
			f.delete();

		FileOutputStream fos = new FileOutputStream(f);

		int read = -1;
		// Copies in 100-byte chunks and checks the cancel flag after each read, so a cancel drops
		// that chunk unwritten and ends the loop.
		byte[] buffer = new byte[100];
		try {
			while (((read = responseStream.read(buffer)) != -1)) {
				if (mCancelRequest)
					break;
				fos.write(buffer, 0, read);
			}
		} catch (Exception e) {
			fos.close();
			responseStream.close();
			throw e;
		}

		// The flag is checked again after the loop, so a cancel that ended the copy deletes the
		// file and yields null instead of a stream.
		if (!mCancelRequest) {
			fis = new FileInputStream(f);
		} else {
			if (f.exists())
				f.delete();
		}
		if (fos != null)
			fos.close();
		if (responseStream != null)
			responseStream.close();

		return fis;
	}

	public static void hideKeyboard(Context context, Window window) {
		InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
	}

	/**
	 * Returns true at the first listed network that reports connected; a null array or no
	 * connected network gives false.
	 */
	public static boolean isOnline(Context context) {
		boolean isConnected = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
		if (networkInfo != null) {
			int size = networkInfo.length;
			for (int i = 0; i < size; i++) {
				NetworkInfo netInfo = networkInfo[i];
				if (netInfo.isConnected())
					return true;
			}
		}
		return isConnected;
	}

	/**
	 * Shows the dialog at once with fixed button labels; either listener may be null.
	 */
	public static void getAlertDialog(Context context, String title,
			String message, DialogInterface.OnClickListener posListener,
			DialogInterface.OnClickListener negListener) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setNegativeButton("Cancel", negListener);
		alertDialog.setPositiveButton("Okej", posListener);
		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	/**
	 * Returns the dialog without showing it. A button is added only when it has a listener or a
	 * non-empty label, and the message and view only when present, so all-null arguments give a
	 * dialog with just a title.
	 */
	public static AlertDialog getAlertDialog(Context context, String title,
			String message, String posButtonMessage,
			DialogInterface.OnClickListener posListener, String negButtonMessage,
			DialogInterface.OnClickListener negListener, View view,
			DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(title);

		if (!TextUtils.isEmpty(message))
			alertDialog.setMessage(message);

		if (posListener != null
				|| !TextUtils.isEmpty(posButtonMessage))
			alertDialog.setPositiveButton(posButtonMessage, posListener);

		if (cancelListener != null)
			alertDialog.setOnCancelListener(cancelListener);

		if (negListener != null
				|| !TextUtils.isEmpty(negButtonMessage))
			alertDialog.setNegativeButton(negButtonMessage, negListener);

		if (view != null)
			alertDialog.setView(view);

		return alertDialog.create();
	}

	/**
	 * The message becomes the title above the inflated progressbar layout, and the dialog is
	 * returned unshown.
	 */
	public static AlertDialog getProgressBar(Context context,
			DialogInterface.OnCancelListener cancelListener, String message,
			boolean cancellable) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();

		View progressView = LayoutInflater.from(context)
				.inflate(R.layout.progressbar, null, false);
		dialog.setView(progressView);

		dialog.setTitle(message);
		dialog.setCancelable(cancellable);
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}

	/**
	 * Any failure to look up the resource gives an empty string instead of an exception.
	 */
	public static String getString(Context context, int stringId) {
		String string = "";
		try {
			string = context.getResources().getString(stringId);
		} catch (Exception e) {
		}
		return string;
	}

	/**
	 * Config parameters are held in the configuration.txt asset as
	 * "key:value," entries; the value stored against the given key is returned.
	 * 
	 * @param context
	 * @param key
	 * @return the value for the key, or null if it is not found
	 */
	public static String getConfigurationParameter(Context context, String key) {
		String value = null;
		try {
			AssetManager assetMgr = context.getAssets();
			InputStream dataStream = assetMgr.open("configuration.txt");

			byte[] buffer = new byte[dataStream.available()];
			dataStream.read(buffer);
			dataStream.close();

			String data = new String(buffer);
			Log.d(TAG, "configuration data:" + data);

			// The key is matched as raw text at its first occurrence anywhere in the data, and the
			// value runs from the next colon to the next comma. With data "a:1,b:2," and key "b":
			// keyIndex 4, colon 5, comma 7, value "2". With no comma after the key, substring
			// throws and the catch leaves null.
			int keyIndex = data.indexOf(key);

			if (keyIndex != -1) {
				int indexOfColon = data.indexOf(":", keyIndex);
				int indexOfComma = data.indexOf(",", keyIndex);

				value = data.substring(indexOfColon + 1, indexOfComma);
				Log.d(TAG, "configuration key value:<" + value + ">");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	public boolean emailValidation(String email) {
		Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	
	public static void appendToFile(String message){
		String fileName = "errorlog.txt";
		
		File tempdir = new File(Constants.CACHE_DIR);
		if (!tempdir.exists()) {
			boolean created = tempdir.mkdir();
			Log.d(TAG, "cachce created = " + created);
		}

		File file = new File(Constants.CACHE_DIR + fileName);
		try {
			// Mode "rwd" creates the file if it is absent and writes each content update to
			// storage synchronously.
			RandomAccessFile raf = new RandomAccessFile(file, "rwd");
			try {
				// Seeking to the current length makes each call append. The message bytes use the
				// platform default charset, and two CRLF pairs leave a blank line between entries.
				raf.seek(file.length());
				raf.write(message.getBytes());
				raf.write("\r\n\r\n".getBytes());
			} finally {
				raf.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the entries directly inside the external storage cache folder. A subdirectory that
	 * still holds files stays, because File.delete fails on a non-empty directory, and failed
	 * deletes are not reported.
	 */
	public static void clearCache() {
		File cacheDir = new File(Environment.getExternalStorageDirectory()
				+ "/cache");
		if (cacheDir.isDirectory()) {
			final File[] fileList = cacheDir.listFiles();
			for (int index = 0; fileList != null && index < fileList.length; index++) {
				final File file = fileList[index];
				file.delete();
			}
		}
	}

	/**
	 * Returns null if the file cannot be opened or decoded. With scale false the sample size keeps
	 * its default, so the image decodes at full size.
	 */
	public static Bitmap decodeBitmapFromFile(String filePath, boolean scale,
			int scaleFactor) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (scale) {
			// inSampleSize divides each dimension by the factor: with 4, a 1000x800 image decodes
			// to about 250x200. A factor of 0 is treated as 1, which means full size.
			if (scaleFactor == 0)
				opts.inSampleSize = 1; // original dimension
			else
				opts.inSampleSize = scaleFactor;
		}
		// ARGB_8888 keeps alpha and uses 4 bytes per pixel.
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Bitmap bmp = null;
		try {
			FileInputStream fis = new FileInputStream(filePath);
			bmp = BitmapFactory.decodeStream(fis, null, opts);
			fis.close();
		} catch (Exception e) {
			// Do nothing
		}

		return bmp;
	}

	/**
	 * This method is used to load an image from the app resources, and then the
	 * bitmap will be created.
	 * @param context
	 * @param imageId : The resource id of the image.
	 * @param scale : If the image needs to be resized we pass true or else we pass false.
	 * @param scaleFactor
	 * @return
	 */
	public static Bitmap decodeBitmapFromFile(Context context, int imageId, boolean scale,
			int scaleFactor){

		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (scale) {
			if (scaleFactor == 0)
				opts.inSampleSize = 1; // original dimension
			else
				opts.inSampleSize = scaleFactor;
		}
		
		// RGB_565 drops alpha and uses 2 bytes per pixel, half the memory of the ARGB_8888 decode
		// in the file variant; the sampling rules match that variant.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), imageId, opts);

		if (bmp != null) {
			Log.d(TAG, "Bmp Dimension = " + bmp.getWidth() + " / "
					+ bmp.getHeight());
		}

		return bmp;
	}


	/**
	 * True only when both the GPS and the network providers are on; either one alone gives false.
	 */
	public static boolean checkForLocationProviders(Context context) {

		LocationManager locationmanager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSEnabled = locationmanager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationmanager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		return isGPSEnabled && isNetworkEnabled;
	}

	/**
	 * If the location settings activity cannot be started, the failure is logged rather than
	 * thrown.
	 */
	public static void showSettingsScreen(Context context) {

		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "Location Settings Activity Not Found !!!! ");
		}
	}

	/**
	 * Handles failure the same way as showSettingsScreen, but opens the wireless settings.
	 */
	public static void showWirelessSettingsScreen(Context context) {
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "Wireless Settings Activity Not Found !!!! ");
		}
	}
	
	/**
	 * The ICAToGo keys are subscriberId, username, nfc_enabled, latitude, longitude, loc_time,
	 * tip_friend_dialog, acticated and registration_id. Each setter and its getter must use the
	 * same spelling.
	 */
	public static void setSubscriberId(Context context, String subsId) {
		SharedPreferences preferences = context.getSharedPreferences("ICAToGo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("subscriberId", subsId);
		editor.commit();
	}

	/**
	 * Null when no id has been stored.
	 */
	public static String getSubscriberId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ICAToGo", Context.MODE_PRIVATE);
		return preferences.getString("subscriberId", null);	
	}

	public static void setUserName(Context context, String userName) {
		SharedPreferences preferences = context.getSharedPreferences("ICAToGo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("username", userName);
		editor.commit();
	}

	public static String getUserName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ICAToGo", Context.MODE_PRIVATE);
		return preferences.getString("username", null);	
	}
	
	
	
	/**
	 * Returns whatever TelephonyManager reports, with no fallback value.
	 */
	public static String gettingDeviceID(Context context)
    {
    	
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		
		return deviceId;
    }

	// to check the nfc hardware present or not in device
	public static boolean checkForNfcHardware(Context context){
		boolean hasNfcHardware = false;

		PackageManager pm = context.getPackageManager();
		FeatureInfo[] hardware = pm.getSystemAvailableFeatures();
		for (int j = 0; j < hardware.length; j++) {
			Log.i("--------------------",""+hardware[j].toString());
			// Matches on a substring of the feature's text, so any feature whose description
			// contains android.hardware.nfc counts. Every feature before the first match is
			// logged.
			if (hardware[j].toString().contains("android.hardware.nfc")) {
				hasNfcHardware=true;
				break;
			}
		}
		return hasNfcHardware;
	}
	/**
	 * Reports false below API 9 or when NFCWrapper returns no instance; otherwise the wrapper
	 * decides. This is separate from the stored nfc_enabled preference that isNfcEnabled reads.
	 */
	public static boolean checkingNFCEnabled(Context context){
		boolean isEnabled = false;
		if(AppUtil.getApiLevel() >= 9){
			NFCWrapper wrapper = NFCWrapper.getInstance();
			if(wrapper != null){
				isEnabled = wrapper.checkingNFCEnabled(context);
			}
		}
		return isEnabled;
	}

	/*
	 * @return Current api level of the device.
	 */
	public static int getApiLevel(){

		// Cache hit. A failed lookup below returns 0 without caching it, so the next call tries
		// again.
		if(currentApi > 0)
			return currentApi;


		// Build.VERSION.SDK is compared as a string for "8"; otherwise SDK_INT is read by
		// reflection, and any failure gives 0.
		if ( android.os.Build.VERSION.SDK.equalsIgnoreCase( "8" ) ){
			currentApi = 8;
		}else{
			try{
				Field field = Build.VERSION.class.getDeclaredField("SDK_INT");
				currentApi = (Integer) field.get(null);
			}catch (Exception e){
				return 0;
			}
		}

		return currentApi;
	}

	public static boolean isNfcEnabled(Context context){
		SharedPreferences preferences = context.getSharedPreferences("ICAToGo", Context.MODE_PRIVATE);
		return preferences.getBoolean("nfc_enabled", false);	
	}
	
	public static void setNfcEnabled(Context context, boolean b) {
		SharedPreferences preferences = context.getSharedPreferences("ICAToGo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("nfc_enabled", b);
		editor.commit();
	}

	//to store current location in preferences
	public static void cacheLocation(Context context, Location location) {
		SharedPreferences preferences = context.getSharedPreferences("ICAToGo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat("latitude", (float) location.getLatitude());
		editor.putFloat("longitude", (float) location.getLongitude());
		editor.putLong("loc_time", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * With nothing cached, all three values come back as 0, so a zero time stamp means no location
	 * was ever stored.
	 */
	public static GeoLocation getLocation(Context context) {
		GeoLocation location = new GeoLocation();
		SharedPreferences preferences = context.getSharedPreferences("ICAToGo", Context.MODE_PRIVATE);
		float latitude = preferences.getFloat("latitude", 0f);
		float longitude = preferences.getFloat("longitude", 0f);
		long timeStamp = preferences.getLong("loc_time", 0L);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTimeStamp(timeStamp);
		return location;
	}
	
	/**
	 * Returns the stored flag, which is false until setTipFriendDialog writes one.
	 */
	public static boolean showTipFriendPopUp(Context context){
		SharedPreferences preferences = context.getSharedPreferences("ICAToGo", Context.MODE_PRIVATE);
		boolean isPopUpShown = preferences.getBoolean("tip_friend_dialog", false);
		Log.i("TIP FRIEND SHOWN ",""+isPopUpShown);
		return isPopUpShown;
	}
	
	public static void setTipFriendDialog(Context context,boolean b){
		SharedPreferences preferences = context.getSharedPreferences("ICAToGo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("tip_friend_dialog", b);
		editor.commit();
		
	}
	
	// to set first time activation successfull or not
	public static void setActivateSuccessFull(Context context,boolean b){
		SharedPreferences preferences = context.getSharedPreferences("ICAToGo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("acticated", b);
		editor.commit();
	}
	
	// to check user is active or not
	public static boolean userActivated(Context context){
		SharedPreferences preferences = context.getSharedPreferences("ICAToGo", Context.MODE_PRIVATE);
		return preferences.getBoolean("acticated", false);
	}
	
	/**
	 * Builds the path the same way as writeInputStreamToFile, so a name written there is found
	 * here.
	 */
	public static boolean checkIfFileExists(String localFileName){
		File file= new File(Constants.CACHE_DIR + localFileName);
		return file.exists();
	}
	
	/**
	 * Returns its argument unchanged after committing it.
	 */
	public static String  saveRegistrationId(Context mContext,String registrationId){
		SharedPreferences preferences = mContext.getSharedPreferences("ICAToGo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("registration_id", registrationId);
		editor.commit();
		return registrationId;
	}
	
	/**
	 * Unlike the other string getters, this one defaults to an empty string instead of null.
	 */
	public static String  getRegistrationId(Context mContext){
		SharedPreferences preferences = mContext.getSharedPreferences("ICAToGo", Context.MODE_PRIVATE);
		return preferences.getString("registration_id", "");
	}
	
	/**
	 * Built on the first call and then shared. The empty-URI, failure and loading images are all
	 * transparent_image, and images are cached both in memory and on disk.
	 */
	public static DisplayImageOptions getDisplayOption(){
		  if(options == null){
			  options = new DisplayImageOptions.Builder()
			  .cacheInMemory(true)
			  .cacheOnDisc(true)
			  .bitmapConfig(Bitmap.Config.RGB_565)
			  .showImageForEmptyUri(R.drawable.transparent_image)
			  .showImageOnFail(R.drawable.transparent_image)
			  .delayBeforeLoading(0)
			  .showStubImage(R.drawable.transparent_image)
			  .build();
		  }
		 return options; 
	}
}
