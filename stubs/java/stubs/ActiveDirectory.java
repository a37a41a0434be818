/*
 * Stand-in for Active Directory, which cannot be had here: the UnboundID LDAP SDK's in-memory
 * directory server on 127.0.0.1 port 389, holding the suffixes that the code names and the sample
 * entries of stubs/ad.ldif. It checks no schema, since the entries carry AD's own classes, and it
 * binds a name without '=' as AD does: as the entry whose userPrincipalName it is.
 */
package stubs;

import java.net.InetAddress;
import java.util.Arrays;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.SimpleBindRequest;

public class ActiveDirectory {

    private static InMemoryDirectoryServer server;

    /**
     * Starts the directory with the sample data, once in a process; later calls give the same one.
     */
    public static synchronized InMemoryDirectoryServer start() throws Exception {
        if (server != null) {
            return server;
        }
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(
                "DC=corp,DC=example", "DC=lenovo,DC=com", "dc=test,dc=example");
        config.setSchema(null);
        // Operational attributes such as whenCreated are not generated here, unlike Active
        // Directory.
        config.setGenerateOperationalAttributes(false);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig(
                "AD", InetAddress.getByName("127.0.0.1"), 389, null));
        config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
            public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request)
                    throws LDAPException {
                SimpleBindRequest bind = request.getRequest();
                String name = bind.getBindDN();
                if (name.length() > 0 && name.indexOf('=') < 0) {
                    SearchResultEntry entry = server.searchForEntry("", SearchScope.SUB,
                            Filter.createEqualityFilter("userPrincipalName", name));
                    if (entry == null) {
                        throw new LDAPException(ResultCode.INVALID_CREDENTIALS);
                    }
                    request.setRequest(new SimpleBindRequest(entry.getDN(), bind.getPassword().getValue()));
                }
            }
        });
        InMemoryDirectoryServer started = new InMemoryDirectoryServer(config);
        started.importFromLDIF(true, "stubs/ad.ldif");
        started.startListening();
        server = started;
        return server;
    }

    /**
     * Runs the main class named by args[0] with the other args while the directory listens.
     */
    public static void main(String[] args) throws Exception {
        start();
        try {
            Class.forName(args[0]).getMethod("main", String[].class)
                    .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        } finally {
            server.shutDown(true);
        }
    }
}
