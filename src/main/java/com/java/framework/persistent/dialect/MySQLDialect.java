/*
 * Appends LIMIT ? OFFSET ? to the trimmed SQL and supplies the two values after the caller's
 * parameters.
 */
package com.java.framework.persistent.dialect;

/**
 * MySQL一族的方言: 以 LIMIT ? OFFSET ? 分页(MySQL, PostgreSQL, H2 均可用)
 */
public class MySQLDialect implements Dialect {

	public boolean supportsLimitOffset() {
		return true;
	}

	public String getLimitString(String sql, int offset, int limit) {
		return sql.trim() + " LIMIT ? OFFSET ?";
	}

	public Object[] getLimitedParameterArray(Object[] values, int offset, int limit) {
		int length = (values == null) ? 0 : values.length;
		Object[] params = new Object[length + 2];
		if (length > 0) {
			System.arraycopy(values, 0, params, 0, length);
		}
		// Limit comes before offset to match the placeholder order; e.g. values {a}, offset 20,
		// limit 10 gives {a, 10, 20}.
		params[length] = Integer.valueOf(limit);
		params[length + 1] = Integer.valueOf(offset);
		return params;
	}
}
