/* Stand-in for outside code: the framework's entity base, firing property changes. */
package com.chinasofti.ro.bizframework.core.orm.entity;

import java.beans.PropertyChangeSupport;
import java.io.Serializable;

public class Model implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient PropertyChangeSupport changes;

	protected void firePropertyChange(String name, Object oldValue, Object newValue) {
		if (changes == null)
			changes = new PropertyChangeSupport(this);
		changes.firePropertyChange(name, oldValue, newValue);
	}
}
