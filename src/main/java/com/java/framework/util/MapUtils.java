/*
 * Reads values from a wrapped Map with defaults, looks up keys ignoring case, and turns JavaBeans
 * into Maps from field name to getter result. copyFiledCondition builds on vo4Map: it first
 * flattens the object, then renames each entry named in a condition map to a "field|condition"
 * key, finding the entry through getKeyIgnoreCase. The instance methods share only the wrapped
 * map, which must be set through the constructor or setMap before get or getStr is called.
 */
package com.java.framework.util;

import com.java.framework.core.exception.FrameworkAppException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MapUtils {
	 private static Log log = LogFactory.getLog(MapUtils.class); 
	 
	/**
	 * Null until it is passed to the constructor or setMap; get and getStr dereference it
	 * directly, so calling them before that throws NullPointerException.
	 */
	private Map map = null;

	/**
	 * 构造含有map参数的对象
	 * @param map
	 */
	public MapUtils(Map map) {
		this.map = map;
	}

	/**
	 * 构造空对象
	 */
	public MapUtils() {
		
	}

	/**
	 * 通过key获取value，为空时返回默认值
	 * @param key
	 * @param defaultObject
	 * @return
	 */
	public Object get(String key, Object defaultObject) {
		// A key mapped to null is treated like a missing key, so both cases yield defaultObject.
		Object mapObject = this.map.get(key);
		if (mapObject == null) {
			return defaultObject;
		} else {
			return mapObject;
		}
	}

	public Object get(String key) {
		return get(key, null);
	}
    /**
     * 通过key获取字符串值，为空时返回默认值
     * @param key
     * @param defaultString
     * @return
     */
	public String getStr(String key, String defaultString) {
		Object mapObject = this.map.get(key);
		if (mapObject == null) {
			return defaultString;
		} else {
			// Non-null values are turned into text with toString, so a stored Integer 5 comes back
			// as "5".
			return mapObject.toString();
		}
	}

	public String getStr(String key) {
		return getStr(key, "");
	}

	/**
	 * 获取MAP对象
	 * 
	 * @return
	 */
	public Map getMap() {
		return map;
	}

	/**
	 * 设置MAP对象
	 * 
	 * @param map
	 */
	public void setMap(Map map) {
		this.map = map;
	}

	 /** 
     * 判断map中key是否存在，key将不区分大小写。 
     *  
     * @param map 
     * @param key 
     * @return 
     */  
	public static boolean containsKeyIgnoreCase(Map map, String key) {
		if (map == null || map.size() < 1) {
			return false;
		}

		Set set = map.entrySet();
		Iterator iterator = set.iterator();
		Map.Entry entry;
		String strKey = "";
		while (iterator.hasNext()) {
			entry = (Map.Entry) iterator.next();
			if (entry == null) {
				continue;
			}
			strKey = entry.getKey().toString();

			// Keys that are empty or only whitespace are skipped, so they never match; for map key
			// "UserName" and key "username" the method returns true.
			if (strKey != null && strKey.trim().length() >= 1) {
				if (strKey.equalsIgnoreCase(key)) {
					return true;
				}
			}
		}
		return false;
	}

	/** map 中与 key 不区分大小写相等的实际 key, 没有则返回 null */
	private static String getKeyIgnoreCase(Map map, String key) {
		// Returns the first match in the map's iteration order, so if the map holds both "name"
		// and "NAME", which one comes back depends on the Map implementation.
		for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
			Object mapKey = iterator.next();
			if (mapKey != null && mapKey.toString().equalsIgnoreCase(key)) {
				return mapKey.toString();
			}
		}
		return null;
	}

	/**
	 * 判断map中key（如果带分隔符，则取拆分后的第一段）是否与被比较的key相等（不区分大小写），如果相等则返回实际的key
	 * 
	 * @param map
	 * @param key
	 *            被比较的key
	 * @param strDelim
	 *            分隔符
	 * @return
	 */
	public static String containsKeyIgnoreCaseBySplit(Map map, String key,
			String strDelim) {
		if (map == null || map.size() < 1) {
			return null;
		}
		Set set = map.entrySet();
		Iterator iterator = set.iterator();
		Map.Entry entry;
		String strKey = "";
		while (iterator.hasNext()) {
			entry = (Map.Entry) iterator.next();
			if (entry == null) {
				continue;
			}
			strKey = entry.getKey().toString();

			if (strKey != null && strKey.trim().length() >= 1) {
				String strSplitValue = "";
				// Only keys that contain the delimiter are split; for key "userId|eq" with
				// delimiter "|", the first element from StringUtils.split is compared, and the
				// whole "userId|eq" is returned on a match.
				if (strKey.indexOf(strDelim) != -1) {
					strSplitValue = StringUtils.split(strKey, strDelim)[0];
				} else {
					strSplitValue = strKey;
				}

				if (strSplitValue.equalsIgnoreCase(key)) {
					return strKey;
				}
			}
		}
		return null;
	}

	/**
	 * 将对象转换为Map，并按条件重命名参数：条件值（多个用,号隔开）中存在于map的参数，
	 * 其key改为 参数名|条件名
	 * 
	 * @param obj
	 * @param conditionMap
	 * @return
	 * @throws FrameworkAppException
	 */
	public static Map<String, ?> copyFiledCondition(Object obj,
			Map<String, ?> conditionMap) throws FrameworkAppException {
		Map map = new HashMap();
		try {
			// When obj is already a Map, vo4Map returns that same instance, so the renaming below
			// changes the caller's map in place.
			map = vo4Map(obj);
		} catch (FrameworkAppException e1) {
			e1.printStackTrace();
			throw new FrameworkAppException(e1.getMessage(), e1);
		}
		if (conditionMap == null) {
			return map;
		}
		if (conditionMap.size() > 0) {
			Set set = conditionMap.entrySet();
			Iterator iterator = set.iterator();
			Map.Entry entry;
			String strKey = "";// 条件名称
			String strValues = "";// 类型参数值
			Object objValue = null;
			while (iterator.hasNext()) {
				entry = (Map.Entry) iterator.next();
				if (entry == null) {
					continue;
				}
				strKey = entry.getKey().toString();
				// Each condition maps a condition name to one field name or a comma-separated
				// list; for {"eq": "status,type"} the bean's status and type entries become
				// "status|eq" and "type|eq" and keep their old values.
				strValues = entry.getValue().toString();
				if (strKey != null && strKey.trim().length() >= 1) {
					if (strValues != null && strValues.trim().length() >= 1) {
						/** 如果含有逗号，则循环多个参数值 */
						if (strValues.indexOf(",") != -1) {
							String[] strValues1 = StringUtils.split(strValues,
									",");
							for (int ii = 0; ii < strValues1.length; ii++) {
								String strValue = strValues1[ii];
								// The map's own key is found ignoring case, then renamed.
								String realKey = getKeyIgnoreCase(map, strValue);
								if (realKey != null) {// 包含才进行操作
									objValue = map.get(realKey);
									map.remove(realKey);// 先移除参数
									// The new key no longer equals the plain field name, so a
									// field listed under several conditions takes only the first
									// condition name in the condition map's iteration order.
									strValue = realKey + "|" + strKey;
									map.put(strValue, objValue);
								}
							}
						} else {
							String strValue = strValues;
							String realKey = getKeyIgnoreCase(map, strValue);
							if (realKey != null) {// 包含才进行操作
								objValue = map.get(realKey);
								map.remove(realKey);// 先移除参数
								strValue = realKey + "|" + strKey;
								map.put(strValue, objValue);
							}
						}// end if(strValues.indexOf(",")!=-1){
					}// end if(strValues!=null&&strValues.trim().length()>=1){
				}
			}// end while (iterator.hasNext()) {
		}// 当有查询过滤时，才执行
		return map;
	}

	public static Map vo4Map(Object obj) throws FrameworkAppException {
		return vo4Map(obj, null);
	}

	/**
	 * 将javaBean转换为Map except 是排除的字段
	 * 
	 * @param obj
	 * @return
	 * @throws FrameworkAppException
	 */
	public static Map vo4Map(Object obj, String except)
			throws FrameworkAppException {
		// A Map argument is returned as it is, and except is ignored.
		if (obj instanceof Map) {
			return (Map) obj;
		}
		Map mapBean = new HashMap();
		Class clz = obj.getClass();
		// Only fields declared on the object's class and its direct superclass are read; fields
		// from classes further up are left out.
		Field[] field1 = clz.getDeclaredFields();
		Field[] field2 = clz.getSuperclass().getDeclaredFields();
		Field field[] = new Field[field1.length + field2.length];
		for (int i = 0; i < field1.length; i++) {
			field[i] = field1[i];
		}
		for (int i = 0; i < field2.length; i++) {
			field[field1.length + i] = field2[i];
		}

		fieldLoop:
		for (int i = 0; i < field.length; i++) {
			String fieldName = field[i].getName();
			// except holds one field name or a comma-separated list and is matched ignoring case;
			// a listed field is skipped before any getter lookup.
			if (except != null && except.trim().length() > 0) {
				if (except.indexOf(",") != -1) {
					String[] strSplit = StringUtils.split(except, ",");
					for (int jj = 0; jj < strSplit.length; jj++) {
						if (fieldName.equalsIgnoreCase(strSplit[jj])) {
							continue fieldLoop;
						}
					}
				} else {
					if (fieldName.equalsIgnoreCase(except)) {
						continue;
					}
				}
			}

			// The field name's first letter is upper-cased, so field "userName" looks for public
			// getUserName() first and then isUserName().
			String methodName = "get" + fieldName.substring(0, 1).toUpperCase()
					+ fieldName.substring(1);
			Method method = null;
			try {
				method = clz.getMethod(methodName, null);// 先获取get
			} catch (SecurityException e) {
				e.printStackTrace();
				throw new FrameworkAppException("发生异常", e);
			} catch (NoSuchMethodException e) {
				methodName = "is" + fieldName.substring(0, 1).toUpperCase()
						+ fieldName.substring(1);
				try {
					method = clz.getMethod(methodName, null);// 再获取is
				} catch (SecurityException e1) {
					e1.printStackTrace();
					throw new FrameworkAppException("发生异常", e1);
				} catch (NoSuchMethodException e1) {
					// A field with neither getter, such as a serialVersionUID constant, is logged
					// and left out instead of failing the conversion.
					log.error("传入对象的" + fieldName + "属性没有get方法", e1);
					continue;// 让没有get的属性不转换
				}
			}
			Object objReturn = null;
			if (method != null) {
				try {
					objReturn = method.invoke(obj, null);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					throw new FrameworkAppException("发生异常", e);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					throw new FrameworkAppException("发生异常", e);
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					throw new FrameworkAppException("发生异常", e);
				}
				// The value is stored under the declared field name, and null getter results are
				// kept as entries.
				mapBean.put(fieldName, objReturn);
			}
		}
		return mapBean;
	}
	
	/**
	 * 获取apache的map工具类
	 * 
	 * @return
	 */
	public static org.apache.commons.collections.MapUtils getApacheMapUtils() {
		return new org.apache.commons.collections.MapUtils();
	}
}
