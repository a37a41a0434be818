/*
 * Scheduled task that reloads the directory users into the database. run reads the database
 * settings and directory credentials from ImportADData.xml and binds to the directory. It then
 * deletes the existing user data and, for each of two OUs and two country filters, searches
 * through PagedSearch. Each user found is joined with its manager's entry and written as one row.
 * An exception ends the loop and is logged, and the finally block closes both the database and
 * directory connections.
 */
package com.lenovo.ad.testcase;

import com.lenovo.ad.base.LgmUserInfo;
import com.lenovo.ad.base.UserAccountInfo;
import com.lenovo.itsm.scheduler.task.SchedulerTask;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPException;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

public class ImportADData extends SchedulerTask {
    Logger logger;
    /**
     * These fields are static, so all instances share them and they keep the last run's
     * credentials.
     */
    private static String strUserName;
    private static String strPass;

    public ImportADData() {
        super();
        logger = Logger.getLogger(ImportADData.class);
    }

    /**
     * Imports the MX and PL users of the active and the disabled accounts into QDWUSER.EMPINFO,
     * as PagedSearch.main does, with the database and the directory account of the init file.
     */
    public void run() {
        DB2Connection dbconn = new DB2Connection();
        LDAPConnection lc = new LDAPConnection();
        try {
            Map map = getInitMap();
            Connection conn = dbconn.setConn(map);
            strUserName = (String) map.get("strUserName");
            strPass = (String) map.get("strPass");

            // The ldap.host system property overrides the default host; the port is the library's
            // default LDAP port.
            lc.connect(System.getProperty("ldap.host", "10.96.1.51"), LDAPConnection.DEFAULT_PORT);
            // If the init file lacks strPass, getBytes throws on null and the run goes straight to
            // the catch block.
            lc.bind(LDAPConnection.LDAP_V3, strUserName, strPass.getBytes("UTF8"));

            String[] ous = {"OU=User Accounts,DC=lenovo,DC=com", "OU=disabled accounts,DC=lenovo,DC=com"};
            String[] filters = {"(&(objectClass=user)(c=MX))", "(&(objectClass=user)(c=PL))"};
            PagedSearch search = new PagedSearch();
            // The old rows are deleted once, before all four searches, so the loops afterwards
            // only insert.
            search.deleteAllUserData(conn);
            // Two OUs times two filters give four searches in turn.
            for (int o = 0; o < ous.length; o++) {
                for (int f = 0; f < filters.length; f++) {
                    ArrayList userList = search.searchAD(ous[o], filters[f]);
                    for (int i = 0; i < userList.size(); i++) {
                        UserAccountInfo userinfo = (UserAccountInfo) userList.get(i);
                        // Only the manager lookup is given the bound directory connection lc.
                        UserAccountInfo muserinfo = search.getManagerInfo(lc, userinfo);
                        LgmUserInfo lgmuser = search.setLgmUserInfo(userinfo, muserinfo);
                        print("Id " + i);
                        search.setUserData(lgmuser, conn);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Import of the directory users failed", e);
        } finally {
            dbconn.closeConn();
            try {
                lc.disconnect();
            } catch (LDAPException e) {
                logger.error("Disconnect from the directory failed", e);
            }
        }
    }

    /**
     * Reads the init file ImportADData.xml from the classpath: each child of its root element
     * becomes a map entry (uri, dbUser, dbPwd, strUserName, strPass).
     */
    public static Map getInitMap() throws XmlException, IOException {
        Map map = new HashMap();
        XmlCursor cursor = XmlObject.Factory.parse(
                ImportADData.class.getResourceAsStream("/ImportADData.xml")).newCursor();
        // This first call moves from the document to the root element, and the loop's toFirstChild
        // then steps into the root's children. So only the root's direct children become entries:
        // for <root><uri>x</uri></root> the map gets uri=x.
        cursor.toFirstChild();
        for (boolean more = cursor.toFirstChild(); more; more = cursor.toNextSibling()) {
            // getTextValue returns all text inside the element, so nested elements would be joined
            // into one value.
            map.put(cursor.getName().getLocalPart(), cursor.getTextValue());
        }
        cursor.dispose();
        return map;
    }

    public static void main(String[] args) {
        // Runs the import once from the command line, outside the scheduler.
        new ImportADData().run();
    }

    public void print(Object value) {
        logger.info(value);
    }
}
