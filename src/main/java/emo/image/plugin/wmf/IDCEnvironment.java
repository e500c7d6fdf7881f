package emo.image.plugin.wmf;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

/**
 * The device context the records draw in: mapping from logical to device coordinates, the
 * selected pen, brush and font, text and background settings.
 */
public interface IDCEnvironment {

    int adjustX(int x);

    double adjustX_(int x);

    int adjustY(int y);

    double adjustY_(int y);

    Color changeColor(Color color);

    Color getBKColor();

    int getBKMode();

    Color[] getChangeColor();

    void setChangeColor(Color[] changeColor);

    BasicBrush getCurrentBrush();

    Point getCurrentPos();

    void moveTo(int x, int y);

    int getTextAlign();

    Color getTextColor();

    Rectangle getViewport();

    Rectangle getWindow();

    void setCurrentFont(BasicFont font);

    void setCurrentPen(BasicPen pen);
}
