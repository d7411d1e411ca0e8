/*
 * Builds a COUNT query from a SELECT statement for paging totals. getCountSQL flattens newlines
 * and tabs outside literals and splits the statement at its FROM token. buildCountString then
 * picks COUNT(*), COUNT(DISTINCT col) or wrapping the whole query. GROUP BY always wraps, and
 * ORDER BY clauses are stripped.
 */
package com.java.framework.persistent.jdbc.support;

import com.java.framework.util.Assert;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.regexp.RE;

public class SqlStatementUtil {

	protected static final String ORDER_BY_PATTERN = "ORDER\\s+BY\\s+([^\\s,\\)]+(\\s+ASC|\\s+DESC)?\\s*[,]?\\s*)+";

	protected static final String ORDER_BY_SQL_PATTERN = "^(.+)[\\s|\\)]"
			+ ORDER_BY_PATTERN + "(.*)$";

	public static String getCountSQL(String sql) {
		Assert
				.hasText(sql,
						"无法生成SQL的count语句,你必须传入原生SQL参数--传入的SQL为空");
		sql = replaceCR(sql);
		String subQuery = subQuery(sql);
		// idx1 is just past the first SELECT and idx2 the start of the FROM part, so the text
		// between is the select list.
		int idx1 = sql.toUpperCase().indexOf("SELECT")
				+ "SELECT".length();
		int idx2 = sql.indexOf(subQuery);
		StringBuffer countBuff = new StringBuffer();
		boolean isNeedSubQuery = false;
		// E.g. 'SELECT DISTINCT(a) FROM t' gives select list ' DISTINCT(a) ' and result 'SELECT
		// COUNT(DISTINCT a) FROM t'.
		if (idx1 < idx2)
			isNeedSubQuery = buildCountString(sql.substring(idx1, idx2), sql,
					countBuff);
		else {
			isNeedSubQuery = buildCountString("", sql, countBuff);
		}
		String result = "";
		// Grouped queries are wrapped so the count is the number of groups, not of source rows.
		if (sql.toUpperCase().indexOf("GROUP BY") != -1) {
			result = "SELECT COUNT(*) FROM (" + sql + ") tmp_count";
		} else if (!isNeedSubQuery) {
			result = "SELECT" + countBuff + subQuery;
		} else {
			result = "SELECT COUNT(*) FROM " + countBuff;
		}
		// Ordering cannot change a count; e.g. '... WHERE x=1 ORDER BY a DESC' loses 'ORDER BY a
		// DESC', including inside a wrapped query.
		Matcher sqlMatcher = Pattern.compile(ORDER_BY_SQL_PATTERN, Pattern.CASE_INSENSITIVE).matcher(sql);
		if(sqlMatcher.matches()){
			Matcher rplMatcher = Pattern.compile(ORDER_BY_PATTERN, Pattern.CASE_INSENSITIVE).matcher(result);
			return rplMatcher.replaceAll("");
		}
		return result;
	}

	private static String replaceCR(String sql) {
		StringBuffer sqlBuff = new StringBuffer();
		char[] sqlChar = sql.toCharArray();
		int countor = 0;
		for (int i = 0; i < sqlChar.length; i++) {
			if (sqlChar[i] == '\'') {
				// Toggles between 0 (outside) and 1 (inside a string literal); newlines and tabs
				// inside literals are kept as they are.
				countor = 1 - countor;
			}
			if ((countor <= 0)
					&& (sqlChar[i] == '\n' || sqlChar[i] == '\t')) {
				sqlBuff.append(' ');
			} else {
				sqlBuff.append(sqlChar[i]);
			}
		}

		return sqlBuff.toString();
	}

	protected static String subQuery(String query) {
		RE regexp = new RE("^(.*\\))?FROM(\\(.*)?$", 1);
		// Splits on single spaces and keeps tokens matching the FROM pattern; with no match the
		// whole query is returned.
		String[] froms = regexp.grep(query.split(" "));
		if ((froms == null) || (froms.length == 0)) {
			return query;
		}

		int index = 0;
		// The token is exactly FROM, "FROM(" or ")FROM"-style, found as a whole token (not in
		// u.valid_from); for the last form the index moves past the bracket so the result starts at FROM.
		if (froms[0].length() == 4) {
			index = (" " + query + " ").indexOf(" " + froms[0] + " ");
		} else if (froms[0].length() <= 6) {
			index = (" " + query + " ").indexOf(" " + froms[0] + " ");
			index += froms[0].toUpperCase().indexOf("FROM");
		} else {
			index = (" " + query + " ").indexOf(" " + froms[0] + " ");
			index += froms[0].toUpperCase().indexOf(")FROM") + 1;
		}

		return query.substring(index);
	}

	protected static boolean buildCountString(String subQuery,
			String fullQuery, StringBuffer countBuff) {
		// DISTINCT counts only when bounded by whitespace or '(' on both sides.
		RE regexp = new RE("[\\s|\\(]DISTINCT[\\s|\\(]", RE.MATCH_CASEINDEPENDENT);
		boolean distinct = regexp.match(subQuery);
		if (!distinct) {
			countBuff.append(" COUNT(*) ");
			return false;
		}
		char[] chars = subQuery.toCharArray();
		char stopFlag = '\000';
		int startIdx = subQuery.toUpperCase().indexOf(
				"DISTINCT")
				+ "DISTINCT".length();
		// Finds a DISTINCT followed by a space or '('; a space ends the search with stopFlag ' ',
		// a bracket with ')'.
		while (startIdx < chars.length) {
			if (chars[startIdx] == ' ') {
				startIdx++;
				while (chars[startIdx] == ' ') {
					startIdx++;
				}
				stopFlag = ' ';
				break;
			}
			if (chars[startIdx] == '(') {
				startIdx++;
				stopFlag = ')';
				break;
			}
			startIdx = startIdx + subQuery.substring(startIdx).toUpperCase()
					.indexOf("DISTINCT")
					+ "DISTINCT".length();
		}

		// Only the DISTINCT(col) form is counted directly; the bracketed text becomes
		// COUNT(DISTINCT col).
		if (stopFlag == ')') {
			StringBuffer countString = new StringBuffer(" COUNT(DISTINCT ");
			while ((startIdx < chars.length) && (chars[startIdx] != stopFlag)) {
				countString.append(chars[startIdx]);
				startIdx++;
			}
			countString.append(") ");
			countBuff.append(countString);
			return false;
		}

		// DISTINCT followed by a space, which may cover several columns, wraps the full query;
		// returning true makes getCountSQL prefix SELECT COUNT(*) FROM.
		countBuff.append(" (" + fullQuery + ") as tmp_count");
		return true;
	}
}
