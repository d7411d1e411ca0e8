package com.java.framework.persistent.hibernate;

/**
 * 分页查询的回调: 由调用者给出起始位置和每页记录数, 查询方在统计总数后回传总记录数
 */
public interface IPageSupportCallBack {

	/**
	 * 返回第一条记录的位置(从0开始)
	 */
	public int firstResult();

	/**
	 * 返回本页最多的记录数
	 */
	public int maxResults();

	/**
	 * 接收满足条件的总记录数
	 */
	public void totalRows(int totalRows);
}
