package com.beldelix.app.framework;

import android.widget.BaseAdapter;

import com.beldelix.app.model.Entity;
import com.beldelix.app.model.PunchCard;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * custom base adapter offering a generic interface
 * to be implemented by a subclass
 *
 */
public abstract class CustomBaseAdapter extends BaseAdapter {

	/***
	 * A common call for any adapter which can take a list of generic
	 * objects
	 * @param list the list object
	 * @param map additional data in some cases
	 */
	public void setDetails(ArrayList<? extends Entity> list, HashMap<String, ArrayList<PunchCard>> map){
		
	}
	
	/***
	 * clearing the cache of the object
	 */
	public abstract void clearCache();
	
	/***
	 * destroying this adapter
	 */
	public abstract void destroy();
}
