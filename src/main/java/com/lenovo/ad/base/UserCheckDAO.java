/*
 * Decides whether a username and password are valid. userCheck refuses a null or empty password,
 * then tries the directory check through UserCheck. Only if that check is false does it look the
 * user up in QDWUSER.USERREC, using the connection given to the constructor. Both checks catch
 * their errors and return false, so any failure reads as a rejected login.
 */
package com.lenovo.ad.base;

import com.lenovo.ad.common.MD5;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class UserCheckDAO {
	private Logger log;
	/**
	 * Only the second constructor sets this; userCheckByDB needs it, so callers of the database
	 * path must use that constructor.
	 */
	private Connection conn ; 	
	
	public UserCheckDAO(){
		log = Logger.getLogger(UserCheckDAO.class);
	}
	
	public UserCheckDAO(Connection conn){
		log = Logger.getLogger(UserCheckDAO.class);
		this.conn = conn;
	}
	
	
	/**
	 * 对用户名和密码进行校验
	 * 
	 * @param username
	 *            ,password
	 * @return boolean
	 */ 
	public boolean userCheck(String username, String password) {
		boolean bcheck = false;
		// An empty password is refused here, before either check runs; a null username still goes
		// on.
		if (password == null || "".equals(password)) {
			return false;
		}
		bcheck = this.userCheckByAD(username, password);
		if (!bcheck) {
			bcheck = this.userCheckByDB(username, password);
		}
		return bcheck;
	}

	/**
	 * 用AD域对用户名和密码进行校验
	 * 
	 * @param username
	 *            ,password
	 * @return boolean
	 */
	public boolean userCheckByAD(String username, String password) {
		boolean bcheck = false;
		// Only the empty string is tested, so a null username or password passes this guard and
		// reaches UserCheck.
		if (!"".equals(username) && !"".equals(password)) {
			UserCheck user = new UserCheck();
			try {
				bcheck = user.checkUserAccount(username, password);
			} catch (Exception e) {
				log.info(e.getMessage());
			}
		}
		return bcheck;

	}

	/**
	 * 用户名密码验证
	 * 
	 * @param username
	 *            ,password
	 * @return boolean
	 */
	public boolean userCheckByDB(String username, String password) {
		boolean bcheck = false;
		String pwd = "";
		StringBuffer sb = new StringBuffer();
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			MD5 md5 = new MD5();
			sb.append("select pwd, mail_id from QDWUSER.USERREC where upper(mail_id) = ?");
			st = conn.prepareStatement(sb.toString());
			// The argument is trimmed and upper-cased and the column is upper-cased, so " jdoe "
			// matches a stored "JDoe"; a null username becomes "".
			st.setString(1, null == username ? "" : username.trim().toUpperCase());
			rs = st.executeQuery();
			// Every row with the same upper-cased mail_id is compared, so a match on any one of
			// them makes the result true.
			while (rs.next()) {
				pwd = StringUtils.trimToEmpty(rs.getString("pwd"));
				if (pwd.equals(md5.getMD5ofStr(password))) {// 密码正确
					bcheck = true;
				}
			}
		} catch (SQLException e) {
			// Query errors are logged without their detail, and the method returns false.
			log.info("Select user Error");
		} finally {
			try {
				if (rs != null) rs.close();
				if (st != null) st.close();
			} catch (SQLException e) {
			}
		}

		return bcheck;
	}
}
