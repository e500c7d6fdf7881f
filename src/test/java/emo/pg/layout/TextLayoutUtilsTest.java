package emo.pg.layout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import emo.draw.shape.ShapeObject;

/**
 * Painting one line of a shape's text.
 */
@RunWith(RobolectricTestRunner.class)
public class TextLayoutUtilsTest {

    /** A shape without text and without a placeholder type draws nothing, even when forced. */
    @Test
    public void paintCharOfAnEmptyShapeDrawsNothing() {
        TextLayoutUtils.paintChar(new ShapeObject(), 0, null, 0f, 0f, 1f, null, true);
    }
}
