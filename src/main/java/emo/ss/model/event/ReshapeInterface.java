package emo.ss.model.event;

/**
 * An object placed in a sheet cell that can be sized to the cell (a linked range picture, a
 * picture, a chart): its size, margins, alignment and scales.
 */
public interface ReshapeInterface {

	int getWidth();

	int getHeight();

	int getLeftMargin();

	int getTopMargin();

	int getHorizontalAlign();

	int getVerticalAlign();

	float getHoriScale();

	float getVertScale();

	float getBothScale();

	/** Whether one scale (getBothScale) applies to both directions. */
	boolean isBoth();

	boolean isDisplay();

	boolean isFitToCell();
}
