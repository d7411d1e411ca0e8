/*
 * Parses XML into dom4j Documents from a string, file or URL, and serializes Documents or Elements
 * back into pretty-printed strings. Every parse goes through createReader, which builds a fresh
 * SAXReader with external general and parameter entity resolution turned off before reading. Parse
 * and write failures are logged and reported as a null return rather than thrown, so callers must
 * check the result for null. The only shared state is the static logger.
 */
package com.java.framework.util;

import com.java.framework.core.log.LogService;
import com.java.framework.core.log.LoggerUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * 基于dom4j的操作xml文件的工具类
 */
public class Dom4jUtils {
	
	private static Log logger = LogService.getLogger(Dom4jUtils.class);

	/**
	 * 创建不解析外部实体的SAXReader
	 * 
	 * @return SAXReader
	 */
	private static SAXReader createReader() {
		// A new reader per call, so no reader instance or its feature settings are shared between
		// callers.
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			logger.warn("无法禁用XML外部实体解析", e);
		}
		return reader;
	}
	
	/**
	 * 根据XML字符串内容生成相应的Document
	 * 
	 * @param strXml XML字符串
	 * @return Document，解析失败时为null
	 */
	public static Document genDocument(String strXml) {
		// Stays null when parsing fails, and that null is what the caller receives.
		Document doc = null;
		try {
			doc = createReader().read(new StringReader(strXml));
		} catch (DocumentException e) {
			logger.error("解析XML为Document时出错", e);
		}
		return doc;
	}

	/**
	 * 根据XML文件内容创建一个readDoc实例
	 * 
	 * @param xmlFile :read(File)
	 * @return :Document
	 */
	public static Document genDocument(File xmlFile) {
		SAXReader reader = createReader();
		Document document = null;
		try {
			document = reader.read(xmlFile);
		} catch (DocumentException e) {
			// The failure is printed to standard error and also logged with the file's name.
			e.printStackTrace();
			logger.error(LoggerUtils.format("解析XML文件[#1]出错!",new String[]{xmlFile.getName()}),e);
		}
		return document;
	}
	
	/**
	 * 根据XML文件内容创建一个readDoc实例
	 * 
	 * @param xmlFile :URL
	 * @return :Document
	 */
	public static Document genDocument(URL xmlFile) {
		SAXReader reader = createReader();
		Document document = null;
		try {
			document = reader.read(xmlFile);
		} catch (DocumentException e) {
			e.printStackTrace();
			// getFile() gives the URL path plus any query string, used here only to label the log
			// message.
			logger.error(LoggerUtils.format("解析XML文件[#1]出错!",new String[]{xmlFile.getFile()}),e);
		}
		return document;
	}

	/**
	 * 将Document转换为Xml的String
	 * 
	 * @param doc :write
	 * @return XML字符串，转换失败时为null
	 */
	public static String getString(Document doc) {
		// Pretty-print adds indentation and line breaks, so the returned text can differ from the
		// original input's layout.
		OutputFormat format = OutputFormat.createPrettyPrint();
		StringWriter out = new StringWriter();
		XMLWriter writer = new XMLWriter(out, format);
		String strRet = null;
		try {
			// strRet is assigned only after write succeeds; an IOException leaves it null.
			writer.write(doc);
			strRet = out.getBuffer().toString();
		} catch (IOException e) {
			logger.error("将XML Document转换为String时出错", e);
		} finally {
			try {
				// Closing in finally runs whether or not the write succeeded.
				writer.close();
				out.close();
			} catch (IOException e) {
				logger.error("StringWriter or XMLWriter Close Error", e);
			}
		}
		return strRet;
	}
	
	/**
	 * 将Element转换为Xml的String
	 * 
	 * @param el :write
	 * @return XML字符串，el为null或转换失败时为null
	 */
	public static String getString(Element el) {
		// A null element returns null before any writer is created.
		if(el==null) return null;
		OutputFormat format = OutputFormat.createPrettyPrint();
		StringWriter out = new StringWriter();
		XMLWriter writer = new XMLWriter(out, format);
		String strRet = null;
		try {
			writer.write(el);
			strRet = out.getBuffer().toString();
		} catch (IOException e) {
			logger.error("将XML Document转换为String时出错", e);
		} finally {
			try {
				writer.close();
				out.close();
			} catch (IOException e) {
				logger.error("StringWriter or XMLWriter Close Error", e);
			}
		}
		return strRet;
	}
	
}
