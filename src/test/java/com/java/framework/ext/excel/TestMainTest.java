/*
 * Runs the main method of the excel package's Test class with System.out sent to a UTF-8 buffer,
 * restores System.out in finally, and compares the two printed lines.
 */
package com.java.framework.ext.excel;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestMainTest {

	@Test
	public void testMainPrintsOgnlValueAndTextAfterFirstDot() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			com.java.framework.ext.excel.Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// "\r\n" is turned into "\n" so the check holds whatever line separator the platform uses.
		assertEquals("testuser的\nasa{2}.sdsd{3}\n", buf.toString("UTF-8").replace("\r\n", "\n"));
	}
}
