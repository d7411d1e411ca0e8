/*
 * Runs SQL through the JdbcTemplate inherited from JdbcDaoSupport, adapting the framework's
 * RowMapper to Spring's callbacks. Paged reads rely on the injected Dialect to rewrite the SQL and
 * its parameters. When the dialect cannot express an offset, rows are fetched from the start and
 * the leading ones are skipped in memory. findPaginatedResult runs a count query before calling
 * findList for the page.
 */
package com.java.framework.persistent.jdbc;

import com.java.framework.persistent.PaginationSupport;
import com.java.framework.persistent.RowMapper;
import com.java.framework.persistent.dialect.Dialect;
import com.java.framework.persistent.ibatis.support.SqlStatementUtil;
import com.java.framework.util.Assert;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class JdbcPersistenceImpl extends JdbcDaoSupport implements
		JdbcPersistence {

	protected final static Log logger = LogFactory
			.getLog(JdbcPersistenceImpl.class);

	/**
	 * Must be injected through setDialect before the paged findList or findPaginatedResult is
	 * called.
	 */
	private Dialect dialect;

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> List<T> findList(final String sql, final RowMapper<T> rowMapper,
			final int start, final int maxRows, Object[] values) {
		Assert.isTrue(maxRows != 0, "传入的结果返回数'maxRows'参数不允许为0.");

		// A negative start becomes 0 and a negative maxRows one row; e.g. start -5 and maxRows -1
		// give offset 0 and one row.
		final int tmpOffset = (start < 0) ? 0 : start;
		final int tmpMaxRows = (maxRows <= 0) ? 1 : maxRows;

		Object[] fixedParams = null;

		String pagingSQL = "";

		final Dialect diale = dialect;
		// E.g. start 20 and maxRows 10: with native offset the dialect is asked for 10 rows after
		// row 20; otherwise it is asked for the first 30 and the extractor drops 20.
		if (diale.supportsLimitOffset()) {
			pagingSQL = diale.getLimitString(sql, tmpOffset, tmpMaxRows);
			fixedParams = diale.getLimitedParameterArray(values, tmpOffset,
					tmpMaxRows);
		} else {
			pagingSQL = diale.getLimitString(sql, 0, tmpOffset + tmpMaxRows);
			fixedParams = diale.getLimitedParameterArray(values, 0, tmpOffset
					+ tmpMaxRows);
		}
		logger.debug("execute pagination sql:" + pagingSQL);

		List resultList = (List) getJdbcTemplate().query(pagingSQL,
				fixedParams, new ResultSetExtractor() {
					@Override
					public Object extractData(ResultSet resultSet)
							throws SQLException, DataAccessException {
						// row counts skipped rows and numbers mapped ones; when the dialect
						// handles the offset, the short-circuit leaves it at 0.
						int row = 0;
						// without database-side offset, skip the leading rows manually
						while (!diale.supportsLimitOffset() && row++ < start) {
							// If the result set runs out before the offset is reached, extractData
							// returns an empty list.
							if (!resultSet.next())
								return new ArrayList();
						}
						List resultList = new ArrayList();
						while (resultSet.next()) {
							resultList
									.add(rowMapper.mapRow(resultSet, row++));
						}
						return resultList;
					}

				});
		return resultList;
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public <T> PaginationSupport<T> findPaginatedResult(String sql,
			final RowMapper<T> rowMapper, final int start, final int maxRows,
			Object[] values) {
		final int tmpOffset = (start < 0) ? 0 : start;
		final int tmpMaxRows = (maxRows <= 0) ? 1 : maxRows;

		// The total covers the whole query with the original bind values, not just the page.
		int count = getJdbcTemplate().queryForInt(
				SqlStatementUtil.getCountSQL(sql), values);
		// A zero count returns an empty page at once, skipping the second query.
		if (count <= 0) {
			logger.debug("执行COUNT后,返回的结果数为0,表示该SQL执行无结果数据返回.因此提前终止其数据查询,立即返回.");
			return new PaginationSupport<T>(new ArrayList(), count, tmpMaxRows,
					tmpOffset);
		}

		List<T> result = findList(sql, rowMapper, start, maxRows, values);
		return new PaginationSupport<T>(result, count, tmpMaxRows, tmpOffset);
	}
	
	@Override
    public <T> List<T> findList(String sql, final RowMapper<T> rowMapper, final Object [] values) {
		// Adapts the framework RowMapper so JdbcTemplate calls it once per row.
		return getJdbcTemplate().query(sql, values, new org.springframework.jdbc.core.RowMapper(){
			 @Override
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				return rowMapper.mapRow(rs, rowNum);
			}
        });
	}
	
	@Override
    public <T> T findObject(String sql, final RowMapper<T> rowMapper, final Object [] values) {
		// Spring's queryForObject expects exactly one row and throws an incorrect-result-size
		// exception for zero or several.
		return (T)getJdbcTemplate().queryForObject(sql, values, new org.springframework.jdbc.core.RowMapper(){
			 @Override
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				return rowMapper.mapRow(rs, rowNum);
			}
        });
	}
	
	@Override
	public int update(String sql, Object [] values) {
		return getJdbcTemplate().update(sql, values);
	}
	
	@Override
	public int delete(String sql, Object [] values) {
		return update(sql, values);
	}

	public Connection currentConnection() {
		return this.getConnection();
	}
	
	public void setDialect(Dialect dialect) {
		this.dialect = dialect;
	}

	@Override
	public boolean insertObject(String sql, Object obj) {
		// An Object[] is the full parameter list; anything else, null included, becomes a single
		// parameter, e.g. "x" binds to placeholder 1.
		final Object[] values = (obj instanceof Object[]) ? (Object[]) obj : new Object[] { obj };
		return (Boolean) getJdbcTemplate().execute(sql, new PreparedStatementCallback(){
			
			@Override
			public Object doInPreparedStatement(PreparedStatement preparedStatement)
					throws SQLException, DataAccessException {
				// JDBC indexes start at 1, hence i + 1; true means at least one row was affected.
				for (int i = 0; i < values.length; i++) preparedStatement.setObject(i + 1, values[i]);
				return preparedStatement.executeUpdate() > 0;
			}
			
		});
	}
}
