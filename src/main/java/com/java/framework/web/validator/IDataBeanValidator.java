package com.java.framework.web.validator;

/**
 * 用途描述：该接口主要判断CustomBeanAction 返回值是否继续传下去
 * 
 */
public interface IDataBeanValidator {

	/**
	 * @param object
	 *            执行完CustomBeanAction 返回的值
	 * @return 返回为true 则继续执行;返回false则该次Action调用结束returnResult()返回结果。
	 */
	public boolean dataValidator(Object[] object);
}
