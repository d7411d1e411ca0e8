/*
 * ContentTypeHandler for application/json, built on json-lib. toObject parses a whole reader into
 * one JSONObject and maps it onto a bean class. formObject serializes a bean, collection or object
 * array to the writer, optionally through a property filter built from a name list. Both
 * serialization paths write to the writer and return null.
 */
package com.java.framework.web.struts.interceptor;

import com.java.framework.util.StringUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Collection;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

import org.apache.commons.io.IOUtils;

public class JsonContentTypeHandler implements ContentTypeHandler {
	protected static final String CONTENT_TYPE="application/json";
	protected static final String EXTENSION = "json";

	@SuppressWarnings("unchecked")
	private static final Class<?> ARRAY_CLASS = (new Object[0]).getClass();
	@SuppressWarnings("unchecked")
	private String fromObject(Object object,String rootExp,Writer writer) throws IOException {
		if(object==null)
				return null;
		if(object instanceof Collection || ARRAY_CLASS.isAssignableFrom(object.getClass()))
		{//对象数组
			JSONArray jsonArray = JSONArray.fromObject(object);
			writer.write(jsonArray.toString());
		}else
		{//对象
			JSONObject jsonObj = JSONObject.fromObject(object);
			writer.write(jsonObj.toString());
		}
		return null;
	}

	@Override
	public String formObject(Object object,String rootExp,Writer writer,String enableProperties) throws IOException {
		if(enableProperties==null)
			return this.fromObject(object, rootExp, writer);
		else
		{
				enableProperties = enableProperties.trim();
				if(object==null)
						return null;
				final String[] finalFilter ;
				if(enableProperties.indexOf(",")!=-1)
					finalFilter = StringUtils.split(enableProperties);
				else
				{
					finalFilter = new String[1];
					finalFilter[0] = enableProperties;
				}
				JsonConfig config = new JsonConfig();
				config.setJsonPropertyFilter(new PropertyFilter(){
					@Override
					public boolean apply(Object source, String name, Object value) {
						for(int i=0;i<finalFilter.length;i++)
						{
							if(name.equals(finalFilter[i]))
								return true;
						}
						return false;
					}
				});
				if(object instanceof Collection || ARRAY_CLASS.isAssignableFrom(object.getClass()))
				{
					JSONArray jsonArray = JSONArray.fromObject(object,config);
					writer.write(jsonArray.toString());
				}else
				{
					JSONObject json = JSONObject.fromObject(object, config);
					writer.write(json.toString());
				}
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object toObject(Reader reader, Class clazz) throws IOException {
		// Reads the whole reader into a string, then parses it as a single JSON object.
		JSONObject jsonObj = JSONObject.fromObject(IOUtils.toString(reader));
		return JSONObject.toBean(jsonObj, clazz);
	}

	@Override
	public String getContentType() {
		return CONTENT_TYPE;
	}
	
	@Override
	public String getExtension(){
		return EXTENSION;
	}

}
