/*
 * Extends Command with one abstract step, performDependencyTask, which each subclass implements
 * and which receives an IDependencyTaskListener; the constructor passes every argument straight to
 * Command.
 */
package com.beldelix.app.framework;

import android.content.Context;
import android.os.Bundle;

public abstract class DependencyCommand extends Command {

	public DependencyCommand(Context context,int commandId, String commandName,ICommandListener aCommandListener, int priority, Bundle aExtraCriteria) {
		super(context,commandId, commandName, aCommandListener, priority, aExtraCriteria);
	}
	
	public abstract void performDependencyTask(final IDependencyTaskListener dependencyTaskListener);
}
