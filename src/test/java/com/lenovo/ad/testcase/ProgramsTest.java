/*
 * Runs the package's command-line programs end to end on the directory and the H2 database.
 * PagedSearch and ImportADData rebuild QDWUSER.EMPINFO, TestOper and UserCheckTest print, QueryAD
 * edits an entry, and DBConnectionFactory gets its connection through a naming lookup. empinfo()
 * reads the table back so the import tests can compare rows.
 */
package com.lenovo.ad.testcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.naming.NameNotFoundException;
import javax.naming.directory.DirContext;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lenovo.ad.StandIns;
import com.lenovo.ad.base.UserAccountInfo;
import com.novell.ldap.LDAPConnection;

public class ProgramsTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    /** LNAME, MLNAME and STATUS of every EMPINFO row, in LNAME order. */
    private static List empinfo() throws Exception {
        Connection conn = new DB2Connection().setConn();
        try {
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery("SELECT LNAME, MLNAME, STATUS FROM QDWUSER.EMPINFO ORDER BY LNAME");
            List rows = new ArrayList();
            while (rs.next()) {
                // String concatenation turns a SQL NULL into the text null, so an empty middle
                // part in IMPORTED means an empty MLNAME was stored, not NULL.
                rows.add(rs.getString(1) + "/" + rs.getString(2) + "/" + rs.getString(3));
            }
            return rows;
        } finally {
            conn.close();
        }
    }

    /**
     * Each entry is LNAME/MLNAME/STATUS in LNAME order; the one with an empty middle part has no
     * manager name recorded.
     */
    private static final List IMPORTED = Arrays.asList(new String[] {"Garcia/Lopez/INACTIVE",
            "Kowalski/Nowak/INACTIVE", "Lopez//ACTIVE", "Nowak/Lopez/ACTIVE", "Ruiz/Lopez/ACTIVE"});

    @Test
    public void pagedSearchReplacesEmpinfoAndTestOperListsIt() throws Exception {
        Connection conn = new DB2Connection().setConn();
        // The extra row must not survive the run, which shows that PagedSearch replaces the
        // table's contents rather than adding to them.
        conn.createStatement().executeUpdate("INSERT INTO QDWUSER.EMPINFO (LNAME) VALUES ('Stale')");
        conn.close();
        PagedSearch.main(new String[0]);
        assertEquals(IMPORTED, empinfo());

        String listed = StandIns.output(new StandIns.Program() {
            public void run() throws Exception {
                TestOper.main(new String[0]);
            }
        });
        // TestOper prints the last names in no fixed order, so the words are sorted before
        // comparing.
        assertEquals(Arrays.asList(new String[] {"Garcia", "Kowalski", "Lopez", "Nowak", "Ruiz"}),
                Arrays.asList(listed.trim().split("\\s+")).stream().sorted().toList());
    }

    @Test
    public void aManagerThatIsGoneLeavesTheManagerColumnsEmpty() throws Exception {
        LDAPConnection lc = new LDAPConnection();
        lc.connect("127.0.0.1", 389);
        lc.bind(LDAPConnection.LDAP_V3, "ldap-user@corp.example", "<PASSWORD>".getBytes("UTF8"));
        UserAccountInfo user = new UserAccountInfo();
        // This manager DN names no entry in the directory, so getManagerInfo finds nothing and
        // setLgmUserInfo must leave MLNAME null instead of failing.
        user.setManagerName("CN=Gone,OU=User Accounts,DC=lenovo,DC=com");
        PagedSearch search = new PagedSearch();
        assertNull(search.setLgmUserInfo(user, search.getManagerInfo(lc, user)).getMLNAME());
        lc.disconnect();
    }

    @Test
    public void importADDataRunFillsEmpinfo() throws Exception {
        Connection conn = new DB2Connection().setConn();
        // The tests share one database and run in no fixed order, so the table is emptied first to
        // prove that this run filled it.
        conn.createStatement().executeUpdate("DELETE FROM QDWUSER.EMPINFO");
        conn.close();
        new ImportADData().run();
        assertEquals(IMPORTED, empinfo());
    }

    @Test
    public void userCheckTestPrintsTrue() throws Exception {
        String printed = StandIns.output(new StandIns.Program() {
            public void run() {
                // This is the program class of this package, not the JUnit class of the same name
                // in com.lenovo.ad.base.
                UserCheckTest.main(new String[0]);
            }
        });
        assertEquals("true", printed.trim());
    }

    @Test
    public void queryADCreatesModifiesQueriesAndDeletes() throws Exception {
        final QueryAD query = new QueryAD();
        String printed = StandIns.output(new StandIns.Program() {
            public void run() throws Exception {
                QueryAD.main(new String[0]);
                // The order matters: modify and query act on the entry that create made, and each
                // step prints one line of the expected output.
                query.create();
                query.modify();
                query.query();
            }
        });
        assertEquals(Arrays.asList(new String[] {"514", "512", "Create   Success..", "Modify   Success..", "2"}),
                Arrays.asList(printed.trim().split("\\R")));
        DirContext ctx = query.getContext();
        String dn = "CN=Test01,CN=Users,dc=test,dc=example";
        assertEquals("Hello", ctx.getAttributes(dn).get("givenName").get());
        // The entry is deleted after the checks, so a later run can create it again.
        query.delete();
        try {
            ctx.getAttributes(dn);
            fail("the entry must be gone");
        } catch (NameNotFoundException expected) {
        }
        ctx.close();
    }

    @Test
    public void testOperLooksUpAGroupAndAnAccount() {
        Hashtable account = new Hashtable();
        account.put("groupID", "G0001");
        Hashtable group = new TestOper().getGroupID(account, StandIns.env(""));
        assertEquals("Account administrators", group.get("description"));
        assertEquals("uaapgroup", group.get("objectClass"));
        account.put("UAAPAccountName", "jdoe");
        // fromID needs the UAAPAccountName and groupID keys, and the cn it returns joins them with
        // a space.
        assertEquals("jdoe G0001", new TestOper().fromID(account, StandIns.env("")).get("cn"));
    }

    @Test
    public void dbConnectionFactoryAsksTheApplicationServer() throws Exception {
        // New InitialContext objects now use stubs.AppServerContextFactory, which answers
        // jdbc/peds with an H2 DataSource; finally clears the property so no other test picks up
        // this factory.
        System.setProperty("java.naming.factory.initial", "stubs.AppServerContextFactory");
        try {
            Connection conn = DBConnectionFactory.getDBConnection();
            assertTrue(conn.createStatement().executeQuery("SELECT COUNT(*) FROM QDWUSER.EMPINFO").next());
            conn.close();
        } finally {
            System.clearProperty("java.naming.factory.initial");
        }
    }
}
