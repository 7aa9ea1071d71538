/* Stand-in for outside code: the framework's auditor, writing each record as a row of jf_t_audit. */
package com.chinasofti.ro.bizframework.modules.audit;

import com.chinasofti.ro.bizframework.core.orm.JdbcDAO;
import com.chinasofti.ro.bizframework.core.orm.entity.Model;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

public class Auditor {

	private static final String[] COLUMNS = { "actor", "userid", "personuuid", "actObj", "actResult", "actAction", "actTime", "actMessage", "actIp" };

	private JdbcDAO dao;

	public void setDao(JdbcDAO dao) {
		this.dao = dao;
	}

	/** Reads the record's properties by name: a property its class lacks is written as null. */
	public void record(Model model) {
		try {
			Object[] values = new Object[COLUMNS.length];
			for (PropertyDescriptor p : Introspector.getBeanInfo(model.getClass()).getPropertyDescriptors()) {
				for (int i = 0; i < COLUMNS.length; i++) {
					if (COLUMNS[i].equals(p.getName()) && p.getReadMethod() != null)
						values[i] = p.getReadMethod().invoke(model);
				}
			}
			dao.update("insert into jf_t_audit (" + String.join(",", COLUMNS) + ") values (?,?,?,?,?,?,?,?,?)", values);
		} catch (ReflectiveOperationException | java.beans.IntrospectionException e) {
			throw new IllegalStateException(e);
		}
	}
}
