/*
 * Extends ICommandListener with one no-argument callback, onThumbnailFetched.
 */
package com.beldelix.app.framework;

public interface IThumbCommandListener extends ICommandListener {

	public void onThumbnailFetched();
}
