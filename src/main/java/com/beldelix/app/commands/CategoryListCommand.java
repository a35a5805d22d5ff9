/*
 * Loads the subcategories under one parent category for a subscriber. The bundle supplies
 * "subscriberId" and "categoryListId". execute connects through a CategoryListConnectionManager
 * and parses with ParserUtil.parseCategorysList inside try/finally. It then reports mData to the
 * listener and drops its listener and context references.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;

import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.framework.CategoryListConnectionManager;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.parser.ParserUtil;

import java.io.InputStream;

public class CategoryListCommand extends Command {

	private String mSubsId;
	/**
	 * Parent category id, read from the "categoryListId" key.
	 */
	private String mParentId;

	public CategoryListCommand(Context context, int commandId,
			String commandName, ICommandListener listener, int priority,
			Bundle extraData) {
		super(context, commandId, commandName, listener, priority, extraData);
		if (extraData != null) {
			mSubsId = extraData.getString("subscriberId");
			mParentId = extraData.getString("categoryListId");
		}
	}

	@Override
	public void clean() throws Exception {

	}

	@Override
	public void errorOcurredWhileExecutingCommand() {

	}

	@Override
	public void execute() throws Exception {

		InputStream instream = null;
		CategoryListConnectionManager connectionManager = new CategoryListConnectionManager(
				mSubsId, mParentId);
		instream = connectionManager.connect("http://offers-server.example/service/", "GET",
				null);
		// The finally block closes the stream whether parseCategorysList returns or throws. A
		// thrown exception still leaves execute without calling the listener.
		try {
			mData = ParserUtil.parseCategorysList(instream);
		} finally {
			if (instream != null) {
				instream.close();
			}
		}
		printDataList();
		((IDataCommandListener) mListener).onDataFetched(mData);
		// Both references are cleared after the callback. A second execute on the same object
		// would therefore hit a NullPointerException at the listener call.
		mListener = null;
		mContext = null;
	}

	@Override
	public void init() throws Exception {

	}

}
