/*
 * Fits the font size of a shape's text to its frame by stepping the size up or down and re-laying
 * out the text after each step. Each layout's width, or its height for the other layout direction,
 * is compared with the frame less its margins. The fitted size is then lowered to the smallest
 * size held by linked shapes of the same top-level frame group and written onto those shapes. The
 * static flags carry the search direction between loop passes and are shared by all calls.
 */
package emo.layout;

import emo.i.effects.SpacingAttr;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.pg.layout.LayoutUpdater;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.layout.ParaLayout;

import java.util.Vector;

import unnamed.Bounds;

public class FontFitter {

  private static boolean shrinking = false;
  private static boolean growing = false;
  private static boolean applying = false;

  // Moves a font size one step up or down, kept between 8 and 65.
  private static float stepFontSize(float fontSize, boolean grow) {
    // Also the result when shrinking from 8 or below. Growing: 9 to 10, 25 to 27 (adds
    // int(2.5)=2), 59 to 64, 60 or more to 65; shrinking: 25 to 23, 62 to 60, 10 to 9.
    float newSize = 8f;
    if (grow) {
      if (fontSize < 8f) {
        newSize = 8f;
      } else if (fontSize >= 8f && fontSize < 10f) {
        newSize = fontSize + 1f;
      } else if (fontSize >= 10f && fontSize < 60f) {
        newSize = fontSize + (int) (fontSize / 10f);
      } else {
        newSize = 65f;
      }
    } else {
      if (fontSize > 65f) {
        newSize = 65f;
      } else if (fontSize > 60f && fontSize <= 65f) {
        newSize = 60f;
      } else if (fontSize > 10f && fontSize <= 60f) {
        newSize = fontSize - (int) (fontSize / 10f);
      } else if (fontSize > 8f && fontSize <= 10f) {
        newSize = fontSize - 1f;
      }
    }
    return newSize;
  }

  /**
   * Climbs to the topmost ancestor and returns it when its kind code is 21 and getOther16437 is
   * not negative; otherwise falls back to the shape itself if it is a group, else null.
   */
  public static final ShapeGroup findFrame(ShapeObject aShape) {
    if (aShape != null) {
      ShapeObject pa = aShape.getParentShape2();
      if (pa != null) {
        while (pa.getParentShape2() != null) {
          pa = pa.getParentShape2();
        }
        if (pa.getKindCode() == 21 && pa.getOther16437() > -1) {
          return (ShapeGroup) pa;
        }
      }
      if (aShape instanceof ShapeGroup) {
        return (ShapeGroup) aShape;
      }
    }
    return null;
  }

  /**
   * Sets only the font size over the whole range of the text, then builds and refreshes a fresh
   * layout so its width, height and line count reflect the new size.
   */
  private static FlowLayoutBlock applyFontSize(ShapeTextObject aText, DocumentModel doc, float newSize) {
    AttributeArraySet newAttr = new AttributeArraySet();
    doc.getAttributeStyleManager().setFontSize(newAttr, newSize);
    doc.setLeafAttributes(aText.getStartOffset(), aText.getEndOffset() - aText.getStartOffset(), newAttr);
    FlowLayoutBlock lb = aText.createState(false);
    lb.refresh();
    return lb;
  }

