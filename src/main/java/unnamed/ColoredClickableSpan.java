/*
 * Clickable span that paints its text in the color given at construction, after the superclass
 * styling, and turns off underlining.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 
 * @description 暴露自定义文本颜色接口的{@link ClickableSpan}
 */
public abstract class ColoredClickableSpan extends ClickableSpan {

	private int color;

	public ColoredClickableSpan(int color) {
		this.color = color;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(this.color);
		ds.setUnderlineText(false);
	}

}
