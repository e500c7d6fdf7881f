/*
 * Holds one point of a diagram data model read from a dom4j element, together with its links to
 * other points. The constructor maps the type attribute to a code from 1 to 6, or 2 when nothing
 * matches. It then reads only the child elements that matter for that code, keeping spPr, t and
 * style as live Element references. The set and add methods wire nodes together, each accepting
 * only certain pairs of type codes and silently ignoring the rest, and they grow indexed lists
 * with null padding. reset drops all links and disposes the held elements.
 */
package emo.fc.oox.drawing;

import emo.fc.vml.ParseUtil;
import java.util.ArrayList;
import java.util.List;

import emo.common.constants.tables.ConstTables;
import org.dom4j.Element;

public class LayoutNode2 {
   /**
    * Type code set by the constructor; stays 2 when the type attribute is missing or matches no
    * table entry.
    */
   public int type = 2;
   public String modelId;
   private String animLevel;
   private String animOne;
   /**
    * Indexed lists such as this one may contain null slots left by padding; the getters return
    * these lists themselves, not copies.
    */
   private List<LayoutNode2> children;
   private String chMax;
   private String chPref;
   public String layoutTypeId;
   public String layoutCategoryId;
   public String colorCategoryId;
   public String colorTypeId;
   public String quickStyleCategoryId;
   public String quickStyleTypeId;
   /**
    * Set only when a prSet carries phldr exactly equal to "1"; nothing shown clears it, reset
    * included.
    */
   private boolean placeholder;
   private String placeholderText;
   /**
    * Elements kept from the source document rather than copied; reset passes each one to
    * ParseUtil.dispose.
    */
   public Element shapeProperties;
   public Element textElement;
   private String dir;
   private String hierBranch;
   private String orgChart;
   private LayoutNode2 parentNode;
   private String presAssocId;
   private LayoutNode2 textChild;
   private String presName;
   private List<LayoutNode2> presChildren;
   private String presStyleLabel;
   private String presStyleIdx;
   private String presStyleCnt;
   public Element styleElement;
   private String coherent3DOff;
   private List<LayoutNode2> subChildren;
   private String custAngle;
   private String custFlipHor;
   private String custFlipVert;
   private String custLinFactNeighborX;
   private String custLinFactX;
   private String custLinFactNeighborY;
   private String custLinFactY;
   private String custRadScaleInc;
   private String custRadScaleRad;
   private String custScaleX;
   private String custScaleY;
   private String custSzX;
   private String custSzY;
   private String custT;
   private LayoutNode2 footerNode;
   private String resizeHandles;
   private String bulletEnabled;
   private LayoutNode2 extraNode;
   private LayoutNode2 auxNode;

