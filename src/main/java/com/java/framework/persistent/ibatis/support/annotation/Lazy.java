package com.java.framework.persistent.ibatis.support.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注抓取时的懒策略
 * 
 * 只能标注为加载某个对象的相关(非空的数据库引用键<外键>)的映射信息 
 *
 */
@Target({ElementType.METHOD}) 
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Lazy{
	/**
	 * 懒抓取策略的SQL树ID
	 * @return
	 */
	String sqlId();
	
	/**
	 * 延迟加载前始终检查是否已实例化(永远不为空），默认false. false表示如果已实例化为null，则不再去执行加载了。
	 * @return
	 */
	boolean alwaysCheck()default false;
}
