package com.java.framework.persistent.hibernate;

/**
 * 按字段条件(Criteria)查询时由调用者交给JpaPersistence实现者的回调标识
 */
public interface ICriteriaCallBack {
}
