/*
 * Abstract unit of work whose subclasses supply init, execute, clean and
 * errorOcurredWhileExecutingCommand. The base keeps the context, listener, id, name and priority
 * given at construction. It also keeps an error code, which getErrorMessage maps to a user-facing
 * message. destroy drops the context and listener references.
 */
package com.beldelix.app.framework;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.beldelix.app.model.Entity;

import java.util.ArrayList;

/**
 * Command class defines the Command interface and can be extended by various
 * Applications. Every functional class should extend this class and executes its task from
 * execute() method.
 */
public abstract class Command {

	private static final String TAG = Command.class.getSimpleName();
	
	/**
	 * Error codes are indices into errorStrings: 0 for no network, 1 for an internal error.
	 */
	public static final int ERROR_CODE_NO_NET = 0;
	public static final int ERROR_CODE_INTERNAL_ERROR = 1;
	protected static CommandController mCommandController = null;

	/**
	 * The order must match the error codes: index 0 says the network is unavailable, index 1
	 * reports a network problem and asks the user to retry.
	 */
	public static String[] errorStrings = {
		"Nätverk ej tillgängligt.",
		"Nätverksproblem. Försök igen"};

	public final static int PRIORITY_NORMAL = 0;
	public final static int PRIORITY_MAX = 1;

	protected int mPriority = PRIORITY_NORMAL;
	protected ArrayList<? extends Entity> mData = new ArrayList<Entity>();

	protected Context mContext;

	private int mCommandId;

	protected String mCommandName;

	protected ICommandListener mListener;

	/**
	 * -1 means no error has been set, and getErrorMessage then returns the generic text.
	 */
	private int mErrorCode = -1;

	public abstract void execute() throws Exception;

	public abstract void clean() throws Exception;

	public abstract void init() throws Exception;
	
	public abstract void errorOcurredWhileExecutingCommand();

	public Command(Context context, int commandId, String commandName, ICommandListener listener, int priority, Bundle extraParams) {
		mCommandId = commandId;
		mCommandName = commandName;
		mContext = context;
		mListener = listener;
		mPriority = priority;
	}

	public int getPriority() {
		return mPriority;
	}

	public int getCommandId() {
		return mCommandId;
	}

	protected void printDataList() {
		for (int i = 0; i < mData.size(); i++) {
			Log.d(TAG, "mData = " + mData.get(i));
		}
	}

	/**
	 * After this call mContext and mListener are null, so nothing that needs them may run on this
	 * command.
	 */
	public void destroy() {
		mContext = null;
		mListener = null;
	}

	public void setErrorCode(int errorCode) {
		this.mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * Codes outside 0 to errorStrings.length - 1 fall back to the generic text: code 1 gives the
	 * second string, while -1 or 2 give "Unknwon Error !".
	 */
	public String getErrorMessage() {
		String errorMsg = "Unknwon Error !";
		if (mErrorCode >= 0 && mErrorCode < errorStrings.length)
			errorMsg = errorStrings[mErrorCode];

		return errorMsg;
	}
}
