/*
 * Holds one JPA, one iBatis and one JDBC persistence implementation, each injected through its
 * setter and returned unchanged by the matching getter, so a DAO typed as IPersistDAO can reach
 * all three persistence styles from one object. No getter checks for null, so an implementation
 * never set comes back as null.
 */
package com.java.framework.persistent.support;

import com.java.framework.persistent.PersistService;
import com.java.framework.persistent.hibernate.JpaPersistence;
import com.java.framework.persistent.ibatis.IBatisPersistence;
import com.java.framework.persistent.jdbc.JdbcPersistence;
import com.java.framework.persistent.proxy.IPersistDAO;

/**
 * 此类的作用为<b>持久化框架服务的代理类</b>, 目前支持JPA,iBatis,jdbc 三种持久方式
 */
public class PersistServiceDelegate implements PersistService, IPersistDAO {
	
	/**
	 * ORM 持久化层支持HSQL的相关实现类
	 */
	private JpaPersistence ormPersistence;
	/**
	 * SqlMap 持久化层外SqlMap相关SQL的相关实现类
	 */
	private IBatisPersistence sqlMapPersistence;
	/**
	 * Jdbc 本地SQL或JdbcTemplate的相关实现类
	 */
	private JdbcPersistence jdbcPersistence;

	public JpaPersistence getOrmPersistence() {
		return ormPersistence;
	}

	public void setOrmPersistence(JpaPersistence ormPersistence) {
		this.ormPersistence = ormPersistence;
	}

	public IBatisPersistence getIbatisPersistence() {
		return sqlMapPersistence;
	}

	/**
	 * The field is sqlMapPersistence, but the setter name makes the bean property
	 * ibatisPersistence, which is the name injection by property must use.
	 */
	public void setIbatisPersistence(IBatisPersistence ibatisPersistence) {
		this.sqlMapPersistence = ibatisPersistence;
	}

	public JdbcPersistence getJdbcPersistence() {
		return jdbcPersistence;
	}

	public void setJdbcPersistence(JdbcPersistence jdbcPersistence) {
		this.jdbcPersistence = jdbcPersistence;
	}
}
