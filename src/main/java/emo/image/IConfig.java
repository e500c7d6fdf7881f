package emo.image;

/**
 * Settings of the picture module and of its parsers, as named properties: PictureUtil's default
 * config names the module ("picture-module-class") and the service ("picture-service-class"); a
 * parser's config names its class ("class-name").
 */
public interface IConfig {

	String getProperty(String key);

	void setProperty(String key, String value);
}
