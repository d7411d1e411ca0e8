package com.java.framework.ext.excel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * VO来做  导出excel  sheet的说明 什么时候需要分页的备注
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface IExcelSheetDetail {
	/**
	 * 导出excel的sheet的名字
	 * @return
	 */
	public String sheetName() default "sheet";
	/**
	 * 每页展示多少行数据
	 * @return
	 */
	public int pageSize() default 30;
	/**是否分页模式
	 * 
	 * true 分页 一个sheet中分多页显示
	 * false  不分页  一个sheet 显示完
	 * @return
	 */
	public boolean isPagin() default false;
}
