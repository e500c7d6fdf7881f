/*
 * EditText that draws ruled lines like writing paper: one line below each text line, then extra
 * lines at the average line spacing until 15 lines are drawn, with the text painted on top.
 */
package emo.pg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.syrotro.office.base.R;

import emo.main.MainTool;

public class NoteEditText extends EditText {
	
	public NoteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setScrollbarFadingEnabled(true);
		setBackgroundColor(0xffffffff);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color._phone_note_edit_line));
		paint.setAntiAlias(true);
		bounds = new Rect();
		// Lines sit 2 dp below each baseline.
		lineOffset=dpToPx(MainTool.getContext(),2);
	}
	
	public int dpToPx(Context mContext,float dp)
	{  
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics(); 
		// Rounds to the nearest pixel: density 2.75 and 2 dp give 5.5 + 0.5 = 6.0, so 6 px.
		return (int)(metrics.density*dp+0.5f);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineCount = getLineCount();
		int contentHeight = 0;
		int i = 0;
		for (i = 0; i < lineCount; i++) {
			// getLineBounds fills bounds with the line's box and returns its baseline y.
			contentHeight = getLineBounds(i, bounds);
			canvas.drawLine(bounds.left, contentHeight+lineOffset, bounds.right, contentHeight+lineOffset, paint);
		}
		
		// Example: 3 lines with the last baseline at 90 give spacing 30, so extra lines follow at
		// 120, 150 and so on, using the last line's left and right.
		int minusHeight = contentHeight / lineCount;
		// i continues from lineCount, so text with 15 or more lines gets no extra lines.
		for (; i < 15; i++) {
			contentHeight += minusHeight;
			canvas.drawLine(bounds.left, contentHeight+lineOffset, bounds.right, contentHeight+lineOffset, paint);
		}
		// Called last so the text is drawn over the rules.
		super.onDraw(canvas);
	}
	
	private Paint paint;
	
	private Rect bounds;
	private int lineOffset=0;
}
