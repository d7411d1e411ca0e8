package com.java.framework.util;

import com.java.framework.core.exception.FrameworkAppException;
import com.java.framework.core.exception.FrameworkException;
import com.java.framework.core.exception.FrameworkSysException;
import com.java.framework.core.log.LogService;
import com.java.framework.core.log.LoggerUtils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.apache.commons.logging.Log;

public class BeanUtils {
	private static Log logger = LogService.getLogger(BeanUtils.class);

	public BeanUtils() {
	}

	/**
	 * 实例化一个类，该类有缺省构造器
	 * 
	 * @param clazz 实例化对象所对应的类
	 * @return 对应于参数clazz的一个实例
	 */
	public static Object instantiateClass(Class clazz) {
		Assert.notNull(clazz, "实例化的类不能为空");
		if(clazz.isInterface()){
			throw new FrameworkSysException(
					LoggerUtils.format("传入 [#1] 是接口 不能实例化", new String[]{clazz.getName()}));
		}
		try {
			// Looks up the no-argument constructor, including a non-public one, and builds the
			// instance with no arguments.
			return instantiateClass(clazz.getDeclaredConstructor((Class[])null),null);
		} catch (SecurityException e) {
			// A SecurityException is only printed, so the method then returns null instead of
			// throwing.
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new FrameworkSysException(
					LoggerUtils.format("找不到 [#1] 的构造器", new String[]{clazz.getName()}));
		}
		// Reached only after a SecurityException; every other path returns an instance or throws.
		return null;
	}

	/**
	 * @param ctor 构造器
	 * @param args 参数
	 * @return 构造出的实例
	 */
	public static Object instantiateClass(Constructor ctor, Object[] args) {
		// Any exception from the constructor itself arrives as InvocationTargetException and is
		// rethrown as FrameworkSysException.
		Assert.notNull(ctor,"构造器不能为空");
		
		// 防止构造器私有
		if (!Modifier.isPublic(ctor.getModifiers()) || !Modifier.isPublic(ctor.getDeclaringClass().getModifiers()))
			ctor.setAccessible(true);
		// 实例化
		try {
			// With args null, only a no-argument constructor can succeed.
			return ctor.newInstance(args);
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new FrameworkSysException(
					LoggerUtils.format(" [#1] 是否定义成抽象类了 不能实例化", new String[]{ctor.getDeclaringClass().getName()}));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new FrameworkSysException(
					LoggerUtils.format("[#1] 构造器是否为私有", new String[]{ctor.getDeclaringClass().getName()}));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new FrameworkSysException(
					LoggerUtils.format("构造器参数不匹配", new String[]{ctor.getDeclaringClass().getName()}));
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new FrameworkSysException(
					LoggerUtils.format("[#1] 构造器抛出异常", new String[]{ctor.getDeclaringClass().getName()}));
		}
	}

	/**
	 * 获取给定类属性的描述符信息
	 * 
	 * @param clazz 的类
	 * @return 属性的描述符信息
	 */
	@SuppressWarnings("unchecked")
	public static PropertyDescriptor[] getPropertyDescriptors(Class clazz) {
		// Introspection results come from CachedIntrospectionResults, so repeated calls for one
		// class share a single lookup.
		CachedIntrospectionResults cr = CachedIntrospectionResults.forClass(clazz);
		return cr.getBeanInfo().getPropertyDescriptors();
	}

