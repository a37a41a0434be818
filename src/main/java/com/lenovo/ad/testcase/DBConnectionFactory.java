/*
 * Gets a connection from the JNDI data source jdbc/peds inside a UserTransaction and retries on
 * any exception. After the first failure it tries up to three more times, four attempts in all,
 * and then rethrows the last exception.
 */
package com.lenovo.ad.testcase;

public class DBConnectionFactory {

	public static final String DSNAME = "jdbc/peds";

	public static java.sql.Connection getDBConnection() throws Exception {

		javax.naming.Context ctx = null;
		javax.sql.DataSource ds = null;
		javax.transaction.UserTransaction ut = null;
		java.sql.Connection conn = null;

		boolean retry = false;
		int retryCount = 0;

		do {
			try {
				ctx = new javax.naming.InitialContext();
				ut = (javax.transaction.UserTransaction) ctx.lookup("java:comp/UserTransaction");
				retry = false;
				ut.begin();
				ds = (javax.sql.DataSource) ctx.lookup(DSNAME);
				conn = ds.getConnection();
				ut.commit();
			} catch (java.lang.Exception sce) {
				if (ut != null) {
					// Marks the transaction for rollback before the next attempt or the rethrow.
					ut.setRollbackOnly();
				}
				if (retryCount < 3) {
					retry = true;
					retryCount++;
				} else {
					throw sce;
				}
			}

		} while (retry);

		return conn;
	}
}
