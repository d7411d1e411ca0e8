/*
 * Streams a file from disk into a servlet response as a download or inline view, setting the
 * content type, a Content-Disposition with an encoded name, and the length before copying the
 * bytes.
 */
package com.java.framework.ext.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

/**
 * 文件下载:把文件写到响应中,以指定的文件名(可为中文)下载
 */
public class SmartDowload {
	private HttpServletResponse response;

	public SmartDowload(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * 下载文件
	 * @param path 文件路径
	 * @param contentType 内容类型,为空时沿用响应已设的类型,都没有时为application/octet-stream
	 * @param fileName 客户端看到的文件名,为空时用文件本身的名称
	 * @param inline true在浏览器中打开,false作为附件下载
	 * @throws IOException
	 */
	public void downloadFile(String path, String contentType, String fileName, boolean inline) throws IOException {
		File file = new File(path);
		if (contentType != null && contentType.length() > 0) {
			response.setContentType(contentType);
		} else if (response.getContentType() == null) {
			response.setContentType("application/octet-stream");
		}
		if (fileName == null || fileName.length() == 0) {
			fileName = file.getName();
		}
		// 文件名按UTF-8编码,兼顾filename与filename*(RFC 5987)
		String encoded = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
		response.setHeader("Content-Disposition", (inline ? "inline" : "attachment") + "; filename=\"" + encoded
				+ "\"; filename*=UTF-8''" + encoded);
		// Length is read before the file is opened; a missing file reports 0 here and then
		// FileInputStream throws FileNotFoundException.
		response.setHeader("Content-Length", String.valueOf(file.length()));
		InputStream in = new FileInputStream(file);
		try {
			OutputStream out = response.getOutputStream();
			IOUtils.copy(in, out);
			out.flush();
		} finally {
			// Only the input stream is closed; the response stream is left open for the container.
			in.close();
		}
	}
}
