/*
 * Builds one instance of the entity class per ResultSet row. Each column value is copied into the
 * bean property whose name equals the column label, ignoring case, and columns without such a
 * property are skipped. Any failure is logged with the class name and rethrown as
 * FrameworkSysException FS205.
 */
package com.java.framework.persistent;

import com.java.framework.core.exception.FrameworkSysException;
import com.java.framework.core.log.LogService;
import com.java.framework.core.log.LoggerUtils;
import com.java.framework.util.Assert;
import com.java.framework.util.BeanUtils;

import java.beans.PropertyDescriptor;
import java.sql.ResultSet;

import org.apache.commons.logging.Log;

public class BeanRowMapper<T> implements RowMapper<T>
{
  private static Log logger = LogService.getLogger(BeanRowMapper.class);

  private Class entityClass = null;

  public BeanRowMapper(Class entityClass) {
    Assert.notNull(entityClass);
    this.entityClass = entityClass;
  }

  public T mapRow(ResultSet rs, int rowNum) {
    if (rs == null) return null;
    try
    {
      int columnCount = rs.getMetaData().getColumnCount();
      T rowObj = (T) BeanUtils.instantiateClass(this.entityClass);
      for (int i = 1; i <= columnCount; ++i) {
        String columnName = rs.getMetaData().getColumnLabel(i);
        // The descriptors are scanned again for every column; matching is exact apart from case,
        // so a label USER_NAME does not fill a property userName.
        for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(this.entityClass)) {
          if (columnName.equalsIgnoreCase(pd.getName()))
            BeanUtils.setProperty(rowObj, pd.getName(), rs.getObject(i));
        }
      }
      return rowObj;
    } catch (Exception e) {
      logger.error(LoggerUtils.format("将ResultSet转换为Bean[#1]时出错", new String[] { this.entityClass.getName() }), e);
      throw new FrameworkSysException("FS205", this.entityClass.getName());
    }
  }
}
