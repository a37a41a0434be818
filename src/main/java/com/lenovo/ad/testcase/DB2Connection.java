/*
 * Opens and closes one JDBC connection to a DB2 database. The constructor loads the driver,
 * setConn opens the connection and stores it, and closeConn closes whatever the instance holds.
 */
package com.lenovo.ad.testcase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

public class DB2Connection {
	Connection conn = null;
	Statement stmt = null;
	ResultSet rs = null;

	/**
	 * The db.uri system property overrides this default URL.
	 */
	String uri = System.getProperty("db.uri", "jdbc:db2://db.example:50002/LGMUSER");
	String dbUser = "qdwuser"; // 数据库用户
	String dbPwd = "DB_PASSWORD"; // 数据库密码

	public DB2Connection() {
		try {
			// 加载 DB2 JDBC 驱动类
			Class.forName("com.ibm.db2.jcc.DB2Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public Connection setConn() {
		try {
			// On failure the error is printed and the previous conn is returned, which is null on
			// the first call.
			conn = DriverManager.getConnection(uri, dbUser, dbPwd);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return conn;
	}

	/**
	 * The map must hold uri, dbUser and dbPwd. Its values replace the fields, so a later setConn()
	 * reuses them.
	 */
	public Connection setConn(Map map) {
		uri = map.get("uri").toString();
		dbUser = map.get("dbUser").toString();
		dbPwd = map.get("dbPwd").toString();
		try {
			conn = DriverManager.getConnection(uri, dbUser, dbPwd);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return conn;
	}

	public void closeConn() {
		try {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
			if (conn != null)
				conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
