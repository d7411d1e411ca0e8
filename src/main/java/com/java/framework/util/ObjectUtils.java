/*
 * Converts any object to JSON with json-lib's JSONArray, so a single bean comes back wrapped in a
 * one-element array.
 */
package com.java.framework.util;

import net.sf.json.JSONArray;

public class ObjectUtils {

    public static JSONArray ObjectToJsonArray(Object obj) {
        return JSONArray.fromObject(obj);
    }

    public static String ObjectToJsonString(Object obj) {
    	
        return JSONArray.fromObject(obj).toString();
    }

}
