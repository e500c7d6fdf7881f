package unnamed;

/**
 * Draws the watermark over a screen, in the default colour or in the one given.
 */
public interface IWaterMarkPresenter {
    void showWaterMark();

    void showWaterMark(int waterMarkColor);
}
