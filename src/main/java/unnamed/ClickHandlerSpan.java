/*
 * Base span whose onClick drops the click while a SelrovelSpanFixTextView reports isTouching().
 * Otherwise it calls suppressNextClick() on that view and then passes the click to the subclass's
 * handleClick.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.SelrovelSpanFixTextView;

/**
 * @description 抽象点击处理
 */
public abstract class ClickHandlerSpan extends ColoredClickableSpan {

	public ClickHandlerSpan(int textColor) {
		super(textColor);
	}

	@Override
	public void onClick(@NonNull View widget) {
		if (widget instanceof SelrovelSpanFixTextView) {
			SelrovelSpanFixTextView textView = (SelrovelSpanFixTextView) widget;
			if (textView.isTouching()) {
				return;
			} else {
				textView.suppressNextClick();
			}
		}
		handleClick(widget);
	}

	public abstract void handleClick(View v);
}
