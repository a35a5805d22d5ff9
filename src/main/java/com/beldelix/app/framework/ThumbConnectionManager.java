/*
 * Connection manager for thumbnail downloads. createGetUrl hands back the caller's URL unchanged,
 * and the POST parameter and content hooks return null.
 */
package com.beldelix.app.framework;

import java.util.HashMap;

public class ThumbConnectionManager extends ConnectionManager{

	private String mLocalFileName = "'";
	
	public ThumbConnectionManager(String localFileName) {
		this.mLocalFileName = localFileName;
	}
	@Override
	public byte[] createContent() {
		return null;
	}

	@Override
	public HashMap<String, String> createPostParameters() {
		return null;
	}

	@Override
	public String createGetUrl(String url) {
		return url;
	}

}
