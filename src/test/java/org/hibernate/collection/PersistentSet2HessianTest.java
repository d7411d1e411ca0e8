/*
 * Checks PersistentSet2Hessian on its own: it must survive a Hessian 2 write and read as the same
 * class with the same elements, and adding to it must mark it dirty.
 */
package org.hibernate.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import org.junit.Test;

public class PersistentSet2HessianTest {

	@Test
	public void hessianRoundTripThroughTheNoArgumentConstructor() throws Exception {
		// A new empty set hashes to 0, so the no-argument constructor alone yields a usable set.
		assertEquals(0, new PersistentSet2Hessian().hashCode());
		PersistentSet2Hessian set = new PersistentSet2Hessian();
		set.add("张三");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Hessian2Output out = new Hessian2Output(bytes);
		out.writeObject(set);
		out.close();
		Object back = new Hessian2Input(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(PersistentSet2Hessian.class, back.getClass());
		// The reader must rebuild the same class, holding exactly the one element written.
		assertEquals(Collections.singleton("张三"), back);
	}

	@Test
	public void addMarksTheSetDirty() {
		PersistentSet2Hessian set = new PersistentSet2Hessian();
		set.add("张三");
		// Adding marks the set dirty even though it was never attached to anything.
		assertTrue(set.isDirty());
	}
}