	/**
	 * 设置目标对象的属性值<br>
	 * 注 : 目标对象属性必须有set方法 对于多层属性请使用"." 如 Person.address.roadNumber<br>
	 * 支持Map类型属性，如 User.mapProperty(key)
	 * 
	 * @param bean 目标对象
	 * @param name 目标属性名
	 * @param value 目标属性值.
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static void setProperty(Object bean, String name, Object value) throws IllegalAccessException,
			InvocationTargetException {
		// Delegates to commons-beanutils, which converts value to the property type and supports
		// nested "." and mapped "(key)" names.
		org.apache.commons.beanutils.BeanUtils.setProperty(bean, name, value);
	}

	/**
	 * 获取目标对象属性值<br>
	 * 注 : 目标对象对应属性必须有get方法 对于多层属性请使用"." 如 Person.address.roadNumber<br>
	 * 支持Map类型属性，如 User.mapProperty(key)
	 * 
	 * @param bean 目标对象
	 * @param field 目标属性名
	 * @return 属性值
	 * @exception IllegalAccessException if the caller does not have
	 *            access to the property accessor method
	 * @exception InvocationTargetException if the property accessor method
	 *            throws an exception
	 * @exception NoSuchMethodException if an accessor method for this
	 *            property cannot be found
	 */
	public static Object getProperty(Object bean, String field) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		// The value comes back as a String converted by commons-beanutils, not as the raw property
		// object.
		return org.apache.commons.beanutils.BeanUtils.getProperty(bean, field);
	}

	/**
	 * 强制为对象的字段(包括：私有、公有、保护、默认)赋值 (本方法仅支持非静态属性)
	 * 
	 * @param target 目标对象
	 * @param fname 目标属性名
	 * @param ftype 属性值类型
	 * @param fvalue 属性值
	 * @throws FrameworkException 当赋值失败时抛出
	 *             <ul>
	 *             <li>如果未找到目标对象对应的set方法且未找到对应的属性名,则抛出异常</li>
	 *             <li>果目标对象对应的属性类型与给定属性类型不匹配,则抛出异常</li>
	 *             <li>以上不考虑该属性是不是静态,如果是静态属性，调用此方法并赋值会抛出异常</li>
	 *             </ul>
	 **/
	public static void setPropertyForce(Object target, String fname, Class ftype, Object fvalue) {
		Assert.notNull(target, "必须提供目标对象");
		Assert.hasText(fname, "必须提供目标对象的设置属性 目标对象必须有set方法");
		// fvalue must be non-null, so this method cannot set a field to null.
		Assert.notNull(fvalue, "必须提供设置的参数");
		// ftype must be a supertype of the value's runtime class; e.g. ftype Number with an
		// Integer value passes, ftype Integer with a Long value fails.
		Assert.isTrue(ftype.isAssignableFrom(fvalue.getClass()), "设置参数和员参数类型不匹配");
		Class clazz = target.getClass();
		Method method = null;
		Field field = null;
		try {
			// 先在此目标类中找set方法为目标类的方法赋值
			method = clazz.getDeclaredMethod("set" + Character.toUpperCase(fname.charAt(0)) + fname.substring(1), ftype);
			if (!Modifier.isPublic(method.getModifiers()))
				method.setAccessible(true);
			method.invoke(target, fvalue);
		} catch (Exception me) {
			try {
				// 找不到set方法直接为目标类属性赋值
				field = clazz.getDeclaredField(fname);
				if (!Modifier.isPublic(field.getModifiers()))
					field.setAccessible(true);
				field.set(target, fvalue);
			} catch (Exception fe) {
				logger.error(LoggerUtils.format("为类[#1]的[#2]赋值出错。值为[#3]", new String[]{target.getClass().getName(), fname, fvalue.toString()}), fe);
				throw new FrameworkSysException("为对象强行注入失败", fe);
			}
		}
	}
	
	/**
	 * Calls a declared method of the target's own class by name and parameter types, opening
	 * access if it is not public.
	 */
	public static Object invokeMethodForce(Object target,String methodName,Class[] types,Object[] argValues)
			throws FrameworkException {
		Class clazz = target.getClass();
		Method method = null;
		try {
			method = clazz.getDeclaredMethod(methodName, types);
			if (!Modifier.isPublic(method.getModifiers()))
			method.setAccessible(true);
			return method.invoke(target, argValues);
		} catch (Exception me) {
			logger.error("不能调用对象的方法 该方法为'"
					+ methodName + "'");
			throw new FrameworkAppException("FA250",
					new String[] { "不能调用对象的方法 该方法为 '"
							+ methodName + "'" }, null);
		}
	}
}
