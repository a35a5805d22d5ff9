package com.beldelix.app.model;

import java.io.Serializable;

/**
 * Base of the model classes. Every subclass field must be serializable too, including the
 * ArrayLists of entities.
 */
public class Entity implements Serializable {

	/**
	 * Changing this makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	protected String mImageUrl = "";
	
	private String mImageLocalFileName = "";

	/**
	 * @param imageUrl the mImageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

	/**
	 * @return the mImageUrl
	 */
	public String getImageUrl() {
		return mImageUrl;
	}

	/**
	 * @param imageLocalFileName the mImageLocalFileName to set
	 */
	public void setImageLocalFileName(String imageLocalFileName) {
		this.mImageLocalFileName = imageLocalFileName;
	}

	/**
	 * @return the mImageLocalFileName
	 */
	public String getImageLocalFileName() {
		return mImageLocalFileName;
	}

}
