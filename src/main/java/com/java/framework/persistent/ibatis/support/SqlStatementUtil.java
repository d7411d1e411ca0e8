package com.java.framework.persistent.ibatis.support;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.regexp.RE;

/**
 * 处理ibatis的select标签中的sql语句，便于分页查询的count(*)写法的处理。
 * 
 */
public class SqlStatementUtil {

	/**
	 * Matches an ORDER BY clause with one or more comma-separated columns, each with an optional
	 * ASC or DESC.
	 */
	protected static final String ORDER_BY_PATTERN = "ORDER\\s+BY\\s+([^\\s,\\)]+(\\s+ASC|\\s+DESC)?\\s*[,]?\\s*)+";// order by 的正则

	/**
	 * Matches only when the SQL ends with an ORDER BY that follows whitespace or ")", which is
	 * used to detect an outermost ordering.
	 */
	protected static final String ORDER_BY_SQL_PATTERN = "^(.+)[\\s|\\)]ORDER\\s+BY\\s+([^\\s,\\)]+(\\s+ASC|\\s+DESC)?\\s*[,]?\\s*)+(.*)$";

	/**
	 * 根据原查询语句构造计算总数的查询语句
	 * 
	 * @param sql
	 * @return 计算总数的查询语句
	 */
	public static String getCountSQL(String sql) {
		String cSql = "";
		sql = replaceCR(sql);
		if (sql.toUpperCase().indexOf("GROUP BY") != -1) {
			cSql = sql;
		}
		String subQuery = subQuery(sql);

		// Adding 6 skips the "SELECT" keyword, so idx1 points at the start of the select list.
		int idx1 = sql.toUpperCase().indexOf("SELECT") + 6;
		int idx2 = sql.indexOf(subQuery);

		StringBuffer countBuff = new StringBuffer();

		boolean isNeedSubQuery = false;

		if (idx1 < idx2) {
			isNeedSubQuery = buildCountString(sql.substring(idx1, idx2), sql,
					countBuff);
		} else {
			isNeedSubQuery = buildCountString("", sql, countBuff);
		}

		String result = "";
		if (!cSql.equalsIgnoreCase("")) {
			result = "SELECT COUNT(*) FROM (" + cSql + ") tmp_count";
		} else {
			if (isNeedSubQuery == false) {
				// non sub query
				result = "SELECT" + countBuff + subQuery;
			} else {
				// need to sub query
				result = "SELECT COUNT(*) FROM " + countBuff;
			}

		}

		Pattern sqlPattern = Pattern.compile(ORDER_BY_SQL_PATTERN, Pattern.CASE_INSENSITIVE);// 识别最外层order by 语句的正则

		Matcher sqlMatcher = sqlPattern.matcher(sql);

		if (sqlMatcher.matches()) {

			Pattern rplPattern = Pattern.compile(ORDER_BY_PATTERN, Pattern.CASE_INSENSITIVE);

			Matcher rplMatcher = rplPattern.matcher(result);

			// ORDER BY is removed from every position in the count SQL, not only the outer one.
			return rplMatcher.replaceAll(""); // 如果是最外层order by语句，则从COUNT语句中删除order by语句
		} else {
			return result;
		}
	}

	/**
	 * Newlines and tabs become spaces so the count SQL and the ORDER BY patterns see one line. The quote
	 * counter toggles between 0 (outside) and 1 (inside a string literal), leaving those characters
	 * unchanged inside string literals.
	 */
	private static String replaceCR(String sql) {
		StringBuffer sqlBuff = new StringBuffer();
		char[] sqlChar = sql.toCharArray();
		int countor = 0;

		for (int i = 0; i < sqlChar.length; i++) {
			if (sqlChar[i] == '\'') {
				countor = 1 - countor;
			}
			if (countor <= 0 && (sqlChar[i] == '\n' || sqlChar[i] == '\t')) {
				sqlBuff.append(' ');
			} else {
				sqlBuff.append(sqlChar[i]);
			}
		}
		return sqlBuff.toString();
	}

	/**
	 * Returns the query from the first FROM that stands as a word (after whitespace, ")" or the
	 * start, before whitespace, "(" or the end), or the whole query if there is none; the "from" in
	 * t.valid_from or fromDate is not one.
	 */
	protected static String subQuery(String query) {
		Matcher matcher = Pattern.compile("(?<![\\w.$])FROM(?![\\w$])",
				Pattern.CASE_INSENSITIVE).matcher(query);
		return matcher.find() ? query.substring(matcher.start()) : query;
	}

	/**
	 * build count,need or not need subQuery
	 * 
	 * @param subQuery
	 * @param fullQuery
	 * @param countBuff
	 * @return need or not
	 */
	protected static boolean buildCountString(String subQuery,
			String fullQuery, StringBuffer countBuff) {
		RE regexp = new RE("[\\s|\\(]DISTINCT[\\s|\\(]",
				RE.MATCH_CASEINDEPENDENT);
		boolean distinct = regexp.match(subQuery);

		if (!distinct) {
			/**
			 *DISTINCT未出现，不需要遍历
			 */
			countBuff.append(" COUNT(*) ");
			return false;
		}

		char[] chars = subQuery.toCharArray();
		char stopFlag = 0;
		// Adding 8 skips the word "DISTINCT".
		int startIdx = subQuery.toUpperCase().indexOf("DISTINCT") + 8;

		while (startIdx < chars.length) {
			/**
			 * 根据DISTINCT相关的规则进行处理
			 */
			if (chars[startIdx] == ' ') {
				startIdx++;
				while (chars[startIdx] == ' ') {
					startIdx++;
				}
				stopFlag = ' ';
				break;
			} else if (chars[startIdx] == '(') {
				startIdx++;
				stopFlag = ')';
				break;
			} else {
				// When the character after DISTINCT is neither a space nor "(", this jumps to the
				// next DISTINCT. If there is none, indexOf returns -1 and the index moves forward
				// by only 7.
				startIdx = startIdx + subQuery.substring(startIdx).toUpperCase().indexOf(
						"DISTINCT") + 8;
			}
		}
		// Only the parenthesised form DISTINCT(...) becomes COUNT(DISTINCT ...). It copies up to
		// the first ")", so nested parentheses are cut short.
		if (stopFlag == ')') {
			/**
			 * DISTINCT属于以下几种情况，可以直接处理： 1. XXXX DISTINCT( ) ... FROM ...
			 * 2.XXXXDISTINCT(...) ... FROM ... 3.XXXX DISTINCT (...) ... FROM ...
			 * 
			 */
			StringBuffer countString = new StringBuffer(" COUNT(DISTINCT ");
			while (startIdx < chars.length && chars[startIdx] != stopFlag) {
				countString.append(chars[startIdx]);
				startIdx++;
			}
			countString.append(") ");
			countBuff.append(countString);

			return false;
		} else {
			countBuff.append(" (" + fullQuery + ") tmp_count");

			return true;
		}
	}

}
