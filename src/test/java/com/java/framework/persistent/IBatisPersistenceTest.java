/*
 * Runs IBatisPersistence against the Spring context persistent-context.xml and the statements of
 * its PUser map. It checks finds, paging with counts, inserts with generated ids, insert-or-update
 * and batch dispatch, and the service and delegate beans. One context and one database are shared
 * by every test method, so each test writes its own ids and departments. The paging test reads
 * RecordingExecutor's static counters, so it relies on the context running queries through that
 * executor.
 */
package com.java.framework.persistent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.mapping.statement.RowHandlerCallback;
import com.ibatis.sqlmap.engine.scope.RequestScope;
import com.java.framework.core.exception.FrameworkSysException;
import com.java.framework.persistent.hibernate.IPageSupportCallBack;
import com.java.framework.persistent.hibernate.JpaPersistence;
import com.java.framework.persistent.ibatis.IBatisExecuteContextUtil;
import com.java.framework.persistent.ibatis.IBatisPersistence;
import com.java.framework.persistent.ibatis.channel.service.IGenService;
import com.java.framework.persistent.ibatis.support.annotation.Entity;
import com.java.framework.persistent.ibatis.support.annotation.Id;
import com.java.framework.persistent.proxy.IPersistDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class IBatisPersistenceTest {

	private static ClassPathXmlApplicationContext ctx;
	private static IBatisPersistence ibatis;

	/** 记录每次查询时当前线程的强制标志 */
	public static class RecordingExecutor extends SqlExecutor {
		/**
		 * Static and plain (not volatile): they are only read by the same thread that ran the
		 * queries.
		 */
		static int queries;
		static Boolean forced;
		public void executeQuery(RequestScope request, Connection conn, String sql, Object[] parameters, int skip,
				int max, RowHandlerCallback callback) throws SQLException {
			queries++;
			// Read while the query runs, so it shows the flag in force during execution rather
			// than after the call returns.
			forced = IBatisExecuteContextUtil.getIsForced();
			super.executeQuery(request, conn, sql, parameters, skip, max, callback);
		}
	}

	@Entity
	public static class PUser {
		@Id
		private String id;
		private String userName;
		private String dept;
		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
		public String getUserName() { return userName; }
		public void setUserName(String userName) { this.userName = userName; }
		public String getDept() { return dept; }
		public void setDept(String dept) { this.dept = dept; }
	}

	@Entity
	public static class POrder {
		@Id
		@GenericGenerator(name = "orderSeq", strategy = "sequence", parameters = @Parameter(name = "sequence", value = "PUser.nextOrderId"))
		private Long id;
		private String userId;
		private Integer amount;
		public Long getId() { return id; }
		public void setId(Long id) { this.id = id; }
		public String getUserId() { return userId; }
		public void setUserId(String userId) { this.userId = userId; }
		public Integer getAmount() { return amount; }
		public void setAmount(Integer amount) { this.amount = amount; }
	}

	/** 主键标注在 setter 上 */
	@Entity
	public static class SUser extends PUser {
		@Id
		public void setId(String id) { super.setId(id); }
	}

	@BeforeClass
	public static void start() {
		ctx = new ClassPathXmlApplicationContext("persistent-context.xml");
		ibatis = ctx.getBean("ibatisPersistence", IBatisPersistence.class);
	}

	@AfterClass
	public static void stop() {
		ctx.close();
	}

	/**
	 * Reads alternating key, value items; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, Object> param(Object... kv) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
		return map;
	}

	/**
	 * Gives null when findUser finds no row, which the tests use to confirm deletes.
	 */
	private static String userName(String id) {
		Map<String, Object> row = ibatis.findObject("PUser.findUser", param("id", id));
		return row == null ? null : (String) row.get("userName");
	}

	@Test
	public void findsUpdatesAndDeletes() {
		List<PUser> dev = ibatis.findList("PUser.findUsers", param("dept", "dev"));
		assertEquals(2, dev.size());
		assertEquals("Bob", dev.get(1).getUserName());
		assertEquals("Eve", userName("u5"));
		// update returns the number of rows changed.
		assertEquals(1, ibatis.update("PUser.updateUser", param("id", "u5", "userName", "Eva")));
		assertEquals("Eva", userName("u5"));
		ibatis.insert("PUser.insertUser", param("id", "d1", "userName", "Del"));
		assertEquals(1, ibatis.delete("PUser.deleteUser", param("id", "d1")));
		assertNull(userName("d1"));
	}

	@Test
	public void pagesWithCountFromMappedSql() {
		int before = RecordingExecutor.queries;
		// Page start 1, size 1 of the two ops rows gives only the second row, Dave. The _FORCE
		// statement sets the forced flag during the query, and it is back to FALSE afterwards, so
		// it does not leak into later queries on this thread.
		PaginationSupport<?> page = ibatis.findPaginatedResult("PUser.findUsers_FORCE", param("dept", "ops"), 1, 1);
		assertEquals(2, page.getTotalCount());
		assertEquals("Dave", ((PUser) page.getItems().get(0)).getUserName());
		assertEquals(Boolean.TRUE, RecordingExecutor.forced);
		assertEquals(Boolean.FALSE, IBatisExecuteContextUtil.getIsForced());
		PaginationSupport<?> none = ibatis.findPaginatedResult("PUser.findUsers", param("dept", "none"), 0, 5);
		assertEquals(0, none.getTotalCount());
		assertTrue(none.getItems().isEmpty());
		final int[] total = new int[1];
		// firstResult 1 skips the first dev row, so only u2 comes back, while totalRows still
		// receives the full count of 2.
		List<PUser> users = ibatis.findList("PUser.findUsers", param("dept", "dev"), new IPageSupportCallBack() {
			public int firstResult() { return 1; }
			public int maxResults() { return 10; }
			public void totalRows(int totalRows) { total[0] = totalRows; }
		});
		assertEquals(2, total[0]);
		assertEquals("u2", users.get(0).getId());
		assertEquals(1, users.size());
		assertEquals(Boolean.FALSE, RecordingExecutor.forced);
		// The three paged calls above reach RecordingExecutor exactly twice in total.
		assertEquals(before + 2, RecordingExecutor.queries);
		try {
			// A page size of 0 is refused with IllegalArgumentException.
			ibatis.findPaginatedResult("PUser.findUsers", param(), 0, 0);
			fail("maxRows 0 must be refused");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void insertsWithGeneratedIds() {
		Map<String, Object> user = param("userName", "Uma", "dept", "qa");
		// With no id given, a 32-character id is made, written into the map as "id" and also
		// returned under "idCreated".
		Object uuid = ibatis.insert("PUser.insertUser", user).get("idCreated");
		assertEquals(32, uuid.toString().length());
		assertEquals(uuid, user.get("id"));
		assertEquals("Uma", userName((String) uuid));
		// An id supplied by the caller is kept and returned as it is.
		assertEquals("k1", ibatis.insert("PUser.insertUser", param("id", "k1", "userName", "Kim")).get("idCreated"));
		Map<String, Object> order = param("userId", "u1", "amount", 5);
		Object seqId = ibatis.insert("PUser.insertOrder", order).get("idCreated");
		assertEquals(seqId, order.get("id"));

		PUser bean = new PUser();
		bean.setUserName("Ann");
		Object beanId = ibatis.insert("PUser.insertUserBean", bean).get("idCreated");
		assertEquals(beanId, bean.getId());
		assertEquals("Ann", userName(bean.getId()));
		POrder first = new POrder();
		first.setAmount(7);
		POrder second = new POrder();
		second.setAmount(8);
		ibatis.insert("PUser.insertOrderBean", first);
		Object secondId = ibatis.insert("PUser.insertOrderBean", second).get("idCreated");
		// Two bean inserts take consecutive sequence values, both above the one used by the map
		// insert before them.
		assertEquals(first.getId() + 1, Long.parseLong(secondId.toString()));
		assertEquals(Long.valueOf(secondId.toString()), second.getId());
		assertTrue(first.getId() > ((Number) seqId).longValue());
	}

	@Test
	public void insertsSimpleParametersAndSetterIds() {
		// A bare String parameter serves as the id; the statement itself supplies the name Sam.
		ibatis.insert("PUser.insertName", "s1");
		assertEquals("Sam", userName("s1"));
		// A bare Long parameter only has to be accepted; nothing is read back.
		ibatis.insert("PUser.insertOrderId", 9L);
		SUser user = new SUser();
		user.setUserName("Sid");
		Object id = ibatis.insert("PUser.insertUserBean", user).get("idCreated");
		assertEquals("Sid", userName((String) id));
		assertEquals(id, user.getId());
	}

	@Test
	public void countFailuresAreReported() {
		try {
			// An unknown statement makes the count fail, and both paged entry points report that
			// as FrameworkSysException.
			ibatis.findPaginatedResult("PUser.noSuchStatement", param(), 0, 5);
			fail("a failing count must be reported");
		} catch (FrameworkSysException expected) {
		}
		try {
			ibatis.findList("PUser.noSuchStatement", param(), 0, 5);
			fail("a failing count must be reported");
		} catch (FrameworkSysException expected) {
		}
	}

	@Test
	public void insertOrUpdateAndExecuteDispatch() {
		// The finder runs first. With no row it inserts and returns the map with idCreated; with a
		// row it updates and returns null.
		assertEquals("h1", ibatis.insertOrUpdate("PUser.findUser", "PUser.insertUser", "PUser.updateUser",
				param("id", "h1", "userName", "Hal")).get("idCreated"));
		assertNull(ibatis.insertOrUpdate("PUser.findUser", "PUser.insertUser", "PUser.updateUser",
				param("id", "h1", "userName", "Hal2")));
		assertEquals("Hal2", userName("h1"));
		// executeIbatis picks by statement: an insert gives a Map, an update gives the row count,
		// a find gives a List. A three-part "find;insert;update" string acts like insertOrUpdate,
		// here updating e1.
		assertTrue(ibatis.executeIbatis("PUser.insertUser", param("id", "e1", "userName", "Ed")) instanceof Map);
		assertEquals(1, ibatis.executeIbatis("PUser.updateUser", param("id", "e1", "userName", "Ted")));
		assertEquals(1, ((List<?>) ibatis.executeIbatis("PUser.findUsers", param("dept", "hr"))).size());
		ibatis.executeIbatis("PUser.findUser;PUser.insertUser;PUser.updateUser", param("id", "e1", "userName", "Ned"));
		assertEquals("Ned", userName("e1"));
		assertEquals(1, ibatis.executeIbatis("PUser.deleteUser", param("id", "e1")));
		assertNull(userName("e1"));
	}

	@Test
	public void batchRunsCallbackAndWrapsErrors() {
		// Both operations inside doInBatch take effect, as the read of "B2" afterwards shows.
		ibatis.batchExecute(new BatchExecuteCallback() {
			public int doInBatch() {
				ibatis.insert("PUser.insertUser", param("id", "b1", "userName", "B1"));
				return 1 + ibatis.update("PUser.updateUser", param("id", "b1", "userName", "B2"));
			}
		});
		assertEquals("B2", userName("b1"));
		try {
			ibatis.batchExecute(new BatchExecuteCallback() {
				public int doInBatch() {
					// A failure inside the callback surfaces as FrameworkSysException from
					// batchExecute.
					return ibatis.update("PUser.noSuchStatement", param());
				}
			});
			fail("a failing batch must be reported");
		} catch (FrameworkSysException expected) {
		}
	}

	@Test
	public void genServiceAndDelegate() {
		IGenService gen = ctx.getBean("genService", IGenService.class);
		assertTrue(gen.execute("PUser.insertUser", param("id", "g1", "userName", "G0", "dept", "gen")) instanceof Map);
		// execute returns a Map for inserts and the Integer row count for updates.
		assertEquals(Integer.valueOf(1), gen.execute("PUser.updateUser", param("id", "g1", "userName", "G1")));
		gen.update("PUser.updateUser", param("id", "g1", "userName", "G2"));
		List<PUser> users = gen.queryExecute("PUser.findUsers", param("dept", "gen"));
		assertEquals("G2", users.get(0).getUserName());
		Map<String, Object> g1 = gen.queryObject("PUser.findUser", param("id", "g1"));
		assertEquals("G2", g1.get("userName"));

		IPersistDAO dao = ctx.getBean("persistServiceDelegate", IPersistDAO.class);
		assertSame(ibatis, dao.getIbatisPersistence());
		assertSame(ctx.getBean("jdbcPersistence"), dao.getJdbcPersistence());
		assertTrue(dao.getOrmPersistence() instanceof JpaPersistence);
		// The JDBC update is seen by the iBATIS query that follows, so both persistence beans
		// reach the same database.
		assertEquals(1, dao.getJdbcPersistence().update("UPDATE p_user SET dept = ? WHERE id = ?", new Object[] { "gen2", "g1" }));
		assertEquals(1, dao.getIbatisPersistence().findList("PUser.findUsers", param("dept", "gen2")).size());
	}
}
