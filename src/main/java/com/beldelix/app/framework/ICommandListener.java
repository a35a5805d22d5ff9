package com.beldelix.app.framework;

/***
 * Interface notifying subscribed classes of the progress
 * of a command
 *
 */
public interface ICommandListener {

	public void commandStarted(Command aCommand);
	public void commandInProgress(Command aCommand);
	public void commandCompleted(Command aCommand);
	public void commandCancelled(Command aCommand);
	public void commandFailed(Command aCommand);
}
