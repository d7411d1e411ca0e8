/*
 * Wraps Commons IO FileUtils.copyFile to copy one file to another path.
 */
package com.java.framework.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * 文件工具类
 */
public class FileUtil {

	private FileUtil() {
	}

	/** 复制文件, 目标存在时覆盖 */
	public static void copy(File from, File to) throws IOException {
		FileUtils.copyFile(from, to);
	}
}
