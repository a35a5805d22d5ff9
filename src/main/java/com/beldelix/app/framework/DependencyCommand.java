package com.beldelix.app.framework;

import android.content.Context;
import android.os.Bundle;

public abstract class DependencyCommand extends Command {

	public DependencyCommand(Context mContext,int mCommandId, String mCommandType,ICommandListener aCommandListener, int mPriority, Bundle aExtraCriteria) {
		super(mContext,mCommandId, mCommandType, aCommandListener, mPriority, aExtraCriteria);
	}
	
	public abstract void performDependencyTask(final IDependencyTaskListener mDependencyTaskListener);
}
