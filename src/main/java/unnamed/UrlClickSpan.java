/*
 * Clickable span that passes its url and a context to the event listener returned by
 * getEventListener(). It first applies the same touch guard as ClickHandlerSpan and removes the
 * underline.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.SelrovelSpanFixTextView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * 
 * @description URL类型span
 */
public class UrlClickSpan extends ClickableSpan {

	/**
	 * Weak, so the span does not keep the context alive; it is used only when the clicked view
	 * gives none.
	 */
	private WeakReference<Context> contextRef;
	private String url;
	private String encodedUrl = null;

	public UrlClickSpan(Context activity, String url) {
		this.url = url;
		contextRef = new WeakReference<Context>(activity);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof SelrovelSpanFixTextView) {
			SelrovelSpanFixTextView textView = (SelrovelSpanFixTextView) v;
			if (textView.isTouching()) {
				return;
			} else {
				textView.suppressNextClick();
			}
		}

		encodedUrl = url;
		try {
			encodedUrl = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Context context = null;
		if(v != null) {
			context = v.getContext();
		}
		if (context == null && contextRef != null) {
			context = contextRef.get();
		}
		if (context != null) {
			LinkClickListener clickListener = DingtalkBase.getInstance().getEventListener();
			if (clickListener != null) {
				// The url is passed exactly as given to the constructor.
				clickListener.onClick(context, url);
			}
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}

}
