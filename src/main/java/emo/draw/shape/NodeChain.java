/*
 * Keeps chains of linked text boxes, where each shape holds a next link and a prev link that are
 * set on both ends. Following next links reaches the chain's root, which comes first in text
 * order, and each prev link leads to the following box. The navigation methods walk these links to
 * find the root, count or list a chain, or find the box that shows a text offset. pairNodes,
 * relinkNodes and linkArrays rewrite links, the last two copying a chain's structure onto copied
 * shapes. collectNodes and buildGroups group the selected shapes by chain and record on a
 * StyleUndoEdit each chain before and after insertNode or insertNodes, handing the edit every
 * array first and then filling it slot by slot.
 */
package emo.draw.shape;

import emo.sheet.SheetData2;
import emo.sheet.undo.UndoableEdit;
import emo.i.effects.SpacingAttr;
import emo.drawing.model.ShapeTypes;
import app.text.warp.StyleUndoEdit;
import emo.text.style2.DocumentModel;
import emo.text.handler.WpEditView;
import emo.text.layout.TextRun;
import emo.wp.model.ComposeElement;
import emo.wp.action.ShapeTextObject;

import java.util.Vector;

/**
 * Every member is static and no fields are shared, so the helpers depend only on the links stored
 * in the shapes.
 */
public final class NodeChain {

   /**
    * The root always counts as having text. Any other box has text when its content range spans at
    * least one offset: start 5 and end 5 give length 0 and false. A non-root shape's content must
    * be a ShapeTextObject or the cast fails.
    */
   public static boolean hasText(ShapeObject shape) {
      if (!isRootNode(shape)) {
         ShapeTextObject data = (ShapeTextObject)shape.getContent();
         long length = data.getEndOffset() - data.getStartOffset();
         return length > 0L;
      } else {
         return true;
      }
   }

   // Cuts the link between the shape and its previous shape and returns that previous shape.
   public static ShapeObject detachPrev(ShapeObject shape) {
      // Both sides are cleared so that neither shape keeps a one-sided link. With no previous
      // shape, only the given shape's field changes and null is returned.
      ShapeObject prev = shape.getPrevLink();
      shape.setPrevLink((ShapeObject)null);
      if (prev != null) {
         prev.setNextLink((ShapeObject)null);
      }

      return prev;
   }

   /**
    * Gives the content of the box after this one in text order, through its prev link, or null
    * when shape is null or is the last box.
    */
   public static ShapeTextObject prevContent(ShapeObject shape) {
      if (shape != null) {
         shape = shape.getPrevLink();
         if (shape != null) {
            return (ShapeTextObject)shape.getContent();
         }
      }

      return null;
   }

   /**
    * Steps one box toward the root, that is to earlier text, through the next link. Gives null if
    * view, its shape or the next link is missing; seekRun uses it when an offset lies before
    * view's range.
    */
   public static ShapeTextObject nextNode(ShapeTextObject view) {
      if (view != null) {
         ShapeObject shape = view.getShape();
         if (shape != null) {
            shape = shape.getNextLink();
            if (shape != null) {
               return (ShapeTextObject)shape.getContent();
            }
         }
      }

      return null;
   }

   /**
    * Steps one box away from the root, to later text, through the prev link. It is nextNode's
    * counterpart, which seekRun uses for offsets past view's end.
    */
   public static ShapeTextObject prevOwner(ShapeTextObject view) {
      if (view != null) {
         ShapeObject shape = view.getShape();
         if (shape != null) {
            shape = shape.getPrevLink();
            if (shape != null) {
               return (ShapeTextObject)shape.getContent();
            }
         }
      }

      return null;
   }

   /**
    * Gives the root box's content. A view with no shape is returned as it is, and null stays null.
    */
   public static ShapeTextObject rootOwner(ShapeTextObject view) {
      if (view != null) {
         ShapeObject shape = view.getShape();
         if (shape != null) {
            view = (ShapeTextObject)getRoot(shape).getContent();
         }

         return view;
      } else {
         return null;
      }
   }