   /**
    * Attributes of a later prSet overwrite those of an earlier one, so with several prSet children
    * the last wins. An element with no child elements yields only type and modelId.
    */
   public LayoutNode2(Element element) {
      String typeName = element.attributeValue("type");
      // The type code is the position of the attribute value in the type table, counted from 1
      if (ConstTables.TYPES[0].equals(typeName)) {
         this.type = 1;
      } else if (ConstTables.TYPES[1].equals(typeName)) {
         this.type = 2;
      } else if (ConstTables.TYPES[2].equals(typeName)) {
         this.type = 3;
      } else if (ConstTables.TYPES[3].equals(typeName)) {
         this.type = 4;
      } else if (ConstTables.TYPES[4].equals(typeName)) {
         this.type = 5;
      } else if (ConstTables.TYPES[5].equals(typeName)) {
         this.type = 6;
      }

      this.modelId = element.attributeValue("modelId");
      List list = element.elements();
      if (list != null && list.size() != 0) {
         int size;
         String name;
         // Type 1 reads the layout, color and quick style ids and the placeholder flag from prSet;
         // its other children are ignored.
         if (this.type == 1) {
            size = list.size();

            for(int i = 0; i < size; ++i) {
               Element child = (Element)list.get(i);
               if ("prSet".equals(child.getName())) {
                  this.layoutTypeId = child.attributeValue("loTypeId");
                  this.layoutCategoryId = child.attributeValue("loCatId");
                  this.colorCategoryId = child.attributeValue("csCatId");
                  this.colorTypeId = child.attributeValue("csTypeId");
                  this.quickStyleCategoryId = child.attributeValue("qsCatId");
                  this.quickStyleTypeId = child.attributeValue("qsTypeId");
                  if ("1".equals(child.attributeValue("phldr"))) {
                     this.placeholder = true;
                  }
               }
            }
         } else if (this.type != 2 && this.type != 6) {
            // Reached for any type other than 1, 2 and 6; types 3 and 4 go to the else below, and
            // only type 5 enters this block.
            if (this.type != 3 && this.type != 4) {
               if (this.type == 5) {
                  size = list.size();

                  for(int i = 0; i < size; ++i) {
                     Element child = (Element)list.get(i);
                     name = child.getName();
                     if ("prSet".equals(name)) {
                        this.presAssocId = child.attributeValue("presAssocID");
                        this.presName = child.attributeValue("presName");
                        this.presStyleLabel = child.attributeValue("presStyleLbl");
                        this.presStyleIdx = child.attributeValue("presStyleIdx");
                        this.presStyleCnt = child.attributeValue("presStyleCnt");
                        this.coherent3DOff = child.attributeValue("coherent3DOff");
                        this.custAngle = child.attributeValue("custAng");
                        this.custFlipHor = child.attributeValue("custFlipHor");
                        this.custFlipVert = child.attributeValue("custFlipVert");
                        this.custLinFactNeighborX = child.attributeValue("custLinFactNeighborX");
                        this.custLinFactX = child.attributeValue("custLinFactX");
                        this.custLinFactNeighborY = child.attributeValue("custLinFactNeighborY");
                        this.custLinFactY = child.attributeValue("custLinFactY");
                        this.custRadScaleInc = child.attributeValue("custRadScaleInc");
                        this.custRadScaleRad = child.attributeValue("custRadScaleRad");
                        this.custScaleX = child.attributeValue("custScaleX");
                        this.custScaleY = child.attributeValue("custScaleY");
                        this.custSzX = child.attributeValue("custSzX");
                        this.custSzY = child.attributeValue("custSzY");
                        this.custT = child.attributeValue("custT");
                        // Layout variables are read only when presLayoutVars sits inside prSet.
                        Element layoutVars = child.element("presLayoutVars");
                        if (layoutVars != null) {
                           this.readLayoutVars(layoutVars);
                        }

                        // Kept only when present, so a later prSet without a style keeps an
                        // earlier one.
                        Element style = child.element("style");
                        if (style != null) {
                           this.styleElement = style;
                        }
                     } else if ("spPr".equals(name)) {
                        this.shapeProperties = child;
                     }
                  }
               }
            } else {
               // Types 3 and 4 keep only the text and shape property elements.
               size = list.size();

               for(int i = 0; i < size; ++i) {
                  Element child = (Element)list.get(i);
                  name = child.getName();
                  if ("t".equals(name)) {
                     this.textElement = child;
                  } else if ("spPr".equals(name)) {
                     this.shapeProperties = child;
                  }
               }
            }
         } else {
            // Types 2 and 6 also read the placeholder text from prSet; phldrT is taken even when
            // phldr is not "1".
            size = list.size();

            for(int i = 0; i < size; ++i) {
               Element child = (Element)list.get(i);
               name = child.getName();
               if ("prSet".equals(name)) {
                  this.placeholderText = child.attributeValue("phldrT");
                  if ("1".equals(child.attributeValue("phldr"))) {
                     this.placeholder = true;
                  }
               } else if ("t".equals(name)) {
                  this.textElement = child;
               } else if ("spPr".equals(name)) {
                  this.shapeProperties = child;
               }
            }
         }
      }

   }

