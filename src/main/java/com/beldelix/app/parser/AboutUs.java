/*
 * Collects an advertiser's about-us fields plus an ordered list of SubAboutUs entries appended one
 * at a time.
 */
package com.beldelix.app.parser;

import com.beldelix.app.model.Entity;

import java.util.ArrayList;

public class AboutUs  extends Entity {
	
	private String mAboutCompany = "";
	private String mAdvertiserId = "";
	private String mCompanyName = ""; 
	private String mStatus = "";
	
	
	/**
	 * Initial capacity 1 only sizes the backing array; the list grows on each add and keeps
	 * insertion order, duplicates included.
	 */
	private ArrayList<SubAboutUs>  mSubAboutUs= new ArrayList<SubAboutUs>(1);
	
	
	
	public void setAboutCompany(String aboutCompany){
		mAboutCompany = aboutCompany;
	}
	
	public String getAboutCompany(){
		return mAboutCompany;
	}
	
	public void setAdvertiserId(String advertiserId){
		mAdvertiserId = advertiserId;
	}
	
	public String getAdvertiserId(){
		return mAdvertiserId;
	}
	
	/**
	 * Writes mImageUrl, which is declared in Entity rather than here, so getCompanyImageUrl reads
	 * back that inherited field.
	 */
	public void setCompanyImageUrl(String companyImageUrl){
		mImageUrl = companyImageUrl;
	}
	
	public String getCompanyImageUrl(){
		return mImageUrl;
	}
	
	public void setCompanyName(String companyName){
		mCompanyName = companyName;
	}
	
	public String getCompanyName(){
		return mCompanyName;
	}
	
	public void setStatus(String status){
		mStatus =  status;
	}
	
	public String getStatus(){
		return mStatus;
	}
	


/**
 * 
 * @param subAboutUs <code>SubAboutUs</code> to add to the ArrayList
 */
public void addSubAboutUs(SubAboutUs subAboutUs) {
	mSubAboutUs.add(subAboutUs);
}

/**
 * 
 * @param index <code>Position in the ArrayList</code>
 * @return <code>SubAboutUs</code> at that position
 */
public SubAboutUs getSubAboutUs(int index) {
	// Throws IndexOutOfBoundsException unless 0 <= index < getSubAboutUsCount().
	return mSubAboutUs.get(index);
}

/**
 * 
 * @return <code>Int</code> ArrayList Count...
 */
public int getSubAboutUsCount() {
	return mSubAboutUs.size();
}

/**
 * 
 * @return <code>ArrayList</code> ArrayList..
 */
public ArrayList<? extends Entity> getSubAboutUsList(){
	// Returns the live list, not a copy, so later additions show through; the wildcard type stops
	// callers adding non-null elements through this reference.
	return mSubAboutUs;
}

}
