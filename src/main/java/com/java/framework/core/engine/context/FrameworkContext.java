/*
 * Holds the Spring application context and servlet context in static fields so that any code can
 * reach them through static getters. It also builds a JNDI context lazily from settings read
 * through ConstantService. Spring calls the two setters when it creates this bean, so
 * getApplicationContext and getBean return useful results only after that. getContext reads the
 * PROVIDER and PROVIDER_URL constants on its first call, so ConstantService must be initialised by
 * then. The two web-context getters go through Spring's ContextLoader rather than the stored
 * field.
 */
package com.java.framework.core.engine.context;

import com.java.framework.core.engine.constant.ConstantService;
import com.java.framework.core.exception.FrameworkSysException;
import com.java.framework.core.log.LogService;
import com.java.framework.core.log.LoggerUtils;
import com.java.framework.util.StringUtils;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.context.WebApplicationContext;

/**
 * FrameworkContext.<br>
 * 
 * 框架工具类，感知方式提供应用系统的ctx.<br>
 */

public class FrameworkContext implements ApplicationContextAware, ServletContextAware {

  /** ac ApplicationContext应用上下文. */
  private static ApplicationContext ac;
  /** sc servlet上下文对象. */
  private static ServletContext sc;

  /** PROVIDER_URL. */
  private static final String PROVIDER_URL = "PROVIDER_URL";
  /** PROVIDER. */
  private static final String PROVIDER = "PROVIDER";
  /** WEBLOGIC. */
  private static final String WEBLOGIC = "weblogic";
  /** WEBSPHERE. */
  private static final String WEBSPHERE = "websphere";
  /** WEBLOGIC_CONTEXT_FACTORY. */
  private static final String WEBLOGIC_CONTEXT_FACTORY = "weblogic.jndi.WLInitialContextFactory";
  /** WEBSPHERE_CONTEXT_FACTORY. */
  private static final String WEBSPHERE_CONTEXT_FACTORY =
      "com.ibm.websphere.naming.WsnInitialContextFactory";

  /** cx JNDI上下文. */
  private static Context cx;
  /** log LOG. */
  private static Log log = LogService.getLogger(FrameworkContext.class);

  /**
   * setApplicationContext设置应用上下文.
   * 
   * 
   * @param applicationContext
   *          ApplicationContext
   * @throws BeansException
   *           BeansException
   * @see org.springframework.context.ApplicationContextAware#setApplicationContext
   */
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    // Because the field is static, the last instance to be set wins, and its context is what every
    // caller sees.
    ac = applicationContext;
  }

  /**
   * setServletContext设置servlet上下文对象.
   * 
   * 
   * @param servletContext
   *          ServletContext
   * @see org.springframework.web.context.ServletContextAware#setServletContext
   */
  public void setServletContext(ServletContext servletContext) {
    sc = servletContext;
  }

  /**
   * getServletContext<br>
   * 获取servlet上下文对象.<br>
   * 
   * @return servlet上下文
   */
  public static ServletContext getServletContext() {
    return sc;
  }

  /**
   * getApplicationContext<br>
   * 获取应用上下文对象.<br>
   * 
   * @return ApplicationContext
   */
  public static ApplicationContext getApplicationContext() {
    return ac;
  }

  /**
   * getBean<br>
   * 获取指定名字的bean.<br>
   * 
   * @param beanname
   *          Bean名称
   * @param <T>
   *          Bean类型
   * @return bean
   */
  @SuppressWarnings("unchecked")
  public static <T> T getBean(String beanname) {
    // The cast is unchecked, so a wrong T surfaces as a ClassCastException at the caller's
    // assignment, not here.
    return (T) getApplicationContext().getBean(beanname);
  }

  /**
   * getContext.
   * <p>
   * Get jndi context
   * </p>
   * 
   * 
   * @return Context
   */
  public static Context getContext() {
    // The context is built on the first call and cached, so later calls return the same object. If
    // building it throws, cx stays null and the next call tries again.
    if (cx == null) {
      initJndiContext();
    }
    return cx;
  }

  /**
   * initJndiContext.
   * <p>
   * Init jndi context
   * </p>
   * 
   * 
   */
  private static void initJndiContext() {
    // Both settings come from the constants map, and a blank value counts as absent.
    String strProvider = ConstantService.getConstant(PROVIDER);
    String strUrl = ConstantService.getConstant(PROVIDER_URL);
    try {
      if (!StringUtils.hasText(strProvider)) {
        strProvider = WEBLOGIC;
      }
      if (StringUtils.hasText(strUrl)) {
        if (strProvider.equals(WEBSPHERE)) {
          strUrl = "corbaloc::" + strUrl;
          cx = initRemoteContext(strUrl, WEBSPHERE_CONTEXT_FACTORY);
        } else {
          strUrl = "t3://" + strUrl;
          cx = initRemoteContext(strUrl, WEBLOGIC_CONTEXT_FACTORY);
        }
      } else {
        // With no URL, the default InitialContext takes its settings from the standard JNDI
        // environment sources.
        cx = initLocalContext();
      }
    } catch (NamingException ne) {
      // FS102 carries the URL for a failed remote connection, while FS101 reports a failed local
      // lookup.
      if (StringUtils.hasText(strUrl)) {
        log.error(LoggerUtils.format("连接应用服务器失败，请确认应用服务器是否正常运行!URL=#1", new String[] { strUrl }));
        throw new FrameworkSysException("FS102", strUrl, ne);
      } else {
        throw new FrameworkSysException("FS101", ne);
      }

    }
  }

  /**
   * initRemoteContext.
   * <p>
   * Init remote jndi context
   * </p>
   * 
   * 
   * @param strUrl
   *          Url
   * @param ctxFactory
   *          CtxType
   * @return Context
   * @throws NamingException
   *           NamingException
   */
  private static Context initRemoteContext(String strUrl, String ctxFactory)
      throws NamingException {
    // A Hashtable is used because the InitialContext constructor takes a Hashtable environment.
    Hashtable<String, String> env = new Hashtable<String, String>();
    env.put(Context.INITIAL_CONTEXT_FACTORY, ctxFactory);
    env.put(Context.PROVIDER_URL, strUrl);
    return new InitialContext(env);
  }

  /**
   * initLocalContext.
   * <p>
   * Init local jndi context
   * </p>
   * 
   * 
   * @return Context
   * @throws NamingException
   *           NamingException
   */
  private static Context initLocalContext() throws NamingException {
    return new InitialContext();
  }

  /**
   * 获得当前ApplicationContext.
   * 
   * @return WebApplicationContext
   */
  public static WebApplicationContext getCurrentWebApplicationContext() {
    // This may be null when no context was registered by a ContextLoader for the current thread's
    // class loader, even if the ac field is set.
    return ContextLoader.getCurrentWebApplicationContext();
  }

  /**
   * 获得当前ApplicationContext的别名.
   * 
   * @return WebApplicationContext 当前的ApplicationContext
   */
  public static WebApplicationContext getAppContext() {
    return getCurrentWebApplicationContext();
  }
}
