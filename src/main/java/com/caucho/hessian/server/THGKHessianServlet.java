/*
 * Hessian servlet whose subclass instance gets its properties filled from the Spring web
 * application context when the servlet starts. init runs the parent setup first, then asks the
 * context's autowire-capable factory to set the writable properties whose names match bean names.
 */
package com.caucho.hessian.server;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * <pre><b>
 * 描述:THGK方式的Hessian服务,启动时从Spring的WEB应用上下文中按属性名注入子类的属性(如ftpService),
 * 子类本身即为Hessian服务对象,服务接口为子类实现的接口
 * </b></pre>
 */
public class THGKHessianServlet extends HessianServlet {

	private static final long serialVersionUID = 1L;

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		// getRequiredWebApplicationContext throws IllegalStateException when no root context is
		// registered, so startup fails at this point.
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
		// 按名称注入:属性名与Spring中bean的名称一致时设值
		wac.getAutowireCapableBeanFactory().autowireBeanProperties(this,
				AutowireCapableBeanFactory.AUTOWIRE_BY_NAME, false);
	}
}
