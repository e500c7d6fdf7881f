package emo.image;

/**
 * The module PictureUtil's default config names: it makes the service of the config's
 * "picture-service-class" (DefaultPictureService by default). A failure is thrown on to
 * PictureUtil, which reports the module as not loaded.
 */
public class DefaultPictureModule implements IPictureModule {

	private PictureService pictureService;

	@Override
	public void init(IConfig config) {
		try {
			pictureService = (PictureService) Class.forName(config.getProperty("picture-service-class")).newInstance();
			// the parsers the service asks when Android's decoder can't read a picture: each is
			// installed from a config naming its class (the project has the icon reader)
			IConfig parser = new BasicConfig();
			parser.setProperty("class-name", "emo.image.plugin.ico.ICOReader");
			pictureService.installConfig(parser);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public PictureService getPictureService() {
		return pictureService;
	}
}
