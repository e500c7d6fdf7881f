package emo.hit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The eight resize handles (as ShapeTouchHandler numbers them: 0 bottom left, 1 bottom right, 2 top
 * left, 3 top right, 4 top, 5 bottom, 6 left, 7 right) go round the shape clockwise from the top left.
 */
public class HandleSelectionTest {

    @Test
    public void neighbourIndexGoesRoundTheHandles() {
        assertEquals(4, HandleSelection.getNeighbourIndex(2, 1));
        assertEquals(6, HandleSelection.getNeighbourIndex(2, -1));
        assertEquals(2, HandleSelection.getNeighbourIndex(6, 1));
        assertEquals(5, HandleSelection.getNeighbourIndex(1, 1));
    }
}
