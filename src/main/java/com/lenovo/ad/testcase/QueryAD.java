/*
 * Runs create, read, update and delete operations against an LDAP directory over JNDI, using fixed
 * names and values and printing a success line or an entry count. query searches a subtree for at
 * most five entries, and print counts them. create, modify and delete all act on the same fixed
 * entry, so modify and delete only succeed after create has run. getUserInfoList and
 * getUserAccountInfo turn search results into UserAccountInfo objects by matching each attribute
 * ID against Constants.ATTRIBUTES by position. main only prints two sums of account-control flags.
 */
package com.lenovo.ad.testcase;

import com.lenovo.ad.base.Constants;
import com.lenovo.ad.base.UserAccountInfo;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Test harness for a directory service over JNDI: each operation opens its own context through
 * getContext and closes it when done.
 */
public class QueryAD {

    public QueryAD() {
    }

    /**
     * Builds a new context on every call, so the caller owns it and must close it. Every method
     * here does that in a finally block.
     */
    public DirContext getContext() throws Exception{
       // authenticate to the directory with a simple bind
       Hashtable properties = new Hashtable();
       properties.put(Context.INITIAL_CONTEXT_FACTORY,
                             "com.sun.jndi.ldap.LdapCtxFactory");
       // The host comes from the ldap.host system property, with a built-in default, and the port
       // is always 389, so a -Dldap.host=... flag retargets every operation.
       properties.put(Context.PROVIDER_URL,
                             "ldap://" + System.getProperty("ldap.host", "203.0.113.51") + ":389/");
       properties.put(Context.SECURITY_AUTHENTICATION, "simple");
       // The principal and credential are fixed in the code, so every operation binds as that one
       // account.
       properties.put(Context.SECURITY_PRINCIPAL, "ldapuser@corp.example");
       properties.put(Context.SECURITY_CREDENTIALS, "<PASSWORD>");
       // Constructing the InitialDirContext performs the bind, so bad credentials or an
       // unreachable host throw here, before any search or update.
       InitialDirContext cnt = new InitialDirContext(properties);
       return cnt;
    }

    /**
     * Searches below the fixed base and prints how many entries came back. The attribute list only
     * narrows what each result carries, not which entries match.
     */
    public void query() throws Exception{
        //query the attributes  of anybody
        String base = "OU=User Accounts,DC=corp,DC=example";
        // This length must match the highest index assigned below plus one. Adding a name without
        // raising it throws ArrayIndexOutOfBoundsException.
        int returningAttrsLen = 18;
        String[] atts = new String[returningAttrsLen];
        atts[0] = "sAMAccountName";
        atts[1] = "description";
        atts[2] = "givenName";
        atts[3] = "initials";
        atts[4] = "sn";
        atts[5] = "mail";
        atts[6] = "physicalDeliveryOfficeName";
        atts[7] = "telephoneNumber";
        atts[8] = "l";
        atts[9] = "c";
        atts[10] = "title";
        atts[11] = "department";
        atts[12] = "manager";
        atts[13] = "otherPager";
        atts[14] = "otherMobile";
        atts[15] = "otherFacsimileTelephoneNumber";
        atts[16] = "otherHomePhone";
        atts[17] = "otherIpPhone";

        // Every entry has an objectClass, so this presence test matches every entry in the
        // subtree, and the count limit is what bounds the result.
        String filter = "(&(objectClass=*))";
        DirContext cnt = getContext();
        SearchControls searchCons = new SearchControls();
        NamingEnumeration namingEnum=null;
        /*
        ONELEVEL_SCOPE        int  One level scope.
        OBJECT_SCOPE        int  Object scope.
        SUBTREE_SCOPE        int  Subtree scope.

        */
        searchCons.setSearchScope(SearchControls.SUBTREE_SCOPE);
        // The directory returns at most five entries, so print reports at most 5.
        searchCons.setCountLimit(5);//number of records query
        searchCons.setReturningAttributes(atts);
        try {
            namingEnum = cnt.search(base,  filter,
                                    searchCons);

            // print walks the whole enumeration, which drains it, so the results cannot be read
            // again after this call.
            print(namingEnum,base);
        } finally {
            cnt.close();
        }
    }

    public void create() throws Exception{
        String userN = "Test01";
        String sn = "Tester";
        String givenName = "Sample";
        String name = new StringBuffer("CN=").append(userN).append(
                ",CN=Users,dc=test,dc=example").toString();

        Object dobject = null;

        // With false, attribute IDs are compared case-sensitively, so "objectClass" and
        // "objectclass" would be kept as separate attributes.
        BasicAttributes newUser = new BasicAttributes(false /*case-sensitive*/);
        newUser.put(
                "objectClass", "top");
        newUser.put(
                "objectClass", "person");
        newUser.put(
                "objectClass", "organizationalperson");
        newUser.put(
                "objectClass", "user");
        newUser.put("sAMAccountName", userN);
        newUser.put("givenName", givenName);
        newUser.put("sn", sn);
        newUser.put("DISPLAYName",
                    userN);
        newUser.put("description",
                    userN);
        newUser.put("userAccountControl", "66048");
        newUser.put("userPassword", "123456");
        newUser.put("userPrincipalName",
                    new StringBuffer(userN).append("@test.example").toString());
        DirContext ctx = getContext();
        try {
            // With a null object, the entry is created from the attributes alone. If the name
            // already exists, bind throws, and the success line below is skipped.
            ctx.bind(name, dobject, newUser);
        } finally {
            ctx.close();
        }
        System.out.println("Create   Success..");
    }

