/*
 * Tests JdbcPersistence on the database configured by persistent-context.xml. It covers the three
 * row mappers, paging through the dialect, inserts, updates and deletes, and whether the three
 * SqlStatementUtil count builders give matching totals. The tests rely on p_user holding known
 * seed rows, such as Alice then Bob in dev and Dave second in ops.
 */
package com.java.framework.persistent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.java.framework.persistent.ibatis.support.SqlStatementUtil;
import com.java.framework.persistent.jdbc.JdbcPersistence;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

public class JdbcPersistenceTest {

	private static ClassPathXmlApplicationContext ctx;
	private static JdbcPersistence jdbc;

	public static class User {
		private String id;
		private String userName;
		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
		public String getUserName() { return userName; }
		public void setUserName(String userName) { this.userName = userName; }
	}

	@BeforeClass
	public static void start() {
		ctx = new ClassPathXmlApplicationContext("persistent-context.xml");
		jdbc = ctx.getBean("jdbcPersistence", JdbcPersistence.class);
	}

	@AfterClass
	public static void stop() {
		ctx.close();
	}

	@Test
	public void findsWithEachRowMapper() {
		String sql = "SELECT id, user_name AS userName FROM p_user WHERE dept = ? ORDER BY id";
		Object[] dev = { "dev" };
		// BeanRowMapper fills properties by column label, so the alias userName maps onto
		// setUserName; DefaultMapRowMapper keys by the same label; ArrayRowMapper keeps
		// select-list order.
		List<User> users = jdbc.findList(sql, new BeanRowMapper<User>(User.class), dev);
		assertEquals(2, users.size());
		assertEquals("Bob", users.get(1).getUserName());
		List<Map<String, ?>> maps = jdbc.findList(sql, new DefaultMapRowMapper(), dev);
		assertEquals("Alice", maps.get(0).get("userName"));
		assertArrayEquals(new Object[] { "u2", "Bob" }, jdbc.findList(sql, new ArrayRowMapper(), dev).get(1));
		User one = jdbc.findObject("SELECT id, user_name AS userName FROM p_user WHERE id = ?",
				new BeanRowMapper<User>(User.class), new Object[] { "u3" });
		assertEquals("Carol", one.getUserName());
	}

	@Test
	public void pagesThroughTheDialect() {
		// Offset 1 skips the first row and size 2 takes the next two, so u2 comes first; null
		// stands for no parameters.
		List<Object[]> page = jdbc.findList("SELECT id FROM p_user ORDER BY id", new ArrayRowMapper(), 1, 2, null);
		assertEquals("u2", page.get(0)[0]);
		assertEquals(2, page.size());
		String sql = "SELECT id, user_name AS userName FROM p_user WHERE dept = ? ORDER BY id";
		PaginationSupport<User> result = jdbc.findPaginatedResult(sql, new BeanRowMapper<User>(User.class), 1, 1,
				new Object[] { "ops" });
		assertEquals(2, result.getTotalCount());
		assertEquals(1, result.getItems().size());
		assertEquals("Dave", result.getItems().get(0).getUserName());
		// The start index echoes the requested offset, while the total of 2 comes from the count
		// query.
		assertEquals(1, result.getStartIndex());
		PaginationSupport<User> none = jdbc.findPaginatedResult(sql, new BeanRowMapper<User>(User.class), 0, 10,
				new Object[] { "none" });
		assertEquals(0, none.getTotalCount());
		assertTrue(none.getItems().isEmpty());
		try {
			// A page size of 0 is refused with IllegalArgumentException.
			jdbc.findList(sql, new ArrayRowMapper(), 0, 0, new Object[] { "ops" });
			fail("maxRows 0 must be refused");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void insertsUpdatesAndDeletes() {
		assertTrue(jdbc.insertObject("INSERT INTO p_user (id, user_name, dept) VALUES (?, ?, ?)",
				new Object[] { "j1", "Jim", "qa" }));
		// A single Object is bound as the only parameter.
		assertTrue(jdbc.insertObject("INSERT INTO p_user (id, user_name, dept) VALUES (?, 'Joe', 'qa')", "j2"));
		// Both qa rows get renamed Q, the delete by name removes both, and no qa rows are left for
		// the last delete, which returns 0.
		assertEquals(2, jdbc.update("UPDATE p_user SET user_name = ? WHERE dept = ?", new Object[] { "Q", "qa" }));
		assertEquals(2, jdbc.delete("DELETE FROM p_user WHERE user_name = ?", new Object[] { "Q" }));
		assertEquals(0, jdbc.delete("DELETE FROM p_user WHERE dept = ?", new Object[] { "qa" }));
	}

	/**
	 * The test fails if the count builders take more than ten seconds over these statements.
	 */
	@Test(timeout = 10000)
	public void countSqlRunsAndCounts() {
		Object[][] cases = {
				{ "SELECT id, user_name FROM p_user WHERE dept = ?", 2 },
				{ "SELECT DISTINCT dept FROM p_user", 3 },
				{ "SELECT DISTINCT(dept) FROM p_user", 3 },
				{ "SELECT dept, COUNT(*) n FROM p_user GROUP BY dept", 3 },
				{ "SELECT id, user_name FROM p_user WHERE dept <> ? ORDER BY user_name DESC", 4 },
				{ "SELECT id,\n\t'it''s' AS tag\nFROM p_user\nWHERE user_name <> 'a\tb'\nORDER BY id", 5 },
				{ "select u.id, u.valid_from from p_user u where u.valid_from is not null", 4 },
				{ "SELECT user_name AS fromname, id FROM p_user", 5 },
				{ "SELECT MAX(distinct_flag) f, COUNT(DISTINCT dept) n FROM (SELECT id AS distinct_flag, dept FROM p_user) t", 1 } };
		JdbcTemplate template = new JdbcTemplate(ctx.getBean("dataSource", javax.sql.DataSource.class));
		for (Object[] c : cases) {
			String sql = (String) c[0];
			// Statements with a placeholder bind "hr", except "dept = ?", which binds "dev". For
			// example, "dept <> 'hr'" leaves 4 of 5 rows, and the GROUP BY form counts 3 groups,
			// not 5 rows.
			Object[] args = sql.contains("?") ? new Object[] { "hr" } : new Object[0];
			if (sql.contains("dept = ?")) args = new Object[] { "dev" };
			// 三份 SqlStatementUtil 对同一语句应得出同一总数
			for (String countSql : new String[] { SqlStatementUtil.getCountSQL(sql),
					com.java.framework.persistent.support.SqlStatementUtil.getCountSQL(sql),
					com.java.framework.persistent.jdbc.support.SqlStatementUtil.getCountSQL(sql) })
				assertEquals(countSql, ((Integer) c[1]).intValue(), template.queryForInt(countSql, args));
		}
		// A grouped statement is wrapped as a subquery aliased tmp_count, while a plain one loses
		// its ORDER BY and has its select list replaced by COUNT(*).
		assertTrue(SqlStatementUtil.getCountSQL("SELECT dept FROM p_user GROUP BY dept").endsWith(") tmp_count"));
		assertEquals(Arrays.asList("SELECT COUNT(*) FROM p_user"),
				Arrays.asList(SqlStatementUtil.getCountSQL("SELECT id FROM p_user ORDER BY id").trim()));
	}
}
