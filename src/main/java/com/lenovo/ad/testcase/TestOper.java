/*
 * Reads employee rows over JDBC and looks up directory entries over LDAP, printing progress and
 * results to standard output. main opens a connection through DB2Connection, prints one column of
 * every row with getUserData, and closes the connection in finally. The three lookup methods share
 * one shape: open a context from LdapConnectionFactory with the given Env, run a subtree search
 * from an empty base, copy attributes of the first matching entry into a Hashtable, and release
 * the results and context through close. Lookup failures are printed, not thrown, so a caller gets
 * an empty or partial table instead of an exception. date2Str and its wrappers format the current
 * time for the log lines.
 */
package com.lenovo.ad.testcase;

import com.lenovo.ad.base.BaseException;
import com.lenovo.ad.base.Env;
import com.lenovo.ad.base.LdapConnectionFactory;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class TestOper {

    public TestOper() {
    }

    public static void main(String[] args) throws BaseException, NamingException, UnsupportedEncodingException {
        // closeConn runs in finally, even when setConn itself threw.
        DB2Connection dbconn = new DB2Connection();
        try {
            Connection conn = dbconn.setConn();
            getUserData(conn);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbconn.closeConn();
        }
    }
    
    /**
     * Prints the LNAME column of every row; any failure is printed, and the statement and result
     * set are closed either way.
     */
    protected static void getUserData(Connection conn) {
        StringBuffer sb = new StringBuffer();
        
        sb.append("select * from QDWUSER.EMPINFO ");
        
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = conn.prepareStatement(sb.toString());
            rs = pstmt.executeQuery();
            while(rs.next()) {
                System.out.println(rs.getString("LNAME"));
            }
            
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) rs.close();
                // The result set is closed before its statement. If rs.close throws, the catch
                // below also swallows it, and pstmt.close is skipped.
                if (pstmt != null) pstmt.close();
            } catch(Exception e) {
            }
        }
    }

    /*
        * @Description:   get the first value of each attribute of the first matching directory entry
    */
