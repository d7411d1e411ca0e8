/*
 * Maps single characters between two forms using a table loaded once from the FJFont.xml resource
 * beside this class. Each UTF-8 line of the resource is one row whose first character is column 0
 * and second is column 1. A lookup finds the first row holding the character in either column and
 * returns the requested column. Characters found in no row pass through unchanged.
 */
package com.java.framework.core.pinyin;

import com.java.framework.core.exception.FrameworkException;
import com.java.framework.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FJFont {
	private static Object	FJFontLock	= new Object();
	private final static String		FJDAT="FJFont.xml";			// 数据库文件
	/**
	 * Stays null until the first lookup; if the resource is missing, or reading fails before the
	 * assignment, it stays null and lookups throw FrameworkException.
	 */
	private static char[][]			fj			= null;					// 数据库
	private static synchronized void init(){
		try {
			InputStream in = FJFont.class.getResourceAsStream(FJDAT);
			if (in == null) return;
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			byte buffer[] = new byte[256];
			int len = 0;
			while ((len = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			String text=new String(out.toByteArray(),"UTF-8");
			// Splitting on "\n" alone means a line ending in "\r\n" keeps the carriage return as
			// an extra trailing character, which lookups ignore since only the first two
			// characters are compared.
			String[] lines=text.split("\n");
			fj=new char[lines.length][2];
			for(int k=0;k<lines.length;k++){
				fj[k]=lines[k].toCharArray();
			}
		}catch (NumberFormatException nfe) {
    		nfe.printStackTrace();
        }catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 在库里找当前字的位置
	private static int getLocalFJFont(char ch) {
		int index = -1;
		// 读取数据库
		synchronized (FJFontLock) {
			if (fj == null) {
				init();
			}
		}
		if (fj == null) {
			throw new FrameworkException("未找到数据库文件");
		}
		for (int k = 0; k < fj.length; k++) {
			if (ch == fj[k][0] ||ch== fj[k][1]) {
				index = k;
				break;
			}
		}
		return index;
	}

	private static char getSingleFJFont(char ch,int tag) {
		int k = getLocalFJFont(ch);
		if (k < 0) {
			return ch;
		}
		return fj[k][tag];
	}

	public static String getJtFont(String s) {
		StringBuffer sb = new StringBuffer();
		if (s == null || s.length()==0) {
			return "";
		}
		char[] s1 = s.toCharArray();
		for (int k = 0; k < s1.length; k++) {
			sb.append(getSingleFJFont(s1[k],0));
		}
		return sb.toString();
	}

	
	public static String getFtFont(String s) {
		StringBuffer sb = new StringBuffer();
		if (StringUtils.getString(s).equals("")) {
			return "";
		}
		char[] s1 = s.toCharArray();
		for (int k = 0; k < s1.length; k++) {
			sb.append(getSingleFJFont(s1[k],1));
		}
		return sb.toString();
	}
	
	public static void main(String[] arg) {
		String s="测";
		s=s+"刘华用印";
		long d=System.currentTimeMillis();
		String s1=getFtFont(s);
		System.out.println("简体字："+s.length());
		System.out.println("繁体字："+s1);
		s=getJtFont(s1);
		System.out.println("简体字："+s);
		System.out.println("共用时："+(System.currentTimeMillis()-d)+"ms");
	}
}
