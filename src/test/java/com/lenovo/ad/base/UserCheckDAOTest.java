/*
 * Checks UserCheckDAO.userCheck on one shared H2 connection. A directory user is accepted, while
 * for a mail found only in QDWUSER.USERREC the stored uppercase MD5 hex of the password decides.
 * The setup writes those rows once per class.
 */
package com.lenovo.ad.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lenovo.ad.StandIns;

public class UserCheckDAOTest {

    private static Connection conn;

    @BeforeClass
    public static void addDatabaseOnlyUser() throws Exception {
        StandIns.start();
        conn = DriverManager.getConnection(StandIns.DB_URI, "qdwuser", "DB_PASSWORD");
        // MERGE with KEY (MAIL_ID) inserts or updates, so repeating the setup in the same database
        // still leaves one row per mail.
        PreparedStatement st = conn.prepareStatement("MERGE INTO QDWUSER.USERREC (MAIL_ID, PWD) KEY (MAIL_ID) VALUES (?, ?)");
        st.setString(1, "DbOnly@corp.example");
        st.setString(2, "5EF50BDFAEBA5BE9DABDC9804099A663"); // MD5 of "secret"
        st.executeUpdate();
        st.setString(1, "NoPwd@corp.example");
        st.setString(2, null);
        st.executeUpdate();
        st.close();
    }

    @Test
    public void acceptsADirectoryUser() {
        assertTrue(new UserCheckDAO(conn).userCheck("jdoe@corp.example", "PASSWORD_PLACEHOLDER"));
    }

    @Test
    public void fallsBackToTheMd5OfUserrec() {
        UserCheckDAO dao = new UserCheckDAO(conn);
        // The lowercase mail still finds the mixed-case MAIL_ID, but the password comparison is
        // case-sensitive; an empty password and a row whose PWD is null both fail.
        assertTrue(dao.userCheck("dbonly@corp.example", "secret"));
        assertFalse(dao.userCheck("dbonly@corp.example", "Secret"));
        assertFalse(dao.userCheck("dbonly@corp.example", ""));
        assertFalse(dao.userCheck("nopwd@corp.example", "secret"));
    }
}
