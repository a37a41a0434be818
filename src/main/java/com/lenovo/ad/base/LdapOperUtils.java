/*
 * Runs JNDI directory operations on a DirContext supplied by the caller. It creates, deletes and
 * renames entries; adds, replaces and removes attributes; reads attribute values into a map; and
 * searches one level or a whole subtree. The write methods turn a Map from attribute name to a
 * String, a List or another object into BasicAttributes, and a List becomes one multi-valued
 * attribute. Search results go through getUserInfoList, which passes each entry's attributes to
 * setUserAccountInfo to fill a UserAccountInfo by matching IDs against Constants.ATTRIBUTES. Bad
 * arguments are logged and raised as BaseException with the key error.common.parameter.empty. The
 * public methods never close the context they are given; closeEnvLdapDirContext closes it when
 * asked.
 */
package com.lenovo.ad.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class LdapOperUtils {
	
	//日志
	private static Logger log=Logger.getLogger(LdapOperUtils.class.getName()); 
	
	/**
	 * 通过参数获取DirContext
	 * @param env
	 * @return
	 * @throws BaseException
	 */
	private static DirContext getLdapDirContext(Env env) throws BaseException
	{
		// Stays null when the factory throws, because the exception is only printed, so a failed
		// connection reaches the caller as a null context rather than an exception.
		DirContext dirContext=null;
		//if something was wrong,throw BASEException
		if(env==null)
		{
			String [] args={"env"};
			StringBuffer msglog=new StringBuffer("empty invoke parameter env NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
		}
		try{
	    		    dirContext=LdapConnectionFactory.getDirContext(env);
		}catch(Exception ex)
   		{
   			ex.printStackTrace();
   		}
	    return dirContext;
	}
	/**
	 * 通过名称和参数获取DirContext
	 * @param dirContextName
	 * @param env
	 * @return
	 * @throws BaseException
	 */
	private static DirContext getLdapDirContext(String dirContextName,Env env) throws BaseException
	{
		DirContext dirContext=null;
		//if something was wrong,throw BASEException
		if(StringUtils.isEmpty(dirContextName))
		{
			String [] args={"dirContextName"};
			StringBuffer msglog=new StringBuffer("empty invoke parameter dirContextName NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
		}
	    // Unlike the Env-only overload, exceptions from the factory are not caught here and reach
	    // the caller.
	    dirContext=LdapConnectionFactory.getDirContext(dirContextName,env);
	    return dirContext;
	}
	/**
	 * 关闭conn
	 * @param dirContext
	 * @throws BaseException
	 */
	public static void closeEnvLdapDirContext(DirContext dirContext) throws BaseException
	{
		// A null context is not ignored: closeLdapDirContext raises BaseException for it.
		closeLdapDirContext(dirContext);
	}
	private static void closeLdapDirContext(DirContext dirContext) throws BaseException
	{
		String [] args={"dirContext"};
		
		if(dirContext==null)
		{		
			StringBuffer msglog=new StringBuffer("empty invoke parameter conn NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
		}	
		else
		{
			try 
			{
		
				// A failed close is logged and then tried exactly once more below; only a second
				// failure is raised, as BaseException with the key
				// error.common.dao.ldap.closedircontext.
				dirContext.close();
			}catch(NamingException ex )
		 	{
				
				if(log.isDebugEnabled()) log.debug("Not close DirContext "+ex);
				log.error("Not close DirContext "+ex);
				ex.printStackTrace();
				try
				{
					dirContext.close();
				}catch(NamingException exOne)
				{
					if(log.isDebugEnabled()) log.debug("Not again close DirContext "+ex);
					log.error("Not again close DirContext "+ex);
					ex.printStackTrace();
					throw new BaseException("error.common.dao.ldap.closedircontext",args);
				}
		 	}	
		}
	} 
	/** 
	 * 定义构造函数作用防止生成该对象
	 */
	private LdapOperUtils()
	{
		
	}
	/**
	 * change the NamingEnumeration to ArrayList
	 * @param namingEnum
	 * @return
	 */
	public static ArrayList getUserInfoList(NamingEnumeration namingEnum)
	{
		// Null input gives an empty list. An entry is added only when it has at least one
		// attribute, so the list can be shorter than the number of search hits.
		ArrayList alist=new ArrayList();
		try
		{
			if(namingEnum!=null)
			{
				while (namingEnum.hasMoreElements()) 
				{
					UserAccountInfo userinfo=new UserAccountInfo();
					// Every element is cast to SearchResult, so this expects the enumeration
					// returned by DirContext.search.
					SearchResult result = (SearchResult) namingEnum.next();
					Attributes attrs = result.getAttributes();
					if (attrs.size()>0 ) 
					{
						NamingEnumeration attrEnum = attrs.getAll();
						userinfo=setUserAccountInfo(attrEnum);
						alist.add(userinfo);
					}
				}
				return alist;
			}
		}catch( Exception ex)
		{
			// An error while iterating, such as a NamingException from next(), is printed and the
			// entries collected so far are returned, so a partial list looks the same as a
			// complete one.
			ex.printStackTrace();
		}
		return alist;
	}
	/**
	 * change the NamingEnumeration to UserAccountInfo
	 * @param namingEnum
	 * @return
	 */
	public static UserAccountInfo getUserAccountInfo(NamingEnumeration namingEnum)
	{
		UserAccountInfo userinfo=null;
		// Converts the whole enumeration even though only the first entry is kept.
		ArrayList alist=getUserInfoList(namingEnum);
		if(alist!=null && alist.size()>0)
		{
		    // Returns null when no entry with attributes was found; otherwise it returns the first
		    // one in server order.
		    userinfo=(UserAccountInfo)alist.get(0);
		}
		return userinfo; 
	}
	 /**
	  * NamingEnumeration to UserAccountInfo
	  * @param namingEnum
	  * @return UserAccountInfo
	  */
	 public static UserAccountInfo setUserAccountInfo(NamingEnumeration namingEnum)
	 {
		 // Null input returns null; any other input returns an object in which only the fields
		 // whose attribute IDs matched have been set.
		 UserAccountInfo userinfo=null;
		 if(namingEnum!=null)
		 {
			 userinfo=new UserAccountInfo();
			 while (namingEnum.hasMoreElements()) 
			 {
				 // The try sits inside the loop, so a failure on one attribute is printed and the
				 // next attribute is still read.
				 try
				 {
				     Attribute attribute =(Attribute)namingEnum.next();
				     String attID=attribute.getID();
				     NamingEnumeration valueEnum = attribute.getAll();
	                 // Every value of a multi-valued attribute goes through the same setter in
	                 // turn, so the field keeps the last value. For values a and b, the field ends
	                 // as b.
	                 while (valueEnum.hasMoreElements()) 
			         {
	                    String strValue="";
			        	Object attValue=valueEnum.nextElement();
					    if(attValue instanceof String)
					    {
						    strValue=(String)attValue;
					    }
					    else if(attValue instanceof byte[])
					    {	
	                    	// Byte arrays are decoded as UTF-8; any value that is neither a String
	                    	// nor a byte array is stored as the literal text binary data.
	                    	strValue=new String((byte[])attValue,"UTF8");
		                }
			            else
			            {
			               strValue="binary data";	
			            }
					    
				        // IDs are compared by case-sensitive equals against fixed positions 0 to
				        // 17 of Constants.ATTRIBUTES. Reordering that array therefore changes
				        // which setter gets each attribute, and IDs that match no position are
				        // ignored.
				        if(attID.equals(Constants.ATTRIBUTES[0])){userinfo.setUserName(strValue);}
				        else if(attID.equals(Constants.ATTRIBUTES[1])){userinfo.setEmployId(strValue);}
				        else if(attID.equals(Constants.ATTRIBUTES[2])){userinfo.setFirstName(strValue);}
				        else if(attID.equals(Constants.ATTRIBUTES[3])){userinfo.setInitials(strValue);}
				        else if(attID.equals(Constants.ATTRIBUTES[4])){userinfo.setLastName(strValue);}	
				        else if(attID.equals(Constants.ATTRIBUTES[5])){userinfo.setEmail(strValue);}
				        else if(attID.equals(Constants.ATTRIBUTES[6])){userinfo.setOffice(strValue);}	
				        else if(attID.equals(Constants.ATTRIBUTES[7])){userinfo.setTelephone(strValue);}
			            else if(attID.equals(Constants.ATTRIBUTES[8])){userinfo.setCity(strValue);}	
			            else if(attID.equals(Constants.ATTRIBUTES[9])){userinfo.setCountry(strValue);}
			            else if(attID.equals(Constants.ATTRIBUTES[10])){userinfo.setJobTitle(strValue);}
			            else if(attID.equals(Constants.ATTRIBUTES[11])){userinfo.setDepartment(strValue);}
			            else if(attID.equals(Constants.ATTRIBUTES[12])){userinfo.setManagerName(strValue);}	
			            else if(attID.equals(Constants.ATTRIBUTES[13])){userinfo.setEmailAlias1(strValue);}	
			            else if(attID.equals(Constants.ATTRIBUTES[14])){userinfo.setEmailAlias2(strValue);}	
			            else if(attID.equals(Constants.ATTRIBUTES[15])){userinfo.setPreferredName(strValue);}
			            else if(attID.equals(Constants.ATTRIBUTES[16])){userinfo.setEmployeeType(strValue);}
			            else if(attID.equals(Constants.ATTRIBUTES[17]))
			            {
			            	if(strValue==null)
			            	{
			            		userinfo.setIsManager("0");
			            	}
			            	else
			            	{
			            		userinfo.setIsManager(strValue);
			            	}
			            }
			        }
				 }catch( Exception ex)
					{
					  ex.printStackTrace();
					}
			 }
		 }
		 else
		 {
			 return userinfo;
		 }
		 return userinfo;
	 }
	
	
	

     /**
      * 添加对象
      * @param context
      * @param cn
      * @param attMap
      * @throws NamingException
      * @throws BaseException
      */
    public static void addContext(
    		DirContext context,
			String 	   cn,
			Map    	   attMap) throws NamingException,BaseException
	{
    	//参数验证
    	if (context == null)
    	{
    		String [] args={"context"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter context NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}
    	if (StringUtils.isEmpty(cn))
    	{
    		String [] args={"cn"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter cn NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    		
    	}
    	// A null map is an error, but an empty map just returns below without creating the entry.
    	if (attMap == null)
    	{
    		String [] args={"attMap"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter attMap NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}
    	if (attMap.isEmpty())
    	{
    		return;
    	}
    	
    	Set    keySet      = attMap.keySet() ;
        Iterator keyIterator  = keySet.iterator();
        
        Attributes attrs=new BasicAttributes();
        
        while( keyIterator.hasNext() )
        {
            // Keys must be Strings or this cast throws ClassCastException.
            String key           = (String) keyIterator.next();
            
            Attribute      att   = null;          
            Object         valueObj     = attMap.get(key) ;
            // A List becomes one attribute whose values are its elements in order, and an empty
            // List gives an attribute with no values; a String or any other object becomes a
            // single-valued attribute.
            if (valueObj instanceof String)
            {
            	  att=new BasicAttribute(key,valueObj);              
            }
            else if (valueObj instanceof List)
            {
            	att = new BasicAttribute(key);   
            	List valueList=(List)valueObj;
            	for(int i=0;i<valueList.size();i++)
            	{
            		att.add(valueList.get(i));
            	}           	
            }
            else
            {
            	att=new BasicAttribute(key,valueObj);
            }
          
            attrs.put(att); 
        }
	    // cn is resolved relative to context, and all mapped attributes are written with the new
	    // entry in this one call.
	    context.createSubcontext(cn,attrs);
	     
	    
	}
    /**
     * delete Object
     * @param context
     * @param cn
     * @throws BaseException
     * @throws NamingException
     */
    public static void deleteContext(
    		DirContext context,
    		String cn) throws BaseException,NamingException
	{
		//参数验证
    	if (context == null)
    	{
    		String [] args={"context"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter context NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}    
    	if (StringUtils.isEmpty(cn))
    	{
    		String [] args={"cn"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter cn NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}
    	
		// Removes the entry named by cn relative to the context; the directory decides what
		// happens if the entry still has children.
		context.destroySubcontext(cn);
	}
    /**
     * rename Object
     * @param context
     * @param cn
     * @param newCn
     * @throws BaseException
     * @throws NamingException
     */
    public static void reNameContext(
    		DirContext context,
    		String cn,
    		String newCn) throws BaseException,NamingException
	{
		//参数验证
    	if (context == null)
    	{
    		String [] args={"context"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter context NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}
    	if (StringUtils.isEmpty(cn))
    	{
    		String [] args={"cn"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter cn NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}
    	if (StringUtils.isEmpty(newCn))
    	{
    		String [] args={"newCn"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter newCn NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}
		
		// Moves the entry from cn to newCn; both names are resolved relative to context.
		context.rename( cn,newCn);		
	}
    /**
     * add Attributes
     * @param context
     * @param cn
     * @param attMap
     * @throws BaseException
     * @throws NamingException
     */
    public static void addAttributes(
    		DirContext context,
    		String cn,
    		Map attMap) throws BaseException,NamingException
	{
    	//参数验证
    	if (context == null)
    	{
    		String [] args={"context"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter context NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}
    	if (attMap == null)
    	{
    		String [] args={"attMap"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter attMap NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}
    	if (StringUtils.isEmpty(cn))
    	{
    		String [] args={"cn"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter cn NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}
    	if (attMap.isEmpty())
    	{
    		// An empty map makes no call to the directory.
    		return;
    	}
    	
    	Set    keySet      = attMap.keySet() ;
        Iterator keyIterator  = keySet.iterator();
        
        Attributes attrs=new BasicAttributes();
        
        while( keyIterator.hasNext() )
        {
            String key           = (String) keyIterator.next();
            
            Attribute      att   = null;          
            Object         valueObj     = attMap.get(key) ;
            // A List gives one value per element and any other object one value, as in addContext.
            // With ADD_ATTRIBUTE the values are added to those the entry already holds, not swapped
            // for them.
            if (valueObj instanceof String)
            {
            	  att=new BasicAttribute(key,valueObj);             
            }
            else if (valueObj instanceof List)
            {
            	att = new BasicAttribute(key);   
            	List valueList=(List)valueObj;
            	for(int i=0;i<valueList.size();i++)
            	{
            		att.add(valueList.get(i));
            	}           	
            }
            else
            {
            	att=new BasicAttribute(key,valueObj);
            }
            attrs.put(att);
        }
		// All keys go in one modifyAttributes call, so the server gets every addition together.
		context.modifyAttributes( cn, DirContext.ADD_ATTRIBUTE, attrs);
	}
    /**
     * delete Attributes
     * @param context
     * @param cn
     * @param attList
     * @throws BaseException
     * @throws NamingException
     */
    public static void deleteAttributes(
    		DirContext context,
    		String cn,
    		List attList) throws BaseException,NamingException
	{
    	//参数验证
    	if (context == null)
    	{
    		String [] args={"context"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter context NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}
    	if (attList == null)
    	{
    		String [] args={"attList"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter attList NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}
    	
    	if (StringUtils.isEmpty(cn))
    	{
    		String [] args={"cn"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter cn NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}
    	// An empty list returns without contacting the directory.
    	if (attList.isEmpty())
    	{
    		return;
    	}
        
        Attributes attrs=new BasicAttributes();
        
        for(int i=0;i<attList.size();i++)
        {     
            // Each name must be a String. It becomes an attribute with no values, which
            // REMOVE_ATTRIBUTE treats as removing the whole attribute from the entry, not selected
            // values.
            Attribute att=new BasicAttribute((String)attList.get(i));
            attrs.put(att); 
        }
		context.modifyAttributes( cn, DirContext.REMOVE_ATTRIBUTE, attrs);
	}
    /**
     * modify Attributes 
     * @param context
     * @param cn
     * @param attMap
     * @throws BaseException
     * @throws NamingException
     */
    public static void modifyAttributes(
    		DirContext context,
    		String cn,
    		Map attMap) throws BaseException,NamingException
	{
    	//参数验证
    	if (context == null)
    	{
    		String [] args={"context"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter context NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}
    	if (attMap == null)
    	{
    		String [] args={"attMap"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter attMap NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}
    	if (StringUtils.isEmpty(cn))
    	{
    		String [] args={"cn"};
    		StringBuffer msglog=new StringBuffer("empty invoke parameter cn NULL ");
			log.error(msglog.toString());
			throw new BaseException("error.common.parameter.empty",args);
    	}
    	if (attMap.isEmpty())
    	{
    		return;
    	}
    	
    	Set    keySet      = attMap.keySet() ;
        Iterator keyIterator  = keySet.iterator();
        
        Attributes attrs=new BasicAttributes();
        
        while( keyIterator.hasNext() )
        {
            String key           = (String) keyIterator.next();
            
            Attribute      att   = null;          
            Object         valueObj     = attMap.get(key) ;
            // There is no String branch here, but a String falls through to the else and still
            // becomes one value. An empty List gives an attribute with no values, which
            // REPLACE_ATTRIBUTE treats as deleting that attribute.
            if (valueObj instanceof List)
            {
            	att = new BasicAttribute(key);   
            	List valueList=(List)valueObj;
            	for(int i=0;i<valueList.size();i++)
            	{
            		att.add(valueList.get(i));
            	}           	
            }
            else
            {
            	  att=new BasicAttribute(key,valueObj);
            }
            attrs.put(att);
        }
		// Each named attribute loses all its old values and gets the new ones; attributes that are
		// not in the map are left unchanged.
		context.modifyAttributes( cn, DirContext.REPLACE_ATTRIBUTE, attrs);
	}
	/**
	 * 根据参数获取节点的属性 attNameList 为空则为所有属性
	 * @param context
	 * @param cn
	 * @param attNameList :返回属性列表,如果为空则返回所有属性
	 * @return
	 * @throws NamingException
	 */
	public static Map getAttributes(
			DirContext context,
			String cn,
			List attNameList) throws NamingException
	{
		Map attsMap = new HashMap();
		Attributes results = null;
		List attValList=null;
		String attrId = null;
		//如果attNameList 为空则返回所有属性
		if(attNameList==null)
		{
			results = context.getAttributes(cn);
			//未指定属性时取返回结果中的全部属性名
			attNameList=new ArrayList();
			// With no names given, the IDs the server actually returned become the list that the
			// loop below walks.
			NamingEnumeration ids=results.getIDs();
			while(ids.hasMore())
			{
				attNameList.add(ids.next());
			}
		}
		else if(attNameList.isEmpty())
		{
			return attsMap;
		}
		else
		{
			String [] stTemp=new String[attNameList.size()];
			// Only the requested attributes are fetched; a name the entry lacks makes results.get
			// return null and is skipped below.
			results = context.getAttributes(cn,(String[])attNameList.toArray(stTemp));
		}
		
		for (int i=0;  i<attNameList.size(); i++)
		{
			Attribute attr = results.get((String)attNameList.get(i));			
			// Map keys use the caller's spelling of each name, not the ID returned by the server.
			attrId=(String)attNameList.get(i);
			if (attr == null) continue;
			if (attr.size() <= 0) continue;
			NamingEnumeration vals = attr.getAll();
			if (vals==null) continue;	
			// size() > 0 was checked just above, so a first value exists; a null first value drops
			// the attribute from the map.
			Object firstValue=vals.nextElement();
			if(firstValue==null) continue;
			// A single value is stored as the bare object and several values as an ArrayList that
			// starts with the first value. Values a and b give the list [a, b]; a alone gives a.
			while (vals.hasMoreElements())
			{
				if(attValList==null)
				{
					attValList=new ArrayList();
					attValList.add(firstValue);
				}
				attValList.add(vals.nextElement());
			}
			if(attValList!=null)
			{
				attsMap.put(attrId,attValList);
				// Reset so the next attribute starts without a list and a single value is not
				// wrapped.
				attValList=null;
			}
			else
			{
				attsMap.put(attrId,firstValue);
			}
		}
		return attsMap;
	}
	/**
	 * 获取属性atts的值，List 用于一次返回一个属性的多个取值
	 * @param context
	 * @param cn:节点
	 * @param attName:属性名称
	 * @return
	 * @throws NamingException
	 */
	public static List getAttributeValues(
			DirContext context,
			String cn,
			String attName) throws NamingException
	{
			List attValList=new ArrayList();
			List attNameList =new ArrayList();
			attNameList.add(attName);
			
			Object attValObj;
			// Asks getAttributes for this one name only; the returned map is never null, so the
			// check below always passes.
			Map attMap=getAttributes(context,cn,attNameList);
			if(attMap!=null)
			{
				attValObj=attMap.get(attName);
				// A String becomes a one-element list and a multi-valued List is returned as is. A
				// missing attribute, or a single value of another type such as a byte array, gives
				// an empty list.
				if(attValObj instanceof String)
					attValList.add(attValObj);
				else if(attValObj instanceof List)
				    attValList=(List)attValObj;
			}
		    return attValList;
	}
	
	/**
	 * 获取属性atts的值，String 用于只有一个属性值返回。
	 * @param context
	 * @param cn:节点
	 * @param attName:属性名称
	 * @return
	 * @throws NamingException
	 */
	public static String getRoleAttributeValues(
			DirContext context,
			String cn,
			String attName) throws NamingException
	{
			String result = "";
			List attNameList =new ArrayList();
			attNameList.add(attName);
			
			Object attValObj;
			Map attMap=getAttributes(context,cn,attNameList);
			if(attMap!=null)
			{
				attValObj=attMap.get(attName);
				// Expects the attribute to hold one String value; a missing attribute makes get
				// return null, so result becomes null rather than the empty string it started as.
				result = (String)attValObj;
			}
		    return result;
	}
	
	/**
	 * 根据过滤器在节点的第一层子节点中查找用户
	 * @param context
	 * @param cn:节点
	 * @param filter：过滤器
	 * @return
	 * @throws NamingException
	 */
	public static ArrayList searchContextOne(
			DirContext context,
			String 	   cn,
			String filter) throws NamingException
	{
		ArrayList resultList = new ArrayList();
		NamingEnumeration results = null;
		SearchControls constraints = new SearchControls();
		
		// ONELEVEL_SCOPE covers only the entries directly under cn, not cn itself.
		constraints.setSearchScope( SearchControls.ONELEVEL_SCOPE );
		results = context.search(cn, filter, constraints );
		
		// Each match becomes a UserAccountInfo, so attributes outside Constants.ATTRIBUTES are
		// dropped, and entries with no attributes are left out of the list.
		resultList=getUserInfoList(results);
		
        return resultList;
	}
	/**
	 * 根据过滤器在节点的子树中查找用户
	 * @param context
	 * @param cn:节点
	 * @param filter：过滤器
	 * @return
	 * @throws NamingException
	 */
	public static ArrayList searchContextSub(
			DirContext context,
			String cn,
			String filter) throws NamingException
	{	
		ArrayList resultList = new ArrayList();
		NamingEnumeration results = null;
		
		SearchControls constraints = new SearchControls();
		// SUBTREE_SCOPE covers cn itself and every entry below it at any depth.
		constraints.setSearchScope( SearchControls.SUBTREE_SCOPE );
		results = context.search(cn, filter, constraints );
		
		resultList=getUserInfoList(results);
		
        return resultList;
	}
	/**
	 * 根据过滤器在节点的第一层子节点中查找用户,只返回指定属性
	 * @param context
	 * @param cn:节点
	 * @param filter：过滤器
	 * @param returnedAtts:返回属性列表
	 * @return
	 * @throws NamingException
	 */
	public static ArrayList searchContextOne(
			DirContext context,
			String 	   cn,
			String filter,
			String[] returnedAtts) throws NamingException
	{
		ArrayList resultList = new ArrayList();
		NamingEnumeration results = null;
		
		SearchControls constraints = new SearchControls();
		
		constraints.setSearchScope( SearchControls.ONELEVEL_SCOPE );
		// returnedAtts limits what the server sends: null means all attributes, while an empty
		// array means none, which leaves every entry without attributes and so out of the list.
		constraints.setReturningAttributes(returnedAtts);
		results = context.search(cn, filter, constraints );
		
		resultList=getUserInfoList(results);
		
        return resultList;
	}
	/**
	 * 根据过滤器在节点的子树中查找用户,只返回指定属性
	 * @param context
	 * @param cn:节点
	 * @param filter：过滤器
	 * @param returnedAtts:返回属性列表
	 * @return
	 * @throws NamingException
	 */
	public static ArrayList searchContextSub(
			DirContext context,
			String cn,
			String filter,
			String[] returnedAtts) throws NamingException
	{	
		ArrayList resultList = new ArrayList();
		NamingEnumeration results = null;

		
		SearchControls constraints = new SearchControls();
		constraints.setSearchScope( SearchControls.SUBTREE_SCOPE );
		// The same returned-attribute rules apply as in the one-level overload; only the scope
		// differs.
		constraints.setReturningAttributes(returnedAtts);
		
		results = context.search(cn, filter, constraints );
		
		resultList=getUserInfoList(results);
		
        return resultList;
	}
}