   /**
    * Each recognized child stores its val attribute as a raw string; unknown names are ignored and
    * a repeated name keeps the last value.
    */
   private void readLayoutVars(Element element) {
      List list = element.elements();
      if (list != null && list.size() != 0) {
         int size = list.size();
         String name;
         for(int i = 0; i < size; ++i) {
            Element e = (Element)list.get(i);
            name = e.getName();
            if ("animLvl".equals(name)) {
               this.animLevel = e.attributeValue("val");
            } else if ("animOne".equals(name)) {
               this.animOne = e.attributeValue("val");
            } else if ("bulletEnabled".equals(name)) {
               this.bulletEnabled = e.attributeValue("val");
            } else if ("chMax".equals(name)) {
               this.chMax = e.attributeValue("val");
            } else if ("chPref".equals(name)) {
               this.chPref = e.attributeValue("val");
            } else if ("dir".equals(name)) {
               this.dir = e.attributeValue("val");
            } else if ("hierBranch".equals(name)) {
               this.hierBranch = e.attributeValue("val");
            } else if ("orgChart".equals(name)) {
               this.orgChart = e.attributeValue("val");
            } else if ("resizeHandles".equals(name)) {
               this.resizeHandles = e.attributeValue("val");
            }
         }
      }

   }

   /**
    * Lists are cleared in place before being dropped, so any list obtained earlier from a getter
    * becomes empty too. Linked nodes are only unreferenced, not reset, and the type and
    * placeholder flag keep their values.
    */
   public void reset() {
      this.animLevel = null;
      this.animOne = null;
      if (this.children != null) {
         this.children.clear();
         this.children = null;
      }

      this.chMax = null;
      this.chPref = null;
      this.colorCategoryId = null;
      this.colorTypeId = null;
      this.custAngle = null;
      this.custRadScaleInc = null;
      this.custRadScaleRad = null;
      this.custT = null;
      this.dir = null;
      this.custSzY = null;
      this.custScaleY = null;
      this.hierBranch = null;
      this.coherent3DOff = null;
      this.custFlipHor = null;
      this.custFlipVert = null;
      this.layoutCategoryId = null;
      this.layoutTypeId = null;
      this.modelId = null;
      this.orgChart = null;
      this.parentNode = null;
      this.footerNode = null;
      this.presAssocId = null;
      this.textChild = null;
      this.presName = null;
      if (this.presChildren != null) {
         this.presChildren.clear();
         this.presChildren = null;
      }

      this.presStyleCnt = null;
      this.presStyleIdx = null;
      this.presStyleLabel = null;
      this.quickStyleCategoryId = null;
      this.quickStyleTypeId = null;
      this.resizeHandles = null;
      this.bulletEnabled = null;
      this.extraNode = null;
      if (this.shapeProperties != null) {
         ParseUtil.dispose(this.shapeProperties);
         this.shapeProperties = null;
      }

      this.auxNode = null;
      if (this.subChildren != null) {
         this.subChildren.clear();
         this.subChildren = null;
      }

      if (this.styleElement != null) {
         ParseUtil.dispose(this.styleElement);
         this.styleElement = null;
      }

      if (this.textElement != null) {
         ParseUtil.dispose(this.textElement);
         this.textElement = null;
      }

      this.placeholderText = null;
      this.custSzX = null;
      this.custScaleX = null;
      this.custLinFactNeighborX = null;
      this.custLinFactX = null;
      this.custLinFactNeighborY = null;
      this.custLinFactY = null;
   }

   /**
    * Type 2 or 6 nodes accept a parent of type 1, 2 or 6; type 5 nodes accept only a type 5
    * parent; any other pairing, or any other node type, leaves the parent unchanged.
    */
   public void setParentNode(LayoutNode2 node) {
      int type = node.type;
      if (this.type != 2 && this.type != 6) {
         if (this.type == 5) {
            if (type == 5) {
               this.parentNode = node;
            }
         }
      } else if (type == 1 || type == 2 || type == 6) {
         this.parentNode = node;
      }

   }

