/*
 * Runs a bound service that gets a location fix for one caller: it listens to GPS for about two
 * seconds, then, if nothing arrived, to the network provider for about two seconds more, and
 * reports either the fix or locationFetchFailed to the caller's ILocationListener. Clients bind,
 * get the instance through LocalBinder.getService, then call requestGPSLocation or
 * requestNetworkLocation. Two Handlers count one-second ticks in a shared counter, and a fix from
 * either inner listener sets that counter to its limit so the next tick unregisters that provider.
 * The inner listeners forward most events to the caller listener stored in
 * mLocationCallbackListener.
 */
package com.beldelix.app.location;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

public class IcaLocationService extends Service {

	private static final String TAG = IcaLocationService.class.getSimpleName();

	private IBinder mBinder = new LocalBinder();

	protected boolean mStopThread = false;
	
	/**
	 * Shared by both handlers: counts ticks from 0 up to 2, and the tick that finds it at 2 ends
	 * the wait.
	 */
	protected int mTimeTicker;
	
	protected boolean mGPSLocationFetched;
	
	protected boolean mNetworkLocationFetched;
	
	/**
	 * The listener to notify; each request call replaces it, so only the latest caller hears of
	 * results.
	 */
	private ILocationListener mLocationCallbackListener;
	
	/*
	*
	* @see android.app.Service#onStart(android.content.Intent, int)
	*/
	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(TAG, "on start");
		super.onStart(intent, startId);
	}

	/*
	*
	* @see android.app.Service#onBind(android.content.Intent)
	*/
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "on Bind");
		return mBinder;
	}

	/*
	*
	* @see android.app.Service#onCreate()
	*/
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "on create");
	}

	/**
	 * Listens for GPS updates for a few seconds; falls back to the network
	 * provider if no fix arrives in time.
	 */
	public void requestGPSLocation(final ILocationListener locListener) {
		mLocationCallbackListener = locListener;
		
		// Reset before the first tick so the wait lasts about two seconds: ticks at 0 s and 1 s
		// raise it to 2, and the tick at 2 s ends the wait.
		mTimeTicker = 0;
		
		mGPSLocationFetched = false;
		// If GPS is off, LocationUtil's missing-provider callback lands in mGPSLocationListener,
		// where it is empty, so the caller is not told.
		LocationUtil.registerForGpsLocation(
				getBaseContext(), mGPSLocationListener);
		mGpsHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Listens for network location updates for a few seconds and reports
	 * a failure if no fix arrives in time.
	 */
	public void requestNetworkLocation(final ILocationListener locListener) {
		mLocationCallbackListener = locListener;
		
		// Resets the count shared with the GPS handler; the GPS fallback calls this method from
		// that handler's final tick.
		mTimeTicker = 0;
		
		mNetworkLocationFetched = false;
		LocationUtil.registerForNetworkLocation(
				getBaseContext(), mNetworkLocationListener);
		mNetworkHandler.sendEmptyMessage(0);
		
	}
	
	/*
	*
	* @see android.app.Service#onDestroy()
	*
	*/
	@Override
	public void onDestroy() {
		Log.d(TAG, "on Destroy");
		super.onDestroy();
	}

	/*
	*
	* @see android.app.Service#onUnbind(android.content.Intent)
	*
	*/
	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "on Unbind");
		super.onUnbind(intent);
		// Returning true asks the platform to call onRebind instead of onBind when clients bind
		// again after all have unbound.
		return true;
	}

	/**
	 * Detaches both inner listeners from the location manager; it does not cancel handler ticks
	 * already scheduled.
	 */
	public void removeLocationUpdates() {
		
		LocationUtil.unregisterForLocationUpdates(
						getBaseContext(), mNetworkLocationListener, "Network");
		
		LocationUtil.unregisterForLocationUpdates(
							getBaseContext(), mGPSLocationListener, "GPS");
	}
	
	/**
	 * Lets a client in the same process get this service object from the binder that onBind
	 * returns.
	 */
	public class LocalBinder extends Binder {
		public IcaLocationService getService() {
			return IcaLocationService.this;
		}
	}
	
	/**
	 * Receives GPS updates and passes status, provider and fix events on to the caller's listener.
	 */
	private ILocationListener mGPSLocationListener = new ILocationListener() {
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			mLocationCallbackListener.onStatusChanged(provider, status, extras);
		}
		
		@Override
		public void onProviderEnabled(String provider) {
			mLocationCallbackListener.onProviderEnabled(provider);
		}
		
		@Override
		public void onProviderDisabled(String provider) {
			mLocationCallbackListener.onProviderDisabled(provider);
		}
		
		@Override
		public void onLocationChanged(Location location) {
			double lat = location.getLatitude(); // get latitude in degrees
			double lon = location.getLongitude(); // get longitude in degrees
			float accuracy = location.getAccuracy();
			Log.d(TAG, "lat = " + lat);
			Log.d(TAG, "long = " + lon);

			// Setting the counter to its limit makes the next tick stop listening at once; the
			// flag keeps that tick from falling back to the network provider.
			mTimeTicker = 2;
			mGPSLocationFetched = true;
			
			mLocationCallbackListener.onLocationChanged(location);
		}
		
		// Missing-provider and failure calls end here and are not forwarded to the caller.
		@Override
		public void gpsProviderMissing() {}
		
		@Override
		public void networkProviderMissing() {}
		
		@Override
		public void locationProvidersMissing() {}
		
		@Override
		public void networkNotConnected() {
			mLocationCallbackListener.networkNotConnected();
		}
		
		@Override
		public void locationFetchFailed() {}
	};
	
	private ILocationListener mNetworkLocationListener = new ILocationListener() {
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			mLocationCallbackListener.onStatusChanged(provider, status, extras);
		}
		
		@Override
		public void onProviderEnabled(String provider) {
			mLocationCallbackListener.onProviderEnabled(provider);
		}
		
		@Override
		public void onProviderDisabled(String provider) {
			mLocationCallbackListener.onProviderDisabled(provider);
		}
		
		@Override
		public void onLocationChanged(Location location) {
			double lat = location.getLatitude(); // get latitude in degrees
			double lon = location.getLongitude(); // get longitude in degrees
			float accuracy = location.getAccuracy();
			Log.d(TAG, "lat = " + lat);
			Log.d(TAG, "long = " + lon);

			// Same early stop as the GPS listener; the flag keeps the final tick from reporting
			// locationFetchFailed.
			mTimeTicker = 2;
			mNetworkLocationFetched = true;
			
			mLocationCallbackListener.onLocationChanged(location);
		}
		
		@Override
		public void gpsProviderMissing() {}
		
		@Override
		public void networkProviderMissing() {}
		
		@Override
		public void locationProvidersMissing() {}
		
		// Reached when LocationUtil finds the network provider enabled but the device offline; the
		// caller hears both that the network is down and that the fetch failed.
		@Override
		public void networkNotConnected() {
			mLocationCallbackListener.networkNotConnected();
			mLocationCallbackListener.locationFetchFailed();
		}
		
		@Override
		public void locationFetchFailed() {}
	};
	
	protected void unregisterForGPSUpdates() {
		LocationUtil.unregisterForLocationUpdates(getBaseContext(), 
				mGPSLocationListener, "GPS");
	}
	
	protected void unregisterForNetworkUpdates() {
		LocationUtil.unregisterForLocationUpdates(getBaseContext(), 
				mNetworkLocationListener, "Network");
	}
	
	/**
	 * Handler() binds to the Looper of the thread that builds the service, so ticks run there one
	 * second apart, measured with uptimeMillis, which does not advance during deep sleep.
	 */
	private Handler mGpsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			if (mTimeTicker < 2) {
				mTimeTicker++;
				long nextUpdateTime = SystemClock.uptimeMillis() + 1000;
				mGpsHandler.sendEmptyMessageAtTime(0, nextUpdateTime);
			} else {
				mTimeTicker = 0;
				unregisterForGPSUpdates();
				if (!mGPSLocationFetched) {
					// GPS gave nothing in time, so the same caller is handed to the network
					// request, which restarts the count.
					requestNetworkLocation(mLocationCallbackListener);
				}
			}
		}
	};
	
	private Handler mNetworkHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			if (mTimeTicker < 2) {
				mTimeTicker++;
				long nextUpdateTime = SystemClock.uptimeMillis() + 1000;
				mNetworkHandler.sendEmptyMessageAtTime(0, nextUpdateTime);
			} else {
				mTimeTicker = 0;
				unregisterForNetworkUpdates();
				if (!mNetworkLocationFetched) {
					// No fix from the network provider either, so the caller gets the failure
					// callback.
					mLocationCallbackListener.locationFetchFailed();
				}
			}
		}
	};
}