   /**
    * This is an identity comparison: true when view is the root's own content object, and also
    * true for null, as rootOwner(null) is null.
    */
   public static boolean isRootOwner(ShapeTextObject view) {
      return view == rootOwner(view);
   }

   /**
    * Follows next links until a shape has none, so an unlinked shape is its own root and null
    * gives null. The walk relies on the links ending rather than looping.
    */
   public static ShapeObject getRoot(ShapeObject shape) {
      if (shape != null) {
         ShapeObject next = shape.getNextLink();
         ShapeObject root = shape;

         while(next != null) {
            if (next.getNextLink() == null) {
               root = next;
               next = null;
            } else {
               next = next.getNextLink();
            }
         }

         return root;
      } else {
         return null;
      }
   }

   /**
    * Counts the whole chain, not only the part after shape: it starts at 1 for the root and adds
    * one per prev hop. A root with prev links P1 then P2 gives 3; an unlinked or null shape gives
    * 0, not 1.
    */
   public static int countNodes(ShapeObject shape) {
      int count = 0;
      if (isLinked(shape)) {
         ShapeObject node = getRoot(shape).getPrevLink();
         for(count = 1; node != null; node = node.getPrevLink()) {
            ++count;
         }
      }

      return count;
   }

   /**
    * Null is never a root, since getRoot(null) is null; an unlinked shape is its own root.
    */
   public static boolean isRootNode(ShapeObject shape) {
      ShapeObject root = getRoot(shape);
      boolean isRoot;
      if (root != null && root == shape) {
         isRoot = true;
      } else {
         isRoot = false;
      }

      return isRoot;
   }

   /**
    * Lists the chain in text order, the root first and then each prev link. Null gives an empty
    * array, and an unlinked shape an array holding only itself.
    */
   public static ShapeObject[] toArray(ShapeObject shape) {
      ShapeObject node = getRoot(shape);
      Vector nodes = new Vector();

      while(node != null) {
         nodes.addElement(node);
         node = node.getPrevLink();
      }

      return (ShapeObject[])nodes.toArray(new ShapeObject[0]);
   }

   /**
    * Links second directly after first in text order and returns the boxes that the SpacingAttr
    * tests below let through.
    */
   public static ShapeObject[] pairNodes(ShapeObject first, ShapeObject second) {
      ShapeObject[] result = null;
      Vector nodes = new Vector();
      nodes.addElement(first);
      // A linked non-root second is first cut from the shape ahead of it, so that it is not the
      // next link of two shapes. A root second has no next link to cut.
      if (isLinked(second) && !isRootNode(second)) {
         second.getNextLink().setPrevLink((ShapeObject)null);
         second.setNextLink((ShapeObject)null);
      }

      first.setPrevLink(second);
      second.setNextLink(first);
      // The text frame attributes (SpacingAttr's table, type code F and index) of each box.
      SheetData2 document = second.getDocument2();
      int sheetId = second.getTypeCodeF();
      int objectId = second.getAutoShapeIndex();
      boolean addSecond;
      // first is always listed first. second is listed unless its text shrinks to fit (-424)
      // without the box growing to fit it (-430, which wins over shrinking): such text never
      // overflows into the chain.
      if (!SpacingAttr.isKeepTogether(document, sheetId, objectId) && SpacingAttr.isAutoSpacing(document, sheetId, objectId)) {
         addSecond = false;
      } else {
         addSecond = true;
      }

      // Only when first is its chain's root is it tested like second and, if it passes, added
      // again. So first can appear twice, as in [first, first, second].
      if (first.getNextLink() == null) {
         document = first.getDocument2();
         sheetId = first.getTypeCodeF();
         objectId = first.getAutoShapeIndex();
         boolean addFirst;
         if (!SpacingAttr.isKeepTogether(document, sheetId, objectId) && SpacingAttr.isAutoSpacing(document, sheetId, objectId)) {
            addFirst = false;
         } else {
            addFirst = true;
         }

         if (addFirst) {
            nodes.addElement(first);
         }
      }

      if (addSecond) {
         nodes.addElement(second);
      }

      result = new ShapeObject[nodes.size()];
      result = (ShapeObject[])nodes.toArray(new ShapeObject[0]);
      return result;
   }

