/*
 * Copies user accounts from an LDAP directory into a relational table. main empties the table,
 * then runs four paged subtree searches: two country filters under each of two base OUs. For each
 * entry returned, it looks up the manager by DN, merges both records and inserts one row. searchAD
 * opens its own bound connection on each call, while main keeps a separate connection, lc2, for
 * the manager lookups in getManagerInfo. setUserAccountInfo maps entry attributes by their
 * position in Constants.ATTRIBUTES, and setLgmUserInfo builds the LgmUserInfo that setUserData
 * writes.
 */
package com.lenovo.ad.testcase;

import com.lenovo.ad.base.Constants;
import com.lenovo.ad.base.LgmUserInfo;
import com.lenovo.ad.base.UserAccountInfo;
import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPControl;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPSearchConstraints;
import com.novell.ldap.LDAPSearchResults;
import com.novell.ldap.controls.LDAPPagedResultsControl;
import com.novell.ldap.controls.LDAPPagedResultsResponse;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

public class PagedSearch {

	/**
	 * Bind DN and password shared by main and searchAD, so every connection binds as the same
	 * account.
	 */
	private static String strUserName = "ldap-user@corp.example";
	private static String strPass = "<PASSWORD>";
	
	public static void main(String[] args) {

		int ldapPort = LDAPConnection.DEFAULT_PORT;
		int ldapVersion = LDAPConnection.LDAP_V3;

		// Host comes from the ldap.host system property, with a fixed fallback, and the port is
		// the library's default plain LDAP port.
		String ldapHost = System.getProperty("ldap.host", "10.96.1.51");
		String loginDN = strUserName;
		String password = strPass;

		LDAPConnection lc2 = new LDAPConnection();
		ArrayList userList = new ArrayList();
		ArrayList in_userList = new ArrayList();
		
		PagedSearch search = new PagedSearch();
		DB2Connection dbconn = new DB2Connection();

		try {
			Connection conn = dbconn.setConn();
			lc2.connect(ldapHost, ldapPort);
			// The password is sent as UTF-8 bytes; the checked UnsupportedEncodingException from
			// getBytes falls to the generic handler below.
			lc2.bind(ldapVersion, loginDN, password.getBytes("UTF8"));
			
			String strActiveOu = "OU=User Accounts,DC=lenovo,DC=com";
			String strInactiveOu = "OU=disabled accounts,DC=lenovo,DC=com";
			String strFilterMX = "(&(objectClass=user)(c=MX))";
			String strFilterPL = "(&(objectClass=user)(c=PL))";
			
		    // The table is emptied before any search runs, so each run rebuilds it from scratch
		    // rather than updating existing rows.
		    search.deleteAllUserData(conn);
			// Each of the four passes follows the same steps: fetch all entries, resolve the
			// manager over lc2, merge, then insert. The printed Id restarts at 0 in each pass.
			userList = search.searchAD(strActiveOu, strFilterMX);
			for(int i=0; i<userList.size(); i++) {
				UserAccountInfo userinfo = (UserAccountInfo)userList.get(i);
				UserAccountInfo muserinfo = search.getManagerInfo(lc2, userinfo);
				LgmUserInfo lgmuser = search.setLgmUserInfo(userinfo, muserinfo);
				System.out.println("Id "+i);
				search.setUserData(lgmuser, conn);
			}
			userList = search.searchAD(strActiveOu, strFilterPL);
			for(int i=0; i<userList.size(); i++) {
				UserAccountInfo userinfo = (UserAccountInfo)userList.get(i);
				UserAccountInfo muserinfo = search.getManagerInfo(lc2, userinfo);
				LgmUserInfo lgmuser = search.setLgmUserInfo(userinfo, muserinfo);
				System.out.println("Id "+i);
				search.setUserData(lgmuser, conn);
			}
			
			// Accounts under the disabled OU use the same filters; their status still comes from
			// the account control flags, not from the OU they were found in.
			in_userList = search.searchAD(strInactiveOu,strFilterMX);
			for(int i=0; i<in_userList.size(); i++) {
				UserAccountInfo userinfo = (UserAccountInfo)in_userList.get(i);
				UserAccountInfo muserinfo = search.getManagerInfo(lc2, userinfo);
				LgmUserInfo lgmuser = search.setLgmUserInfo(userinfo, muserinfo);
				System.out.println("Id "+i);
				search.setUserData(lgmuser, conn);
			}
			in_userList = search.searchAD(strInactiveOu,strFilterPL);
			for(int i=0; i<in_userList.size(); i++) {
				UserAccountInfo userinfo = (UserAccountInfo)in_userList.get(i);
				UserAccountInfo muserinfo = search.getManagerInfo(lc2, userinfo);
				LgmUserInfo lgmuser = search.setLgmUserInfo(userinfo, muserinfo);
				System.out.println("Id "+i);
				search.setUserData(lgmuser, conn);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			//Close DB connection
			dbconn.closeConn();
			// Disconnect has its own try, so its LDAPException is printed and does not escape
			// main.
			try {
				lc2.disconnect();
			} catch (LDAPException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs one paged subtree search and returns the matching entries as UserAccountInfo objects,
	 * in the order the server sends them. On an LDAP or encoding error it prints the trace and
	 * returns the entries read so far, which may be none.
	 */
	public ArrayList searchAD(String base, String filter) {

		ArrayList user = new ArrayList();
		int ldapPort = LDAPConnection.DEFAULT_PORT;
		int searchScope = LDAPConnection.SCOPE_SUB;
		int ldapVersion = LDAPConnection.LDAP_V3;

		String ldapHost = System.getProperty("ldap.host", "10.96.1.51");
		String loginDN = strUserName;
		String password = strPass;

		String searchBase = base;
		String searchFilter = filter;

		// The largest page asked of the server per request. For example, 2,500 matches arrive as
		// pages of 1000, 1000 and 500, each from a separate search call.
		int pageSize = 1000;

		LDAPConnection lc = new LDAPConnection();
		LDAPConnection lc2 = new LDAPConnection();

		try {

			lc.connect(ldapHost, ldapPort);
			lc.bind(ldapVersion, loginDN, password.getBytes("UTF8"));

			lc2.connect(ldapHost, ldapPort);
			lc2.bind(ldapVersion, loginDN, password.getBytes("UTF8"));

			// The control is not marked critical (false), so a server that ignores paging still
			// answers, just without a cookie, and the loop then ends after one pass.
			LDAPPagedResultsControl prc = new LDAPPagedResultsControl(
					pageSize, false);

			int sum = 0;

			do {

				// The control is set on the constraints again before each request, so the search
				// carries the cookie stored at the end of the previous page.
				LDAPSearchConstraints cons = lc.getSearchConstraints();
				cons.setControls(prc);
				lc.setConstraints(cons);

				LDAPSearchResults searchResults = lc.search(searchBase,
						searchScope, searchFilter, null, false);

				while (searchResults.hasMore()) {
					LDAPEntry nextEntry = null;
					try {
						nextEntry = searchResults.next();
					} catch (LDAPException e) {
						e.printStackTrace();
						// A timeout or lost connection stops reading this page; any other error on
						// a single entry skips just that entry and goes on with hasMore.
						if (e.getResultCode() == LDAPException.LDAP_TIMEOUT
								|| e.getResultCode() == LDAPException.CONNECT_ERROR)
							break;
						else
							continue;
					}

					UserAccountInfo userinfo = setUserAccountInfo(nextEntry);
					user.add(userinfo);

					// sum counts entries across all pages of this call, not per page.
					System.out.println(sum++);

					if (sum == 21147) {
						System.out.println(userinfo.getEmail());
					}
				}

				LDAPControl[] responseControls = searchResults
						.getResponseControls();
				// The cookie is cleared first so that, if the server sends no paged-results
				// response, the loop condition sees null and stops. Otherwise the server's cookie
				// requests the next page.
				prc.setCookie(null);

				if (responseControls != null) {
					for (int i = 0; i < responseControls.length; i++) {
						if (responseControls[i] instanceof LDAPPagedResultsResponse) {
							if (responseControls[i] != null) {

								LDAPPagedResultsResponse response = (LDAPPagedResultsResponse) responseControls[i];
								prc.setCookie(response.getCookie());
							}
						}
					}
				}
			} while (prc.getCookie() != null);

		} catch (LDAPException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} finally {
			try {
				lc.disconnect();
				lc2.disconnect();
			} catch (LDAPException e) {
				e.printStackTrace();
			}
		}

		return user;
	}
	
	/**
	 * Builds the record written to the table, taking user fields from userinfo and only five
	 * manager fields from muserinfo. muserinfo is never null here, because getManagerInfo returns
	 * an empty object when there is no manager.
	 */
	protected LgmUserInfo setLgmUserInfo(UserAccountInfo userinfo, UserAccountInfo muserinfo) {
		
		LgmUserInfo lgmuser = new LgmUserInfo();
		
		lgmuser.setFirstName(userinfo.getFirstName());
		lgmuser.setLastName(userinfo.getLastName());
		lgmuser.setUserName(userinfo.getUserName());
		lgmuser.setEmployId(userinfo.getEmployId());
		lgmuser.setInitials(userinfo.getInitials());
		lgmuser.setEmail(userinfo.getEmail());
		lgmuser.setStatus(userinfo.getStatus());
		lgmuser.setOffice(userinfo.getOffice());
		lgmuser.setTelephone(userinfo.getTelephone());
		lgmuser.setCity(userinfo.getCity());
		lgmuser.setCountry(userinfo.getCountry());
		lgmuser.setDepartment(userinfo.getDepartment());
		lgmuser.setJobTitle(userinfo.getJobTitle());
		lgmuser.setEmailAlias1(userinfo.getEmailAlias1());
		lgmuser.setEmailAlias2(userinfo.getEmailAlias2());
		lgmuser.setEmployeeType(userinfo.getEmployeeType());
		lgmuser.setIsManager(userinfo.getIsManager());
		lgmuser.setPreferredName(userinfo.getPreferredName());
		lgmuser.setMFNAME(muserinfo.getFirstName());
		lgmuser.setMLNAME(muserinfo.getLastName());
		lgmuser.setMCNAME(muserinfo.getUserName());
		lgmuser.setMEMPNO(muserinfo.getEmployId());
		// The manager's mail address is stored as MIDSHORT.
		lgmuser.setMIDSHORT(muserinfo.getEmail());
		
		return lgmuser;
	}

	/**
	 * Returns null only for a null entry. Attributes not listed in Constants.ATTRIBUTES are
	 * ignored, and any field whose attribute is absent keeps the default that UserAccountInfo
	 * gives it.
	 */
	protected UserAccountInfo setUserAccountInfo(LDAPEntry nextEntry) {

		UserAccountInfo userinfo = null;
		if (nextEntry != null) {

			userinfo = new UserAccountInfo();

			LDAPAttributeSet attributeSet = nextEntry.getAttributeSet();
			Iterator allAttributes = attributeSet.iterator();

			while (allAttributes.hasNext()) {
				LDAPAttribute attribute = (LDAPAttribute) allAttributes.next();
				String attID = attribute.getName();

				Enumeration allValues = attribute.getStringValues();
				// An attribute with no string values leaves this at its initial value, not null.
				String strValue = "";

				// only the last value of a multi-valued attribute is kept
				if (allValues != null) {
					while (allValues.hasMoreElements()) {
						strValue = (String) allValues.nextElement();
					}
				}

				// Matching is exact and case-sensitive against the attribute name the server
				// returned; the first matching index wins.
				if (Constants.ATTRIBUTES[0].equals(attID))
					userinfo.setUserName(strValue);

				else if (Constants.ATTRIBUTES[1].equals(attID))
					userinfo.setEmployId(strValue);

				else if (Constants.ATTRIBUTES[2].equals(attID))
					userinfo.setFirstName(strValue);

				else if (Constants.ATTRIBUTES[3].equals(attID))
					userinfo.setInitials(strValue);

				else if (Constants.ATTRIBUTES[4].equals(attID))
					userinfo.setLastName(strValue);

				else if (Constants.ATTRIBUTES[5].equals(attID))
					userinfo.setEmail(strValue.toLowerCase().trim());

				else if (Constants.ATTRIBUTES[6].equals(attID))
					userinfo.setOffice(strValue);

				else if (Constants.ATTRIBUTES[7].equals(attID))
					userinfo.setTelephone(strValue);

				else if (Constants.ATTRIBUTES[8].equals(attID))
					userinfo.setCity(strValue);

				else if (Constants.ATTRIBUTES[9].equals(attID))
					userinfo.setCountry(strValue);

				else if (Constants.ATTRIBUTES[10].equals(attID))
					userinfo.setJobTitle(strValue);

				else if (Constants.ATTRIBUTES[11].equals(attID))
					userinfo.setDepartment(strValue);

				else if (Constants.ATTRIBUTES[12].equals(attID))
					userinfo.setManagerName(strValue);

				else if (Constants.ATTRIBUTES[13].equals(attID))
					userinfo.setEmailAlias1(strValue);

				else if (Constants.ATTRIBUTES[14].equals(attID))
					userinfo.setEmailAlias2(strValue);

				else if (Constants.ATTRIBUTES[15].equals(attID))
					userinfo.setPreferredName(strValue);

				else if (Constants.ATTRIBUTES[16].equals(attID))
					userinfo.setEmployeeType(strValue);

				else if (Constants.ATTRIBUTES[17].equals(attID)) {
					if (strValue == null)
						userinfo.setIsManager("0");
					else
						userinfo.setIsManager(strValue);
				}
				else if (Constants.ATTRIBUTES[18].equals(attID)) {
					
					// bit 2 of the account control flags marks a disabled account
					int result = Integer.valueOf(strValue).intValue() & 0x00000002;
					// For example, flags 514 (512 + 2) give 2, so INACTIVE, while 512 gives 0, so
					// ACTIVE. A non-numeric value throws NumberFormatException, which this method
					// does not catch.
					if (result == 0)
						userinfo.setStatus("ACTIVE");
					else
						userinfo.setStatus("INACTIVE");
				}
			}
		}

		return userinfo;
	}
	
	/**
	 * Reads the entry at the user's manager DN with a base-scope search on the caller's
	 * connection. It returns an empty UserAccountInfo when there is no manager DN, when the DN is
	 * outside the active user OU, or when the lookup fails, so the result is never null.
	 */
	protected UserAccountInfo getManagerInfo(LDAPConnection lc, UserAccountInfo userinfo) {
		
		UserAccountInfo muserinfo = new UserAccountInfo();
		int searchScope = LDAPConnection.SCOPE_BASE;
		String managerDN = userinfo.getManagerName();
		
		if(managerDN == null)
			return muserinfo;
		
		// Managers outside the active user OU, including those under the disabled OU, are not
		// looked up, so their manager columns are written blank.
		if (managerDN.endsWith("OU=User Accounts,DC=lenovo,DC=com"))
			try {

				// Base scope reads only the entry the DN names; the filter only checks that it is
				// a user object.
				LDAPSearchResults searchResults = lc.search(managerDN, searchScope,
						"(&(objectClass=user))", null, false);

				if (searchResults.hasMore()) {
					LDAPEntry nextEntry = null;
					try {
						nextEntry = searchResults.next();
					} catch (LDAPException e) {
						e.printStackTrace();
					}

					if (nextEntry != null)
						muserinfo = setUserAccountInfo(nextEntry);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		return muserinfo;
	}
	
	/**
	 * Removes every row from EMPINFO. A failure is printed and ignored, so the inserts still run
	 * on top of the old rows, and the closing message prints either way.
	 */
	protected void deleteAllUserData(Connection conn) {
		
		StringBuffer sb = new StringBuffer();
		
		try {
			
			sb.append("DELETE FROM QDWUSER.EMPINFO");
			
			PreparedStatement pstmt = conn.prepareStatement(sb.toString());			
			pstmt.executeUpdate();
			pstmt.close();
		}
		catch (Exception e){
			e.printStackTrace();
		}
		System.out.println("Portal Id delete all");
	}

	/**
	 * Inserts one row when the record has a non-null employee id or email; an empty string still
	 * passes this test. A null record only prints a separator line.
	 */
	protected void setUserData(LgmUserInfo userinfo, Connection conn) {
		
		StringBuffer sb = new StringBuffer();
		
		if (userinfo!=null) {
			if (userinfo.getEmployId()!=null || userinfo.getEmail()!=null) {
				
				sb.append(" INSERT INTO QDWUSER.EMPINFO "+" (FNAME,MNAME,LNAME,EMPNO,IBMID,IDSHORT,DEPTNO,CNAME,ISMGR,");
				sb.append(" MFNAME,MMNAME,MLNAME,MCNAME,MEMPNO,MIBMID,MIDSHORT,COMPANY,MOBILE,SUPPORT_AREA,");
				sb.append(" PHONE,STATUS,COUNTRY,SITEID,PWD,BRIOID,SITENAME,USER_TYPE,OWNER_NAME,OWNER_NO,DEPARTMENT) values(");
				// Thirty placeholders match the thirty columns listed above, in order: parameter n
				// binds the n-th column.
				sb.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

				try {
					
					PreparedStatement pstmt = conn.prepareStatement(sb.toString());
					
					// Each null value is bound as an empty string. Columns with no source in the
					// record, such as MNAME, IBMID and PWD, are bound to an empty string every
					// time.
					pstmt.setString(1, userinfo.getFirstName() == null ? "" : userinfo.getFirstName());
					pstmt.setString(2, "");
					pstmt.setString(3, userinfo.getLastName() == null ? "" : userinfo.getLastName());
					pstmt.setString(4, userinfo.getEmployId() == null ? "" : userinfo.getEmployId());
					pstmt.setString(5, "");
					pstmt.setString(6, userinfo.getEmail() == null ? "" : userinfo.getEmail());
					pstmt.setString(7, "");
					pstmt.setString(8, userinfo.getUserName() == null ? "" : userinfo.getUserName());
					pstmt.setString(9, userinfo.getIsManager() == null ? "" : userinfo.getIsManager());
					pstmt.setString(10, userinfo.getMFNAME() == null ? "" : userinfo.getMFNAME());
					pstmt.setString(11, "");
					pstmt.setString(12, userinfo.getMLNAME() == null ? "" : userinfo.getMLNAME());
					pstmt.setString(13, userinfo.getMCNAME() == null ? "" : userinfo.getMCNAME());
					pstmt.setString(14, userinfo.getMEMPNO() == null ? "" : userinfo.getMEMPNO());
					pstmt.setString(15, "");
					pstmt.setString(16, userinfo.getMIDSHORT() == null ? "" : userinfo.getMIDSHORT());
					pstmt.setString(17, userinfo.getOffice() == null ? "" : userinfo.getOffice());
					pstmt.setString(18, userinfo.getTelephone() == null ? "" : userinfo.getTelephone());
					pstmt.setString(19, "");
					pstmt.setString(20, "");
					pstmt.setString(21, userinfo.getStatus() == null ? "" : userinfo.getStatus());
					pstmt.setString(22, userinfo.getCountry() == null ? "" : userinfo.getCountry());
					pstmt.setString(23, "");
					pstmt.setString(24, "");
					pstmt.setString(25, "");
					pstmt.setString(26, "");
					pstmt.setString(27, "");
					pstmt.setString(28, "");
					pstmt.setString(29, "");
					pstmt.setString(30, userinfo.getDepartment() == null ? "" : userinfo.getDepartment());
					
					// Each row is a separate statement, so a failed insert is printed and the next
					// user is still processed.
					pstmt.executeUpdate();
					pstmt.close();
		        }
				catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		else {
			System.out.println("------------------------------------------------------------------");
		}
	}
}
