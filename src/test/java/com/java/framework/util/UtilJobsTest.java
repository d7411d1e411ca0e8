/*
 * Exercises the framework utilities: BeanUtils reflection, MapUtils bean-to-map conversion and key
 * renaming, ListSortUtils comparators, Dom4jUtils parsing and printing, ObjectUtils JSON output
 * and UUIDCreator. Person is the shared fixture: three bean properties with accessors, plus a
 * private field and a private method reachable only through the Force calls.
 */
package com.java.framework.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.junit.Test;

import com.java.framework.core.exception.FrameworkSysException;

public class UtilJobsTest {

	/**
	 * userName, age and active are the bean properties; secret has no accessor and greet is
	 * private.
	 */
	public static class Person {
		private String userName;
		private int age;
		private boolean active;
		private String secret = "old";

		public Person() {
		}

		public String getUserName() { return userName; }
		public void setUserName(String userName) { this.userName = userName; }
		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
		public boolean isActive() { return active; }
		public void setActive(boolean active) { this.active = active; }

		private String greet(String whom) {
			return secret + " " + whom;
		}
	}

	public static abstract class Shape {
		public Shape() {
		}
	}

	@Test
	public void beanUtils() throws Exception {
		Person p = (Person) BeanUtils.instantiateClass(Person.class);
		// The String "42" is converted for the int setter, and getProperty returns the value as
		// the String "42".
		BeanUtils.setProperty(p, "age", "42");
		assertEquals(42, p.getAge());
		assertEquals("42", BeanUtils.getProperty(p, "age"));

		// Writes the private field directly, so greet then returns "new bob".
		BeanUtils.setPropertyForce(p, "secret", String.class, "new");
		assertEquals("new bob", BeanUtils.invokeMethodForce(p, "greet", new Class[] {String.class}, new Object[] {"bob"}));

		try {
			// An abstract class cannot be created; the message names the abstract class.
			BeanUtils.instantiateClass(Shape.class);
			fail();
		} catch (FrameworkSysException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("抽象类"));
		}
		try {
			// The no-argument constructor given one argument is reported as a constructor argument
			// mismatch.
			BeanUtils.instantiateClass(Person.class.getConstructor(), new Object[] {"x"});
			fail();
		} catch (FrameworkSysException e) {
			assertEquals("构造器参数不匹配", e.getMessage());
		}
	}

	@Test
	public void mapUtils() {
		Person p = new Person();
		p.setUserName("bob");
		p.setAge(7);
		// "ACTIVE" leaves out the active property despite the different case, so only userName and
		// age remain, with age kept as the Integer 7.
		Map map = MapUtils.vo4Map(p, "ACTIVE");
		assertEquals(2, map.size());
		assertEquals("bob", map.get("userName"));
		assertEquals(7, map.get("age"));

		Map<String, String> condition = new HashMap<String, String>();
		// The condition map goes from operator to comma-separated field names, matched ignoring
		// case; a match is renamed to property name plus "|" plus operator, e.g. userName|like.
		condition.put("like", "username");
		// "none" matches no property and adds nothing; active matches no condition and keeps its
		// plain key, giving three entries.
		condition.put("gt", "AGE,none");
		Map<String, ?> renamed = MapUtils.copyFiledCondition(p, condition);
		assertEquals("bob", renamed.get("userName|like"));
		assertEquals(7, renamed.get("age|gt"));
		assertFalse(renamed.containsKey("userName"));
		assertFalse(renamed.containsKey("username|like"));
		assertEquals(Boolean.FALSE, renamed.get("active"));
		assertEquals(3, renamed.size());
	}

	@Test
	public void listSortUtils() {
		List<String> list = new ArrayList<String>(Arrays.asList("ccc", "a", "bb"));
		// Shorter strings come first, so ccc, a, bb sorts to a, bb, ccc.
		Collections.sort(list, ListSortUtils.getInstance(new ISortCallBack<String>() {
			public int sortRule(String pre, String post) {
				return pre.length() - post.length();
			}
		}));
		assertEquals(Arrays.asList("a", "bb", "ccc"), list);
	}

	@Test
	public void dom4jObjectUtilsAndUuid() {
		Document doc = Dom4jUtils.genDocument("<root><item id=\"1\">中文</item></root>");
		assertEquals("中文", doc.getRootElement().element("item").getText());
		String xml = Dom4jUtils.getString(doc);
		assertTrue(xml.contains("<item id=\"1\">中文</item>"));
		// Unclosed XML gives null instead of throwing.
		assertNull(Dom4jUtils.genDocument("<root>"));

		Person p = new Person();
		p.setUserName("张三");
		net.sf.json.JSONObject json = net.sf.json.JSONArray.fromObject(ObjectUtils.ObjectToJsonString(p)).getJSONObject(0);
		assertEquals("张三", json.getString("userName"));
		// Three keys: userName, age and active; secret has no getter.
		assertEquals(3, json.size());

		String one = UUIDCreator.getUUIDIstance().createUUID();
		// 32 lowercase hex digits with no hyphens, and two calls differ.
		assertTrue(one.matches("[0-9a-f]{32}"));
		assertFalse(one.equals(UUIDCreator.getUUIDIstance().createUUID()));
	}
}
