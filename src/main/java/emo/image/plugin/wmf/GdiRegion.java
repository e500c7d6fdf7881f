/*
 * Rectangular region object stored by handle and reporting type 4. It keeps logical edges and maps
 * them to device coordinates through the environment each time getShape is called; selecting it
 * does nothing.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;
import unnamed.Shape2;

// 创建GdiRegion对象，并设定其边缘值
public class GdiRegion implements GdiObject {

    int rectBot;
    int rectRgh;
    int rectTop;
    int rectLft;

    /**
     * The parameters arrive as bottom, right, top, left, while getShape passes them on as left,
     * top, right, bottom.
     */
    public GdiRegion(int rectBot, int rectRgh, int rectTop, int rectLft) {
        this.rectBot = rectBot;
        this.rectRgh = rectRgh;
        this.rectTop = rectTop;
        this.rectLft = rectLft;
    }

    @Override
    public GdiRegion clone() {
        GdiRegion ret = null;
        try {
            ret = (GdiRegion) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return ret;
    }

    @Override
    public int getGdiType() {
        return 4;
    }

    public Shape2 getShape(DCEnvironment env) {
        return RectangleRecord.getScaledRectangle(env, rectLft, rectTop, rectRgh, rectBot);
    }

    @Override
    public void selectObject(Graphics2D g2d, IDCEnvironment env) {
    }
}
