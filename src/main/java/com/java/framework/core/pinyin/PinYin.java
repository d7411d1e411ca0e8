/*
 * Looks up per-character data in a table built from the Hanzi.xml resource, whose lines hold three
 * '|'-separated fields kept trimmed as columns 0, 1 and 2. Forward lookups match a single
 * character against column 1 and return column 0 (getPinYin) or column 2 parsed as an int
 * (getShenDiao). getHanZi searches column 0 and returns every matching column 1. getPinYin and
 * getHanZi reset the table to null when done, so the next call reloads the resource.
 */
package com.java.framework.core.pinyin;

import com.java.framework.core.exception.FrameworkException;
import com.java.framework.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PinYin {
	
	private static Object	PinYinLock	= new Object();
	private final static String		HZDAT="Hanzi.xml";			// 数据库文件
	private static String[][]			hzpy			= null;					// 数据库
	/**
	 * Lines with fewer than three fields are skipped. A missing resource returns before hzpy is
	 * assigned, leaving it null; a read error still assigns whatever rows were collected, possibly
	 * none.
	 */
	private static void init(){
		List<String[]> arraylist=new ArrayList<String[]>();
		try {
			InputStream in = PinYin.class.getResourceAsStream(HZDAT);
			if (in == null) return;
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			byte buffer[] = new byte[256];
			int len = 0;
			while ((len = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			String text = new String(out.toByteArray(),"UTF-8");
			String[] lines = StringUtils.split(text, "\n");
			for (int k = 0; k < lines.length; k++) {
				String[] fields = StringUtils.split(lines[k], "|");
				if(fields.length>=3){
					String[] row=new String[3];
					row[0]=fields[0].trim();
					row[1]=fields[1].trim();
					row[2]=fields[2].trim();
					arraylist.add(row);
				}
			}
		}catch (NumberFormatException nfe) {
    		nfe.printStackTrace();
        }catch (Exception e) {
			e.printStackTrace();
		}
		hzpy=new String[arraylist.size()][3];
		for(int i=0;i<arraylist.size();i++){
			hzpy[i]=arraylist.get(i);
		}
	}
	// 在库里找当前字的位置
	private static int getLocalPinYin(String s) {
		int index = -1;
		// 读取数据库
		synchronized (PinYinLock) {
			if (hzpy == null) {
				init();
			}
		}
		if (hzpy == null) {
			throw new FrameworkException("未找到数据库文件");
		}
		for (int k = 0; k < hzpy.length; k++) {
			if (s.equals(hzpy[k][1])) {
				index = k;
				break;
			}
		}
		return index;
	}

	// 取当个拼音
	private static String getSinglePinYin(String s) {
		// Anything but exactly one character yields "", and a character with no row is returned as
		// itself, so "a" with no row for it gives "a".
		if ((s == null) || (s.length() != 1)) {
			return "";
		}
		int k = getLocalPinYin(s);
		if(k<0){
			return s;
		}
		return hzpy[k][0];
	}

	// 取字符串中每个字的拼音并连接
	public static synchronized String getPinYin(String s) {
		String p = "";
		if ((s == null) || (s.length() == 0)) {
			return "";
		}
		char[] s1 = s.toCharArray();
		for (int k = 0; k < s1.length; k++) {
			p = p + getSinglePinYin(String.valueOf(s1[k]));
		}
		hzpy=null;
		return p;
	}

	public static synchronized String[] getHanZi(String s) {
		String str="";
		synchronized (PinYinLock) {
			if (hzpy == null) {
				init();
			}
		}
		if (hzpy == null) {
			System.out.println("未找到数据库文件");
			return new String[0];
		}
		for (int k = 0; k < hzpy.length; k++) {
			if (s.equals(hzpy[k][0])) {
				// Matches are joined with a trailing comma and split back; split drops the final
				// empty piece, so rows "X" and "Y" give {"X", "Y"}.
				str=str+hzpy[k][1]+",";
			}
		}
		hzpy=null;
		if(str.equals("")){
			return new String[0];
		}
		return str.split(",");
	}
	/**
	 * 取汉字在数据库中的声调值，找不到或无法解析时返回0
	 * @param s 汉字
	 * @return
	 */
	public static synchronized int getShenDiao(String s){
		int sd=0;
		if(s.length()!=1){
			return 0;
		}
		int k = getLocalPinYin(s);
		if(k<0){
			return 0;
		}
		try{
			sd= Integer.parseInt(hzpy[k][2]);
		}catch(Exception e){
			sd=0;
		}
		return sd;
	}
	public static void main(String[] arg) {
		init();
		String s="admin";
		String s1=PinYin.getPinYin(s);
		System.out.println("汉字："+s);
		System.out.println("简单："+s1);
	}
}
