/*
 * Contract for running native SQL with positional '?' values and turning rows into objects through
 * a RowMapper. Paging is given as a start offset and a maximum row count, and findPaginatedResult
 * also hands back the total inside a PaginationSupport.
 */
package com.java.framework.persistent.jdbc;

import com.java.framework.persistent.PaginationSupport;
import com.java.framework.persistent.RowMapper;

import java.util.List;

/**
 * JDBC持久化层: 以本地SQL及'?'参数执行
 */
public interface JdbcPersistence {

	/**
	 * 分页查询: 经数据库方言取从start起最多maxRows条记录
	 */
	public <T> List<T> findList(String sql, RowMapper<T> rowMapper, int start, int maxRows, Object[] values);

	/**
	 * 分页查询: 先统计总数, 再取一页记录
	 */
	public <T> PaginationSupport<T> findPaginatedResult(String sql, RowMapper<T> rowMapper, int start, int maxRows, Object[] values);

	public <T> List<T> findList(String sql, RowMapper<T> rowMapper, Object[] values);

	public <T> T findObject(String sql, RowMapper<T> rowMapper, Object[] values);

	public int update(String sql, Object[] values);

	public int delete(String sql, Object[] values);

	/**
	 * 以obj的值(Object[]或单个值)执行插入SQL, 返回是否插入了记录
	 */
	public boolean insertObject(String sql, Object obj);
}
