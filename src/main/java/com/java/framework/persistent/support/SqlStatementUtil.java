package com.java.framework.persistent.support;

import com.java.framework.util.Assert;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.regexp.RE;

/** 
 * <pre><b>
 *  功能说明：对SQL语句获得总记录数的方法进行了封装,以提供支持直接调用SQL语句带<distinct>进行查询时，改用临时表进行查询
 *
 * </b></pre>
 */  
public class SqlStatementUtil {
	/**
	 * 匹配ORDER BY子句的模型
	 */
	protected final static String ORDER_BY_PATTERN = "ORDER\\s+BY\\s+([^\\s,\\)]+(\\s+ASC|\\s+DESC)?\\s*[,]?\\s*)+";
	/**
	 * 这是正常查询SQL语句的模型
	 */
	protected final static String ORDER_BY_SQL_PATTERN = "^(.+)[\\s|\\)]ORDER\\s+BY\\s+([^\\s,\\)]+(\\s+ASC|\\s+DESC)?\\s*[,]?\\s*)+(.*)$";
	
	/** 
	 * <pre>
	 * 	<b>考虑到现在都是以多表关联为基础的SQL语句,为了<b>解决多表关联时,使用<disintc>模式存在的count结果数偏差</b>，我将所有带<distinct>关键字的count取总记录数改为临时表count的方式，即：
	 *  如果带<distinct>,则使用临时表的方式查询 
	 * </pre>
	 */
	
	public static String getCountSQL(String sql){
		// Rejects a null or blank statement before any index arithmetic runs.
		Assert.hasText(sql, "无法生成SQL的count语句,你必须传入原生SQL参数--传入的SQL为空");
		// Tabs and newlines outside quotes become spaces so the count SQL and the ORDER BY patterns
		// see one line.
		sql = replaceCR(sql);//将引号外的换行符和制表符替换为空格
		String subQuery = subQuery(sql);
		// The +6 skips the word SELECT; if SELECT is absent, indexOf gives -1 and idx1 becomes 5.
		int idx1 = sql.toUpperCase().indexOf("SELECT") + 6 ,idx2 = sql.indexOf(subQuery);
		StringBuffer countBuff = new StringBuffer();
		boolean isNeedSubQuery = false;
		//a.生成的形如count(field)子语句
		if (idx1 < idx2)
			isNeedSubQuery = buildCountString(sql.substring(idx1, idx2), sql, countBuff);
		else
			isNeedSubQuery = buildCountString("", sql, countBuff);
		String result = "";
		
		if(sql.toUpperCase().indexOf("GROUP BY") != -1)
			result = "SELECT COUNT(*) FROM (" + sql + ") tmp_count";
		else if(!isNeedSubQuery)
			result =  "SELECT" + countBuff + subQuery;
		else {
			// When a temporary table is used, countBuff already holds the whole statement wrapped
			// as "( ... ) as tmp_count".
			result = "SELECT COUNT(*) FROM " + countBuff;
		}
		
		//2.去除ORDER BY。如果SQL语句中带有这个，则需要去除
		 Matcher sqlMatcher = Pattern.compile(ORDER_BY_SQL_PATTERN,Pattern.CASE_INSENSITIVE).matcher(sql);
		 // The ORDER BY test runs on the cleaned input, but the removal is applied to the
		 // generated count statement.
		 if (sqlMatcher.matches()){//带order by ,则去除
			 Matcher rplMatcher = Pattern.compile(ORDER_BY_PATTERN,Pattern.CASE_INSENSITIVE).matcher(result);
			 return rplMatcher.replaceAll("");
		 }
		 return result;
	}
	
	/**
	 * 将引号外的换行符和制表符替换为空格
	 * @param sql 原始SQL语句
	 * @return 替换后的SQL语句
	 */
	private static String replaceCR(String sql){
		StringBuffer sqlBuff = new StringBuffer();
		char[] sqlChar = sql.toCharArray();
		int countor = 0; 
		for(int i =0 ;i < sqlChar.length; i ++){
			if(sqlChar[i] == '\''){
				// The counter toggles between 0 (outside) and 1 (inside a string literal).
				countor = 1 - countor;
			}
			if(countor <= 0 && (sqlChar[i] == '\n' || sqlChar[i] == '\t'))
				sqlBuff.append(' ');
			else sqlBuff.append(sqlChar[i]);
		}
		return sqlBuff.toString();
	}
	
