package com.lenovo.ad.base;

/**
 * Where and as whom LdapConnectionFactory binds: the JNDI factory, the server URL and the account.
 */
public class Env {
	/**
	 * A null field makes getDirContext throw NullPointerException, since Hashtable refuses null
	 * values.
	 */
	public String factory;
	public String url;
	public String adminUID;
	public String adminPWD;
}
