/*
 * An iBATIS result object factory that returns null from createInstance for every statement and
 * ignores each configured property.
 */
package com.java.framework.persistent.ibatis.support;

import com.ibatis.sqlmap.engine.mapping.result.ResultObjectFactory;

public class AnnotationResultObjectFactory implements ResultObjectFactory{

	public Object createInstance(String statementId, Class parameterClass) throws InstantiationException,
			IllegalAccessException {
		return null;
	}

	public void setProperty(String name, String value) {
		
		
	}

}
