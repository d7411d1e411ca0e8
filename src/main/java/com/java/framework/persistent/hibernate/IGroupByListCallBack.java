package com.java.framework.persistent.hibernate;

/**
 * 分组(GROUP BY)查询时由调用者交给JpaPersistence实现者的回调标识
 */
public interface IGroupByListCallBack {
}
