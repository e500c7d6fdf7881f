/*
 * Builds layout objects for document elements, taking most kinds from static object pools and
 * constructing the rest directly. createElement chooses the class from the element type when dir
 * is 0 and from dir otherwise, and createFlaggedParagraph picks paragraph views. createLines and
 * linkLineParagraph attach shape text to a layout tree. The font methods lend DecoratedGraphics
 * and ColorPaint objects bound to a drawing target, and clearPools empties the free objects of
 * every pool it names.
 */
package emo.wp.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.java.awt.Color;

import emo.border.PooledBorder;
import emo.ebeans.Theme;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import app.text.layout.ParagraphView;
import emo.pool.ResourcePool;
import emo.text.font.AndroidTextTarget;
import emo.text.font.ColorPaint;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.AutoExpandElement;
import emo.text.layout.FloatRectangle;
import emo.text.layout.ViewRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.ObjectPool;
import emo.wp.model.AttrStyleManager;

import unnamed.Graphics2D;
import unnamed.GraphicsFactory;

public class ObjectFactory {

	static protected ObjectPool largeElementPool; // 512 , 256
	static protected ObjectPool aqPool; // 128 , 128
	static protected ObjectPool gPool; // 128 , 128
	static protected ObjectPool iPool; // 128 , 128
	static protected ObjectPool pPool; // 512 , 256
	static protected ObjectPool amPool; // 20 , 128
	static protected ObjectPool aiPool; // 20 , 128
	static protected ObjectPool afPool; // 20 , 128
	static protected ObjectPool vPool; // 20 , 256
	static protected ObjectPool tPool; // 20 , 20
	static protected ObjectPool ePool; // 20 , 20
	static protected ObjectPool smallPool; // 5 , 5
	static protected ObjectPool aaPool;
	/**
	 * The font pools are built at field initialisation with 5-slot blocks, ahead of the static
	 * block.
	 */
	static public ObjectPool fontPool = new ObjectPool(5, 5);
	static public ObjectPool fontColorPool = new ObjectPool(5, 5);
	static public ObjectPool markerPool = new ObjectPool(5, 5);
	/**
	 * Prototypes serve only as templates for acquire, which makes pooled objects from them via
	 * newInstance; most are created on first use.
	 */
	static private Container prototypeI;
	static private Container prototypeP;
	static private Container prototypeQ;
	static private Container prototypeAq;
	static private Container prototypeAm;
	static private Container prototypeAi;
	static private Container prototypeAa;
	static private Container prototypeAf;
	static private Container prototypeV;
	static private Container prototypeT;
	static private Container prototypeE;
	static private Container prototypeG;
	static private Container fontPrototype;
	static private Container prototypeFontColor;

	static {
		// Each pool pairs a head-block size with the size of every later block; none of these is
		// 0, so acquire on these pools always yields an object.
		largeElementPool = new ObjectPool(512, 256);
		// The ParagraphBlock, TextRun2 and font prototypes are made here because createElement and
		// the font methods use them without a null check.
		prototypeQ = new ParagraphBlock(null);
		aqPool = new ObjectPool(128, 128);
		gPool = new ObjectPool(128, 128);

		iPool = new ObjectPool(128, 128);
		pPool = new ObjectPool(512, 256);
		prototypeP = new TextRun2(null);
		afPool = new ObjectPool(20, 128);
		vPool = new ObjectPool(20, 256);
		tPool = new ObjectPool(20, 20);
		ePool = new ObjectPool(20, 20);
		smallPool = new ObjectPool(5, 5);
		aaPool = new ObjectPool(20, 128);

		amPool = new ObjectPool(20, 128);
		aiPool = new ObjectPool(20, 128);
		fontPrototype = new DecoratedGraphics();
	}

	public static FloatRectangle getTextFactory() {

		return FloatRectangle.getShared();
	}

