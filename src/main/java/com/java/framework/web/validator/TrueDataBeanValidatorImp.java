/*
 * Answers every validation with true and ignores the argument array entirely.
 */
package com.java.framework.web.validator;

/**
 * 用途描述： 执行完CustomBeanAction 后为true则继续执行CustomJspAction，resultMappingAction等。
 * 
 */
public class TrueDataBeanValidatorImp implements IDataBeanValidator {

	@Override
	public boolean dataValidator(Object[] args) {
		return true;
	}

}
