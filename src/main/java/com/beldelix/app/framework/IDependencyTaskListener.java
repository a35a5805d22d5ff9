/*
 * Callback with one method, which receives the Command whose dependency task has completed.
 */
package com.beldelix.app.framework;

public interface IDependencyTaskListener {

	void dependencyTaskCompleted(Command aCommand);
}
