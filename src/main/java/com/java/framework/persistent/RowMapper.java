/*
 * Converts the ResultSet's current row, given its row number, into one T.
 */
package com.java.framework.persistent;

import java.sql.ResultSet;

public interface RowMapper<T>
{
  public T mapRow(ResultSet rs, int rowNum);
}
