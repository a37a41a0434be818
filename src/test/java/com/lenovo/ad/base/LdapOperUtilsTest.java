/*
 * Exercises LdapOperUtils against the directory, in four tests. One maps hand-built search
 * results, one checks argument rejection, one takes an entry from add through delete, and one
 * compares one-level and subtree searches. Each test gets a fresh context on dc=test,dc=example
 * from open() and closes it in close() through LdapOperUtils itself.
 */
package com.lenovo.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NameNotFoundException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lenovo.ad.StandIns;

public class LdapOperUtilsTest {

    private DirContext ctx;

    @Before
    public void open() throws Exception {
        StandIns.start();
        ctx = LdapConnectionFactory.getDirContext(StandIns.env("dc=test,dc=example"));
    }

    @After
    public void close() throws Exception {
        // This close method throws when given null, as parameterChecksThrowBaseException expects.
        LdapOperUtils.closeEnvLdapDirContext(ctx);
    }

    @Test
    public void getUserInfoListMapsThroughConstantsAndSkipsEmptyHits() throws Exception {
        BasicAttributes attrs = new BasicAttributes();
        attrs.put("sn", "Doe");
        // givenName is given as UTF-8 bytes, and the expected "Jörg" shows that byte values are
        // decoded as UTF-8.
        attrs.put("givenName", "J\u00f6rg".getBytes("UTF8"));
        // BasicAttributes built with no argument is case-sensitive, so SN is a separate attribute
        // that no name in Constants.ATTRIBUTES matches, and the mapper must pass over it.
        attrs.put("SN", "ignored");
        BasicAttribute hits = new BasicAttribute("hits", true);
        hits.add(new SearchResult("CN=a", null, attrs));
        // A hit with no attributes yields no user, so two results give one user.
        hits.add(new SearchResult("CN=b", null, new BasicAttributes()));

        ArrayList users = LdapOperUtils.getUserInfoList(hits.getAll());
        assertEquals(1, users.size());
        UserAccountInfo user = (UserAccountInfo) users.get(0);
        assertEquals("Doe", user.getLastName());
        assertEquals("J\u00f6rg", user.getFirstName());
        // mail was never put, so the field stays null rather than becoming an empty string.
        assertNull(user.getEmail());
    }

    @Test
    public void parameterChecksThrowBaseException() throws Exception {
        // A null context and an empty name are each refused before any directory call.
        Object[][] calls = {{null, "CN=x"}, {ctx, ""}};
        for (int i = 0; i < calls.length; i++) {
            try {
                LdapOperUtils.addContext((DirContext) calls[i][0], (String) calls[i][1], new HashMap());
                fail("addContext must refuse " + Arrays.asList(calls[i]));
            } catch (BaseException expected) {
            }
        }
        try {
            LdapOperUtils.reNameContext(ctx, "CN=x", null);
            fail("reNameContext must refuse an empty new name");
        } catch (BaseException expected) {
        }
        try {
            // Unlike LdapConnectionFactory.closeDirContext, which ignores null, this method throws
            // on null.
            LdapOperUtils.closeEnvLdapDirContext(null);
            fail("a null context must not be closed quietly");
        } catch (BaseException expected) {
        }
    }

    @Test
    public void entryIsAddedRenamedEditedAndDeleted() throws Exception {
        Map attMap = new HashMap();
        // A List value becomes one multi-valued attribute.
        attMap.put("objectClass", Arrays.asList(new String[] {"top", "user"}));
        attMap.put("sn", "Probe");
        LdapOperUtils.addContext(ctx, "CN=Probe,CN=Users", attMap);
        LdapOperUtils.reNameContext(ctx, "CN=Probe,CN=Users", "CN=Probe2,CN=Users");
        // The directory lives for the whole test process, so the finally block deletes the renamed
        // entry even when an assertion fails, leaving nothing behind for a later addContext.
        String cn = "CN=Probe2,CN=Users";
        try {
            Map edit = new HashMap();
            edit.put("mail", "probe@corp.example");
            edit.put("otherMobile", Arrays.asList(new String[] {"1", "2"}));
            // sn ends with the single value Renamed, which shows that modifyAttributes replaces a
            // value rather than adding one; deleteAttributes removes mail by name alone.
            LdapOperUtils.addAttributes(ctx, cn, edit);
            // The same map is reused, so it must be cleared, or mail and otherMobile would be sent
            // again to modifyAttributes.
            edit.clear();
            edit.put("sn", "Renamed");
            LdapOperUtils.modifyAttributes(ctx, cn, edit);
            LdapOperUtils.deleteAttributes(ctx, cn, Arrays.asList(new String[] {"mail"}));

            // A null list asks for every attribute; a single value comes back as a String and
            // several as a List, as the sn and otherMobile checks show.
            Map all = LdapOperUtils.getAttributes(ctx, cn, null);
            assertEquals("Renamed", all.get("sn"));
            assertFalse(all.containsKey("mail"));
            assertEquals(Arrays.asList(new String[] {"1", "2"}), all.get("otherMobile"));
            assertEquals(2, LdapOperUtils.getAttributeValues(ctx, cn, "objectClass").size());
            assertEquals(Arrays.asList(new String[] {"Renamed"}), LdapOperUtils.getAttributeValues(ctx, cn, "sn"));
            // getRoleAttributeValues returns a lone value as a String and null for an attribute
            // the entry lacks.
            assertEquals("Renamed", LdapOperUtils.getRoleAttributeValues(ctx, cn, "sn"));
            assertNull(LdapOperUtils.getRoleAttributeValues(ctx, cn, "mail"));
            // An empty list, unlike null, asks for no attributes and yields an empty map.
            assertTrue(LdapOperUtils.getAttributes(ctx, cn, new ArrayList()).isEmpty());
        } finally {
            LdapOperUtils.deleteContext(ctx, cn);
        }
        try {
            // The missing entry surfaces as a NameNotFoundException, not wrapped in a
            // BaseException.
            LdapOperUtils.getAttributes(ctx, cn, null);
            fail("the entry must be gone");
        } catch (NameNotFoundException expected) {
        }
    }

    @Test
    public void searchesCoverOneLevelOrTheSubtree() throws Exception {
        // A second context on the suffix that holds the sample users; the finally block closes it
        // because close() only handles ctx.
        DirContext root = LdapConnectionFactory.getDirContext(StandIns.env("DC=corp,DC=example"));
        try {
            String filter = "(objectClass=user)";
            // No user sits directly under the suffix, so the one-level search finds none while the
            // subtree search finds all three.
            assertEquals(0, LdapOperUtils.searchContextOne(root, "", filter).size());
            List sub = LdapOperUtils.searchContextSub(root, "", filter);
            assertEquals(3, sub.size());
            // With an attribute list, only sn is fetched, so getEmail is null for the returned
            // user whatever the entry holds.
            List one = LdapOperUtils.searchContextOne(root, "OU=User Accounts", filter, new String[] {"sn"});
            assertEquals("Doe", ((UserAccountInfo) one.get(0)).getLastName());
            assertNull(((UserAccountInfo) one.get(0)).getEmail());
            assertEquals(3, LdapOperUtils.searchContextSub(root, "", filter, new String[] {"cn"}).size());
            assertEquals(1, LdapOperUtils.searchContextSub(root, "", "(mail=*)", new String[] {"mail"}).size());
        } finally {
            LdapConnectionFactory.closeDirContext(root);
        }
    }
}
