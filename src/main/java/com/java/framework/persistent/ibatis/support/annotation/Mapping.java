package com.java.framework.persistent.ibatis.support.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识返回类型映射关系，该参数可以动态推断
 * 
 *
 */
@Target({ElementType.TYPE}) 
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Mapping{

	/**
	 * 该标识默认为查询映射
	 * @return
	 */
	MappingType[] value()default MappingType.QUERY;
}
