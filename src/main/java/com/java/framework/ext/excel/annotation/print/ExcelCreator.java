package com.java.framework.ext.excel.annotation.print;

import com.java.framework.core.exception.FrameworkException;
import com.java.framework.util.StringUtils;
import com.java.framework.util.UUIDCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Builds one HSSF (.xls) workbook. Row 0 of every sheet is the header, and data rows start at row
 * 1. Header and data cells are matched by list position.
 */
public class ExcelCreator {

	/**
	 * 
	 * 表头list
	 */
	public List<String> tableHeader = new ArrayList<String>();

	public HSSFWorkbook demoWorkBook = new HSSFWorkbook();

	public HSSFSheet demoSheet = null;

	/**
	 * 
	 * 一行最多可以容纳多少个cell
	 */
	public short cellNumber = (short)tableHeader.size();
	/**
	 * 
	 * excel 展示的列
	 */
	public int columNumber = 18;
	
	
	public ExcelInfoMap excelinfoMap=null;

	/**
	 * 
	 * @param tableHeaderList
	 * @param columNumber
	 */
	public ExcelCreator(List<String> tableHeaderList, int columNumber) {
		this.tableHeader = tableHeaderList;
		this.columNumber = columNumber;
	}

	public ExcelCreator(List<String> tableHeaderList) {
		this.tableHeader = tableHeaderList;
	}
	
	
	public ExcelCreator(List<String> tableHeaderList,ExcelInfoMap excelinfoMap) {
		this.tableHeader = tableHeaderList;
		this.excelinfoMap=excelinfoMap;
	}

	/**
	 * 
	 * @param tableHeaderList
	 * @param columNumber
	 * @return
	 */
	public static ExcelCreator getInstance(List<String> tableHeaderList,
			int columNumber) {
		return new ExcelCreator(tableHeaderList, columNumber);
	}

	/**
	 * 
	 * @param tableHeaderList
	 * @return
	 */
	public static ExcelCreator getInstance(List<String> tableHeaderList) {
		return new ExcelCreator(tableHeaderList);
	}
	
	
	
	/**
	 * 
	 * @param tableHeaderList
	 * @return
	 */
	public static ExcelCreator getInstance(List<String> tableHeaderList,ExcelInfoMap excelinfoMap) {
		return new ExcelCreator(tableHeaderList,excelinfoMap);
	}
	
	


	/**
	 * 创建表头
	 */
	public void createTableHeader() {
		// demoSheet must already be created; it is null until createExcelSheetValue assigns it.
		HSSFRow headerRow = demoSheet.createRow(0);
		for (int i = 0; i < tableHeader.size(); i++) {
			HSSFCell headerCell = headerRow.createCell((short) i);
			headerCell.setEncoding(HSSFCell.ENCODING_UTF_16);
			headerCell.setCellValue(tableHeader.get(i));
		}

	}
	
