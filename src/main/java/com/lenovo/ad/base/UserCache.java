/*
 * Holds UserAccountInfo objects by email in one static HashMap shared by the whole JVM. setUserMap
 * replaces the map itself, and getItem returns null for an unknown email.
 */
package com.lenovo.ad.base;

import java.util.HashMap;

public class UserCache {
	private static HashMap userMap = new HashMap();
	    
	public static HashMap getUserMap() {
		return userMap;
	}
	
	public static void setUserMap(HashMap userMap) {
		UserCache.userMap = userMap;
	}
	
	public static void setItem(String strEmail, UserAccountInfo userinfo) {
		userMap.put(strEmail,userinfo);
	}
	
	public static UserAccountInfo getItem(String strEmail)
	{
		UserAccountInfo userinfo = (UserAccountInfo)userMap.get(strEmail);
		return userinfo;
	}
}
