/*
 * Contract for running SqlMap statements by id: list, single-object and paged queries, update,
 * delete, insert, batch runs and a combined insert-or-update. The paged variants differ in how the
 * page is given and how the total comes back: in a PaginationSupport, through a callback's
 * totalRows, or not at all for plain start and max.
 */
package com.java.framework.persistent.ibatis;

import com.java.framework.persistent.BatchExecuteCallback;
import com.java.framework.persistent.PaginationSupport;
import com.java.framework.persistent.hibernate.IPageSupportCallBack;

import java.util.List;
import java.util.Map;

/**
 * iBatis(SqlMap)持久化层的数据操作, 以SqlMap配置中的语句ID执行
 */
public interface IBatisPersistence {

	public <T> List<T> findList(String id, Object parameterObject);

	/**
	 * 分页查询: 先以语句的SQL统计总数, 再取从start起最多maxRows条记录
	 */
	public PaginationSupport<?> findPaginatedResult(String id, Object parameterObject, int start, int maxRows);

	public <T> T findObject(String id, Object parameterObject);

	public int update(String id, Object parameterObject);

	public int delete(String id, Object parameterObject);

	public int batchExecute(BatchExecuteCallback callback);

	/**
	 * 分页查询: 页的位置由回调给出, 总数回传给回调
	 */
	public <T> List<T> findList(String sqlId, Object parameterObject, IPageSupportCallBack callBack);

	/**
	 * The return type carries only the rows, with no total count.
	 */
	public <T> List<T> findList(String sqlId, Object parameterObject, int start, int max);

	/**
	 * 插入记录, 生成的主键放在返回Map的"idCreated"下
	 */
	public Map<String, Object> insert(String sqlId, Object parameterObject);

	/**
	 * Takes separate statement ids for the find, add and update steps, in that order.
	 */
	public Map insertOrUpdate(String findSqlId, String addSqlId, String updateSqlId, Object parameterObject);

	/**
	 * 按语句的类型执行插入、更新、删除或查询; "find;add;update"形式的ID执行insertOrUpdate
	 */
	public Object executeIbatis(String sqlId, Object paramVO);
}
