package com.beldelix.app.framework;

import android.content.Context;
import android.os.Bundle;

/**
 * Queued by CommandController.destroy(): its id tells the command thread to stop, and it does
 * nothing itself.
 */
public class NullCommand extends Command {

	public NullCommand(Context context, int commandId, String commandName, ICommandListener listener, int priority, Bundle extraParams) {
		super(context, commandId, commandName, listener, priority, extraParams);
	}

	@Override
	public void execute() throws Exception {
	}

	@Override
	public void clean() throws Exception {
	}

	@Override
	public void init() throws Exception {
	}

	@Override
	public void errorOcurredWhileExecutingCommand() {
	}
}