   /**
    * Returns the node from insertNode or insertNodes for each chain the selection touches. Null
    * when nothing is selected, or when one shape is left and it is unlinked. undoableEdit must be
    * a StyleUndoEdit or the cast fails.
    */
   public static ShapeObject[] collectNodes(Vector shapes, UndoableEdit undoableEdit) {
      ShapeObject[] result = null;
      if (shapes != null && shapes.size() > 0) {
         StyleUndoEdit edit = (StyleUndoEdit)undoableEdit;
         ShapeObject[] array = (ShapeObject[])shapes.toArray(new ShapeObject[0]);
         Vector children = new Vector();

         // Children of groups, one level deep, are appended to the caller's vector itself while
         // the groups stay in it. This lets a linked shape inside a group be seen.
         for(int i = 0; i < array.length; ++i) {
            if (array[i].isGroup()) {
               ShapeObject[] groupChildren = array[i].getChildren();

               for(int j = 0; j < groupChildren.length; ++j) {
                  children.add(groupChildren[j]);
               }
            }
         }

         if (children.size() > 0) {
            shapes.addAll(children);
         }

         // With one linked shape every edit array has length 1. The old chain is stored before
         // insertNode runs and the chain through its result after it, so the edit holds both
         // states.
         if (shapes.size() == 1) {
            if (isLinked((ShapeObject)shapes.get(0))) {
               result = new ShapeObject[1];
               ShapeObject[][] oldChains = new ShapeObject[][]{toArray((ShapeObject)shapes.get(0))};
               boolean[] states = new boolean[1];
               ShapeObject[] resultShapes = new ShapeObject[1];
               ShapeObject[] sourceShapes = new ShapeObject[1];
               ComposeElement[] oldElements = new ComposeElement[1];
               ComposeElement[] newElements = new ComposeElement[1];
               int[] positions = new int[1];
               short[][] attributes = new short[1][];
               edit.setRows(oldChains);
               edit.setAttrsFlags(states);
               edit.setSelection(resultShapes);
               edit.setOldElements(sourceShapes);
               edit.setOriginalElements(oldElements);
               edit.setNewElements(newElements);
               edit.setAttrsIds(positions);
               edit.setOtherAttrs(attributes);
               result[0] = insertNode((ShapeObject)shapes.get(0), edit, 0);
               edit.setColumns(new ShapeObject[][]{toArray(result[0])});
            }
         } else if (shapes.size() > 1) {
            ShapeObject[] all = new ShapeObject[shapes.size()];

            for(int i = 0; i < shapes.size(); ++i) {
               all[i] = (ShapeObject)shapes.get(i);
            }

            result = buildGroups(all, edit);
         }
      }

      return result;
   }

