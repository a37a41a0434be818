/*
 * Runs UserCheck against the directory: checkUserAccount binds with a user principal name,
 * getUserInfo reads that user's attributes, and searchOne searches under a base DN with the
 * caller's credentials. The directory is started once for the class.
 */
package com.lenovo.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import javax.naming.AuthenticationException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lenovo.ad.StandIns;

public class UserCheckTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void checkUserAccountBindsAsTheUserPrincipalName() throws Exception {
        UserCheck check = new UserCheck();
        // An empty password gives false from checkUserAccount and null from getUserInfo, while a
        // wrong password throws AuthenticationException, so callers must handle both outcomes.
        assertTrue(check.checkUserAccount("jdoe@corp.example", "PASSWORD_PLACEHOLDER"));
        assertFalse(check.checkUserAccount("jdoe@corp.example", ""));
        assertNull(check.getUserInfo("jdoe@corp.example", ""));
        try {
            check.checkUserAccount("jdoe@corp.example", "wrong");
            fail("a wrong password must reach the caller as an exception");
        } catch (AuthenticationException expected) {
        }
    }

    @Test
    public void getUserInfoMapsEveryAttributeAndIsCached() throws Exception {
        UserAccountInfo user = new UserCheck().getUserInfo("jdoe@corp.example", "PASSWORD_PLACEHOLDER");
        // These eighteen values follow the field order of UserAccountInfo, without status.
        String[] expected = {"jdoe", "100001", "John", "Q", "Doe", "jdoe@corp.example", "Building 1",
                "+1 555 0100", "Springfield", "US", "Engineer", "IT Services",
                "CN=Ann Lee,OU=User Accounts,DC=corp,DC=example", "john.doe@corp.example",
                "j.doe@corp.example", "Johnny", "Employee", "0"};
        String[] actual = {user.getUserName(), user.getEmployId(), user.getFirstName(), user.getInitials(),
                user.getLastName(), user.getEmail(), user.getOffice(), user.getTelephone(), user.getCity(),
                user.getCountry(), user.getJobTitle(), user.getDepartment(), user.getManagerName(),
                user.getEmailAlias1(), user.getEmailAlias2(), user.getPreferredName(),
                user.getEmployeeType(), user.getIsManager()};
        // Comparing whole lists shows every mismatched position in a single failure message.
        assertEquals(java.util.Arrays.asList(expected), java.util.Arrays.asList(actual));

        // The cache is keyed by the exact mail text, and assertSame shows the lookup returns the
        // stored object itself.
        UserCache.setItem(user.getEmail(), user);
        assertSame(user, UserCache.getItem("jdoe@corp.example"));
    }

    @Test
    public void searchOneFindsTheUserAndANullBaseOrAnEmptyPasswordNothing() throws Exception {
        UserCheck check = new UserCheck();
        ArrayList found = check.searchOne("jdoe@corp.example", "PASSWORD_PLACEHOLDER",
                "OU=User Accounts,DC=corp,DC=example", "(&(mail=jdoe@corp.example))");
        assertEquals(1, found.size());
        assertEquals("Doe", ((UserAccountInfo) found.get(0)).getLastName());
        // A null base and an empty password each give an empty list rather than an exception.
        assertTrue(check.searchOne("jdoe@corp.example", "PASSWORD_PLACEHOLDER", null, "(mail=*)").isEmpty());
        assertTrue(check.searchOne("jdoe@corp.example", "", "OU=User Accounts,DC=corp,DC=example", "(mail=*)").isEmpty());
    }
}
