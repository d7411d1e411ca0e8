package com.java.framework.persistent.dialect;

/**
 * 数据库方言: 给出把SQL限定为一页记录的写法及对应的参数
 */
public interface Dialect {

	/**
	 * 数据库能否直接跳过offset条记录; 不能时只限定返回数, 由调用者跳过前面的记录
	 */
	public boolean supportsLimitOffset();

	/**
	 * 返回限定为从offset起最多limit条记录的SQL, 限定值以'?'参数给出
	 */
	public String getLimitString(String sql, int offset, int limit);

	/**
	 * 返回getLimitString所得SQL的参数: 原参数之后按SQL中的顺序加上限定值
	 */
	public Object[] getLimitedParameterArray(Object[] values, int offset, int limit);
}
