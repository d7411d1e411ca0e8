/*
 * Base data bean holding a service id, a session map, SQL ids for query, insert, update and
 * delete, the client address and paging settings. Properties move between beans through Commons
 * BeanUtils and are matched by name. The Object constructor copies from a source into this bean,
 * and copyInstance copies this bean into a new instance of another class. toString, hashCode and
 * equals all work by reflection over the fields, so adding a field changes all three.
 */
package com.java.framework.web.dto;

import com.java.framework.core.exception.FrameworkException;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * DataBean基类
 */
public class FrameworkBaseDataBean implements Serializable {

	/**
	 * 服务id
	 */
	private String strServId;

	/**
	 * 会话对象
	 */
	private Map<String, Object> sessionBean;

	/**
	 * 执行SQLid
	 */
	private String sqlID;

	/**
	 * 客户端ip
	 */
	private String clientIP;

	/**
	 * 添加sqlid
	 */
	private String addSqlID;

	/**
	 * 修改sqlid
	 */
	private String updateSqlID;

	/**
	 * 删除sqlid
	 */
	private String deleteSqlID;

	/**
	 * 分页参数,起始行
	 */
	private int start;

	/**
	 * 分页参数,请求行数(每页显示多少行)
	 */
	private int maxRows;

	/**
	 * 是否分页
	 */

	private String isPager;
	
	
	
	public String getSqlID() {
		return sqlID;
	}

	public void setSqlID(String sqlID) {
		this.sqlID = sqlID;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public String getAddSqlID() {
		return addSqlID;
	}

	public void setAddSqlID(String addSqlID) {
		this.addSqlID = addSqlID;
	}

	public String getUpdateSqlID() {
		return updateSqlID;
	}

	public void setUpdateSqlID(String updateSqlID) {
		this.updateSqlID = updateSqlID;
	}

	public String getDeleteSqlID() {
		return deleteSqlID;
	}

	public void setDeleteSqlID(String deleteSqlID) {
		this.deleteSqlID = deleteSqlID;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public String getIsPager() {
		return isPager;
	}

	public void setIsPager(String isPager) {
		this.isPager = isPager;
	}

	public FrameworkBaseDataBean() {

	}

	/**
	 * Copies each readable property of obj into a writable property of the same name here; any
	 * failure becomes a FrameworkException.
	 */
	public FrameworkBaseDataBean(Object obj) {
		try {
			// 从obj拷贝属性到当前对象
			BeanUtils.copyProperties(this, obj);
		} catch (Exception e) {
			throw new FrameworkException("属性拷贝出错");
		}
	}

	public String getStrServId() {
		return strServId;
	}

	public Object copyInstance(Class descClass) {
		Object o = null;
		try {
			// descClass needs an accessible no-argument constructor for newInstance, or the call
			// ends in FrameworkException.
			o = descClass.newInstance();
			// 从当前对象拷贝属性到新实例
			BeanUtils.copyProperties(o, this);
			return o;
		} catch (Exception e) {
			throw new FrameworkException("属性拷贝出错");
		}
	}

	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}

	/**
	 * The hash comes from the current field values, so changing a field while the bean is in a
	 * HashSet or is a HashMap key leaves it unreachable there.
	 */
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	public boolean equals(Object o) {
		return EqualsBuilder.reflectionEquals(this, o);
	}

	public Object clone() throws CloneNotSupportedException {
		Object o = null;
		try {
			// cloneBean creates a new bean of the same class and copies the properties into it. If
			// that fails, super.clone() throws CloneNotSupportedException unless a subclass
			// implements Cloneable.
			o = BeanUtils.cloneBean(this);
		} catch (Exception e) {
			o = super.clone();
		}
		return o;
	}

	public void setStrServId(String strServId) {
		this.strServId = strServId;
	}

	public Map<String, Object> getSessionBean() {
		return sessionBean;
	}

	public void setSessionBean(Map<String, Object> sessionBean) {
		this.sessionBean = sessionBean;
	}
	
	
}