   /**
    * The single-shape path matches collectNodes' own. Several shapes are first grouped by chain so
    * that each chain gets one slot index in the edit's arrays.
    */
   private static ShapeObject[] buildGroups(ShapeObject[] shapes, StyleUndoEdit edit) {
      if (shapes != null && shapes.length >= 1) {
         if (shapes.length == 1) {
            if (isLinked(shapes[0])) {
               ShapeObject[] result = new ShapeObject[1];
               ShapeObject[][] oldChains = new ShapeObject[][]{toArray(shapes[0])};
               boolean[] states = new boolean[1];
               ShapeObject[] resultShapes = new ShapeObject[1];
               ShapeObject[] sourceShapes = new ShapeObject[1];
               ComposeElement[] oldElements = new ComposeElement[1];
               ComposeElement[] newElements = new ComposeElement[1];
               int[] positions = new int[1];
               short[][] attributes = new short[1][];
               edit.setRows(oldChains);
               edit.setAttrsFlags(states);
               edit.setSelection(resultShapes);
               edit.setOldElements(sourceShapes);
               edit.setOriginalElements(oldElements);
               edit.setAttrsIds(positions);
               edit.setOtherAttrs(attributes);
               edit.setNewElements(newElements);
               result[0] = insertNode(shapes[0], edit, 0);
               edit.setColumns(new ShapeObject[][]{toArray(result[0])});
               return result;
            }
         } else {
            // Unlinked shapes are dropped here. linked and roots stay parallel and are filled up
            // to linkedCount.
            int linkedCount = 0;
            ShapeObject[] linked = new ShapeObject[shapes.length];
            ShapeObject[] roots = new ShapeObject[shapes.length];

            for(int i = 0; i < shapes.length; ++i) {
               if (isLinked(shapes[i])) {
                  linked[linkedCount] = shapes[i];
                  roots[linkedCount] = getRoot(shapes[i]);
                  ++linkedCount;
               }
            }

            // Group the linked shapes by the chain they belong to.
            Vector[] groups = new Vector[linkedCount];
            int groupCount = 0;

            // For each i, later shapes with the same root join the current group and have their
            // root cleared, so they are not grouped again; then i itself joins. Linked [A,B,C],
            // with A and C on one chain, gives groups [C,A] and [B], and i=2 adds nothing.
            // groupCount grows only for groups with members, so it never exceeds linkedCount.
            for(int i = 0; i < linkedCount; ++i) {
               for(int j = i + 1; j < linkedCount; ++j) {
                  if (roots[i] != null && roots[i] == roots[j]) {
                     if (groups[groupCount] == null) {
                        groups[groupCount] = new Vector();
                     }

                     groups[groupCount].add(linked[j]);
                     roots[j] = null;
                  }
               }

               if (roots[i] != null) {
                  if (groups[groupCount] == null) {
                     groups[groupCount] = new Vector();
                  }

                  groups[groupCount].add(linked[i]);
                  roots[i] = null;
               }

               if (groups[groupCount] != null && groups[groupCount].size() > 0) {
                  ++groupCount;
               }
            }

            // Every edit array is sized groupCount and handed to the edit before the loop fills
            // slot i. Index i thus refers to the same chain in each array.
            if (groupCount > 0) {
               ShapeObject[] result = new ShapeObject[groupCount];
               ShapeObject[][] oldChains = new ShapeObject[groupCount][];
               ShapeObject[][] newChains = new ShapeObject[groupCount][];
               ShapeObject[][] groupShapes = new ShapeObject[groupCount][];
               boolean[] states = new boolean[groupCount];
               ShapeObject[] resultShapes = new ShapeObject[groupCount];
               ShapeObject[] sourceShapes = new ShapeObject[groupCount];
               ComposeElement[] oldElements = new ComposeElement[groupCount];
               ComposeElement[] newElements = new ComposeElement[groupCount];
               ComposeElement[][] groupElements = new ComposeElement[groupCount][];
               int[] positions = new int[groupCount];
               short[][] attributes = new short[groupCount][];
               edit.setRows(oldChains);
               edit.setMergedRows(groupShapes);
               edit.setColumns(newChains);
               edit.setAttrsFlags(states);
               edit.setSelection(resultShapes);
               edit.setOldElements(sourceShapes);
               edit.setOriginalElements(oldElements);
               edit.setNewElements(newElements);
               edit.setOtherElements(groupElements);
               edit.setAttrsIds(positions);
               edit.setOtherAttrs(attributes);

               for(int i = 0; i < groupCount; ++i) {
                  int size = groups[i].size();
                  // A chain with one selected member takes the single-node path. With several
                  // members, each member's content element is also recorded before insertNodes
                  // chooses the node to keep.
                  if (size == 1) {
                     edit.setRowAt(toArray((ShapeObject)groups[i].get(0)), i);
                     result[i] = insertNode((ShapeObject)groups[i].get(0), edit, i);
                     edit.setColumnAt(toArray(result[i]), i);
                  } else if (size > 1) {
                     // The old chain is read from the first member; all members share its root, so
                     // any member gives the same array.
                     edit.setRowAt(toArray((ShapeObject)groups[i].get(0)), i);
                     ShapeObject[] members = new ShapeObject[size];
                     groupShapes[i] = new ShapeObject[size];
                     groupElements[i] = new ComposeElement[size];

                     for(int j = 0; j < size; ++j) {
                        members[j] = (ShapeObject)groups[i].get(j);
                        groupShapes[i][j] = (ShapeObject)groups[i].get(j);
                     }

                     edit.setElementsAt(elementsOf(groupShapes[i], groupElements[i]), i);
                     result[i] = insertNodes(members, edit, i);
                     edit.setColumnAt(toArray(result[i]), i);
                  }

                  groups[i].removeAllElements();
               }

               return result;
            }
         }

         // Null when no shape is linked, or when a lone shape is unlinked.
         return null;
      } else {
         return null;
      }
   }

