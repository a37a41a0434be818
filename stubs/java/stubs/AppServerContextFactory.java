/*
 * Stand-in for the application server's naming and transactions, which cannot be had here. Chosen
 * with -Djava.naming.factory.initial=stubs.AppServerContextFactory, its context answers a lookup of
 * java:comp/UserTransaction with a transaction that does nothing, and of jdbc/peds with H2's own
 * DataSource on the db.uri setting, as the account that DB2Connection names.
 */
package stubs;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.h2.jdbcx.JdbcDataSource;

public class AppServerContextFactory implements InitialContextFactory {

    public Context getInitialContext(Hashtable environment) throws NamingException {
        return new InitialContext(true) {
            public Object lookup(String name) throws NamingException {
                if ("java:comp/UserTransaction".equals(name)) {
                    return new Transaction();
                }
                if ("jdbc/peds".equals(name)) {
                    JdbcDataSource dataSource = new JdbcDataSource();
                    dataSource.setURL(System.getProperty("db.uri"));
                    dataSource.setUser("qdwuser");
                    dataSource.setPassword("DB_PASSWORD");
                    return dataSource;
                }
                throw new NameNotFoundException(name);
            }
        };
    }

    /** A transaction with nothing to commit: the connection it spans commits by itself. */
    static class Transaction implements UserTransaction {
        public void begin() {
        }

        public void commit() {
        }

        /**
         * Rollback undoes nothing here, whereas in JTA it discards the work done since begin().
         * getStatus never reports an active transaction.
         */
        public void rollback() {
        }

        public void setRollbackOnly() {
        }

        public int getStatus() {
            return Status.STATUS_NO_TRANSACTION;
        }

        public void setTransactionTimeout(int seconds) {
        }
    }
}
