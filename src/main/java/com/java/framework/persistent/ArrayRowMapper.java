/*
 * Maps the current ResultSet row to an Object array in column order, so index 0 holds JDBC column
 * 1. A null ResultSet gives null, and an SQLException becomes FrameworkSysException FS204.
 */
package com.java.framework.persistent;

import com.java.framework.core.exception.FrameworkSysException;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ArrayRowMapper
  implements RowMapper<Object[]>
{
  public Object[] mapRow(ResultSet rs, int rowNum)
  {
    if (rs == null) return null;
    try {
      int columnCount = rs.getMetaData().getColumnCount();
      Object[] columnArray = new Object[columnCount];
      for (int i = 0; i < columnCount; ++i) {
        columnArray[i] = rs.getObject(i + 1);
      }
      return columnArray;
    } catch (SQLException e) {
      throw new FrameworkSysException("FS204");
    }
  }
}
