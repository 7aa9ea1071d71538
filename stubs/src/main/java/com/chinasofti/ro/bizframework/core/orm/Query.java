/*
 * Stand-in for outside code: a query of the framework's data access layer. An array or collection
 * argument turns its "?" into one placeholder per element; ":name" takes the value of the Map.
 * Rows come back as HashMap keyed by column label, or as beans of the given type.
 */
package com.chinasofti.ro.bizframework.core.orm;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

public class Query {

	private static final Pattern NAMED = Pattern.compile(":(\\w+)");

	private final DataSource dataSource;
	private final Class type;
	private final StringBuilder sql = new StringBuilder();
	private final List<Object> values = new ArrayList<Object>();

	Query(DataSource dataSource, Class type, String sql, Object[] args) {
		this.dataSource = dataSource;
		this.type = type;
		int arg = 0;
		for (char c : sql.toCharArray()) {
			if (c == '?')
				bind(args[arg++]);
			else
				this.sql.append(c);
		}
	}

	Query(DataSource dataSource, String sql, Map params) {
		this.dataSource = dataSource;
		this.type = null;
		Matcher m = NAMED.matcher(sql);
		int end = 0;
		while (m.find()) {
			this.sql.append(sql, end, m.start());
			bind(params.get(m.group(1)));
			end = m.end();
		}
		this.sql.append(sql.substring(end));
	}

	private void bind(Object value) {
		if (value instanceof Collection)
			value = ((Collection) value).toArray();
		if (value != null && value.getClass().isArray()) {
			int n = Array.getLength(value);
			for (int i = 0; i < n; i++) {
				sql.append(i == 0 ? "?" : ",?");
				values.add(Array.get(value, i));
			}
		} else {
			sql.append('?');
			values.add(value);
		}
	}

	public Object first() {
		List rows = list();
		return rows.isEmpty() ? null : rows.get(0);
	}

	public List list() {
		try (Connection con = dataSource.getConnection(); PreparedStatement ps = con.prepareStatement(sql.toString())) {
			for (int i = 0; i < values.size(); i++)
				ps.setObject(i + 1, values.get(i));
			List rows = new ArrayList();
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					Map<String, Object> row = new HashMap<String, Object>();
					for (int i = 1; i <= meta.getColumnCount(); i++)
						row.put(meta.getColumnLabel(i), rs.getObject(i));
					rows.add(type == null ? row : toBean(row));
				}
			}
			return rows;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	private Object toBean(Map<String, Object> row) {
		try {
			Object bean = type.getDeclaredConstructor().newInstance();
			for (PropertyDescriptor p : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
				if (p.getWriteMethod() == null)
					continue;
				for (Map.Entry<String, Object> column : row.entrySet()) {
					if (column.getKey().equalsIgnoreCase(p.getName()) && column.getValue() != null)
						p.getWriteMethod().invoke(bean, convert(column.getValue(), p.getPropertyType()));
				}
			}
			return bean;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object convert(Object value, Class target) {
		if (value instanceof Number && (target == Long.class || target == long.class))
			return ((Number) value).longValue();
		if (value instanceof Number && (target == Integer.class || target == int.class))
			return ((Number) value).intValue();
		if (target == String.class)
			return value.toString();
		return value;
	}
}
