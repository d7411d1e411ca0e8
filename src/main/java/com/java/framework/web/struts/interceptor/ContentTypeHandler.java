/*
 * Converts a request body into a bean and a bean into response text, tagged with the content type
 * and file extension it serves.
 */
package com.java.framework.web.struts.interceptor;

import com.java.framework.core.exception.FrameworkException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * 与Action程式期间进行请求数据的转换
 *
 */
public interface ContentTypeHandler {
      public Object toObject(Reader reader,Class clazz) throws IOException,FrameworkException;
      public String formObject(Object object,String rootExp,Writer writer,String enableProperties) throws IOException;
      public String getContentType();
      public String getExtension();
}