public Hashtable get_account_list(Hashtable account_info,Env  env){
     // Stays empty when the search finds nothing or fails, so an empty table is the only sign of
     // either case.
     Hashtable arrUserAttr = new Hashtable();
     DirContext ctx = null;
     NamingEnumeration results = null;
    try{
          System.out.println("BEGIN TIME"+getCurDayTime());
        ctx   =  LdapConnectionFactory.getDirContext(env);
        // An empty search base means the search starts at the context's own root, which is
        // whatever LdapConnectionFactory connected to.
        String search_base = "";
        String filter =  "(&(objectClass=)" 
            + "(mail=))";

          System.out.println("get_cognos_account_list filter"+filter);

        SearchControls constraints = new SearchControls();
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

        results = ctx.search(search_base, filter, constraints);
        System.out.println("get_cognos_account_list result"+results);

        // The empty branch leaves the table empty. Only the first matching entry is read, and any
        // further matches are ignored.
        if(results == null || !results.hasMore()) {
        }else{
            SearchResult si = (SearchResult)results.next();
        

            Attributes attrs = si.getAttributes();
            if(attrs != null)
            {
                for(NamingEnumeration ae = attrs.getAll();ae.hasMoreElements();)
                {
                    Attribute attr = (Attribute)ae.next();
                    String attrId = attr.getID();
                    Enumeration vals = attr.getAll();
                    // Only the first value of a multi-valued attribute is kept, and a binary value
                    // is kept as its byte[].
                    if(vals.hasMoreElements()) arrUserAttr.put(attrId, vals.nextElement());
                }

            }
        }
    }catch (NamingException e){
         System.out.println("get_identity_user_list exception :" + e.getMessage());
     }

     catch (Throwable e){
         System.out.println("get_identity_user_list exception :" + e);
       }
     finally {
         close(results, ctx);
     }
    System.out.println("End TIME"+getCurDayTime());
    return arrUserAttr;
  }

  /**
   * Looks up the entry that is both a uaapaccount and a uaapgroup, matching the account ID and
   * group ID taken from account_info. It returns the first value of each attribute of the first
   * match.
   */
  public Hashtable fromID(Hashtable account_info,Env  env){
     Hashtable arrUserAttr = new Hashtable();
     DirContext ctx = null;
     NamingEnumeration results = null;
    try{
          System.out.println("method: fromID BEGIN TIME"+getCurDayTime());
        ctx   =  LdapConnectionFactory.getDirContext(env);
        // A missing key yields null, and escapeFilterValue passes null through, so the filter then
        // contains the text "null" as the value to match.
        String app_account = (String)account_info.get("UAAPAccountName");
        String groupID=(String)account_info.get("groupID");
        String search_base = "";
        // Both values are escaped before being placed in the filter. For example, an account named
        // a(b) becomes a\28b\29, so its parentheses cannot end the filter early.
        String filter =  "(&(objectClass=uaapaccount)(objectClass=uaapgroup)" 
            + "(uaapaccountid="+escapeFilterValue(app_account)+")(uaapgroupid="+escapeFilterValue(groupID)+"))";

          System.out.println("method: fromID filter"+filter);

        SearchControls constraints = new SearchControls();
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

        results = ctx.search(search_base, filter, constraints);
        System.out.println("method: fromID result is:"+results);

        if(results == null || !results.hasMore()) {
        }else{
            SearchResult si = (SearchResult)results.next();
        

            Attributes attrs = si.getAttributes();
            if(attrs != null)
            {
                for(NamingEnumeration ae = attrs.getAll();ae.hasMoreElements();)
                {
                    Attribute attr = (Attribute)ae.next();
                    String attrId = attr.getID();
                    Enumeration vals = attr.getAll();
                    if(vals.hasMoreElements()) arrUserAttr.put(attrId, vals.nextElement());
                }

            }
        }
    }catch (NamingException e){
         System.out.println("get_identity_user_list exception :" + e.getMessage());
     }

     catch (Throwable e){
         System.out.println("get_identity_user_list exception :" + e);
       }
     finally {
         close(results, ctx);
     }
    System.out.println("End TIME"+getCurDayTime());
    return arrUserAttr;
  }

  /**
   * Looks up a uaapgroup by cn equal to the groupID entry of account_info and returns the
   * attributes of the first match.
   */
  public Hashtable getGroupID(Hashtable account_info,Env env){
     Hashtable arrUserAttr = new Hashtable();
     DirContext ctx = null;
     NamingEnumeration results = null;
    try{
          System.out.println("Method: getGroupID BEGIN TIME"+getCurDayTime());
        ctx   =  LdapConnectionFactory.getDirContext(env);
        String  groupID=(String)account_info.get("groupID");
        String search_base = "";
        String filter = "(&(objectClass=uaapgroup)(cn="+escapeFilterValue(groupID)+"))";
        SearchControls constraints = new SearchControls();
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
        results = ctx.search(search_base, filter, constraints);
        System.out.println("get_cognos_account_list result"+results);
        if(results == null || !results.hasMore()) {
        }else{
            SearchResult si = (SearchResult)results.next();

            Attributes attrs = si.getAttributes();
            if(attrs != null)
            {
                for(NamingEnumeration ae = attrs.getAll();ae.hasMoreElements();)
                {
                    Attribute attr = (Attribute)ae.next();
                    System.out.println("1---------attr"+attr);
                    String attrId = attr.getID();
                    System.out.println("2------------attrId"+attrId);
                    // Unlike the other lookups, this loops over every value, and each put replaces
                    // the previous one under the same key, so a multi-valued attribute keeps its
                    // last value.
                    for(Enumeration vals = attr.getAll();vals.hasMoreElements();){
                    arrUserAttr.put(attrId, vals.nextElement());
                System.out.println("2-----------arrUserAttr");
                    }    
                }
            }
        }
    }catch (NamingException e){
         System.out.println("get_identity_user_list exception :" + e.getMessage());
     }

     catch (Throwable e){
         System.out.println("get_identity_user_list exception :" + e);
       }
     finally {
         close(results, ctx);
     }
    System.out.println("End TIME"+getCurDayTime());
    return arrUserAttr;
  }

  // closes the search results and the context of a lookup
  private static void close(NamingEnumeration results, DirContext ctx) {
      // The results are closed before the context. A NamingException from either close is
      // discarded so it cannot replace the method's own outcome.
      try {
          if (results != null) results.close();
          LdapConnectionFactory.closeDirContext(ctx);
      } catch (NamingException e) {
      }
  }

  // escapes the special characters of a value placed into an LDAP search filter
  private static String escapeFilterValue(String value) {
      // Null is returned unchanged, and string concatenation then writes it into the filter as
      // "null".
      if (value == null) {
          return null;
      }
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < value.length(); i++) {
          char c = value.charAt(i);
          // Each special filter character becomes a backslash plus two hex digits. For example,
          // a*b gives a\2ab, and a backslash gives \5c, so the output can never contain a bare
          // backslash.
          switch (c) {
              case '\\': sb.append("\\5c"); break;
              case '*': sb.append("\\2a"); break;
              case '(': sb.append("\\28"); break;
              case ')': sb.append("\\29"); break;
              case '\0': sb.append("\\00"); break;
              default: sb.append(c);
          }
      }
      return sb.toString();
  }


  /**
     * 按照参数format的格式，日期转字符串
     * @param date
     * @param format
     * @return
     */
    public static String date2Str(Date date, String format) {
        // A new formatter is made on every call, in the default time zone and locale, so no
        // formatter instance is shared between threads.
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * 得到：yyyy-MM-dd  当前日期
     * @return
     */
    public static String getCurDate() {
        return date2Str(new Date(), "yyyy-MM-dd");
    }

    /**
     * 得到 HH:mm:ss 当前时间
     * @return
     */
    public static String getCurTime() {
        return date2Str(new Date(), "HH:mm:ss");
    }

    /**
     * 得到 yyyy-MM-dd HH:mm:ss 当前日期和时间
     *
     * @return
     */
    public static String getCurDayTime() {
        // Produces, for example, 2000-01-02 03:04:05 at that moment. The lookups print it on their
        // BEGIN and End lines.
        return date2Str(new Date(), "yyyy-MM-dd HH:mm:ss");
    }
}
