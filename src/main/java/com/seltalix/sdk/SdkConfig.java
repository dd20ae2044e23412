/*
 * Loads sdk.properties once, on first getInstance, and exposes the server address and the Easy2Pay
 * partner id and key; a key that is absent gives null. load, also used by LangConfig, reads a
 * resource from this class's package as UTF-8. It turns any failure, a missing resource included,
 * into IllegalStateException.
 */
package com.seltalix.sdk;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class SdkConfig {
	private static SdkConfig instance;
	private final Properties settings = load("sdk.properties");

	public static synchronized SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	static Properties load(String name) {
		Properties properties = new Properties();
		try (Reader reader = new InputStreamReader(
				SdkConfig.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
			properties.load(reader);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + name, e);
		}
		return properties;
	}

	public String getEasy2pay_partnerID() {
		return settings.getProperty("easy2pay_partnerID");
	}

	public String getEasy2pay_key() {
		return settings.getProperty("easy2pay_key");
	}

	public String getServer() {
		return settings.getProperty("server");
	}
}