	/**
	 * 获取当前查询的输出变量(即"SELECT XX,X FROM TABLE,TABLE2 WHERE,.... ,,, ORDER BY"中
	 * 从FROM之后到ORDER 或直到语句结束的部分语句)<br>
	 * <b>符合如下的格式:</b>
	 * <pre>
	 * FROM XXX,XXY WHERE (TABLE1.COULUM1(+) = TABLE2.COULUM1...)  // 无子查询的语句
	 * FROM (SELECT e.*, TABLE2.CU FROM ALLOCATION a,CUST CU WHERE (TABLE1.COULUM1 = TABLE2.COULUM2) ORDER BY cu DESC) // 子查询语句
	 */
	protected static String  subQuery(String query) {
		// Matches tokens that are FROM, optionally preceded by text ending in ")" and
		// optionally followed by "(" and more; "fromname" is not one.
		RE regexp  = new RE("^(.*\\))?FROM(\\(.*)?$",RE.MATCH_CASEINDEPENDENT);
		String[] froms = regexp.grep(query.split(" "));
		// With no FROM token, the whole query is returned, so idx2 becomes 0.
		if(froms  == null || froms.length == 0) return query;
		int index = 0;
		// A four-character token is the bare word FROM. Up to six characters means leading
		// characters before FROM; anything longer is cut at the ")FROM" boundary.
		if(froms[0].length() == 4) index = (" " + query + " ").indexOf(" " + froms[0] + " ");
		else if(froms[0].length() <= 6) { // 有前导空格
			index = (" " + query + " ").indexOf(" " + froms[0] + " ");
			index += froms[0].toUpperCase().indexOf("FROM");
		} else { // 有前嵌入查询语句,多个)FROM(
			index = (" " + query + " ").indexOf(" " + froms[0] + " ");
			index += froms[0].toUpperCase().indexOf(")FROM") + 1;
		}
		return query.substring(index);
	}
	
	/**
	 * 生成可查询总记录数的count语句块<br>
	 * <pre><b>
	 * 	主要处理带有DISTINCT的情况
	 * 1.如果没有带<distinct>,则生成 COUNT(*)
	 * 2.如果带<distinct>且紧跟的字段用()括起来,则生成 COUNT(DISTINCT 字段)
	 * 3.否则改用临时表子查询的形式生成SQL语句
	 * </b></pre>
	 * @param subQuery SELECT与FROM之间的字段部分
	 * @param fullQuery 完整的SQL查询语句
	 * @param countBuff 用于接收生成的count语句块
	 * @return 是否需要使用临时表子查询
	 */
	protected static boolean buildCountString(String subQuery, String fullQuery,StringBuffer countBuff) {
		//查找沿第一个字段满足(匹配DISTINCT)的
		RE regexp  = new RE("[\\s|\\(]DISTINCT[\\s|\\(]",RE.MATCH_CASEINDEPENDENT);
		boolean distinct = regexp.match(subQuery);
		if(!distinct) {
			countBuff.append(" COUNT(*) ");
			return false;
		}
		char[] chars = subQuery.toCharArray();
		char stopFlag = 0; // 默认为空字符时,说明语句没有匹配上子段
		// The +8 skips the word DISTINCT and lands on the character that follows it.
		int startIdx = subQuery.toUpperCase().indexOf("DISTINCT") + 8; //只要取DISTINCT后面的一个字符就行了
		while(startIdx < chars.length){
			if(chars[startIdx] == ' '){
				startIdx ++;
				while(chars[startIdx] == ' ') startIdx++;
				stopFlag = ' ';
				break;
			} else if(chars[startIdx] == '(') {
				startIdx++; stopFlag = ')';break;
			} // 其他字符则继续查找下一个DISTINCT
			// The substring's index is added to startIdx to give a position in the whole array.
			startIdx = startIdx + subQuery.substring(startIdx).toUpperCase().indexOf("DISTINCT") + 8;
		}
		//如果字段独立匹配成功,则处理
		if(stopFlag == ')'){
			StringBuffer countString = new StringBuffer(" COUNT(DISTINCT ");
			while(startIdx < chars.length && chars[startIdx] != stopFlag) countString.append(chars[startIdx++]);
			countString.append(") ");
			countBuff.append(countString);
			return false;
		}
		//DISTINCT出现在子段中,但没有用()圈起来的,那么就用此全文查询的方式生成
		countBuff.append(" (" + fullQuery + ") as tmp_count");
		return true;
	}
	
	public static void main(String[] k){
		System.out.println(getCountSQL("SELECT distinct person.name as personName, person.cifno as personCifno, " +
				"\t\t\tperson.node as nodeName, person.ccbevalstatus as ccbEvalStatus, " +
				"\t\t\tperson.customerlevel as customerLevel, person.custype as " +
				"\t\t\tcustype, person.ccbexamapprstatus as ccbexamapprstatus, " +
				"\t\t\tperson.corpersonky as objectId  " +
				"\t\tfrom CUSPerson as person  " +
				"\t\twhere person.ccbrmcodeky = 3232"));
	}
	
}