   public static void handleEdit(WpEditView view, ShapeObject shape, long start, long end, boolean flag) {
   }

   private static ShapeObject createNode(ShapeObject shape, StyleUndoEdit edit, int index) {
      return null;
   }

   /**
    * Creates the node for slot index, stores it in the edit's new elements at that index, and
    * returns that same object.
    */
   private static ShapeObject insertNode(ShapeObject shape, StyleUndoEdit edit, int index) {
      ShapeObject created = createNode(shape, edit, index);
      edit.setElementAt(created, index);
      return created;
   }

   /**
    * Fills elements in place and returns the same array. It must be at least as long as shapes,
    * and each shape's content must be a ShapeTextObject.
    */
   private static ComposeElement[] elementsOf(ShapeObject[] shapes, ComposeElement[] elements) {
      for(int i = 0; i < shapes.length; ++i) {
         elements[i] = ((ShapeTextObject)shapes[i].getContent()).getElement();
      }

      return elements;
   }

   // Creates nodes for a chain and records the new node closest to the chain's root.
   private static ShapeObject insertNodes(ShapeObject[] shapes, StyleUndoEdit edit, int index) {
      ShapeObject result = null;
      if (shapes != null && shapes.length >= 1) {
         if (shapes.length == 1) {
            result = insertNode(shapes[0], edit, index);
         } else {
            ShapeObject root = getRoot(shapes[0]);
            ShapeObject[] created = new ShapeObject[shapes.length];

            for(int i = 0; i < shapes.length; ++i) {
               created[i] = createNode(shapes[i], edit, index);
            }

            // A created node that is identical to one of the input shapes is not new and is
            // dropped; freshCount counts the rest.
            int freshCount = 0;

            for(int i = 0; i < created.length; ++i) {
               for(int j = 0; j < shapes.length; ++j) {
                  if (created[i] == shapes[j]) {
                     created[i] = null;
                     break;
                  }
               }

               if (created[i] != null) {
                  ++freshCount;
               }
            }

            ShapeObject[] fresh = new ShapeObject[freshCount];
            int filled = 0;

            for(int i = 0; i < created.length; ++i) {
               if (created[i] != null) {
                  fresh[filled] = created[i];
                  ++filled;
               }

               if (filled >= freshCount) {
                  break;
               }
            }

            // Distance is measured from the root of fresh[0] through prev links, so a fresh node
            // on another chain is never chosen, and distance 0 ends the search. With root R, prev
            // X, prev Y and fresh [Y, X], the distances are 2 and 1, so X is chosen.
            int best = -1;
            int bestDistance = Integer.MAX_VALUE;
            boolean atRoot = false;

            for(int i = 0; i < freshCount; ++i) {
               ShapeObject node = getRoot(fresh[0]);
               int distance = 0;

               do {
                  if (node == fresh[i]) {
                     if (distance < bestDistance) {
                        bestDistance = distance;
                        best = i;
                     }

                     if (distance == 0) {
                        atRoot = true;
                     }
                     break;
                  }

                  ++distance;
                  node = node.getPrevLink();
               } while(node != null);

               if (atRoot) {
                  break;
               }
            }

            // If no fresh node was found, the edit records the old root for this slot, but the
            // method still returns null.
            if (best >= 0) {
               edit.setElementAt(fresh[best], index);
               result = fresh[best];
            } else {
               edit.setElementAt(root, index);
            }
         }
      }

      return result;
   }

