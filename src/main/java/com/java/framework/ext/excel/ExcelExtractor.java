/*
 * Builds an .xls workbook from a list of maps or beans and writes it to a file, returning an
 * UploadFile that points at it. The ExcelBean set beforehand supplies the column map, whose keys
 * select row values and whose values form the header. It also supplies the sheet name, paging,
 * value translations, output name and folder. getUpLoadFile drives the chain: createExcel starts a
 * fresh workbook, createExcelSheetValue fills sheets through createTableHeader and createTableRow,
 * and the workbook is written to the path from getRealFilePath. The workbook, the current sheet
 * and the written path are held in fields shared by these steps.
 */
package com.java.framework.ext.excel;

import com.java.framework.core.exception.FrameworkException;
import com.java.framework.core.io.FileControl;
import com.java.framework.ext.upload.UploadFile;
import com.java.framework.util.DateUtil;
import com.java.framework.util.MapUtils;
import com.java.framework.util.StringUtils;
import com.java.framework.util.UUIDCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelExtractor {	
	
	private ExcelBean 				excelBean;
	private HSSFWorkbook 			demoWorkBook=null;
	private HSSFSheet 				demoSheet=null;
	private short 					cellNumber;
	// 最近一次写出的excel文件路径
	private String 					realFilePath;
	
	private void init(){
		this.cellNumber=(short)excelBean.getExcelHeadMap().size();
	}

	public ExcelBean getExcelBean() {
		return excelBean;
	}

	public void setExcelBean(ExcelBean excelBean) {
		this.excelBean = excelBean;
	}

	/**
	 * 创建表头.
	 * 表头的每一列分别是 (head)属性 所对应的 名称。
	 */
	private void createTableHeader(){
		HSSFRow tableRowTitle = demoSheet.createRow(0);
		
		Map headMap=excelBean.getExcelHeadMap();
		
		Map.Entry entry =null;
		Iterator iter=headMap.entrySet().iterator();
		// Columns follow the head map's iteration order; headers and data rows line up because
		// both loops walk the same map in the same order.
		for(int i=0;iter.hasNext();i++){
			entry = (Map.Entry)iter.next();
			HSSFCell cell = tableRowTitle.createCell((short)i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(StringUtils.getString(entry.getValue()));
		}
	}
	
	/**
	 * 创建表格内容
	 * @param cells Map
	 * @param rowIndex int  本行所在的位置
	 */
	private void createTableRow(Map<String,Object> cells,int rowIndex){
		HSSFRow tableRow = demoSheet.createRow(rowIndex);
		Map headMap=excelBean.getExcelHeadMap();
		Map.Entry entry =null;
		Iterator iter=headMap.entrySet().iterator();
		for(int i=0;iter.hasNext();i++){
			entry = (Map.Entry)iter.next();
			HSSFCell cell = tableRow.createCell((short)i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			
			// A missing or null value leaves the created cell without a value. Dates go through
			// DateUtil to text, and everything else through StringUtils.getString.
			Object obj=cells.get(entry.getKey());
			if(obj!=null){
				if(obj instanceof String){
					cell.setCellValue(StringUtils.getString(obj));
				}else if(obj instanceof Timestamp || obj instanceof Date || obj instanceof java.sql.Date){
					cell.setCellValue(DateUtil.dateToStr(DateUtil.getDate(obj)));
				}else{
					cell.setCellValue(StringUtils.getString(obj));
				}
			}
		}
	}
	
	private void createExcelSheetValue(List valueList) throws FrameworkException{
		boolean pagin=excelBean.isPagin();
		Map<String, Map<String, String>> paramsMap=excelBean.getParams();
		if(pagin){
			int pageSize=excelBean.getPageSize();
			int total=valueList.size();
			int totalPages=0;
			// Rounds up. For example, 25 rows with pageSize 10 give 3 sheets, named
			// "<sheetName>第1页" to "第3页". An empty list still gives one sheet with the header.
			if(total%pageSize!=0||total==0){
				totalPages=total/pageSize+1;
			}else
				totalPages=total/pageSize;
			
			for(int i=0;i<totalPages;i++){
				demoSheet=demoWorkBook.createSheet(excelBean.getSheetName()+"第"+(i+1)+"页");
				createTableHeader();
				for(int j=1;j<=pageSize;j++){
					// Rows are taken from the front of valueList and removed, so paging empties
					// the caller's list, and the last sheet simply stops when the list runs out.
					if(valueList.size()<1)
						break;
					Object obj=valueList.get(0);
					Map objMap=null;
					if(obj instanceof Map){
						objMap=(Map)obj;
					}else
						objMap=MapUtils.vo4Map(obj);
					
					// Translates coded values per column: with params {status: {1: Active}}, a row
					// whose status is 1 shows Active. When the row is itself a Map, it is updated
					// in place.
					if(paramsMap!=null&&paramsMap.size()>0){
						for(Iterator paramIter=paramsMap.entrySet().iterator();paramIter.hasNext();){
							Map.Entry<String, Map<String,String>> entry=(Map.Entry<String, Map<String,String>>) paramIter.next();
							if(entry==null)
								continue;
							
							String strKey=entry.getKey();
							Map<String,String> mapValue=entry.getValue();
							if(objMap.containsKey(strKey)){
								String value=StringUtils.getString(objMap.get(strKey));
								if(mapValue.containsKey(value))
									objMap.put(strKey, mapValue.get(value));
							}
						}
					}
					// j restarts at 1 on each sheet.
					createTableRow(objMap,j);
					valueList.remove(0);
				}
			}
		}else{
			demoSheet=demoWorkBook.createSheet(StringUtils.getString(excelBean.getSheetName()));
			createTableHeader();
			for(int i=1;i<=valueList.size();i++){
				Object obj=valueList.get(i-1);
				Map objMap=null;
				if(obj instanceof Map){
					objMap=(Map)obj;
				}else
					objMap=MapUtils.vo4Map(obj);
				
				if(paramsMap!=null&&paramsMap.size()>0){
					for(Iterator paramIter=paramsMap.entrySet().iterator();paramIter.hasNext();){
						Map.Entry<String, Map<String,String>> entry=(Map.Entry<String, Map<String,String>>) paramIter.next();
						if(entry==null)
							continue;
						
						String strKey=entry.getKey();
						Map<String,String> mapValue=entry.getValue();
						if(objMap.containsKey(strKey)){
							String value=StringUtils.getString(objMap.get(strKey));
							if(mapValue.containsKey(value))
								objMap.put(strKey, mapValue.get(value));
						}
					}
				}
				createTableRow(objMap,i);
			}
		}
	}

	/**
	 * 保存excel
	 * 
	 * @param sheet sheet
	 * @param os 输出流
	 * @exception IOException
	 */
	private void exportExcel(HSSFSheet sheet,OutputStream os) throws IOException{
		// Grid printing is set on the sheet passed in, which is the last sheet created; write then
		// emits every sheet of the workbook.
		sheet.setGridsPrinted(true);
		demoWorkBook.write(os);
	}
	
	private void createExcel(List valueList) throws  IOException, FrameworkException{
		demoWorkBook=new HSSFWorkbook();
		createExcelSheetValue(valueList);
		
		realFilePath = getRealFilePath();
		// The stream is closed in finally so a failed write does not leave the file handle open.
		FileOutputStream fos = new FileOutputStream(realFilePath);
		try {
			exportExcel(demoSheet, fos);
		} finally {
			fos.close();
		}
	}
	
	/**
	 * An empty output name becomes a random UUID name. .xls is appended when missing and a slash
	 * is added to the folder, so name report and path out give out/report.xls. FileControl is
	 * asked to create that file before its absolute path is returned.
	 */
	private String getRealFilePath(){
		String fileName = StringUtils.getString(this.excelBean.getOutPutName());
		if (fileName.equals(""))
			fileName = UUIDCreator.getUUIDIstance().createUUID()+".xls";

		if (!fileName.endsWith(".xls"))
			fileName = fileName + ".xls";
		
		String path=this.excelBean.getPath();

		path=path.endsWith("/")?path:path+"/";
		String filePath=path+fileName;
		FileControl fileControl=new FileControl(filePath);
		fileControl.createFile();
		return fileControl.getMyFile().getAbsolutePath();
	}

	/**
	 * 将excel以上传文件的方式保存,返回一个上传文件对象。
	 * @param valueList
	 * @return UploadFile
	 * @throws FrameworkException
	 * @throws IOException
	 */
	public UploadFile getUpLoadFile(List valueList) throws FrameworkException, IOException{
		// realFilePath is set by createExcel, so it must run before the path is read below.
		createExcel(valueList);
		UploadFile upLoadFile=new UploadFile();
		upLoadFile.setSavePath(realFilePath);
		// The file name shown to users follows the output-name rule, except that an empty name
		// reuses the generated file's name instead of a new UUID.
		String fileName = StringUtils.getString(this.excelBean.getOutPutName());
		if (fileName.equals(""))
			fileName = new File(realFilePath).getName();

		if (!fileName.endsWith(".xls"))
			fileName = fileName + ".xls";
		upLoadFile.setFileName(fileName);
		return upLoadFile;
	}
}
