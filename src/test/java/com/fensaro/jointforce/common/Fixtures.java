/*
 * Gives tests the dao bean from the framework's BeanFactory and runs the fixture SQL through it
 * one statement at a time.
 */
package com.fensaro.jointforce.common;

import com.chinasofti.ro.bizframework.core.libs.BeanFactory;
import com.chinasofti.ro.bizframework.core.orm.JdbcDAO;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Loads test-data.sql into the database that scripts/services starts. */
public class Fixtures {

	public static JdbcDAO dao() {
		return (JdbcDAO) BeanFactory.getBean("dao");
	}

	public static void load() throws Exception {
		try (InputStream in = Fixtures.class.getResourceAsStream("/test-data.sql")) {
			// Splits where ';' ends a line, optionally followed by whitespace, so every statement
			// must end that way. Blank pieces are skipped.
			for (String statement : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\n")) {
				if (!statement.isBlank())
					dao().update(statement);
			}
		}
	}
}
