/*
 * Single-method callback for batch work; doInBatch returns an int.
 */
package com.java.framework.persistent;

public interface BatchExecuteCallback
{
  public int doInBatch();
}
