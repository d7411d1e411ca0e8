/*
 * Runs iBATIS mapped statements through Spring's SqlMapClientTemplate. Paged reads first compute a
 * total with getCount, which renders the statement's SQL for the given parameter, rewrites it into
 * a COUNT query and runs it on its own JDBC connection; only a positive total leads to the page
 * query. Inserts first pass through handleId, which fills in a missing id from DbEntryIdCreator
 * config or IBatisAnnotationID, and then through getParamObject, which copies the value into the
 * statement's parameter class. executeIbatis picks insert, update, delete or select from the
 * mapped statement's type. Ids ending in _FORCE set a flag in IBatisExecuteContextUtil, which is
 * reset after the page query.
 */
package com.java.framework.persistent.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapExecutor;
import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.mapping.statement.DeleteStatement;
import com.ibatis.sqlmap.engine.mapping.statement.InsertStatement;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.mapping.statement.ProcedureStatement;
import com.ibatis.sqlmap.engine.mapping.statement.SelectStatement;
import com.ibatis.sqlmap.engine.mapping.statement.UpdateStatement;
import com.ibatis.sqlmap.engine.scope.RequestScope;
import com.ibatis.sqlmap.engine.scope.SessionScope;
import com.java.framework.core.exception.FrameworkAppException;
import com.java.framework.core.exception.FrameworkException;
import com.java.framework.core.exception.FrameworkSysException;
import com.java.framework.core.message.MessageFacade;
import com.java.framework.persistent.BatchExecuteCallback;
import com.java.framework.persistent.PaginationSupport;
import com.java.framework.persistent.hibernate.IPageSupportCallBack;
import com.java.framework.persistent.ibatis.support.DbEntryIdCreator;
import com.java.framework.persistent.ibatis.support.DbEntryIdCreatorConfig;
import com.java.framework.persistent.ibatis.support.IBatisAnnotationID;
import com.java.framework.persistent.ibatis.support.SqlStatementUtil;
import com.java.framework.util.Assert;
import com.java.framework.util.BeanUtils;
import com.java.framework.util.StringUtils;
import com.java.framework.util.UUIDCreator;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.orm.ibatis.SqlMapClientCallback;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class IBatisPersistenceImpl
  extends SqlMapClientDaoSupport
  implements IBatisPersistence
{
  /**
   * Optional; it only takes effect if it is set before initDao runs, which Spring's DaoSupport
   * does during bean initialisation.
   */
  private SqlExecutor sqlExecutor;
  
  // Replaces the delegate's executor with the configured one via reflection when the DAO is initialised
  protected void initDao()
  {
    // With no executor configured, iBATIS keeps its own.
    if (this.sqlExecutor != null)
    {
      SqlMapClient sqlMapClient = getSqlMapClientTemplate().getSqlMapClient();
      // Any other SqlMapClient implementation is left unchanged without error.
      if ((sqlMapClient instanceof ExtendedSqlMapClient))
      {
        SqlMapExecutorDelegate delegate = ((ExtendedSqlMapClient)sqlMapClient).getDelegate();
        BeanUtils.setPropertyForce(delegate, "sqlExecutor", this.sqlExecutor.getClass(), this.sqlExecutor);
      }
    }
  }
  
  public <T> List<T> findList(String id, Object parameterObject)
  {
    return getSqlMapClientTemplate().queryForList(id, parameterObject);
  }
  
  public PaginationSupport<?> findPaginatedResult(String id, Object parameterObject, int start, int maxRows)
  {
    // Only zero is rejected; a negative maxRows passes this check and is clamped below.
    Assert.isTrue(maxRows != 0, "传入的结果返回数'maxRows'参数不允许为0.");
    Assert.hasText(id, "传入的SQL配置ID不能为空.");
    
    Integer count = null;
    // Any failure while counting is rethrown as FrameworkSysException, so it is not shown as an
    // empty page.
    try
    {
      count = getCount(id, parameterObject);
    }
    catch (Exception e)
    {
      throw new FrameworkSysException("配置文件中不存在COUNT语句或发生其它例外,无法执行总数统计. SqlMap id:" + id, e);
    }
    // Example: start = -5, maxRows = -3 gives offset 0 and page size 1, and these clamped values
    // are also stored in the returned PaginationSupport.
    int tmpOffset = start < 0 ? 0 : start;
    int tmpMaxRows = maxRows <= 0 ? 1 : maxRows;
    
    System.out.println("count   =========================>   " + count);
    // getCount returns null when the COUNT query yields no row, so null and zero both skip the
    // page query.
    if ((count != null) && (count.intValue() > 0))
    {
      try
      {
        if (id.endsWith("_FORCE")) {
          // The flag is reset to FALSE in the finally block even if the query throws, and also
          // when it was never set.
          IBatisExecuteContextUtil.setIsForced(Boolean.TRUE);
        }
        List resultList = getSqlMapClientTemplate().queryForList(id, parameterObject, 
          tmpOffset, tmpMaxRows);
        // Arguments are passed in the order rows, total, page size, offset.
        return new PaginationSupport(resultList, count.intValue(), tmpMaxRows, tmpOffset);
      }
      finally
      {
        IBatisExecuteContextUtil.setIsForced(Boolean.FALSE);
      }
    }
    this.logger.trace("执行COUNT后,返回的结果数为0,表示该SQL执行无结果数据返回.因此提前终止其数据查询并立即返回空集.");
    // Even an empty result keeps the clamped page size and offset, so callers still see the
    // requested window.
    return new PaginationSupport(new LinkedList(), 0, tmpMaxRows, tmpOffset);
  }
  
  public <T> T findObject(String id, Object parameterObject)
  {
    return (T)getSqlMapClientTemplate().queryForObject(id, parameterObject);
  }
  
  public int update(String id, Object parameterObject)
  {
    return getSqlMapClientTemplate().update(id, parameterObject);
  }
  
  public int delete(String id, Object parameterObject)
  {
    return getSqlMapClientTemplate().delete(id, parameterObject);
  }
  
  public int batchExecute(final BatchExecuteCallback callback)
  {
    try
    {
      // The callback runs between startBatch and executeBatch inside one SqlMapClientCallback, and
      // the returned number is executeBatch's total.
      return ((Integer)getSqlMapClientTemplate().execute(new SqlMapClientCallback()
      {
        public Object doInSqlMapClient(SqlMapExecutor executor)
          throws SQLException
        {
          executor.startBatch();
          callback.doInBatch();
          return Integer.valueOf(executor.executeBatch());
        }
      })).intValue();
    }
    catch (Exception e)
    {
      this.logger.error("通过SqlMap批量执行数据操作时发生异常.");
      throw new FrameworkSysException("FS208", e);
    }
  }
  
  public void setSqlExecutor(SqlExecutor sqlExecutor)
  {
    this.sqlExecutor = sqlExecutor;
  }
  
  /**
   * The total is passed to the callback before the page is fetched. When the count is zero or
   * missing, the method returns null rather than an empty list, so callers must check for null;
   * a failing count is rethrown as FrameworkSysException.
   */
  public <T> List<T> findList(String sqlId, Object parameterObject, IPageSupportCallBack callBack)
  {
    Assert.hasText(sqlId, "传入的SQL配置ID不能为空.");
    
    Integer count = null;
    try
    {
      count = getCount(sqlId, parameterObject);
    }
    catch (Exception e)
    {
      throw new FrameworkSysException("配置文件中不存在COUNT语句或发生其它例外,无法执行总数统计. SqlMap id:" + sqlId, e);
    }
    // The same clamping as findPaginatedResult applies, but there is no zero check, so maxRows 0
    // becomes a page size of 1.
    int start = callBack.firstResult();
    int maxRows = callBack.maxResults();
    int tmpOffset = start < 0 ? 0 : start;
    int tmpMaxRows = maxRows <= 0 ? 1 : maxRows;
    if ((count != null) && (count.intValue() > 0))
    {
      // The callback learns the total before the page query runs, so it is set even if that query
      // later fails.
      callBack.totalRows(count);
      try
      {
        if (sqlId.endsWith("_FORCE")) {
          IBatisExecuteContextUtil.setIsForced(Boolean.TRUE);
        }
        return getSqlMapClientTemplate().queryForList(sqlId, parameterObject, 
          tmpOffset, tmpMaxRows);
      }
      finally
      {
        IBatisExecuteContextUtil.setIsForced(Boolean.FALSE);
      }
    }
    this.logger.trace("执行COUNT后,返回的结果数为0,表示该SQL执行无结果数据返回.因此提前终止其数据查询并立即返回空集.");
    callBack.totalRows(0);
    return null;
  }
  
  /**
   * Returns a map whose key "idCreated" holds the id that was used. The map is empty when neither
   * config nor annotation applies. Every Throwable, including FrameworkSysException, is rewrapped
   * as FrameworkException with a MessageFacade message.
   */
  public Map<String, Object> insert(String sqlId, Object parameterObject)
  {
    Map<String, Object> idMap = null;
    try
    {
      // Order matters: handleId writes the id into parameterObject, and getParamObject copies
      // afterwards, so the copy carries the id.
      idMap = handleId(sqlId, parameterObject);
      Object param = getParamObject(sqlId, parameterObject);
      getSqlMapClientTemplate().insert(sqlId, param);
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      throw new FrameworkException(
        MessageFacade.getMessage("common.dao.error.insert", new String[] { sqlId, t
        .getMessage() }), t);
    }
    return idMap;
  }
  
  /**
   * A non-null result means an insert happened. On the update path the row count is discarded and
   * null is returned. A null or blank updateSqlId makes an existing row a no-op.
   */
  public Map insertOrUpdate(String findSqlId, String addSqlId, String updateSqlId, Object parameterObject)
  {
    Object found = findObject(findSqlId, parameterObject);
    if (found == null) {
      return insert(addSqlId, parameterObject);
    }
    if ((updateSqlId != null) && (updateSqlId.trim().length() > 0)) {
      update(updateSqlId, parameterObject);
    }
    return null;
  }
  
  // Copies the value object into an instance of the statement's parameter class, if it is a concrete bean
  private Object getParamObject(String sqlId, Object paramVO)
    throws FrameworkException
  {
    // The cast assumes the client is an ExtendedSqlMapClient and fails with ClassCastException
    // otherwise.
    ExtendedSqlMapClient sqlMapClient = (ExtendedSqlMapClient)getSqlMapClientTemplate().getSqlMapClient();
    MappedStatement mappedStatement = sqlMapClient.getMappedStatement(sqlId);
    if (mappedStatement == null) {
      throw new FrameworkSysException("不能匹配 sqlid为" + sqlId + "的ibatis配置文件");
    }
    Object inParamObject = paramVO;
    
    Class paramClass = mappedStatement.getParameterClass();
    if (paramClass != null) {
      try
      {
        // Simple types that iBATIS binds as one value (String, wrappers, ...) are passed as they are.
        // Otherwise newInstance is called just to test for a Map, so the parameter class needs an
        // accessible no-arg constructor; any failure is rethrown as FrameworkSysException.
        if ((paramClass.isInterface()) || (sqlMapClient.getDelegate().getTypeHandlerFactory().hasTypeHandler(paramClass))
          || ((paramClass.newInstance() instanceof Map))) {
          return inParamObject;
        }
        // A fresh instance is created, and properties are copied from paramVO by matching names.
        // Properties of paramVO without a counterpart in the parameter class are dropped.
        Object inObj = paramClass.newInstance();
        
        org.apache.commons.beanutils.BeanUtils.copyProperties(inObj, paramVO);
        inParamObject = inObj;
      }
      catch (Exception e)
      {
        throw new FrameworkSysException(e.getMessage(), e);
      }
    }
    return inParamObject;
  }
  
  public Object executeIbatis(String sqlId, Object paramVO)
  {
    Object obj = null;
    // Semicolons act as commas. Example: "findUser;addUser;updUser" becomes three ids and goes to
    // insertOrUpdate. Any other number of parts is looked up as one id with the commas kept.
    sqlId = sqlId.replaceAll(";", ",");
    // "find,insert,update" ids select the insert-or-update path
    if (sqlId.split(",").length == 3)
    {
      return insertOrUpdate(sqlId.split(",")[0], sqlId.split(",")[1], 
        sqlId.split(",")[2], paramVO);
    }
    ExtendedSqlMapClient sqlMapClient = (ExtendedSqlMapClient)getSqlMapClientTemplate().getSqlMapClient();
    MappedStatement mappedStatement = sqlMapClient.getMappedStatement(sqlId);
    // A procedure statement, or a statement of any type not tested here, leads to a null result;
    // procedures are not executed.
    if ((mappedStatement instanceof InsertStatement)) {
      obj = insert(sqlId, paramVO);
    } else if ((mappedStatement instanceof UpdateStatement)) {
      obj = update(sqlId, paramVO);
    } else if ((mappedStatement instanceof DeleteStatement)) {
      obj = delete(sqlId, paramVO);
    } else if ((mappedStatement instanceof ProcedureStatement)) {
      obj = null;
    } else if ((mappedStatement instanceof SelectStatement)) {
      obj = findList(sqlId, paramVO);
    }
    return obj;
  }
  
  /**
   * Takes the id from one of two sources. A DbEntryIdCreator config registered for sqlId wins;
   * otherwise annotations on the parameter's runtime class are used. In both cases the id used is
   * written back into param and reported under "idCreated".
   */
  private Map<String, Object> handleId(String sqlId, Object param)
    throws FrameworkException
  {
    Map<String, Object> idMap = new HashMap();
    
    DbEntryIdCreatorConfig conf = DbEntryIdCreator.getConfig(sqlId);
    String genID = null;
    if (conf != null) {
      try
      {
        genID = conf.getGenIdSqlId();
        
        Object val = null;
        if ((param instanceof Map)) {
          val = ((Map)param).get(conf.getFieldName());
        } else {
          val = BeanUtils.getProperty(param, conf.getFieldName());
        }
        // Only null or a value whose String.valueOf is empty counts as missing; a whitespace-only
        // string counts as present here, unlike the annotation branch below.
        if ((val == null) || (String.valueOf(val).length() < 1))
        {
          Object idValue = null;
          // "default", in any letter case, selects a UUID; any other value is treated as a select
          // statement id and run with param.
          if (genID.equalsIgnoreCase("default")) {
            idValue = UUIDCreator.getUUIDIstance().createUUID();
          } else {
            idValue = findObject(genID, param);
          }
          // FrameworkAppException is not caught by the clauses below, so it reaches insert, which
          // rewraps it.
          if (idValue == null) {
            throw new FrameworkAppException(MessageFacade.getMessage(
              "common.error.ibatis.ids.notcreate", new String[] { conf.getGenIdSqlId() }));
          }
          idMap.put("idCreated", idValue);
          if ((param instanceof Map)) {
            ((Map)param).put(conf.getFieldName(), idValue);
          } else {
            BeanUtils.setProperty(param, conf.getFieldName(), idValue);
          }
        }
        else
        {
          idMap.put("idCreated", val);
        }
      }
      catch (IllegalAccessException e)
      {
        throw new FrameworkSysException(e.getMessage(), e);
      }
      catch (InvocationTargetException e)
      {
        throw new FrameworkSysException(e.getMessage(), e);
      }
      catch (NoSuchMethodException e)
      {
        throw new FrameworkSysException(e.getMessage(), e);
      }
    } else {
      Object idValue = null;
      
      IBatisAnnotationID iba = new IBatisAnnotationID(param.getClass());
      
      Map<String, String> map = iba.getIDCreator();
      if ((map != null) && (map.size() > 0))
      {
        // "seq" wins over "id". A seq value is a statement id that is queried, while an id value
        // is used as the literal id.
        if (map.containsKey("seq")) {
          idValue = findObject(map.get("seq").toString(), param);
        } else if (map.containsKey("id")) {
          idValue = map.get("id");
        }
        Object oldValue = null;
        // Reflection failures while reading the current id are only printed, which leaves oldValue
        // null so that any generated value is used.
        try
        {
          oldValue = BeanUtils.getProperty(param, map.get("idname").toString());
        }
        catch (IllegalAccessException e)
        {
          e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
          e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
          e.printStackTrace();
        }
        // An id already set on the object takes precedence over a generated one
        if (oldValue != null) {
          // Example: an existing "  " trims to empty, so the generated id is kept; an existing
          // non-string such as 0L always wins, even when it is zero.
          if ((oldValue instanceof String))
          {
            if (StringUtils.isNotNull(oldValue.toString().trim())) {
              idValue = oldValue;
            }
          }
          else {
            idValue = oldValue;
          }
        }
        if (idValue != null)
        {
          idMap.put("idCreated", idValue);
          if ((param instanceof Map)) {
            ((Map)param).put(map.get("idname").toString(), idValue);
          } else {
            try
            {
              BeanUtils.setProperty(param, map.get("idname").toString(), idValue);
            }
            catch (IllegalAccessException e)
            {
              throw new FrameworkSysException(e.getMessage(), e);
            }
            catch (InvocationTargetException e)
            {
              throw new FrameworkSysException(e.getMessage(), e);
            }
          }
        }
        // Runs even when idValue is null, so the map then holds "idCreated" mapped to null.
        idMap.put("idCreated", idValue);
      }
    }
    return idMap;
  }
  
  // Builds a COUNT query from the mapped statement's SQL, borrowing iBATIS session/request scopes via reflection
  private Integer getCount(String id, Object parameterObject)
    throws FrameworkException
  {
    // Borrows a session scope and a request scope from the delegate by reflection. The statement's
    // dynamic SQL and parameter values are then rendered for this parameter object exactly as
    // iBATIS would render them.
    ExtendedSqlMapClient sqlMapClient = (ExtendedSqlMapClient)getSqlMapClientTemplate().getSqlMapClient();
    SqlMapExecutorDelegate delegate = sqlMapClient.getDelegate();
    MappedStatement mappedStatement = sqlMapClient.getMappedStatement(id);
    
    SessionScope sessionScope = 
      (SessionScope)BeanUtils.invokeMethodForce(delegate, "popSession", 
      new Class[0], new Object[0]);
    RequestScope requestScope = 
      (RequestScope)BeanUtils.invokeMethodForce(delegate, "popRequest", 
      new Class[] { SessionScope.class, MappedStatement.class }, 
      new Object[] { sessionScope, mappedStatement });
    
    Sql sqlObject = mappedStatement.getSql();
    ParameterMap parameterMap = sqlObject.getParameterMap(requestScope, parameterObject);
    Object[] parameters = parameterMap.getParameterObjectValues(requestScope, parameterObject);
    String sql = sqlObject.getSql(requestScope, parameterObject);
    
    // Parameters are bound in the original order, so the rewritten COUNT SQL must keep the same ?
    // placeholders in the same sequence.
    String countSQL = SqlStatementUtil.getCountSQL(sql);
    this.logger.debug("----Count SQL : " + countSQL);
    Connection conn = null;
    PreparedStatement preparedStatement = null;
    ResultSet rs = null;
    try
    {
      // The connection comes straight from the DAO's DataSource and is closed in the finally
      // block.
      conn = getDataSource().getConnection();
      preparedStatement = conn.prepareStatement(countSQL);
      parameterMap.setParameters(requestScope, preparedStatement, parameters);
      rs = preparedStatement.executeQuery();
      // Only the first column of the first row is read; no row falls through to the null return.
      if (rs.next()) {
        return new Integer(rs.getInt(1));
      }
    }
    catch (SQLException e)
    {
      this.logger.error("执行Count时发生了异常. SQL = [" + countSQL + "], 原SQL=[" + sql + "]", e);
      
      // The SQLException is translated into Spring's DataAccessException, which the paging callers
      // rewrap as FrameworkSysException.
      throw getSqlMapClientTemplate().getExceptionTranslator().translate(
        "执行Count时发生了异常. SQL = [" + countSQL + "]", null, e);
    }
    finally
    {
      if (rs != null) {
        try
        {
          rs.close();
        }
        catch (Exception e)
        {
          this.logger.error("无法关闭结果集. SQL = [" + countSQL + "], 原SQL=[" + sql + "]", e);
        }
      }
      if (preparedStatement != null) {
        try
        {
          preparedStatement.close();
        }
        catch (Exception e)
        {
          this.logger.error("无法关闭会话Statement. SQL = [" + countSQL + "], 原SQL=[" + sql + "]", e);
        }
      }
      try
      {
        // The borrowed scopes are handed back to the delegate only inside this branch, after an
        // open connection has been closed.
        if ((conn != null) && (!conn.isClosed()))
        {
          conn.close();
          
          BeanUtils.invokeMethodForce(delegate, "pushRequest", new Class[] { RequestScope.class }, 
            new Object[] { requestScope });
          BeanUtils.invokeMethodForce(delegate, "pushSession", new Class[] { SessionScope.class }, 
            new Object[] { sessionScope });
        }
      }
      catch (SQLException e)
      {
        this.logger.error("无法关闭连接. SQL = [" + countSQL + "], 原SQL=[" + sql + "]", e);
      }
    }
    return null;
  }
  
  /**
   * Paging wrapper that discards the total, and it also returns null when the count is zero or
   * missing; a failing count is rethrown.
   */
  public <T> List<T> findList(final String sqlId, Object parameterObject, final int start, final int max)
  {
    // Delegates to the callback-based findList with fixed bounds and a callback that drops the
    // total.
    return findList(sqlId, parameterObject, new IPageSupportCallBack()
    {
      public int firstResult()
      {
        return start;
      }
      
      public int maxResults()
      {
        return max;
      }
      
      public void totalRows(int totalRows) {}
    });
  }
}
