/*
 * Tries out account lookups by hand. main checks one user's credentials through UserCheckDAO over
 * a DB2 connection, searchOneTest reads one directory entry by mail address, setUserData prints an
 * INSERT built from a user and a manager record, and insertData runs a given SQL string in its own
 * transaction. The methods share no state, and each opens what it uses.
 */
package com.lenovo.ad.testcase;

import com.lenovo.ad.base.UserAccountInfo;
import com.lenovo.ad.base.UserCheck;
import com.lenovo.ad.base.UserCheckDAO;

import java.sql.SQLException;
import java.util.ArrayList;

public class UserCheckTest {


	public static void main(String[] args) {
		DB2Connection dbconn = new DB2Connection();//连接数据库对象
		// The DAO works on the connection that setConn returns, and main prints the result of
		// userCheck.
		UserCheckDAO dao = new UserCheckDAO(dbconn.setConn());
		System.out.println(dao.userCheck("jdoe@corp.example", "PASSWORD_PLACEHOLDER"));
	}
	/**
	 * Returns the first match from searchOne. If the list is empty or any exception is thrown, it
	 * returns the blank UserAccountInfo built below.
	 */
	protected UserAccountInfo searchOneTest()
	{
		UserCheck user = new UserCheck();
		ArrayList alist;
		UserAccountInfo muserinfo = new UserAccountInfo();
		try {
			alist = user.searchOne("jdoe@corp.example","PASSWORD_PLACEHOLDER","OU=User Accounts,DC=corp,DC=example","(&(mail=jdoe@corp.example))");
			if(alist.size()>0)
			{
				muserinfo = (UserAccountInfo)alist.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return muserinfo;
	}
	// Builds an INSERT statement for ITSMUSER.EMPINFO from the user and manager info and prints it
	protected void setUserData(UserAccountInfo userinfo,UserAccountInfo muserinfo)
	{
		StringBuffer sb = new StringBuffer();
		// A null userinfo prints nothing. muserinfo is not checked, so it must be non-null once
		// userinfo is.
		if(userinfo != null)
		{
			sb.append(" INSERT INTO ITSMUSER.EMPINFO  (FNAME,MNAME,LNAME,EMPNO,IBMID,IDSHORT,DEPTNO,CNAME,ISMGR,");
			sb.append(" MFNAME,MMNAME,MLNAME,MCNAME,MEMPNO,MIBMID,MIDSHOT,COMPANY,INTID,INTSHOT,MOBILE,SUPPORT_AREA,");
			sb.append(" BKID,LEAVE_DATE,RETURN_DATE,MBKEMP,MBKID,PHONE,STATUS,COUNTRY) values(");
			// Values follow the column list in order, with '' filling the columns that have no
			// source field, such as MNAME and IBMID.
			sb.append("'" + userinfo.getFirstName() + "',");
			sb.append("'',");
			sb.append("'" + userinfo.getLastName() + "',");
			sb.append("'" + userinfo.getEmployId() + "',");
			sb.append("'',");
			sb.append("'" + userinfo.getEmail() + "',");
			sb.append("'',");
			sb.append("'" + userinfo.getUserName() + "',");
			sb.append("'" + userinfo.getIsManager() +"',");
			sb.append("'" + muserinfo.getFirstName() +"',");
			sb.append("'',");
			sb.append("'" + muserinfo.getLastName() + "',");
			sb.append("'" + muserinfo.getUserName() + "',");
			sb.append("'" + muserinfo.getEmployId() + "',");
			sb.append("'',");
			sb.append("'" + muserinfo.getEmail() + "',");
			sb.append("'" + userinfo.getOffice() + "',");
			sb.append("'',");
			sb.append("'',");
			sb.append("'" + userinfo.getTelephone() + "',");
			sb.append("'',");
			sb.append("'',");
			sb.append("'',");
			sb.append("'',");
			sb.append("'',");
			sb.append("'',");
			sb.append("'',");
			sb.append("'',");
			sb.append("'" + userinfo.getCountry() + "' )");
			System.out.println(sb.toString());
		}
	}
	protected boolean insertData(String strsql)
	{
		DB2Connection dbconn = new DB2Connection();
		dbconn.setConn();
		try {
			// With auto-commit off, the insert is kept only if commit runs. On any exception it is
			// rolled back and false is returned.
			dbconn.conn.setAutoCommit(false);
			dbconn.stmt = dbconn.conn.createStatement();
			dbconn.stmt.executeUpdate(strsql);
			dbconn.conn.commit();
		} catch (Exception ex) {
			try{
				dbconn.conn.rollback();
			}catch(SQLException sqlex){
				sqlex.printStackTrace();
			}
			ex.printStackTrace();
			return false;
		} finally {
			// Closes the connection on both the success and the failure path.
			dbconn.closeConn();
		}
		return true;
	}



}
