/*
 * A Hibernate persistent set whose no-argument constructor builds an initialized, directly
 * accessible set over an empty HashSet with no session. add ignores null elements, and it either
 * writes straight to the backing set or queues the add.
 */
package org.hibernate.collection;

import java.util.HashSet;
import java.util.Set;

import org.hibernate.engine.SessionImplementor;

public class PersistentSet2Hessian extends PersistentSet {

	public PersistentSet2Hessian() {
		this(null, new HashSet());
	}

	public PersistentSet2Hessian(SessionImplementor session) {
		super(session);
	}

	public PersistentSet2Hessian(SessionImplementor session, Set set) {
		super(session);
		this.set = set;
		setInitialized();
		setDirectlyAccessible(true);
	}

	public boolean add(Object element) {
		if (element == null) {
			return false;
		}
		if (set == null) {
			set = new HashSet();
		}
		// A null result means queueing is off or existence is unknown, so the element goes into
		// the backing set; a true result means it is already present.
		Boolean exists = isOperationQueueEnabled() ? readElementExistence(element) : null;
		if (exists == null) {
			if (set.add(element)) {
				dirty();
				return true;
			} else {
				return false;
			}
		} else if (exists.booleanValue()) {
			return false;
		} else {
			queueOperation(new SimpleAdd(element));
			return true;
		}

	}

	@Override
	public int hashCode() {
		// A set made with a session alone, with add never called, is read first, as PersistentSet does.
		if (set == null) {
			read();
		}
		return set.hashCode();
	}
}