	/**
	 * Wraps the shape in a ShapeView tagged with it; for a group, each child shape's text is
	 * linked to root and the returned view gets no model, otherwise the shape's own document
	 * becomes the view's model.
	 */
	public static ViewRun createLines(ShapeObject o, emo.text.layout.TextRun root) {
		ViewRun r = new ShapeView();
		// The view hangs on the root (ShapeView keeps its parent through appendRun; its layout and
		// view come from there).
		r.appendRun(root);
		r.setTag(o);
		if (o.isGrouped3()) {
			// 如果是组合图形，则需要将组合图形中的文本内容添加到文本块上。
			ShapeObject[] objs = o.getChildShapes();
			if (objs != null) {
				int i = 0;
				for (int length = objs.length; i < length; i++) {
					// Passing null as the view skips setModel, so only the child's text run is
					// attached.
					linkLineParagraph(null, objs[i], root);
					objs[i].setFlagBit26(false);
				}
			}
		} else {
			r = linkLineParagraph(r, o, root);
		}
		return r;
	}

	/**
	 * Only shapes of type 7 or 1 whose content is a ShapeTextObject are linked; anything else
	 * returns r unchanged.
	 */
	public static ViewRun linkLineParagraph(ViewRun r, ShapeObject obj, emo.text.layout.TextRun root) {
		if (root != null && (obj.getType() == 7 || obj.getType() == 1)) {
			ObjectEditor objDocument = obj.getContent();
			if (objDocument instanceof ShapeTextObject) {
				ShapeTextObject doc = (ShapeTextObject) objDocument;
				if (doc != null) {
					emo.text.layout.TextRun p = doc.ensureEditState();
					if (r != null) {
						((ShapeView) r).setModel(doc);
					}
					emo.text.layout.TextRun e = root;
					// Walks down the last-child chain from root and stops at a node with page
					// count 8, a LayoutContainer, an auto-expanding element or a leaf; the shape's
					// edit-state run is then hung on that node through appendRun.
					while (true) {
						if (e == null) {
							break;
						}
						if (e.getPageCount() == 8) {
							break;
						} else if (e instanceof emo.text.layout.LayoutContainer) {
							break;
						} else if (e instanceof AutoExpandElement) {
							if (((AutoExpandElement) e).isAutoExpand()) {
								break;
							}
						}
						if (e.getLastChild() == null) {
							break;
						}
						e = e.getLastChild();
					}
					p.appendRun(e);
				}
			}
		}
		return r;
	}

