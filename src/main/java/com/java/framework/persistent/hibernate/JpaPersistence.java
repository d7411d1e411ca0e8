package com.java.framework.persistent.hibernate;

import com.java.framework.persistent.PaginationSupport;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Hibernate-side persistence operations; this type declares signatures only, so every behaviour
 * comes from the implementing class.
 */
public abstract interface JpaPersistence
{
  public abstract <T> T find(Class<T> paramClass, Object paramObject);
  
  public abstract <T> T merge(T paramT);
  
  public abstract <T> List<T> findAll(Class paramClass);
  
  public abstract <T> Serializable save(T paramT);
  
  public abstract <T> void update(T paramT);
  
  public abstract <T> void saveOrUpdate(T paramT);
  
  public abstract <T> List<T> findAll(Object paramObject);
  
  public abstract void persist(Object paramObject);
  
  public abstract void remove(Object paramObject);
  
  public abstract void batchPersist(List<?> paramList);
  
  public abstract List<Serializable> batchSave(List<?> paramList);
  
  public abstract void batchMerge(List<?> paramList);
  
  public abstract void batchUpdate(List<?> paramList);
  
  public abstract void batchSaveOrUpdate(List<?> paramList);
  
  public abstract void batchRemove(List<?> paramList);
  
  /**
   * Criteria lookups take an ICriteriaCallBack instead of a query string; the two int overloads
   * add a pair of paging values.
   */
  public abstract <T> List<T> findListByField(Class<T> paramClass, ICriteriaCallBack paramICriteriaCallBack);
  
  public abstract <T> List<T> findListByField(Class<T> paramClass, ICriteriaCallBack paramICriteriaCallBack, int paramInt1, int paramInt2);
  
  public abstract <T> PaginationSupport<T> findPaginatedByField(Class<T> paramClass, ICriteriaCallBack paramICriteriaCallBack, int paramInt1, int paramInt2);
  
  public abstract <T> T findObjectByFields(Class<T> paramClass, ICriteriaCallBack paramICriteriaCallBack);
  
  public abstract int countByFields(Class<?> paramClass, ICriteriaCallBack paramICriteriaCallBack);
  
  public abstract List<?> queryByGroup(Class<?> paramClass, IGroupByListCallBack paramIGroupByListCallBack);
  
  /**
   * Named, native and HQL queries come in positional (Object[]) and named (Map) parameter forms;
   * keep the two styles in separate overloads.
   */
  public abstract List<?> findByNamedQuery(String paramString);
  
  public abstract List<?> findByNamedQuery(String paramString, Object[] paramArrayOfObject);
  
  public abstract List<?> findByNamedQueryAndNamedParams(String paramString, Map<String, ?> paramMap);
  
  public abstract <T> List<T> findByNativeQuery(Class<T> paramClass, String paramString, Object[] paramArrayOfObject);
  
  public abstract <T> List<T> findByNativeQuery(Class<T> paramClass, String paramString, int paramInt1, int paramInt2, Object[] paramArrayOfObject);
  
  public abstract <T> T findObjectByNativeQuery(Class<T> paramClass, String paramString, Object[] paramArrayOfObject);
  
  public abstract <T> List<T> findByHQLQuery(String paramString);
  
  public abstract <T> List<T> findByHQLQuery(String paramString, Object[] paramArrayOfObject);
  
  public abstract <T> List<T> findByHQLQuery(String paramString, int paramInt1, int paramInt2, Object[] paramArrayOfObject);
  
  public abstract List<?> findByHQLQueryAndNamedParams(String paramString, Map<String, ?> paramMap);
  
  public abstract <T> List<T> findByHQLQueryAndNamedParams(String paramString, int paramInt1, int paramInt2, Map<String, ?> paramMap);
  
  public abstract <T> T findObjectByHQL(String paramString, Map<String, ?> paramMap);
  
  public abstract <T> T findObjectByHQL(String paramString, Object[] paramArrayOfObject);
  
  public abstract void flush();
  
  /**
   * Exposes the underlying HibernateTemplate, so callers can bypass every method declared here.
   */
  public abstract HibernateTemplate getHibernateTemp();
  
  /**
   * Full-text search over the given classes; initFullTextSearch takes the same class array.
   */
  public abstract <T> List<T> getFullText(String[] paramArrayOfString, String paramString, Class[] paramArrayOfClass);
  
  public abstract Object initFullTextSearch(Class[] paramArrayOfClass);
  
  /**
   * Paging variant that takes its limits from an IPageSupportCallBack rather than from two ints.
   */
  public abstract <T> List<T> findByNativeQuery(Class<T> paramClass, String paramString, IPageSupportCallBack paramIPageSupportCallBack, Object[] paramArrayOfObject);
}
