/*
 * Draws one slide entry of an outline strip and offers a cut, copy, paste, delete, hide and note
 * popup for it. onDraw fills a background for drag or current-page state, prints the page number,
 * draws drag-insertion wedges and the state icons, then paints the thumbnail from image or draws
 * "Loading..." text and asks the parent's load timer to schedule this page. The parent must be an
 * OutlineView, because onDraw and requestLoad cast getParent() to it. showPopupMenu fills the
 * dialog shared through PresentationView, and its buttons report back to onClick, which acts on
 * whichever stored button was pressed. After recycle, onDraw draws nothing until setSlide supplies
 * a slide again.
 */
package emo.pg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.android.java.awt.Color;
import com.syrotro.office.base.R;
import com.syrotro.ui.cmcc.CopyPasteDialog;

import emo.main.MainApp;
import emo.main.MainTool;
import emo.main.YozoApplication;
import emo.pg.clipboard.ClipboardHelper;
import emo.pg.clipboard.PasteHelper;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.MergeRowObject;
import emo.pg.layout2.SlideLayout;

import unnamed.BitmapCanvas;
import unnamed.GraphicsFactory;
import unnamed.Graphics2D;
import unnamed.RenderingHints;
import unnamed.Stroke;

/**
 * 概要视图元素
 *
 */
public class OutlineItemView extends View implements View.OnClickListener
{
	public static final Color DARK_GRAY = new Color(40, 40, 40);
	private Paint paint = new Paint();

	private SlideLayout slide;
	private BitmapCanvas image;
	/**
	 * Fill colour for the current page, set once per class load from the application value
	 * requested with 344 when that value is non-null, otherwise RGB 47, 76, 118.
	 */
	private static Color highlightColor;
	/**
	 * Inset in pixels for the background fill and the page-number baseline, read once in the
	 * static block and shared by every item.
	 */
	private static final int itemMargin;

	static
	{
		Object o = YozoApplication.getInstance().requestValueFromApplication(
				344);
		if (o != null)
		{
			highlightColor = new Color(((Integer) o).intValue());
		}
		else
		{
			highlightColor = new Color(47, 76, 118);
		}

		itemMargin = YozoApplication
				.getContext()
				.getResources()
				.getDimensionPixelSize(R.dimen.a0000_pg_outline_item_margin);
	}

	/**
	 * Reused buffer for getTextWidths, sized for page-number strings of at most ten characters.
	 */
	private float[] charWidths = new float[10];

	private Toast toast;

	/**
	 * Five-point scratch arrays shared by both icon methods; they are allocated on first use and
	 * nulled by recycle, and each icon method overwrites all five entries before drawing.
	 */
	private int[] polygonX;
	private int[] polygonY;

	public OutlineItemView(Context context, SlideLayout sl)
	{
		super(context);

		slide = sl;

		setFocusable(true);
	}

	/**
	 * With drawIndicators' call (3, 25, 12, 12), polygonX becomes 9, 6, 9, 12, 9 and polygonY
	 * becomes 28, 31, 34, 31, 28, a diamond centred at (9, 31), plus short strokes at the left
	 * edge and one-pixel ticks above and below the diamond.
	 */
	private void drawArrowIcon(int x, int y, int w, int h, Graphics2D g)
	{
		// Both branches compute the same points; the else branch only allocates the arrays first.
		if (polygonX != null && polygonY != null)
		{
			polygonX[0] = w / 2 + x;
			polygonX[1] = x + 3;
			polygonX[2] = polygonX[0];
			polygonX[3] = x + w - 3;
			polygonX[4] = polygonX[0];

			polygonY[0] = y + 3;
			polygonY[1] = h / 2 + y;
			polygonY[2] = y + h - 3;
			polygonY[3] = polygonY[1];
			polygonY[4] = polygonY[0];
		}
		else
		{
			polygonX = new int[5];
			polygonY = new int[5];

			polygonX[0] = w / 2 + x;
			polygonX[1] = x + 3;
			polygonX[2] = polygonX[0];
			polygonX[3] = x + w - 3;
			polygonX[4] = polygonX[0];

			polygonY[0] = y + 3;
			polygonY[1] = h / 2 + y;
			polygonY[2] = y + h - 3;
			polygonY[3] = polygonY[1];
			polygonY[4] = polygonY[0];
		}

		g.drawLine(x, y + 2, x + 3, y + 2);
		g.drawLine(x, y + 4, x + 2, y + 4);
		g.drawLine(x, y + 6, x + 1, y + 6);
		g.drawLine(x, y + 8, x + 2, y + 8);
		g.drawLine(x, y + 10, x + 3, y + 10);

		g.drawLine(w / 2 + x, y + 2, w / 2 + x, y + 3);
		g.drawLine(w / 2 + x, y + h - 3, w / 2 + x, y + h - 2);

		g.drawPolygon(polygonX, polygonY, 5);
	}

