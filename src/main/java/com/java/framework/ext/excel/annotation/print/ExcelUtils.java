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

/**
 * Reads annotations from the given class only. getDeclaredFields skips inherited fields, so
 * IExcelDetail on a superclass field is ignored.
 */
public class ExcelUtils {
	private Class clz = null;

	public ExcelUtils(Class clzz) {
		this.clz = clzz;
	}

	public ExcelUtils(Object obj) {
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
	 * @param clzz
	 * @return
	 */
	public static ExcelUtils getInstance(Class clzz) {
		return new ExcelUtils(clzz);
	}

	/**
	 * 获取整个excel VO的基本信息
	 * 
	 * @return
	 * @throws FrameworkException
	 */
	public ExcelInfoMap getExcelVOInfo() throws FrameworkException {
		// IExcelTarget is required, otherwise a FrameworkException is thrown. IExcelSheetDetail is
		// optional and picks the ExcelInfoMap constructor.
		boolean bool = clz.isAnnotationPresent(IExcelTarget.class);// 是不是有
		Map<String, Object> tempVOinfoMap = new HashMap<String, Object>();
		ExcelInfoMap excleInfoMap=null;
		if (bool) {
			//iExcelTarget注释解析
			IExcelTarget excelInfp = (IExcelTarget) clz
					.getAnnotation(IExcelTarget.class);// 修饰了整个类
			
			
			//iExcelSheetDetail注释解析  不一定要配置
			boolean boolz = clz.isAnnotationPresent(IExcelSheetDetail.class);// 是不是有
			if(boolz){
				IExcelSheetDetail iExcelSheetDetail = (IExcelSheetDetail) clz
						.getAnnotation(IExcelSheetDetail.class);//修饰 子表的sheet
				excleInfoMap=new ExcelInfoMap(excelInfp,iExcelSheetDetail);
			}else{
				excleInfoMap=new ExcelInfoMap(excelInfp);
			}

			
			return excleInfoMap;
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
		// Returns field names, not IExcelDetail labels. Their order follows reflection, and the
		// export does not rely on that order.
		Field[] fie = this.clz.getDeclaredFields();
		List<String> list = new ArrayList<String>();
		if (fie != null) {
			for (int i = 0; i < fie.length; i++) {
				if (fie[i].isAnnotationPresent(IExcelDetail.class)) {
					list.add(fie[i].getName());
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

		// Maps field name to IExcelDetail.value(), which becomes the header text of the export.
		Field[] field = this.clz.getDeclaredFields();

		Map<String, String> tempExcelVODes = new HashMap<String, String>();

		for (int i = 0; i < field.length; i++) {
			Field fieldz = field[i];
			if (fieldz.isAnnotationPresent(IExcelDetail.class)) {
				IExcelDetail s = field[i].getAnnotation(IExcelDetail.class);
				tempExcelVODes.put(fieldz.getName(), s.value());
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
		List<String> listVOFileds = this.getExcelVOFlieds();// 需要导出的字段

		// Resolving the template path can create directories or an empty file as a side effect.
		String strName1 = excelinfoMap.getExcelInPutFileStr();// 获取需要读的excel文件
		// changeSameName() is inserted just before the extension dot, so that different callers
		// read and write differently named files.
		String strName12 = strName1.substring(0, strName1.length()
				- StringUtils.getFileEXTWithDOT(strName1).length())
				+ StringUtils.getString(iExcelCallBack.changeSameName())
				+ StringUtils.getFileEXTWithDOT(strName1);

		// 获取模板文件的hearRow 需要判断该文件是否是同一个文件
		List<String> tempList = ReadExcelInfo.findExcelHeadRow(strName12);

		// 根据vo字段 进行导出
		List<String> listW = new ArrayList<String>();
		// Column order follows the template's header row. Header cells are matched to annotated
		// field names ignoring case. Cells that match no field are dropped.
		for (int i = 0; i < tempList.size(); i++) {
			String rowData = tempList.get(i);
			for (int j = 0; j < listVOFileds.size(); j++) {
				String filed = listVOFileds.get(j);
				if (rowData.equalsIgnoreCase(filed)) {
					listW.add(excelMap.get(filed));
				}
			}
		}

		String strName = excelinfoMap.getExcelOutPutFileStr();// 获取需要导出的excel文件
		String strName2 = strName.substring(0, strName.length()
				- StringUtils.getFileEXTWithDOT(strName).length())
				+ StringUtils.getString(iExcelCallBack.changeSameName())
				+ StringUtils.getFileEXTWithDOT(strName);
		// The output is written through FileOutputStream, which replaces any file already created
		// at that path.
		ExcelCreator.getInstance(listW, excelinfoMap)
				.createExcel(iExcelCallBack, strName2);// 导出excel回调

	}

}
