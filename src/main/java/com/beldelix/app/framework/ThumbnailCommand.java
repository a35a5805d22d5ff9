/*
 * Command that makes sure an entity's image exists as a local file and then notifies the
 * IThumbCommandListener. A file that already exists is reused. Otherwise the last path segment of
 * the image URL is encoded and fetched through ThumbConnectionManager into the local file, except
 * for one fixed URL whose image is copied from the bundled assets instead. Errors also end in a
 * notification, after the entity's local file name is set to "no_image".
 */
package com.beldelix.app.framework;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.beldelix.app.model.Entity;

import java.io.InputStream;
import java.net.URLEncoder;

public class ThumbnailCommand extends Command{
	private static final String TAG = ThumbnailCommand.class.getSimpleName();
	private Entity mEntity;
	public ThumbnailCommand(Context context, String commandName, int commandId,
			IThumbCommandListener listener, int priority, Bundle extraParams) {
		super(context, commandId,commandName,listener,priority,extraParams);
		// The extra parameters must carry the Entity under the key "entity". Without it mEntity is
		// null, and execute then fails.
		mEntity = (Entity) extraParams.get("entity");
	}
	
	@Override
	public void clean() throws Exception {
	}

	@Override
	public void execute() throws Exception {
		String localFileName = mEntity.getImageLocalFileName();
		String baseUrl = mEntity.getImageUrl()	;
		Log.i("THUMNAIL IMAGE URL :","" + baseUrl);
		// An existing local file skips all network work, but the listener is still notified.
		if(AppUtil.checkIfFileExists(localFileName))
		{
		((IThumbCommandListener)mListener).onThumbnailFetched();	
		}
		else
		{
		ThumbConnectionManager downloadManager = new ThumbConnectionManager(localFileName);
		InputStream serverReply = null;
		// Only the part after the last "/" is encoded, so the scheme and host stay intact. For
		// example, ".../logo/my pic.png" becomes ".../logo/my%20pic.png". If there is no "/", ind
		// is -1 and the whole URL is encoded.
		int ind = baseUrl.lastIndexOf("/");
		String initialPart = baseUrl.substring(0, ind+1);
		String endPart = baseUrl.substring(ind+1);
		// URLEncoder turns spaces into "+", which is form encoding. Replacing "+" with "%20" gives
		// the percent encoding that paths use.
		endPart = URLEncoder.encode(endPart, "UTF-8").replace("+", "%20");
		baseUrl = initialPart + endPart;
		Log.d(TAG, "baseUrl = " + baseUrl);
		
		if(baseUrl != null && !"http://img.example/advertiser/logo/PROFILE-1322650108930-profile-girl.png".equals(baseUrl) )
		{
			serverReply = downloadManager.connect(baseUrl,
					"GET", localFileName);
			serverReply.close();
		}		
		else if(baseUrl != null && "http://img.example/advertiser/logo/PROFILE-1322650108930-profile-girl.png".equals(baseUrl) )
		{
			// this image is taken from the bundled assets instead of being downloaded
			InputStream ins = mContext.getAssets().open("girl_bg.png");
			// The stream returned by writeInputStreamToFile is closed straight away, since only
			// the written file is needed.
			AppUtil.writeInputStreamToFile(localFileName, ins).close();
		}
		
		((IThumbCommandListener)mListener).onThumbnailFetched();
		Log.e(TAG," -  -  -  - - - -  -- - - - " );
	}
	}
	@Override
	public void init() throws Exception {
	}
	@Override
	public void errorOcurredWhileExecutingCommand() {
		onError();
	}

	private void onError() {
		// "no_image" is written in place of the local file name before the listener is notified.
		mEntity.setImageLocalFileName("no_image");
		((IThumbCommandListener)mListener).onThumbnailFetched();
	}
}
