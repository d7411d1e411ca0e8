package com.java.framework.ext.excel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * VO来做 excel的相关的说明 excel的名字 excel的路径 导出的路径等等之类的说明
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface IExcelTarget {
	/**
	 * 
	 * 模板excel的路径
	 */
	String srcExcelPath() default "exceltemp";

	/**
	 * 模板excel的名字
	 */
	String fileName();
	
	/**
	 * 路径是否是相对路径 默认是相对路径
	 */
	boolean isRelativePath() default true;
	

	/**
	 * 导出excel的路径
	 * @return
	 */
	String outPutPath() default "exceldownLoad";

	/**
	 * 导出excel的名字
	 * @return
	 */
	String outPutName();
}
