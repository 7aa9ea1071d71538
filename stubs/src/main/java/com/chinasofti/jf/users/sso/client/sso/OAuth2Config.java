/* Stand-in for outside code: the sign-in client's settings, read from a classpath properties file (default OAuth2-config.properties). */
package com.chinasofti.jf.users.sso.client.sso;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class OAuth2Config {

	private static final String DEFAULT_FILE = "OAuth2-config.properties";

	private final Properties properties = new Properties();

	public OAuth2Config() {
		try {
			load(DEFAULT_FILE);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public OAuth2Config(String file) throws IOException {
		load(file == null ? DEFAULT_FILE : file);
	}

	private void load(String file) throws IOException {
		InputStream in = OAuth2Config.class.getClassLoader().getResourceAsStream(file);
		if (in == null)
			throw new IOException("missing " + file);
		try (InputStream stream = in) {
			properties.load(stream);
		}
	}

	public String getClientId() {
		return properties.getProperty("clientId");
	}

	public String getClientSecret() {
		return properties.getProperty("clientSecret");
	}

	public String getSsoServer() {
		return properties.getProperty("ssoServer");
	}

	public String getDesKey() {
		return properties.getProperty("desKey");
	}
}
