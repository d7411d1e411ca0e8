/*
 * Declares the data-access contract for the Hibernate side. It covers single-entity writes and
 * their list-based batch forms, and lookups driven by an ICriteriaCallBack. It also covers queries
 * by named query, native SQL or HQL, with positional parameters (Object[]) or named parameters
 * (Map). Paging variants take a start offset and maxRows, or an IPageSupportCallBack.
 * getHibernateTemp hands out the underlying HibernateTemplate for anything the contract does not
 * cover.
 */
package com.java.framework.persistent.hibernate;

import com.java.framework.persistent.PaginationSupport;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.orm.hibernate3.HibernateTemplate;

public interface JpaPersistence
{
  public <T> T find(Class<T> entityClass, Object id);
  
  public <T> T merge(T entity);
  
  public <T> List<T> findAll(Class entityClass);
  
  /**
   * save returns a Serializable per entity, and batchSave collects these into a list; persist and
   * batchPersist return nothing.
   */
  public <T> Serializable save(T entity);
  
  public <T> void update(T entity);
  
  public <T> void saveOrUpdate(T entity);
  
  public <T> List<T> findAll(Object entity);
  
  public void persist(Object entity);
  
  public void remove(Object entity);
  
  public void batchPersist(List<?> entities);
  
  public List<Serializable> batchSave(List<?> entities);
  
  public void batchMerge(List<?> entities);
  
  public void batchUpdate(List<?> entities);
  
  public void batchSaveOrUpdate(List<?> entities);
  
  public void batchRemove(List<?> entities);
  
  public <T> List<T> findListByField(Class<T> entityClass, ICriteriaCallBack criteriaCallBack);
  
  /**
   * The same lookup as the two-argument form, limited to a window starting at the start offset
   * with at most maxRows rows.
   */
  public <T> List<T> findListByField(Class<T> entityClass, ICriteriaCallBack criteriaCallBack, int start, int maxRows);
  
  /**
   * Takes the same arguments as the windowed findListByField, but returns a PaginationSupport
   * wrapper instead of a bare list.
   */
  public <T> PaginationSupport<T> findPaginatedByField(Class<T> entityClass, ICriteriaCallBack criteriaCallBack, int start, int maxRows);
  
  public <T> T findObjectByFields(Class<T> entityClass, ICriteriaCallBack criteriaCallBack);
  
  public int countByFields(Class<?> entityClass, ICriteriaCallBack criteriaCallBack);
  
  public List<?> queryByGroup(Class<?> entityClass, IGroupByListCallBack groupByCallBack);
  
  public List<?> findByNamedQuery(String queryName);
  
  public List<?> findByNamedQuery(String queryName, Object[] values);
  
  public List<?> findByNamedQueryAndNamedParams(String queryName, Map<String, ?> params);
  
  public <T> List<T> findByNativeQuery(Class<T> entityClass, String sql, Object[] values);
  
  public <T> List<T> findByNativeQuery(Class<T> entityClass, String sql, int start, int maxRows, Object[] values);
  
  public <T> T findObjectByNativeQuery(Class<T> entityClass, String sql, Object[] values);
  
  public <T> List<T> findByHQLQuery(String hql);
  
  public <T> List<T> findByHQLQuery(String hql, Object[] values);
  
  public <T> List<T> findByHQLQuery(String hql, int start, int maxRows, Object[] values);
  
  public List<?> findByHQLQueryAndNamedParams(String hql, Map<String, ?> params);
  
  public <T> List<T> findByHQLQueryAndNamedParams(String hql, int start, int maxRows, Map<String, ?> params);
  
  public <T> T findObjectByHQL(String hql, Map<String, ?> params);
  
  public <T> T findObjectByHQL(String hql, Object[] values);
  
  public void flush();
  
  public HibernateTemplate getHibernateTemp();
  
  /**
   * Searches the given field names of the given entity classes for one keyword. initFullTextSearch
   * takes the same class array and returns an untyped Object.
   */
  public <T> List<T> getFullText(String[] fields, String keyword, Class[] classes);
  
  public Object initFullTextSearch(Class[] classes);
  
  /**
   * Paging bounds come from the callback here instead of int arguments, unlike the other
   * findByNativeQuery overloads.
   */
  public <T> List<T> findByNativeQuery(Class<T> entityClass, String sql, IPageSupportCallBack pageCallBack, Object[] values);
}