    /**
     * replace an attribute value of an existing object
     * @throws Exception
     */
    public void modify() throws Exception {
         // The same DN that create builds, so this fails with a naming exception until create has
         // run.
         String name = "CN=Test01,CN=Users,dc=test,dc=example";
        /*  update a attribute*/
        ModificationItem[] mods = new ModificationItem[1];
        mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
                                       new BasicAttribute("givenName", "Hello"));
        DirContext ctx = getContext();
        try {
            // REPLACE_ATTRIBUTE drops every existing givenName value and leaves only "Hello",
            // adding the attribute if the entry lacks it.
            ctx.modifyAttributes(name,  mods);
        } finally {
            ctx.close();
        }
        System.out.println("Modify   Success..");
    }

    /**
     * delete an  exsits object
     * @throws Exception
     */
    public void delete() throws Exception {
        String dn = "CN=Test01,CN=Users,dc=test,dc=example";
        DirContext ctx = getContext();
        try {
            // Removes the entry created by create. Because it runs last, the create, modify,
            // delete cycle can be repeated.
            ctx.destroySubcontext(dn);
        } finally {
            ctx.close();
        }
        System.out.println("Delete   Success..");

    }

    /**
     * Counts the remaining results by consuming them, then prints the count. A null enumeration
     * prints nothing, not 0.
     */
    public void print(NamingEnumeration  namingEnum,String base) throws Exception{
        int i=0;
        if(namingEnum != null ) {
            while(namingEnum.hasMoreElements()) {
                namingEnum.next();
                i++;
            }
            System.out.println(i);
        }
    }

        /**
         * Builds one UserAccountInfo per search result that has at least one attribute, skipping
         * results with none.
         */
        public ArrayList getUserInfoList(NamingEnumeration namingEnum){
        ArrayList alist = new ArrayList();
        try{
            if(namingEnum != null ) {
                while(namingEnum.hasMoreElements()) {
                    UserAccountInfo userinfo = new UserAccountInfo();
                    SearchResult  result = (SearchResult)namingEnum.next();
                    Attributes attrs = result.getAttributes();
                    // getAttributes() on a result holds only the attributes the search returned,
                    // so an empty set means none of the requested ones were present.
                    if(attrs.size()>0) {
                        NamingEnumeration attrEnum = attrs.getAll();
                        userinfo = getUserAccountInfo(attrEnum );
                        alist.add(userinfo);
                    }
                }
            }
        }catch(Exception ex){
            // A failure stops the loop, and the list built so far is still returned, so a caller
            // can get a partial list with no exception.
            ex.printStackTrace();
        }
         return alist;
    }


    /**
     * Fills a UserAccountInfo from an attribute enumeration by comparing each ID,
     * case-sensitively, against Constants.ATTRIBUTES[0..17] in order. IDs with no match are
     * printed but not stored.
     */
    public UserAccountInfo getUserAccountInfo(NamingEnumeration namingEnum ){
        UserAccountInfo userinfo = new UserAccountInfo();
        if(namingEnum != null ) {
            while(namingEnum.hasMoreElements()) {
                // The try sits inside the outer loop, so a failing attribute is printed and
                // skipped, and the next attribute is still processed.
                try{
                     Attribute attribute = (Attribute)namingEnum.next();
                     String attID = attribute.getID();
                     /* get all  data for this attribtue */
                     NamingEnumeration valueEnum = attribute.getAll();
                     // Every value of a multi-valued attribute goes to the same setter, so the
                     // last value read is the one kept.
                     while(valueEnum.hasMoreElements()) {
                         String strValue = "";
                         /* convert byte[] to String */
                         Object attValue = valueEnum.nextElement();
                         // Strings are used as they are and byte arrays are decoded as UTF-8. Any
                         // other value type is stored as the literal text "binary data".
                         if(attValue instanceof String )
                             strValue =(String)attValue;
                         else if(attValue instanceof byte[])
                             strValue= new String((byte[])attValue,"UTF8");
                         else
                             strValue = "binary data";
                         // This prints the raw value, not strValue, so a byte array shows as its
                         // array identity rather than the decoded text.
                         System.out.println (attID + "=   "+attValue);
                         if(attID.equals(Constants.ATTRIBUTES[0])) {
                             userinfo.setUserName(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[1])) {
                             userinfo.setEmployId(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[2])) {
                             userinfo.setFirstName(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[3])) {
                             userinfo.setInitials(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[4])) {
                             userinfo.setLastName(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[5])) {
                             userinfo.setEmail(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[6])) {
                             userinfo.setOffice(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[7])) {
                             userinfo.setTelephone(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[8])) {
                             userinfo.setCity(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[9])) {
                             userinfo.setCountry(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[10])) {
                             userinfo.setJobTitle(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[11])) {
                             userinfo.setDepartment(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[12])) {
                             userinfo.setManagerName(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[13])) {
                             userinfo.setEmailAlias1(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[14])) {
                             userinfo.setEmailAlias2(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[15])) {
                             userinfo.setPreferredName(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[16])) {
                             userinfo.setEmployeeType(strValue);
                         } else if(attID.equals(Constants.ATTRIBUTES[17])) {
                             userinfo.setIsManager(strValue);
                         }
                        }

             } catch(Exception ex ) {
                 ex.printStackTrace();
             }

            }
        }
        // An empty or null enumeration returns a UserAccountInfo with no setter called.
        return userinfo;
    }

    /**
     * Prints the two flag sums: 0x0200 + 0x0002 = 512 + 2 = 514, then 512 alone.
     */
    public static void main(String args[]) throws Exception {
        int UF_ACCOUNTDISABLE  = 0x0002;
        int UF_NORMAL_ACCOUNT = 0x0200;
        System.out.println( Integer.toString(UF_NORMAL_ACCOUNT+UF_ACCOUNTDISABLE));

        System.out.println( Integer.toString(UF_NORMAL_ACCOUNT));
    }
}
