package com.java.framework.persistent.ibatis.support.annotation;

/**
 * 执行类型
 * 
 *
 */
public enum MappingType {
	/**
	 * 标示适应任何操作映射
	 */
	All,
	/**
	 * 适应插入/更新映射
	 */
	PERSIST,
	/**
	 * 适应合并的映射（忽略域为空）
	 */
	MERGE,
	/**
	 * 适应查询结果返回的映射
	 */
	QUERY
}
