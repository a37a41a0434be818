package com.lenovo.ad.base;

import java.util.ArrayList;

import javax.naming.NamingEnumeration;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;

import org.apache.log4j.Logger;

public class UserCheck {
	
	//日志
	private Logger log=Logger.getLogger(UserCheck.class.getName()); 
	
	public UserCheck() {
	}
	
	/**
	 * The server is the ldap.host setting here; the other overload takes its URL from the caller.
	 */
	private Env setEnv(String userName,String strPassword){
		Env env = new Env();
		env.factory="com.sun.jndi.ldap.LdapCtxFactory";
		env.url="ldap://"+System.getProperty("ldap.host","10.96.1.51")+":389";
		env.adminUID=userName;
		env.adminPWD=strPassword;
		return env;
	}
	
	private Env setEnv(String serverUrl,String userName,String strPassword){
		Env env = new Env();
		env.factory="com.sun.jndi.ldap.LdapCtxFactory";
		env.url=serverUrl;
		env.adminUID=userName;
		env.adminPWD=strPassword;
		return env;
	}
	
	//转义LDAP过滤器中的特殊字符
	private static String escapeFilterValue(String value){
		// Each special character becomes a backslash plus its two-digit hex code, as in RFC 4515.
		// For example, a*b(c) becomes a\2ab\28c\29.
		if (value == null) return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public boolean checkUserAccount(String userName,String strPassword) throws Exception {
		// An empty password is refused before binding, because an LDAP simple bind with an empty
		// password can succeed as an unauthenticated bind.
		if (strPassword == null || "".equals(strPassword))	return false;
		boolean bret = false;
		
    	Env env = setEnv(userName,strPassword);
		
    	DirContext dirContext=null;
    	try{
    		// An opened context counts as a valid login, and a failed bind reaches the caller as
    		// an exception, not false. The finally close runs on every path, including when
    		// dirContext is still null.
    		dirContext=LdapConnectionFactory.getDirContext(env);
    		if(dirContext!=null)
    		{
    			bret = true;
    		}
    	}catch(Exception ex)
    	{
    		bret = false;
    		throw ex;
    	}
    	finally
    	{
    		LdapConnectionFactory.closeDirContext(dirContext);
    	}
    	return bret;
	}
	
	/**
	 * Binds with the user's own email and password, then looks up that user's entry by mail.
	 * Returns null for an empty password, refused as in checkUserAccount, or when the bind succeeds
	 * but no entry has attributes.
	 */
	public UserAccountInfo getUserInfo(String userEmail,String strPassword) throws Exception {
		if (strPassword == null || "".equals(strPassword))	return null;
		UserAccountInfo userinfo = null;
		
		Env env = setEnv(userEmail,strPassword);
		
    	DirContext dirContext=null;
    	try{
    		dirContext=LdapConnectionFactory.getDirContext(env);
    		if(dirContext!=null)
    		{
    			String base = "OU=User Accounts,DC=corp,DC=example";
        		String atts[]=Constants.ATTRIBUTES;
        		
        		// The email is escaped so characters such as * or ( cannot widen or break the
        		// filter.
        		String filter = new StringBuffer("(&(objectClass=user)(mail=").append(escapeFilterValue(userEmail)).append("))").toString();
        		
        		SearchControls searchCons = new SearchControls();
        		NamingEnumeration namingEnum=null;
        		
        		//设置搜索范围:OBJECT_SCOPE 只在当前节点进行查找;ONELEVEL_SCOPE 只在第一层子节点进行查找;SUBTREE_SCOPE 子树查找;
        		searchCons.setSearchScope(SearchControls.SUBTREE_SCOPE);
        		//设置返回结果最大数目 CountLimit为0时返回全部结果
        		searchCons.setCountLimit(0L);
        		
        		//设置查询返回等待时间,以MS为单位,TimeLimit为0时将无限等待
        		searchCons.setTimeLimit(0);
        		
        		// Only Constants.ATTRIBUTES are fetched, matching what setUserAccountInfo maps.
        		searchCons.setReturningAttributes(atts);
        		namingEnum=dirContext.search(base,filter,searchCons);
        		userinfo=LdapOperUtils.getUserAccountInfo(namingEnum); 
    		}
    	}catch(Exception ex)
    	{
    		throw ex;
    	}
    	finally
    	{
    		LdapConnectionFactory.closeDirContext(dirContext);
    	}
    	return userinfo;
	}
	
	/**
	 * The search covers the whole subtree under cn. A null cn, or an empty password as in
	 * checkUserAccount, returns an empty list without searching, and filter is passed to the
	 * server as given.
	 */
	public ArrayList searchOne(String userName,String strPassword,String cn,String filter) throws Exception {
		ArrayList alist = new ArrayList();
		if (strPassword == null || "".equals(strPassword))	return alist;
		
		Env env = setEnv(userName,strPassword);
		
    	DirContext dirContext=null;
    	try{
    		dirContext=LdapConnectionFactory.getDirContext(env);
    		if(dirContext!=null && cn!=null)
    		{
	    		alist = LdapOperUtils.searchContextSub(dirContext,cn,filter);
    		}
    	}catch(Exception ex)
    	{
    		throw ex;
    	}
    	finally
    	{
    		LdapConnectionFactory.closeDirContext(dirContext);
    	}
    	return alist;
	}
}