	/**
	 * Draws in gray and restores the caller's colour afterwards; bit 0x1 draws the outlined icon
	 * and bit 0x2 the filled one, both at the same spot, so with both bits set the filled icon
	 * overlays the outlined one.
	 */
	private void drawIndicators(Graphics2D g)
	{
		Color old = g.getColor();
		g.setColor(Color.GRAY);

		int flags = getStateFlags();
		if ((flags & 0x1) > 0)
		{
			drawArrowIcon(3, 25, 12, 12, g);
			if ((flags & 0x2) > 0)
			{
				drawFilledArrowIcon(3, 25, 12, 12, g);
			}
		}
		else if ((flags & 0x2) > 0)
		{
			drawFilledArrowIcon(3, 25, 12, 12, g);
		}
		g.setColor(old);
	}

	/**
	 * With (3, 25, 12, 12) the polygon is x 7, 7, 12, 12, 7 by y 28, 34, 34, 28, 28, a filled 5 by
	 * 6 box, with a stub from (3, 31) to (7, 31) and vertical lines at x 7 and x 12.
	 */
	private void drawFilledArrowIcon(int x, int y, int w, int h, Graphics2D g)
	{
		if (polygonX != null && polygonY != null)
		{
			polygonX[0] = w / 2 + x - 2;
			polygonX[1] = polygonX[0];
			polygonX[2] = x + w - 3;
			polygonX[3] = polygonX[2];
			polygonX[4] = polygonX[0];

			polygonY[0] = h / 2 + y - 3;
			polygonY[1] = h / 2 + y + 3;
			polygonY[2] = polygonY[1];
			polygonY[3] = polygonY[0];
			polygonY[4] = polygonY[0];
		}
		else
		{
			polygonX = new int[5];
			polygonY = new int[5];

			polygonX[0] = w / 2 + x - 2;
			polygonX[1] = polygonX[0];
			polygonX[2] = x + w - 3;
			polygonX[3] = polygonX[2];
			polygonX[4] = polygonX[0];

			polygonY[0] = h / 2 + y - 3;
			polygonY[1] = h / 2 + y + 3;
			polygonY[2] = polygonY[1];
			polygonY[3] = polygonY[0];
			polygonY[4] = polygonY[0];
		}

		g.drawLine(x, h / 2 + y, polygonX[0], h / 2 + y);

		g.drawLine(polygonX[0], y + 1, polygonX[0], y + h - 1);
		g.drawLine(polygonX[2], y + 2, polygonX[2], y + h - 2);

		g.fillPolygon(polygonX, polygonY, 5);
	}

	/**
	 * Returns 0x1 when row 0 of the slide's lock helper has cells, when that row exists but is
	 * empty and the source slide's row 0 has cells, or when the slide itself has at least one
	 * cell; otherwise, and for a null slide, returns 0. A null row skips the fallback.
	 */
	private int getStateFlags()
	{
		int flag = 0;
		if (slide != null)
		{
			MergeRowObject mro = slide.getLockHelper().getRowObject(0);

			// fall back to the master slide when this slide has no cells
			if (mro != null && mro.getCellCount() == 0)
			{
				mro = slide.getSourceSlide().getLockHelper().getRowObject(0);
			}

			if ((mro != null && mro.getCellCount() > 0) || slide.getCellCount() >= 1)
			{
				flag |= 0x1;
			}
		}
		return flag;
	}