	/**
	 * Returns null for an element type or dir code not listed below. Pooled objects stay taken
	 * until released to their pool, and the setter called right after acquire points the object at
	 * ele.
	 */
	public static emo.text.layout.TextRun createElement(DocElement ele, short dir, DocumentModel doc) {
		emo.text.layout.TextRun ret = null;
		if (dir == 0) {
			short type = ele.getElementType();
			if (type == 101) {
				switch (dir) {
				case 7:
					ret = new PageLayout(ele);
					break;
				default:
					ret = new PageLayout(ele);
				}
			} else if (type == 111) {
				ret = new ParaLayout(ele);
			} else if (type == 1) {
				if (doc != null) {
					// The leaf type chosen by the style manager selects the run class: 15, 13, 18
					// and 21 have their own pools, while 0 or any other value uses the TextRun2
					// pool, as does a missing document.
					int style = doc.getAttributeStyleManager().getLeafType(ele);
					if (style == 0) {
						ret = (TextRun2) pPool.acquire(prototypeP);
						((TextRun2) ret).setContainer(ele);
						return ret;
					} else if (style == 15) {
						if (prototypeT == null) {
							prototypeT = new TextRun3(null);
						}
						ret = (TextRun3) tPool.acquire(prototypeT);
						((TextRun3) ret).setContainer(ele);
					} else if (style == 13) {
						if (prototypeAf == null) {
							prototypeAf = new RubyRun(null);
						}
						ret = (RubyRun) afPool.acquire(prototypeAf);
						((RubyRun) ret).setText(ele);
					} else if (style == 18) {
						if (prototypeE == null) {
							prototypeE = new CharRun(null);
						}
						ret = (CharRun) ePool.acquire(prototypeE);
						((CharRun) ret).setElement(ele);
					} else if (style == 21) {
						if (prototypeV == null) {
							prototypeV = new AutoShapeRun();
						}
						ret = (AutoShapeRun) vPool.acquire(prototypeV);
						((AutoShapeRun) ret).setRunAttrs(ele);
					} else {
						ret = (TextRun2) pPool.acquire(prototypeP);
						((TextRun2) ret).setContainer(ele);
					}
				} else {
					ret = (TextRun2) pPool.acquire(prototypeP);
					((TextRun2) ret).setContainer(ele);
				}
			} else if (type == 102) {
				ret = new ContainerNode(ele);
			} else if (type == 103) {
				ret = new ContainerNode(ele);
			} else if (type == 105) {
				ret = new ContainerNode2(ele);
			} else if (type == 104) {
				ret = new ContainerNode2(ele);
			}
		} else {

			// For a nonzero dir the code alone picks the class, and the element type is not read.
			switch (dir) {
			case 14:
				if (prototypeG == null) {
					prototypeG = new BlockLayout(null);
				}
				ret = (BlockLayout) gPool.acquire(prototypeG);
				((BlockLayout) ret).setContext(ele);
				break;
			case 18:
				if (prototypeAm == null) {
					prototypeAm = new TextRunView(null);
				}
				ret = (TextRunView) amPool.acquire(prototypeAm);
				((TextRunView) ret).setTextModel(ele);
				break;
			case 19:
				if (prototypeAi == null) {
					prototypeAi = new RevisionView(null);
				}
				ret = (RevisionView) aiPool.acquire(prototypeAi);
				((RevisionView) ret).setModel(ele);
				break;
			case 11:
				if (prototypeAa == null) {
					prototypeAa = new TextRun(null);
				}
				ret = (TextRun) aaPool.acquire(prototypeAa);
				((TextRun) ret).setSource(ele);
				break;
			case 5:
				// Table paragraphs carry the SheetView that CellMerge finds for the element in
				// doc.
				SheetView sheetView = CellMerge.getTable(ele, doc);
				ret = new ParagraphView(ele, sheetView);
				break;
			case 15:
				if (prototypeI == null) {
					prototypeI = new DecoratedTextRun(null);
				}
				ret = (DecoratedTextRun) iPool.acquire(prototypeI);
				((DecoratedTextRun) ret).setContext(ele);
				break;
			case 2:
				ret = (ParagraphBlock) largeElementPool.acquire(prototypeQ);
				((ParagraphBlock) ret).setContext(ele);
				break;
			case 3:
				if (prototypeAq == null) {
					prototypeAq = new RubyLayout(null);
				}
				ret = (RubyLayout) aqPool.acquire(prototypeAq);
				((RubyLayout) ret).setElement(ele);
				break;
			case 1:
				ret = (TextRun2) pPool.acquire(prototypeP);
				((TextRun2) ret).setContainer(ele);
				break;
			case 12:
				ret = new ParaLayout(ele);
				break;
			case 13:
				ret = new ParaLayout(ele);
				break;
			case 4:
				ret = new ParaLayout(ele);
				break;
			case 6:
				ret = new LayoutContainer(ele);
				break;
			case 8:
				ret = new ContainerNode(ele);
				break;
			case 9:
				ret = new ContainerNode2(ele);
				break;
			case 7:
				ret = new PageLayout(ele);
				break;
			case 10:
				// Fragments and annotations come from their own classes' obtain methods, whose
				// pools clearPools also empties.
				ret = TextFragment.obtain(ele);
				break;
			case 20:
				ret = Annotation2.obtain(ele);
				break;
			}

		}

		return ret;
	}

	/**
	 * Same as createFlaggedParagraph without the underline flag.
	 */
	public static emo.text.layout.TextRun createParagraph(AttrStyleManager amt, DocElement ele, DocumentModel doc) {
		return createFlaggedParagraph(amt, ele, doc, false);
	}

