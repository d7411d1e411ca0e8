package com.java.framework.ext.excel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * VO来做 excel的说明 把excel的字段设置 对应 类的属性字段
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface IExcelDetail {
	/**
	 * 对应excel的字段
	 * @return
	 */
	String value();
}
