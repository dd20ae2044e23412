/*
 * Looks up UI messages from messages.properties, loaded once on first getInstance; an unknown key
 * comes back as itself.
 */
package com.seltalix.sdk;

import java.util.Properties;

public class LangConfig {
	private static LangConfig instance;
	private final Properties messages = SdkConfig.load("messages.properties");

	public static synchronized LangConfig getInstance() {
		if (instance == null) {
			instance = new LangConfig();
		}
		return instance;
	}

	public String findMessage(String key) {
		return messages.getProperty(key, key);
	}
}