	public static emo.text.layout.TextRun createFlaggedParagraph(AttrStyleManager amt, DocElement ele,
			DocumentModel doc, boolean hasUnderline) {
		ParaLayout ret = null;
		if (ele == null) {
			return null;
		}
		// Special type 0 yields a table-aware ParagraphView carrying hasUnderline; every other
		// type, -48 and 1 included, yields a plain ParaLayout, which ignores the flag.
		int type = amt.getParaSpecialType(ele.getAttributes());
		switch (type) {
		case 0:
			SheetView sheetView = CellMerge.getTable(ele, doc);
			ret = new ParagraphView(ele, sheetView, hasUnderline);
			break;
		case -48:
			ret = new ParaLayout(ele);
			break;
		case 1:
			ret = new ParaLayout(ele);
			break;
		default:
			ret = new ParaLayout(ele);
			break;
		}

		return ret;
	}

	/**
	 * Each call makes a new Paint and a graphics object for it over the canvas, then binds the
	 * pooled DecoratedGraphics to both.
	 */
	public static DecoratedGraphics getFont(Context c, Canvas canvas) {
		DecoratedGraphics fontColor = (DecoratedGraphics) fontPool.acquire(fontPrototype);
		Paint paint = new Paint();
		Graphics2D g2 = GraphicsFactory.getInstance(c, canvas, paint);
		fontColor.setTarget(g2);
		fontColor.attach(c, canvas, paint);
		return fontColor;
	}

	/**
	 * Like getFont, but draws with the caller's Paint.
	 */
	public static DecoratedGraphics getFontWithPaint(Context c, Canvas canvas, Paint paint) {
		DecoratedGraphics fontColor = (DecoratedGraphics) fontPool.acquire(fontPrototype);
		Graphics2D g2 = GraphicsFactory.getInstance(c, canvas, paint);
		fontColor.setTarget(g2);
		fontColor.attach(c, canvas, paint);
		return fontColor;
	}

	/**
	 * Only sets the target; no canvas or paint is attached here.
	 */
	public static DecoratedGraphics getFontFor(Graphics2D g2) {
		DecoratedGraphics fontColor = (DecoratedGraphics) fontPool.acquire(fontPrototype);
		fontColor.setTarget(g2);
		return fontColor;
	}

	/**
	 * Takes the canvas and paint from the Android target itself.
	 */
	public static DecoratedGraphics getFontFromPaint(AndroidTextTarget agt) {
		DecoratedGraphics fontColor = null;
		fontColor = (DecoratedGraphics) fontPool.acquire(fontPrototype);
		fontColor.setTarget(agt);
		Paint paint = agt.getAndroidPaint();
		fontColor.setCanvas(agt.getAndroidCanvas(), paint);
		return fontColor;
	}

	public static ColorPaint getColoredFont(Graphics2D g2, Color color) {
		if (prototypeFontColor == null) {
			prototypeFontColor = new ColorPaint();
		}
		// Each call takes another ColorPaint from fontColorPool and points it at g2 before the
		// colour is set.
		ColorPaint cp = (ColorPaint) fontColorPool.acquire(prototypeFontColor);
		cp.setTarget(g2);
		// A null color falls back to the theme's text colour, so the fill is never set to null.
		if (color == null) {
			color = Theme.textColor;
		}
		cp.setFillColor(color);
		return cp;
	}

	/**
	 * discardFree(0) drops every unused pooled object and clears wholly free blocks past each head
	 * while objects in use stay; the shared resource caches are cleared afterwards.
	 */
	public static void clearPools() {
		fontPool.discardFree(0);
		fontColorPool.discardFree(0);
		markerPool.discardFree(0);
		ePool.discardFree(0);
		vPool.discardFree(0);
		afPool.discardFree(0);
		smallPool.discardFree(0);
		tPool.discardFree(0);
		aaPool.discardFree(0);
		amPool.discardFree(0);
		pPool.discardFree(0);
		largeElementPool.discardFree(0);
		aqPool.discardFree(0);
		gPool.discardFree(0);
		iPool.discardFree(0);
		aiPool.discardFree(0);
		Annotation2.pool.discardFree(0);
		FloatRectangle.DEFAULT_SIZE.discardFree(0);
		LayoutStateUpdater.objectPool.discardFree(0);
		PooledBorder.pool.discardFree(0);
		PooledRun.pool.discardFree(0);
		TextFragment.pool.discardFree(0);
	
		ResourcePool.clearCaches();
	}
}
