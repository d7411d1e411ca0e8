/*
 * Declares an empty public class with no fields or methods.
 */
package com.java.framework.util;

public class HttpServletUtils {
}