  /**
   * Only masters 4 and 6 whose content is a ShapeTextObject and that are not style one are fitted.
   */
  protected static void fitFont(ShapeObject aShape, boolean isGroup) {
    if ((aShape.getMasterId() == 4 || aShape.getMasterId() == 6) && (aShape.getContent() instanceof ShapeTextObject)
        && !aShape.isStyleOne()) {
      ShapeTextObject aText = (ShapeTextObject) aShape.getContent();
      DocumentModel dmTemp = aText.getEditorView().getDocument();
      long offs = aText.getOrCreateElement().getStartOffset(dmTemp);
      float oriSize = dmTemp.getAttributeStyleManager().getFontSize(dmTemp.getLeaf(offs));
      Bounds rcTxt = aShape.computeFrameBounds();
      if (aShape.isLayoutDirty()) {
        rcTxt = aShape.getCachedFrame();
      }
      float rcTxtHeight = (float) rcTxt.getHeight() - SpacingAttr.getMarginTop(aShape.getDocument2(), aShape.getTypeCodeF(), aShape.getAutoShapeIndex())
          - SpacingAttr.getMarginBottom(aShape.getDocument2(), aShape.getTypeCodeF(), aShape.getAutoShapeIndex());
      float rcTxtWidth = (float) rcTxt.getWidth() - SpacingAttr.getMarginLeft(aShape.getDocument2(), aShape.getTypeCodeF(), aShape.getAutoShapeIndex())
          - SpacingAttr.getMarginRight(aShape.getDocument2(), aShape.getTypeCodeF(), aShape.getAutoShapeIndex());

      String text = aText.getText();
      // Lays out at the current size first to get the starting measurement; without a root there
      // is nothing to measure.
      FlowLayoutBlock lb = applyFontSize(aText, dmTemp, oriSize);
      if (lb == null || lb.getRoot() == null) {
        return;
      }
      float sumWidth = 0f;
      float totalWidth = rcTxtWidth;
      float totalHeight = rcTxtHeight;
      // Starting line count; text beginning with the bracketed prefix must not wrap onto more
      // lines than this.
      short count = ((ParaLayout) lb.getRoot()).getLineCount();
      float oldCount = (float) count;
      boolean isHori = LayoutUpdater
          .isLayoutType(SpacingAttr.getFirstLineIndent(aShape.getDocument2(), aShape.getTypeCodeF(), aShape.getAutoShapeIndex()));
      sumWidth = isHori ? lb.getLayoutWidth() : lb.getLayoutHeight();
      totalWidth = isHori ? totalWidth : totalHeight;
      float startSize = oriSize;
      // One step per pass. Growing: start 20 with room to spare goes to 22, then 24; at 24 it
      // overflows, and since the last pass grew it steps back to 22 and stops. Shrinking: 20
      // overflows, 18 fits, and since the last pass shrank it stops at 18.
      do {
        if (sumWidth > totalWidth) {
          if (growing) {
            // Only the size is stepped back; the layout is not redone here, and the final
            // applyFontSize below applies it.
            oriSize = stepFontSize(oriSize, false);
            growing = false;
            break;
          }
          shrinking = true;
          oriSize = stepFontSize(oriSize, false);
          lb = applyFontSize(aText, dmTemp, oriSize);
          if (oriSize <= 8f) {
            shrinking = false;
            oriSize = 8f;
            break;
          }
        } else if (sumWidth < totalWidth) {
          if (shrinking) {
            shrinking = false;
            break;
          }
          growing = true;
          oriSize = stepFontSize(oriSize, true);
          lb = applyFontSize(aText, dmTemp, oriSize);
          if (oriSize >= 65f) {
            growing = false;
            oriSize = 65f;
            break;
          }
        } else {
          break;
        }
        sumWidth = isHori ? lb.getLayoutWidth() : lb.getLayoutHeight();
        count = ((ParaLayout) lb.getRoot()).getLineCount();
        // Stepping back once undoes the step that added a line.
        if (count > oldCount && text.startsWith("[文本]")) {
          oriSize = stepFontSize(oriSize, false);
          break;
        }
        if (sumWidth == 0f) {
          oriSize = 8f;
          break;
        }
      } while (sumWidth > 0f);
      // Cleared because the flags are static and would otherwise steer the next shape's search.
      shrinking = false;
      growing = false;
      ShapeGroup sp = findFrame(aShape);
      ShapeObject[] kids = null;
      boolean fromChild = true;
      // Keeps the smallest size below the fitted one held by any linked shape; before the first
      // lowering the fitted size is stored on aShape. Example: fitted 24, siblings at 20 and 18:
      // 24 is stored, and 18 is used.
      if (sp != null) {
        kids = collectLinked(sp, aShape);
        int sub = kids.length;
        fromChild = true;
        for (int x = 0; x < sub; x++) {
          ShapeObject obj = kids[x];
          if (!obj.equals(aShape) && (obj.getFloatState() < oriSize)) {
            if (fromChild) {
              aShape.setAttrFloatE2(oriSize);
            }
            fromChild = false;
            oriSize = obj.getFloatState();
          }
        }
      }
      applyFontSize(aText, dmTemp, oriSize);
      if (fromChild) {
        aShape.setAttrFloatE2(oriSize);
      }

      // Only a changed size is pushed to the linked shapes; kids is null when no frame group was
      // found, and applyFontToGroup then does nothing.
      if (oriSize != startSize) {
        AttributeArraySet newAttr = new AttributeArraySet();
        dmTemp.getAttributeStyleManager().setFontSize(newAttr, oriSize);
        dmTemp.setLeafAttributes(aText.getStartOffset(), aText.getEndOffset() - aText.getStartOffset(), newAttr);
        applying = true;
        applyFontToGroup(kids, aShape, newAttr, isGroup);
        applying = false;
        return;
      }
    }
  }

