/*
 * Tests GridCreator filling HTML templates that it reads through a mock servlet context rooted in
 * a temp folder. It checks that head values fill named keys, that the words array fills {0} and
 * {1}, and that forEach blocks repeat once per row with alternating colours. setUp writes both
 * templates afresh for each test.
 */
package com.java.framework.ext.word;

import static org.junit.Assert.assertEquals;

import com.java.framework.core.engine.context.FrameworkContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockServletContext;

public class GridCreatorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A bean with child rows, so {items.name} can join the names of nested objects.
	 */
	public static class Row {
		private String name;
		private List<Row> items;

		public Row(String name, Row... items) {
			this.name = name;
			this.items = Arrays.asList(items);
		}
		public String getName() { return name; }
		public List<Row> getItems() { return items; }
	}

	/**
	 * Besides row placeholders, the template holds a head key, positional words, the row total and
	 * the unknown key {missing}. The expected output shows line breaks dropped, {missing} turned
	 * into &nbsp;, and the CSS braces left alone.
	 */
	private static final String A = "<html><style>td {font-size:12px}</style>\n"
			+ "<a href='/news'>{title}</a> {0} {1} 共{_total}条 {missing}\n"
			+ "<table><forEach color='#EEE,#FFF'><tr bgcolor='{color}'><td>{_index}</td><td>{name}</td><td>{name.length()}</td>"
			+ "<td>{tags}</td><td>{codes}</td><td>{items.name}</td></tr></forEach></table>\n";
	/**
	 * The words "$1" and "C:\x" come out literally, so replacement text is not treated as group
	 * references or escapes.
	 */
	private static final String A_HEAD = "<html><style>td {font-size:12px}</style><a href='/news'>新闻</a> 第一 $1 C:\\x ";

	private GridCreator creator;

	@Before
	public void setUp() throws Exception {
		File root = tmp.newFolder("web");
		// GridCreator finds templates through the servlet context, so "/a.html" resolves to this
		// folder.
		new FrameworkContext().setServletContext(new MockServletContext("file:" + root.getAbsolutePath()));
		Files.write(new File(root, "a.html").toPath(), A.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(root, "b.html").toPath(),
				"<p>{title}</p>\n<forEach color='#EEE,' ><i>{color}{name}</i></forEach>\n".getBytes(StandardCharsets.UTF_8));
		creator = new GridCreator();
		creator.setHeadMap(Collections.singletonMap("title", "新闻"));
		creator.setWordContents(new String[] {"第一", "$1 C:\\x"});
	}

	@Test
	public void testCreateWordFillsHeadValuesAndRows() {
		Map<String, Object> first = new HashMap<String, Object>();
		first.put("name", "$5 甲");
		first.put("tags", new String[] {"a", "b"});
		first.put("codes", Arrays.asList("x", "y"));
		first.put("items", Arrays.asList(new Row("i1"), new Row("i2")));
		creator.setTempPath("/a.html");

		// One list per template; the rows mix a Map and a Row bean. The name "$5 甲" has length 4
		// and "C:\dir" has length 6. Arrays and lists join with commas, a missing key gives an
		// empty cell, _index counts from 1, and the colours alternate #EEE then #FFF.
		String word = creator.createWord(new List[] {Arrays.asList(first, new Row("C:\\dir", new Row("i3")))});

		assertEquals(A_HEAD + "共2条 &nbsp;<table>"
				+ "<tr bgcolor='#EEE'><td>1</td><td>$5 甲</td><td>4</td><td>a,b</td><td>x,y</td><td>i1,i2</td></tr>"
				+ "<tr bgcolor='#FFF'><td>2</td><td>C:\\dir</td><td>6</td><td></td><td></td><td>i3</td></tr></table>", word);
	}

	@Test
	public void testTwoTemplatesEmptyListAndSingleColour() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String name : new String[] {"x", "y"}) {
			rows.add(Collections.singletonMap("name", name));
		}
		// Comma-separated paths pair with the lists in order, and their outputs are concatenated.
		creator.setTempPath("/a.html,/b.html");

		// The empty list gives total 0 and the "无信息记录" row. In b.html, color='#EEE,' leaves only
		// #EEE, so both rows use it.
		String word = creator.createWord(new List[] {new ArrayList(), rows});

		assertEquals(A_HEAD + "共0条 &nbsp;<table><tr><td colspan='1'><div align='center'>无信息记录</div></td></tr></table>"
				+ "<p>新闻</p><i>#EEEx</i><i>#EEEy</i>", word);
	}
}
