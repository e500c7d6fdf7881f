package emo.image;

import java.util.Hashtable;

/**
 * An IConfig that keeps its properties in a table. Two configs are equal when they hold the same
 * properties (DefaultPictureService.uninstallConfig finds the parsers of a config that way).
 */
public class BasicConfig implements IConfig {

	private final Hashtable<String, String> properties = new Hashtable<String, String>();

	@Override
	public String getProperty(String key) {
		return properties.get(key);
	}

	@Override
	public void setProperty(String key, String value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.put(key, value);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BasicConfig && properties.equals(((BasicConfig) o).properties);
	}

	@Override
	public int hashCode() {
		return properties.hashCode();
	}
}