  /**
   * Applies the one attribute set to every linked text shape except aShape and style-one shapes.
   * Outside a group pass it also refreshes alignment, and lays the shape out in mode 1 when
   * aShape's getByteB() is 2.
   */
  private static void applyFontToGroup(ShapeObject[] keep, ShapeObject aShape, AttributeArraySet newAttr,
      boolean isGroup) {
    if (keep != null) {
      for (ShapeObject kid : keep) {
        if (kid == aShape)
          continue;
        if ((kid.getContent() instanceof ShapeTextObject) && !kid.isStyleOne()) {
          ShapeTextObject txtObj = (ShapeTextObject) kid.getContent();
          DocumentModel dmTemp2 = txtObj.getEditorView().getDocument();
          dmTemp2.setLeafAttributes(txtObj.getStartOffset(), txtObj.getEndOffset() - txtObj.getStartOffset(),
              newAttr);
          if (!isGroup) {
            txtObj.refreshAlignment();
            if (aShape.getByteB() == 2) {
              LayoutUpdater.layoutObjectMode(kid, null, 1);
            }
          }
        }
      }
    }
  }

  // Picks the shapes of a frame group that take the same font size, depending on the group's shape type.
  private static ShapeObject[] collectLinked(ShapeObject sp, ShapeObject aShape) {
    boolean oneIndex = true;
    // Result for frame types not listed below, and for type 47 when neither of its cases applies.
    ShapeObject[] kids = sp.getSubShapes();
    int all = sp.getOther16437();
    // When aShape's parent is the frame, these types take all direct sub-children; otherwise the
    // first child of each sub-child, if it holds text. If none do, the default list stays.
    if (all == 10 || all == 26 || all == 23 || all == 14) {
      if (aShape.getParentId() == sp.getId()) {
        kids = sp.getSubChildren();
      } else {
        ShapeObject[] subs = sp.getSubChildren();
        Vector<ShapeObject> vec = new Vector<ShapeObject>();
        int count = subs.length;
        for (int b = 0; b < count; b++) {
          ShapeObject[] group = subs[b].getChildren2();
          if (group != null && (group[0].getContent() instanceof ShapeTextObject)) {
            vec.add(subs[b].getChildren2()[0]);
          }
        }
        if (vec.size() > 0) {
          kids = new ShapeObject[vec.size()];
          vec.toArray(kids);
        }
      }
    } else if (all == 11 || all == 15 || all == 85) {
      if (aShape.getParentId() == sp.getId()) {
        kids = sp.getSubChildren();
      } else {
        ShapeObject[] subs = sp.getSubChildren();
        Vector<ShapeObject> vec = new Vector<ShapeObject>();
        for (ShapeObject aKid : subs) {
          ShapeObject[] group = aKid.getChildren2();
          if (group != null) {
            for (ShapeObject aGroup : group) {
              vec.add(aGroup);
            }
          }
        }
        kids = new ShapeObject[vec.size()];
        vec.toArray(kids);
      }
    } else if (all == 9 || all == 127) {
      if (aShape.getParentId() == sp.getId()) {
        kids = sp.getSubChildren();
      } else {
        ShapeObject[] subs = sp.getSubChildren();
        Vector<ShapeObject> vec = new Vector<ShapeObject>();
        int count = subs.length;
        for (int b = 0; b < count; b++) {
          ShapeObject[] group = subs[b].getChildren2();
          if (group != null && group.length > 1) {
            vec.add(group[1]);
          }
        }
        kids = new ShapeObject[vec.size()];
        vec.toArray(kids);
      }
    } else if (all == 116 || all == 117 || all == 37 || all == 86 || all == 79 || all == 74 || all == 71 || all == 65
        || all == 61 || all == 59 || all == 56 || all == 83 || all == 28) {
      if (aShape.getParentId() == sp.getId()) {
        kids = sp.getSubChildren();
      } else {
        ShapeObject[] subs = sp.getSubChildren();
        Vector<ShapeObject> vec = new Vector<ShapeObject>();
        for (ShapeObject sub : subs) {
          ShapeObject[] group = sub.getChildren2();
          if (group != null) {
            vec.add(group[0]);
          }
        }
        kids = new ShapeObject[vec.size()];
        vec.toArray(kids);
      }
    } else if (all == 84) {
      Vector<ShapeObject> vec = new Vector<ShapeObject>();
      if (aShape.getChildIds() == null) {
        ShapeObject[] subs = sp.getSubChildren();
        for (int d = 0; d < subs.length; d++) {
          ShapeObject[] group = subs[d].getChildren2();
          if (group != null) {
            ShapeObject[] tmp = new ShapeObject[group.length];
            for (int c = 0; c < group.length; c++) {
              vec.add(group[c].getChildren2()[0]);
            }
          }
        }
      } else {
        ShapeObject[] subs = sp.getSubChildren();
        for (int d = 0; d < subs.length; d++) {
          vec.add(subs[d]);
          ShapeObject[] group = subs[d].getChildren2();
          if (group == null)
            continue;
          for (int g = 0; g < group.length; g++) {
            vec.add(group[g]);
          }
        }
      }
      kids = new ShapeObject[vec.size()];
      vec.toArray(kids);
    } else if (all == 2) {
      Vector<ShapeObject> vec = new Vector<ShapeObject>();
      ShapeObject[] subs = sp.getSubChildren();
      if (aShape.getChildIds() != null) {
        for (int r = 0; r < subs.length; r++) {
          vec.add(subs[r]);
          vec.add(subs[r].getChildren2()[0]);
        }
      } else if (aShape.getParentShape2().getChildIds()[0] == aShape.getId()) {
        for (int r = 0; r < subs.length; r++) {
          vec.add(subs[r].getChildren2()[0]);
        }
      } else {
        for (int r = 0; r < subs.length; r++) {
          ShapeObject[] kid = subs[r].getChildren2();
          if (kid == null || kid.length != 2)
            continue;
          vec.add(kid[1]);
        }
      }
      kids = new ShapeObject[vec.size()];
      vec.toArray(kids);
    } else if (all == 47) {
      ShapeObject p = aShape.getParentShape2();
      if (p.getChildIds() != null && p.getChildIds().length == 1) {
        ShapeObject[] subs = sp.getSubChildren();
        if (subs != null) {
          kids = new ShapeObject[subs.length];
          for (int pp = 0; pp < kids.length; pp++) {
            kids[pp] = subs[pp].getChildren2()[0];
          }
        }
      } else if (p.getChildIds() != null && p.getChildIds().length == 2) {
        int idx = 1;
        if (aShape.getId() != p.getChildIds()[1]) {
          idx = 0;
        }
        Vector<ShapeObject> vec = new Vector<ShapeObject>();
        ShapeObject[] subs = sp.getSubChildren();
        if (subs != null) {
          for (int r = 0; r < subs.length; r++) {
            ShapeObject[] list = subs[r].getSubChildren();
            if (list == null)
              continue;
            for (ShapeObject aList : list) {
              vec.add(aList.getChildren2()[idx]);
            }
          }
          kids = new ShapeObject[vec.size()];
          vec.toArray(kids);
        }
      }
    }
    return kids;
  }

  /**
   * Records the group's sub-shapes in LayoutHistory first, then fits each with isGroup true, so
   * propagation skips the alignment refresh and re-layout.
   */
  public static void fitChildren(ShapeObject sp) {
    ShapeObject[] kids = sp.getSubShapes();
    if (kids != null) {
      LayoutHistory.recordChildren(kids);
      for (ShapeObject aKid : kids) {
        FontFitter.fitFont(aKid, true);
      }
    }
  }
}
