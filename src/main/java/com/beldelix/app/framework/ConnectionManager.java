package com.beldelix.app.framework;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Base of the *ConnectionManager classes: each one builds its request URL, and connect() sends it.
 * Network failures are thrown to the caller, where CommandController turns them into error codes.
 */
public abstract class ConnectionManager {

	public abstract HashMap<String, String> createPostParameters();

	public abstract byte[] createContent();

	public abstract String createGetUrl(String url);

	/**
	 * Opens createGetUrl(url) and returns the response body. With a local file name the body is
	 * first stored in the cache under that name, and the returned stream reads the stored file.
	 */
	public InputStream connect(String url, String method, String localFileName) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(createGetUrl(url)).openConnection();
		connection.setRequestMethod(method);
		connection.setConnectTimeout(Constants.TIME_OUT_READ);
		connection.setReadTimeout(Constants.TIME_OUT_READ);
		InputStream responseStream = connection.getInputStream();
		if (localFileName != null) {
			return AppUtil.writeInputStreamToFile(localFileName, responseStream);
		}
		return responseStream;
	}
}