	/**
	 * Needs a non-null slide and an OutlineView parent; the timer is given the slide's page index
	 * in its document.
	 */
	public void requestLoad()
	{
		int idx = slide.getDocument().indexOfPage(slide);
		OutlineView ov = (OutlineView) getParent();
		ov.getLoadTimer().schedule(idx);
	}

	/**
	 * One dialog stored on PresentationView is reused: it is created on the first call and emptied
	 * of buttons on later calls, so buttons do not pile up. When flag is set in edit view, an
	 * add-note button follows the hide button.
	 */
	public void showPopupMenu(boolean flag)
	{
		if (PresentationView.copyPasteDialog == null)
		{
			PresentationView.copyPasteDialog = CopyPasteDialog
					.getCreateInstance(MainTool.getContext());
		}
		else
		{
			PresentationView.copyPasteDialog.removeAll();
		}

		if (MainApp.getViewWidth() > MainApp.getViewHeight()
				|| PGSlideLayout.slideLayout)
		{
		}
		else
		{
		}

		// Buttons are kept in fields so onClick can tell them apart by reference.
		cutButton = PresentationView.copyPasteDialog.addButton(
				getResources().getString(R.string.a0000_cut), -1, 1);
		cutButton.setOnClickListener(this);
		copyButton = PresentationView.copyPasteDialog.addButton(
				getResources().getString(R.string.a0000_copy), -1, 2);
		copyButton.setOnClickListener(this);
		pasteButton = PresentationView.copyPasteDialog.addButton(
				getResources().getString(R.string.a0000_paste), -1, 2);
		pasteButton.setOnClickListener(this);
		deleteButton = PresentationView.copyPasteDialog.addButton(
				getResources().getString(R.string.a0000_delete), -1, 2);
		deleteButton.setOnClickListener(this);

		String text;
		if (slide.isOutlined())
		{
			text = getResources()
					.getString(R.string.a0000_nohide);
		}
		else
		{
			text = getResources()
					.getString(R.string.a0000_hide);
		}
		// An outlined slide gets the unhide label and the wider button width from resources;
		// otherwise -1 is passed.
		int width = slide.isOutlined() ? getResources()
				.getDimensionPixelSize(
						R.dimen.a0000_copypaste_button_width_wider) : -1;

		if (flag && MainApp.getInstance().isEditView())
		{
			hideButton = PresentationView.copyPasteDialog.addButton(text,
					width, 2);

			noteButton = PresentationView.copyPasteDialog.addButton(
					getResources().getString(R.string.a0000_add_note), -1, 3);
			noteButton.setOnClickListener(this);
		}
		else
		{
			hideButton = PresentationView.copyPasteDialog.addButton(text,
					width, 3);
		}
		hideButton.setOnClickListener(this);

		PresentationModel pm = slide.getDocument();
		// With a single page, delete and cut are disabled and dimmed to alpha 0.4, so this menu
		// cannot remove the last slide; both states are set explicitly on every call.
		if (pm.getPageCountValue() == 1)
		{
			deleteButton.setEnabled(false);
			deleteButton.setAlpha(0.4f);
			cutButton.setEnabled(false);
			cutButton.setAlpha(0.4f);
		}
		else
		{
			deleteButton.setEnabled(true);
			deleteButton.setAlpha(1);
			cutButton.setEnabled(true);
			cutButton.setAlpha(1);
		}

		// The dialog is anchored at the horizontal centre of the visible rect and at its top edge,
		// e.g. left 100 and width 80 give x 140.
		Rect rect = new Rect();
		getGlobalVisibleRect(rect);
		PresentationView.copyPasteDialog.show(this,
				(int) (rect.left + getWidth() / 2.0), rect.top);
	}

	public void recycle()
	{
		slide = null;
		if (image != null)
		{
			image.flush();
			image = null;
		}
		polygonX = null;
		polygonY = null;
	}

	public BitmapCanvas getImage()
	{
		return image;
	}

	public SlideLayout getSlide()
	{
		return slide;
	}

