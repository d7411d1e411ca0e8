/*
 * Reads the export annotations of one VO class and drives a whole export. getExcelVOInfo builds an
 * ExcelInfoMap from the class annotations. The IExcelDetail fields give the field names and their
 * column labels. exportExcelFile reads the header row of the template, keeps the template columns
 * that match an annotated field, and passes those labels and the callback to ExcelCreator, which
 * writes the output file.
 */
package com.java.framework.ext.excel.annotation.print;

import com.java.framework.core.exception.FrameworkException;
import com.java.framework.ext.excel.annotation.IExcelDetail;
import com.java.framework.ext.excel.annotation.IExcelSheetDetail;
import com.java.framework.ext.excel.annotation.IExcelTarget;
import com.java.framework.util.StringUtils;

import edu.npu.fastexcel.ExcelException;
import edu.npu.fastexcel.biff.parser.ParserException;
import edu.npu.fastexcel.compound.io.ReadException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExcelUtils {
	/**
	 * Every method reads annotations from this class and from no other.
	 */
	private Class clz = null;

	public ExcelUtils(Class clazz) {
		this.clz = clazz;
	}

	public ExcelUtils(Object obj) {
		// A null object throws NullPointerException here.
		this.clz = obj.getClass();
	}

	/**
	 * 
	 * @param obj
	 * @return
	 */
	public static ExcelUtils getInstance(Object obj) {
		return new ExcelUtils(obj);
	}

	/**
	 * 
	 * @param clazz
	 * @return
	 */
	public static ExcelUtils getInstance(Class clazz) {
		return new ExcelUtils(clazz);
	}

	/**
	 * 获取整个excel VO的基本信息
	 * 
	 * @return
	 * @throws FrameworkException
	 */
	public ExcelInfoMap getExcelVOInfo() throws FrameworkException {
		// IExcelTarget is required; without it the export stops with FrameworkException.
		boolean hasTarget = clz.isAnnotationPresent(IExcelTarget.class);// 是不是有
		ExcelInfoMap excelInfoMap=null;
		if (hasTarget) {
			//iExcelTarget注释解析
			IExcelTarget excelTarget = (IExcelTarget) clz
					.getAnnotation(IExcelTarget.class);// 修饰了整个类
			
			
			//iExcelSheetDetail注释解析  不一定要配置
			boolean hasSheetDetail = clz.isAnnotationPresent(IExcelSheetDetail.class);// 是不是有
			// IExcelSheetDetail is optional, and its presence decides which ExcelInfoMap
			// constructor runs and so whether needSheetDetail is true.
			if(hasSheetDetail){
				IExcelSheetDetail iExcelSheetDetail = (IExcelSheetDetail) clz
						.getAnnotation(IExcelSheetDetail.class);//修饰 子表的sheet
				excelInfoMap=new ExcelInfoMap(excelTarget,iExcelSheetDetail);
			}else{
				excelInfoMap=new ExcelInfoMap(excelTarget);
			}

			
			return excelInfoMap;
		} else {
			throw new FrameworkException("检查导出excel VO的注释配置 未配置IExcelTarget");
		}

	}

	/**
	 * 把你配置的需要导出的字段 返回给你
	 * 
	 * @return
	 */
	public List<String> getExcelVOFlieds() {
		// getDeclaredFields skips inherited fields, so annotated fields of a superclass are never
		// exported.
		Field[] fields = this.clz.getDeclaredFields();
		List<String> list = new ArrayList<String>();
		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].isAnnotationPresent(IExcelDetail.class)) {
					list.add(fields[i].getName());
				}
			}
			return list;
		} else {
			return list;
		}
	}

	/**
	 * 获取整个类的字段进行输出
	 * 
	 * @return
	 */
	public Map<String, String> getExcelVOAnnotationsMap() {

		// Maps each annotated field name to its IExcelDetail value, the label written in the
		// header cell.
		Field[] fields = this.clz.getDeclaredFields();

		Map<String, String> tempExcelVODes = new HashMap<String, String>();

		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			if (field.isAnnotationPresent(IExcelDetail.class)) {
				IExcelDetail detail = field.getAnnotation(IExcelDetail.class);
				tempExcelVODes.put(field.getName(), detail.value());
			}
		}
		return tempExcelVODes;
	}

	/**
	 * 纯innerutils的核心部分 回调的任务是把object 转换成excel vo需要导出的指定字段
	 * 
	 * @param iExcelCallBack
	 * @throws FrameworkException
	 * @throws ParserException
	 * @throws ReadException
	 * @throws IOException
	 */
	public void exportExcelFile(IExcelCallBack iExcelCallBack)
			throws FrameworkException, ParserException, ExcelException, ReadException,
			IOException {
		ExcelInfoMap excelinfoMap = this.getExcelVOInfo();// 获取Excel的基本信息
		Map<String, String> excelMap = this.getExcelVOAnnotationsMap();// 获取需要展示的excel账目
		List<String> listVOFields = this.getExcelVOFlieds();// 需要导出的字段

		// The template path is resolved first; the suffix from changeSameName is then added before
		// the extension to give the file that is actually read.
		String inPutFile = excelinfoMap.getExcelInPutFileStr();// 获取需要读的excel文件
		// changeSameName() is inserted just before the extension dot, so that different callers
		// read and write differently named files.
		String inPutFileName = inPutFile.substring(0, inPutFile.length()
				- StringUtils.getFileEXTWithDOT(inPutFile).length())
				+ StringUtils.getString(iExcelCallBack.changeSameName())
				+ StringUtils.getFileEXTWithDOT(inPutFile);

		// 获取模板文件的hearRow 需要判断该文件是否是同一个文件
		List<String> tempList = ReadExcelInfo.findExcelHeadRow(inPutFileName);

		// 根据vo字段 进行导出
		List<String> tableHeader = new ArrayList<String>();
		// The template header decides column order; for example template cells "name", "note",
		// "age" with annotated fields name and age give the labels of name, then age, and "note"
		// is dropped.
		for (int i = 0; i < tempList.size(); i++) {
			String rowData = tempList.get(i);
			for (int j = 0; j < listVOFields.size(); j++) {
				String field = listVOFields.get(j);
				// Names are compared ignoring case, so a cell "NAME" matches field name.
				if (rowData.equalsIgnoreCase(field)) {
					tableHeader.add(excelMap.get(field));
				}
			}
		}

		// The output name gets the same changeSameName suffix as the input before ExcelCreator
		// writes to it.
		String outPutFile = excelinfoMap.getExcelOutPutFileStr();// 获取需要导出的excel文件
		String outPutFileName = outPutFile.substring(0, outPutFile.length()
				- StringUtils.getFileEXTWithDOT(outPutFile).length())
				+ StringUtils.getString(iExcelCallBack.changeSameName())
				+ StringUtils.getFileEXTWithDOT(outPutFile);
		// Rows come from changeObjectToList and are not matched to the header, so the callback
		// must return values in the same order as these labels.
		ExcelCreator.getInstance(tableHeader, excelinfoMap)
				.createExcel(iExcelCallBack, outPutFileName);// 导出excel回调

	}

}
