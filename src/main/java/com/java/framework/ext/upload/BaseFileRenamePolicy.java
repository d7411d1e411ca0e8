/*
 * Replaces the name body with the current time in milliseconds.
 */
package com.java.framework.ext.upload;

public class BaseFileRenamePolicy extends BaseFileRename
{
	@Override
	public String createName(String fileName)
	{
		return String.valueOf(System.currentTimeMillis());
	}
}