   /**
    * True for the last box of its chain in text order (the one with no prev link); an unlinked
    * shape is the last of its own chain, as it is its own root.
    */
   public static boolean isLastInChain(ShapeObject shape) {
      return shape != null && shape.getPrevLink() == null;
   }

   /** A connector shape (its kind is a connector type); a linked connector updates the shape it refers to. */
   public static boolean isConnector(ShapeObject shape) {
      return shape != null && ShapeTypes.isConnector(shape.getKind());
   }

   /**
    * A link in either direction counts, so both the root and the last box of a chain are linked.
    */
   public static boolean isLinked(ShapeObject shape) {
      return shape != null && (shape.getNextLink() != null || shape.getPrevLink() != null);
   }

   /**
    * Replaces each group by its children, one level deep and in order, so [G(a,b), c] becomes [a,
    * b, c]. With no group the same array instance is returned, not a copy; null stays null.
    */
   public static ShapeObject[] flattenNodes(ShapeObject[] shapes) {
      ShapeObject[] result = null;
      if (shapes != null) {
         Vector nodes = new Vector();
         boolean hasGroup = false;

         for(int i = 0; i < shapes.length; ++i) {
            if (shapes[i].isGroup()) {
               ShapeObject[] children = shapes[i].getChildren();

               for(int j = 0; j < children.length; ++j) {
                  nodes.add(children[j]);
               }

               hasGroup = true;
            } else {
               nodes.add(shapes[i]);
            }
         }

         if (hasGroup) {
            result = new ShapeObject[nodes.size()];

            for(int i = 0; i < result.length; ++i) {
               result[i] = (ShapeObject)nodes.get(i);
            }
         } else {
            result = shapes;
         }
      }

      return result;
   }

   /**
    * Copies the link structure of shapes onto copies, pairing entries by position after both are
    * flattened. copies must flatten to the same order and at least the same length.
    */
   public static void relinkNodes(ShapeObject[] shapes, ShapeObject[] copies) {
      boolean anyLinked = false;
      if (shapes != null && copies != null) {
         int count = shapes.length;

         // Nothing is relinked unless some top-level shape or direct group child is linked. The
         // inner break only leaves the loop over children.
         for(int i = 0; i < count; ++i) {
            if (shapes[i] != null && shapes[i].isGroup()) {
               ShapeObject[] children = shapes[i].getChildren();
               if (children != null) {
                  for(int j = 0; j < children.length; ++j) {
                     if (isLinked(children[j])) {
                        anyLinked = true;
                        break;
                     }
                  }
               }
            } else if (isLinked(shapes[i])) {
               anyLinked = true;
               break;
            }
         }

         if (anyLinked) {
            shapes = flattenNodes(shapes);
            copies = flattenNodes(copies);
            count = shapes.length;
            // Only prev links are followed. Setting both ends of each pair also gives every copy
            // its next link, as each linked pair is seen from its later box.
            if (count > 1) {
               for(int i = 0; i < count; ++i) {
                  ShapeObject prev = shapes[i].getPrevLink();
                  // Copies are linked only where both ends hold ShapeTextObject. A prev link to a
                  // shape outside the array is ignored.
                  if (prev != null && copies[i].getContent() instanceof ShapeTextObject) {
                     for(int j = 0; j < count; ++j) {
                        if (prev == shapes[j]) {
                           if (copies[j].getContent() instanceof ShapeTextObject) {
                              copies[i].setPrevLink(copies[j]);
                              copies[j].setNextLink(copies[i]);
                           }
                           break;
                        }
                     }
                  }
               }
            }
         }
      }
   }

