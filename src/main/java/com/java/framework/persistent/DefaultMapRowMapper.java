/*
 * Turns the current ResultSet row into a HashMap from column label to the rs.getObject value; when
 * two columns share a label, the later one wins. An SQLException is logged and replaced by
 * FrameworkSysException FS206.
 */
package com.java.framework.persistent;

import com.java.framework.core.exception.FrameworkSysException;
import com.java.framework.core.log.LogService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;

public class DefaultMapRowMapper
  implements RowMapper<Map<String, ?>>
{
  private static Log logger = LogService.getLogger(DefaultMapRowMapper.class);

  public Map<String, ?> mapRow(ResultSet rs, int rowNum) {
    if (rs == null) return null;
    try {
      Map columnMap = new HashMap();
      int columnCount = rs.getMetaData().getColumnCount();
      for (int i = 0; i < columnCount; ++i) {
        columnMap.put(rs.getMetaData().getColumnLabel(i + 1), rs.getObject(i + 1));
      }
      return columnMap;
    } catch (SQLException e) {
      logger.error("将记录集Result转换为Map时出错");
    }throw new FrameworkSysException("FS206");
  }
}
