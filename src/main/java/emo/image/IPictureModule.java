package emo.image;

/**
 * The picture module PictureUtil loads by the class name its config gives: initialised once with
 * that config, it hands out the picture service.
 */
public interface IPictureModule {

	void init(IConfig config);

	PictureService getPictureService();
}