   // Links the copies as their originals are linked; a chain that was not copied whole is cut again.
   public static void linkArrays(ShapeObject[] shapes, ShapeObject[] copies) {
      if (shapes != null && copies != null) {
         ShapeObject[] sources = flattenNodes(shapes);
         ShapeObject[] targets = flattenNodes(copies);
         int length = sources.length;
         if (length > 1) {
            // chainIds[k] holds the chain number given to sources[k], with 0 meaning not yet
            // placed. Numbers start at 1, and nextId is the next unused one.
            int[] chainIds = new int[length];
            int nextId = 1;
            boolean linkedAny = false;

            for(int i = 0; i < length; ++i) {
               boolean linkedHere = false;
               ShapeObject next = sources[i].getNextLink();
               ShapeObject prev = sources[i].getPrevLink();
               // From each unplaced shape the walk goes first along prev links and then, from i,
               // along next links. It links each pair of copies as the sources are linked, and
               // stops at a link to a shape outside the array or already placed.
               if (chainIds[i] == 0) {
                  int current = i;

                  while(prev != null) {
                     boolean found = false;
                     int j = 0;
                     int newId;

                     while(true) {
                        if (j >= length) {
                           newId = nextId;
                           j = current;
                           break;
                        }

                        if (prev != sources[j] || chainIds[j] != 0) {
                           ++j;
                           continue;
                        }

                        targets[current].setPrevLink(targets[j]);
                        targets[j].setNextLink(targets[current]);
                        // If both shapes are unplaced they open a new chain number; if one is
                        // placed, the other takes its number. Sources [X, Y] with X's prev being Y
                        // give chainIds [1, 1] and nextId 2.
                        if (chainIds[current] == 0 && chainIds[j] == 0) {
                           chainIds[current] = nextId;
                           newId = nextId + 1;
                           chainIds[j] = nextId;
                        } else if (chainIds[current] == 0 && chainIds[j] != 0) {
                           chainIds[current] = chainIds[j];
                           newId = nextId;
                        } else {
                           if (chainIds[current] != 0 && chainIds[j] == 0) {
                              chainIds[j] = chainIds[current];
                           }

                           newId = nextId;
                        }

                        linkedAny = true;
                        linkedHere = true;
                        found = true;
                        break;
                     }

                     if (found) {
                        prev = prev.getPrevLink();
                        current = j;
                        nextId = newId;
                     } else {
                        current = j;
                        prev = null;
                        nextId = newId;
                     }
                  }

                  current = i;

                  while(next != null) {
                     int j = 0;
                     int newId;

                     while(true) {
                        if (j >= length) {
                           j = current;
                           newId = nextId;
                           break;
                        }

                        if (next != sources[j] || chainIds[j] != 0) {
                           ++j;
                           continue;
                        }

                        targets[current].setNextLink(targets[j]);
                        targets[j].setPrevLink(targets[current]);
                        if (chainIds[current] == 0 && chainIds[j] == 0) {
                           chainIds[current] = nextId;
                           newId = nextId + 1;
                           chainIds[j] = nextId;
                        } else if (chainIds[current] == 0 && chainIds[j] != 0) {
                           chainIds[current] = chainIds[j];
                           newId = nextId;
                        } else {
                           if (chainIds[current] != 0 && chainIds[j] == 0) {
                              chainIds[j] = chainIds[current];
                           }

                           newId = nextId;
                        }

                        linkedHere = true;
                        linkedAny = true;
                        break;
                     }

                     if (linkedHere) {
                        next = next.getNextLink();
                        nextId = newId;
                        current = j;
                     } else {
                        next = null;
                        nextId = newId;
                        current = j;
                     }
                  }
               }
            }

            // A chain is kept only if every member of its source chain was in the array. A
            // three-box chain with two boxes copied counts 2 against countNodes 3, so all its
            // copies are unlinked and reset to 0, and its later members then skip this check.
            if (linkedAny) {
               for(int i = 0; i < length; ++i) {
                  int chainId = chainIds[i];
                  if (chainId > 0) {
                     int members = 1;

                     for(int j = 0; j < length; ++j) {
                        if (chainIds[j] == chainId && j != i) {
                           ++members;
                        }
                     }

                     if (members != countNodes(sources[i])) {
                        for(int j = 0; j < length; ++j) {
                           if (chainIds[j] == chainId) {
                              // Clearing the predecessor's next link together with this copy's
                              // prev link keeps both sides consistent.
                              if (targets[j].getPrevLink() != null) {
                                 targets[j].getPrevLink().setNextLink((ShapeObject)null);
                              }

                              targets[j].setPrevLink((ShapeObject)null);
                              chainIds[j] = 0;
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Finds the box of view's chain that shows offset, stepping toward the root for offsets before
    * view's range and away from it for offsets past it. leading decides which box owns an offset
    * lying exactly on a boundary.
    */
   public static ShapeTextObject seekRun(DocumentModel doc, long offset, boolean leading, ShapeTextObject view) {
      // An unlinked view is returned without checking offset. A linked view with no content
      // element, or an empty one, gives null.
      if (view == null || !isLinked(view.getShape())) {
         return view;
      } else if (view.getContentElement() == null || view.getContentElement().getLength(doc) == 0) {
         return null;
      } else {
         long start = view.getStartOffset();
         long end = view.getEndOffset();
         TextRun run = view.getRootView();
         // A root view of type 4 that already contains offset answers at once.
         if (run != null && run.getType() == 4 && run.containsOffset(offset, leading)) {
            return view;
         } else {
            // An empty range is treated as lying after every offset, so the search can only step
            // toward the root.
            if (start == end) {
               end = Long.MAX_VALUE;
               start = Long.MAX_VALUE;
            }

            // With view covering 10 to 20 and offset 5, the loop steps to the next box covering 0
            // to 10; its start 0 is below 5, so that box is returned. At an offset equal to start,
            // leading keeps stepping, and running out of boxes gives null.
            if (offset < start) {
               for(; offset <= start && (offset != start || leading); start = view.getStartOffset()) {
                  view = nextNode(view);
                  if (view == null) {
                     return null;
                  }
               }

               return view;
            } else if (offset == start) {
               return view;
            } else {
               // With view covering 10 to 20 and offset 25, the loop steps to the prev box
               // covering 20 to 30, stops since 25 is below 30, and returns it. An offset equal to
               // end keeps stepping only when leading is false, and each box reached is also
               // checked against its type 4 root view.
               for(; offset >= end && (offset != end || !leading); end = view.getEndOffset()) {
                  view = prevOwner(view);
                  if (view == null) {
                     return null;
                  }

                  TextRun nextRun = view.getRootView();
                  if (nextRun != null && nextRun.getType() == 4 && nextRun.containsOffset(offset, leading)) {
                     return view;
                  }
               }

               return view;
            }
         }
      }
   }

   /** The shape is locked (ShapeObject.isLocked); null is not. */
   public static boolean isLocked(ShapeObject shape) {
      return shape != null && shape.isLocked();
   }

   /** The shape is hidden (ShapeObject.isHidden); null is not. */
   public static boolean isHidden(ShapeObject shape) {
      return shape != null && shape.isHidden();
   }

   /** The shape was made as a text box (ShapeObject.isTextBox): its text is the box's body; null is not. */
   public static boolean isTextBody(ShapeObject shape) {
      return shape != null && shape.isTextBox();
   }
}
