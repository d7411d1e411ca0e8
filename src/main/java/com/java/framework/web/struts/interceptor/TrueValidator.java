/*
 * Validator that accepts every request and logs at debug level each time it is asked.
 */
package com.java.framework.web.struts.interceptor;

import com.java.framework.core.log.LogService;

import org.apache.commons.logging.Log;

public class TrueValidator implements Validator{
	private static Log logger = LogService.getLogger(TrueValidator.class);
	@Override
	public boolean doValidator() {
		logger.debug("True Validator");
		return true;
	}

}
