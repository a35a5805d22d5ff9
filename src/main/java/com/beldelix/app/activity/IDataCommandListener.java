package com.beldelix.app.activity;

import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.model.Entity;

import java.util.ArrayList;

/**
 * Command listener that also receives the fetched data.
 */
public interface IDataCommandListener extends ICommandListener
{
	/**
	 * Called with the entities a command fetched. The concrete element type depends on the
	 * command.
	 */
	void onDataFetched(ArrayList<? extends Entity> data);
}
