/* Stand-in for outside code: the framework's data access object, over a JDBC DataSource. */
package com.chinasofti.ro.bizframework.core.orm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

import javax.sql.DataSource;

public class JdbcDAO implements IDAO {

	private DataSource dataSource;

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public Query createQuery(String sql, Object... args) {
		return new Query(dataSource, null, sql, args);
	}

	public Query createQuery(Class type, String sql, Object... args) {
		return new Query(dataSource, type, sql, args);
	}

	public Query createNamedQuery(String sql, Map params) {
		return new Query(dataSource, sql, params);
	}

	/** Runs an insert or update whose values are bound as parameters. */
	public int update(String sql, Object... args) {
		try (Connection con = dataSource.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
