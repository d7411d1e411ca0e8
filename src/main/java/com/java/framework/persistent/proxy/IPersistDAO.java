package com.java.framework.persistent.proxy;

import com.java.framework.persistent.hibernate.JpaPersistence;
import com.java.framework.persistent.ibatis.IBatisPersistence;
import com.java.framework.persistent.jdbc.JdbcPersistence;

/**
* DAO接口的标识,设置持久化框架的实现者
* <p>通过定义一个标示接口，用于DAO注入持久化层接口[接口代理]，使DAO支持多持久化层的操作；</p>
*/
public interface IPersistDAO { 
	
	/**
	 * 返回JPA或HIBERNATE持久化实现者
	 */
	public JpaPersistence getOrmPersistence();
	
	/**
	 * 返回iBatis持久化实现者
	 */
	public IBatisPersistence getIbatisPersistence();
	
	/**
	 * 返回JDBC持久化实现者
	 */
	public JdbcPersistence getJdbcPersistence();

}
