/*
 * Opens directory contexts from an Env with a simple bind. The one-argument getDirContext binds at
 * the Env's URL. The two-argument one looks up a named subcontext on top of that bind and turns
 * any naming failure into a BaseException keyed by that name. closeDirContext does nothing when
 * given null.
 */
package com.lenovo.ad.base;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * Opens and closes directory contexts with a simple bind of the account that an Env names.
 */
public class LdapConnectionFactory {
	
	/**
	 * A failed bind reaches the caller as a NamingException.
	 */
	public static DirContext getDirContext(Env env) throws NamingException
	{
		Hashtable properties = new Hashtable();
		properties.put(Context.INITIAL_CONTEXT_FACTORY, env.factory);
		properties.put(Context.PROVIDER_URL, env.url);
		properties.put(Context.SECURITY_AUTHENTICATION, "simple");
		properties.put(Context.SECURITY_PRINCIPAL, env.adminUID);
		properties.put(Context.SECURITY_CREDENTIALS, env.adminPWD);
		return new InitialDirContext(properties);
	}
	
	public static DirContext getDirContext(String dirContextName, Env env) throws BaseException
	{
		try {
			DirContext root=getDirContext(env);
			// The root context is closed whether or not the lookup succeeds, so the caller owns,
			// and must close, only the returned subcontext.
			try {
				return (DirContext)root.lookup(dirContextName);
			} finally {
				root.close();
			}
		} catch (NamingException ex) {
			String [] args={dirContextName};
			throw new BaseException("error.common.dao.ldap.getdircontext",args);
		}
	}
	
	public static void closeDirContext(DirContext dirContext) throws NamingException
	{
		if (dirContext != null)
		{
			dirContext.close();
		}
	}
}