	private View cutButton;
	private View copyButton;
	private View pasteButton;
	private View deleteButton;
	private View hideButton;
	private View noteButton;

	/**
	 * Clears the document's selection before acting; cut, paste, delete and hide then refresh the
	 * normal view's notes, and the popup is closed whichever button was pressed.
	 */
	@Override
	public void onClick(View v)
	{
		PresentationModel pm = slide.getDocument();

		PresentationView pv = pm.getViewPane();
		PGControl manager = pv.getManager();

		pm.getListenerHost().deSelectAll();

		if (v == cutButton)
		{
			ClipboardHelper.getInstance().performClipboardAction(1, pv);
			pv.getNormalView().refreshNote(true);
		}
		else if (v == copyButton)
		{
			ClipboardHelper.getInstance().performClipboardAction(0, pv);
		}
		else if (v == pasteButton)
		{
			PasteHelper.getInstance().paste(pm);
			pv.getNormalView().refreshNote(true);
		}
		else if (v == deleteButton)
		{
			manager.deleteSlides(0);
			pv.getNormalView().refreshNote(true);
		}
		else if (v == hideButton)
		{
			// The toast text follows the document's current page, not necessarily this item's
			// slide.
			manager.toggleHideSlides();
			this.invalidate();
			pv.getNormalView().refreshNote(true);
			String str = null;
			if (pm.getCurrentPage().isOutlined())
			{
				str = getResources().getString(R.string.a0000_slide_hide);
			}
			else
			{
				str = getResources().getString(R.string.a0000_slide_cancel_hide);
			}
			// One toast is created centred and afterwards only its text is replaced, so repeated
			// taps reuse it.
			if (toast == null)
			{
				toast = Toast.makeText(getContext(), str, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
			}
			else
			{
				toast.setText(str);
			}
			toast.show();
		}
		else if (v == noteButton)
		{
			manager.addNote();
		}
		PresentationView.closeCopyPaste();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// A recycled item or a slide with no document draws only the base view and requests no
		// load.
		if (slide == null || slide.getDocument() == null)
		{
			return;
		}

		Graphics2D g = GraphicsFactory.getInstance(getContext(), canvas, paint);

		// Colour, stroke and the antialias hint are saved here so they can be restored before and
		// after the icons.
		Color oldColor = g.getColor();
		Stroke oldStroke = g.getStroke();
		Object value = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		PresentationModel pm = slide.getDocument();

		if (pm != null)
		{
			int index = pm.indexOfPage(slide);
			int current = pm.getCurrentIndex();

			OutlineView ov = (OutlineView) getParent();

			// The drag fill takes precedence over the current-page fill; both are inset by
			// itemMargin on every side, e.g. width 120 and margin 4 give x 4 and width 112.
			if (ov.isDragging && ov.dragItem == this)
			{
				g.setColor(Color.yellow);
				g.fillRect(itemMargin, itemMargin, getWidth() - itemMargin
						- itemMargin, getHeight() - itemMargin - itemMargin);
			}
			else if (index == current)
			{
				g.setColor(highlightColor);
				g.fillRect(itemMargin, itemMargin, getWidth() - itemMargin
						- itemMargin, getHeight() - itemMargin - itemMargin);
			}

			// The shown number is the first slide number plus the zero-based index. The summed
			// character widths centre it horizontally, and the baseline sits 3 pixels above the
			// bottom margin.
			String pageText = String.valueOf(pm.getFirstSlideNumber() + index);
			paint.setTextSize(getResources().getDimension(
					R.dimen.a0000_pg_outline_text_size));
			int nums = paint.getTextWidths(pageText, charWidths);

			float textWidth = 0.0f;
			for (int i = 0; i < nums; ++i)
			{
				textWidth += charWidths[i];
			}
			float textX = (getWidth() - textWidth) / 2.0f;
			float textY = getHeight() - itemMargin - 3;

			canvas.save();
			// -1 is opaque white as an ARGB int.
			paint.setColor(-1);
			paint.setTextSize(getResources().getDimension(
					R.dimen.a0000_pg_outline_text_size));
			canvas.drawText(pageText, textX, textY, paint);
			canvas.restore();

			// Wedges are skipped when dragTarget equals the current index or the current index
			// plus one. Otherwise the item at dragTarget - 1 and the item at dragTarget each draw
			// half of a yellow marker at their shared edge.
			int dragTarget = ov.dragTarget;
			if (ov.isDragging && dragTarget != current
					&& dragTarget - 1 != current)
			{
				g.setColor(Color.yellow);
				int[] xpoints;
				int[] ypoints;
				// In portrait with slideLayout false the markers are vertical, on the right edge
				// of the earlier item and the left edge of the later one; for height 100 the right
				// wedge has y 0, 0, 20, 80, 100, 100. Otherwise they lie on the bottom and top
				// edges.
				if (MainApp.getInstance().getViewWidth() <= MainApp
						.getInstance().getViewHeight()
						&& !PGSlideLayout.slideLayout)
				{
					if (index == dragTarget - 1)
					{
						xpoints = new int[]
						{ getWidth(), getWidth() - 22, getWidth() - 2,
								getWidth() - 2, getWidth() - 22, getWidth() };

						ypoints = new int[]
						{ 0, 0, 20, getHeight() - 20, getHeight(), getHeight() };

						g.fillPolygon(xpoints, ypoints, 6);
					}
					else if (index == dragTarget)
					{
						xpoints = new int[]
						{ 0, 22, 2, 2, 22, 0 };

						ypoints = new int[]
						{ 0, 0, 20, getHeight() - 20, getHeight(), getHeight() };

						g.fillPolygon(xpoints, ypoints, 6);
					}
				}
				else
				{
					if (index == dragTarget - 1)
					{
						xpoints = new int[]
						{ 0, 0, 20, getWidth() - 20, getWidth(), getWidth() };
						ypoints = new int[]
						{ getHeight(), getHeight() - 22, getHeight() - 2,
								getHeight() - 2, getHeight() - 22,
								getHeight() };

						g.fillPolygon(xpoints, ypoints, 6);
					}
					else if (index == dragTarget)
					{
						xpoints = new int[]
						{ 0, 0, 20, getWidth() - 20, getWidth(), getWidth() };
						ypoints = new int[]
						{ 0, 22, 2, 2, 22, 0 };

						g.fillPolygon(xpoints, ypoints, 6);
					}
				}
			}

			g.setColor(oldColor);
			g.setStroke(oldStroke);

			drawIndicators(g);

			// A null hint is replaced by the default value, so the restore call always receives a
			// value.
			if (value == null)
			{
				value = RenderingHints.VALUE_ANTIALIAS_DEFAULT;
			}
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, value);

			// A missing or recycled bitmap is dropped and reloaded, and no thumbnail is drawn in
			// that frame. Otherwise the horizontal offset is reused vertically for equal top and
			// side margins, e.g. width 120 and bitmap 100 give x = y = 10; the division is on
			// ints, so odd differences round down.
			if (image != null)
			{
				if (image.getBitmap() == null || image.getBitmap().isRecycled())
				{
					image = null;

					requestLoad();
				}
				else
				{
					float x = (getWidth() - image.getBitmap().getWidth()) / 2;
					float y = x;

					canvas.drawBitmap(image.getBitmap(), x, y, paint);
				}
			}
			else
			{
				// Each redraw without an image draws the placeholder at half height and schedules
				// another load.
				paint.setColor(-1);
				paint.setTextSize(12);
				paint.setFakeBoldText(true);
				paint.setAntiAlias(true);
				String str = "Loading...";
				float x = (getWidth() - paint.measureText(str)) / 2.0f;
				float y = getHeight() / 2;

				canvas.drawText(str, x, y, paint);

				requestLoad();
			}

			if (g != null)
			{
				g.dispose();
			}
		}
	}

	/**
	 * Does not invalidate the view, so the new image appears on the next redraw.
	 */
	public void setImage(BitmapCanvas image)
	{
		this.image = image;
	}

	public void setSlide(SlideLayout slide)
	{
		this.slide = slide;
	}
}
