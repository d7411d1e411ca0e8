/*
 * Answers every validation with false, whatever the argument array holds.
 */
package com.java.framework.web.validator;

/**
 * 用途描述： 执行完CustomBeanAction 后为false则该次Action调用结束returnResult()返回结果。
 * 
 */
public class FalseDataBeanValidatorImp implements IDataBeanValidator {

	@Override
	public boolean dataValidator(Object[] args) {
		return false;
	}
}
