/*
 * Empty interface that declares no methods, used only as a type.
 */
package com.java.framework.persistent;

public interface PersistService
{
}