	/**
	 * 
	 * @param cells
	 * @param rowIndex
	 */
	public void createTableRow(List<String> cells,int rowIndex){
		// Each list element becomes one text cell, in list order, starting at column 0.
		HSSFRow row = demoSheet.createRow(rowIndex);
		for(short i=0;i<cells.size();i++){
			HSSFCell cell = row.createCell(i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(cells.get(i));
		}
	}
	
	
	
	/**
	 * 
	 * @param iExcelCallBack
	 * @param sheetName
	 * @throws FrameworkException
	 */
	public void createExcelSheetValue(IExcelCallBack iExcelCallBack,String sheetName) throws FrameworkException{
		// Paging only happens when IExcelSheetDetail was present and isPagin is true. Otherwise
		// all rows go to a single sheet. Without an ExcelInfoMap (the factories that take only the
		// header) that sheet is named sheetName.
		boolean needSheetDetail=this.excelinfoMap!=null&&this.excelinfoMap.needSheetDetail;//是否需要sheet的说明
		boolean pagin=this.excelinfoMap!=null&&this.excelinfoMap.getExcelSheetPagin();//是否需要分页显示
		List valueList=iExcelCallBack.getExcelValueList();
	    if(needSheetDetail){
	    	//如果需要分页显示
	    	if(pagin){
	    		int pageSize=this.excelinfoMap.getExcelSheetPaginNum();
				//每页显示多少
				int total=valueList.size();
				int totalPages=0;//总页码
				// Rounds up. With 65 rows and pageSize 30 there are 3 sheets (30, 30, 5). With 60
				// rows there are 2. A pageSize of 0 throws ArithmeticException. An empty list
				// gives one sheet with the header.
				if(total%pageSize!=0||total==0){
					//说明不能整除  多了一页
					totalPages=total/pageSize+1;
				}else{
					totalPages=total/pageSize;
				}
				for (int i = 0; i < totalPages; i++) {
					// Each page is a separate sheet named sheetName + "第n页". Every sheet repeats
					// the header row.
					demoSheet=demoWorkBook.createSheet(this.excelinfoMap.getExcelSheetName()+"第"+(i+1)+"页");
					createTableHeader();
					for(int j=1;j<=pageSize;j++){
						if(valueList.size()>=1){
							// Rows are taken from the front and removed, so the list returned by
							// getExcelValueList is emptied while writing. Row numbers restart at 1
							// on each sheet.
							createTableRow(iExcelCallBack.changeObjectToList(valueList.get(0)), j);
							valueList.remove(0);
						}else{
							break;
						}	
					}

				}
	    	}else{
	    		//不分页
	    		demoSheet = demoWorkBook.createSheet(StringUtils.getString(this.excelinfoMap.getExcelSheetName(),sheetName));
				createTableHeader();
				for(int i=1;i<=valueList.size();i++){
					createTableRow(iExcelCallBack.changeObjectToList(valueList.get(i-1)), i);
				}
	    	}
	    }else{
			demoSheet = demoWorkBook.createSheet(StringUtils.getString(this.excelinfoMap==null?null:this.excelinfoMap.getExcelSheetName(),sheetName));
			createTableHeader();
			for(int i=1;i<=valueList.size();i++){
				createTableRow(iExcelCallBack.changeObjectToList(valueList.get(i-1)), i);
			}
	    }
	}

	/**
	 * 导出excel
	 * 
	 * @param sheet
	 * @param os
	 * @throws IOException
	 */
	public void exportExcel(HSSFSheet sheet, OutputStream os)
			throws IOException {
		// Only the sheet passed in gets grid printing. From createExcel that is the last sheet
		// created.
		sheet.setGridsPrinted(true);
		// Writes the whole workbook, all sheets, not just the given sheet.
		demoWorkBook.write(os);
	}
	
	/**
	 * 
	 * @param iExcelCallBack
	 * @param fileName
	 * @throws IOException
	 * @throws FrameworkException
	 */
	public void createExcel(IExcelCallBack iExcelCallBack,String fileName) throws IOException, FrameworkException{
		// An empty name becomes a random UUID plus ".xls". A name without ".xls" gets the suffix
		// appended.
		if(StringUtils.getString(fileName).equals("")){
			fileName=UUIDCreator.getUUIDIstance().createUUID()+".xls";
		}
		if(fileName.indexOf(".xls")==-1){
			fileName=fileName+".xls";
		}
		// The file's own name, cut at ".xls", gives the fallback sheet name.
		String sheetName=new File(fileName).getName();
		this.createExcelSheetValue(iExcelCallBack,sheetName.substring(0, sheetName.indexOf(".xls")));
		// A relative name resolves against the process working directory. An existing file is
		// overwritten. The stream is closed in finally even when write fails.
		FileOutputStream fos = new FileOutputStream(fileName);
		try {
			this.exportExcel(demoSheet, fos);
		} finally {
			fos.close();
		}

	}

}