   /**
    * Parents of type 0, 3 or 4 take no children; types 1, 2 and 6 take only children of type 2 or
    * 6; type 5 takes only type 5; a negative index is ignored. Any other type value has no
    * restriction.
    */
   public void addChildNode(LayoutNode2 node, int index) {
      int childType = node.type;
      if (this.type != 0 && this.type != 3 && this.type != 4 && (this.type != 1 && this.type != 2 && this.type != 6 || childType == 2 || childType == 6) && (this.type != 5 || childType == 5) && index >= 0) {
         if (this.children == null) {
            this.children = new ArrayList();
         }

         int size = this.children.size();
         // With 2 entries and index 5, slots 2 to 4 get null and the node goes to slot 5, leaving
         // 6 entries.
         if (index > size) {
            // pad with nulls so the node lands at the requested index
            for(int i = size; i < index; ++i) {
               this.children.add(i, null);
            }

            this.children.add(index, node);
         } else if (index == size) {
            this.children.add(index, node);
         } else {
            // An index already in range replaces what is there, whether a null padding slot or an
            // earlier node.
            this.children.set(index, node);
         }
      }

   }

   /**
    * Only a type 5 node takes a text child, and only one that is not type 5; a later call replaces
    * the earlier child.
    */
   public void setTextChild(LayoutNode2 node) {
      if (this.type == 5 && node.type != 5) {
         this.textChild = node;
      }

   }

   /**
    * The reverse of setTextChild's rule: the added node must be type 5 and the owner must not be.
    * Placement follows the same pad, append or replace rule as addChildNode.
    */
   public void addPresChild(LayoutNode2 node, int presIndex) {
      if (node.type == 5 && this.type != 5 && presIndex >= 0) {
         if (this.presChildren == null) {
            this.presChildren = new ArrayList();
         }

         int size = this.presChildren.size();
         if (presIndex > size) {
            for(int i = size; i < presIndex; ++i) {
               this.presChildren.add(i, null);
            }

            this.presChildren.add(presIndex, node);
         } else if (presIndex == size) {
            this.presChildren.add(presIndex, node);
         } else {
            this.presChildren.set(presIndex, node);
         }
      }

   }

   public boolean isPlaceholder() {
      return this.placeholder;
   }

   public String getPlaceholderText() {
      return this.placeholderText;
   }

   /**
    * Only types 2 and 6 take a footer, and only a type 4 node.
    */
   public void setFooterNode(LayoutNode2 node) {
      if ((this.type == 2 || this.type == 6) && node.type == 4) {
         this.footerNode = node;
      }

   }

   /**
    * Same type rule as setTextChild, but kept in an indexed list; for example, subIndex 0 on an
    * empty list simply appends.
    */
   public void addSubChild(LayoutNode2 node, int subIndex) {
      if (this.type == 5 && node.type != 5 && subIndex >= 0) {
         if (this.subChildren == null) {
            this.subChildren = new ArrayList();
         }

         int size = this.subChildren.size();
         if (subIndex > size) {
            for(int i = size; i < subIndex; ++i) {
               this.subChildren.add(i, null);
            }

            this.subChildren.add(subIndex, node);
         } else if (subIndex == size) {
            this.subChildren.add(subIndex, node);
         } else {
            this.subChildren.set(subIndex, node);
         }
      }

   }

   public String getPresAssocId() {
      return this.presAssocId;
   }

   public String getPresName() {
      return this.presName;
   }

   public String getAnimLevel() {
      return this.animLevel;
   }

   public String getAnimOne() {
      return this.animOne;
   }

   public String getBulletEnabled() {
      return this.bulletEnabled;
   }

   public String getChMax() {
      return this.chMax;
   }

   public String getChPref() {
      return this.chPref;
   }

   public String getDir() {
      return this.dir;
   }

   public String getHierBranch() {
      return this.hierBranch;
   }

   public String getOrgChart() {
      return this.orgChart;
   }

   public String getResizeHandles() {
      return this.resizeHandles;
   }

   public LayoutNode2 getParentNode() {
      return this.parentNode;
   }

   public List<LayoutNode2> getChildren() {
      return this.children;
   }

   public List<LayoutNode2> getPresChildren() {
      return this.presChildren;
   }

   public List<LayoutNode2> getSubChildren() {
      return this.subChildren;
   }

   public LayoutNode2 getTextChild() {
      return this.textChild;
   }

   public LayoutNode2 getAuxNode() {
      return this.auxNode;
   }
}
