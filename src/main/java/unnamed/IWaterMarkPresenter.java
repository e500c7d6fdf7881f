package unnamed;

/**
 * Shows the company watermark behind a chat (WaterMarkPresenter).
 */
public interface IWaterMarkPresenter {

    void showWaterMark();

    /** With a text colour; 0 means the default watermark colour. */
    void showWaterMark(int waterMarkColor);
}
