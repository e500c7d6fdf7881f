package emo.layout;

import com.android.java.awt.Point;

import emo.shape.ElbowConnector;
import emo.draw.geometry.ShapeGeometry;
import emo.draw.shape.ShapeObject;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;

/**
 * This is a class used to apply the layout styles of grouped shapes.
 */
public class RadialLayout implements BasicLayout {
    
    /**
     * connect the connector shape to the start shape and the end shape.
     * @param connector the connector shape.
     * @param start the start shape.
     * @param startSite the connection site on the start shape.
     * @param end the end shape.
     * @param endSite the connection site on the end shape.
     */
    private static void connectShapes(ShapeObject connector, ShapeObject start, int startSite,
                                      ShapeObject end, int endSite) {
    	// Does nothing when any shape is null or when the connector's geometry is not an
    	// ElbowConnector.
    	if (connector != null && start != null && end != null) {
    		ShapeGeometry geometry = connector.getGeometry();
    		if (geometry instanceof ElbowConnector) {
    			ElbowConnector elbow = (ElbowConnector) geometry;
    			elbow.setStartShape(connector, start, false);
    			elbow.setStartSite(startSite);
    			elbow.setEndShape(connector, end, false);
    			elbow.setEndSite(endSite);
    			// Called last so the path is rebuilt from the ends and sites just set.
    			elbow.updatePath(connector);
    		}
    	}
    }
    
    /**
     * get the row span of content element.
     * @param item the shape object.
     * @return the row span.
     */
    private static int getRowSpan(ShapeObject item) {
    	if (item == null) {
    		return 0;
    	}
    	// The content must be a ShapeTextObject or null, because any other type fails this cast.
    	ShapeTextObject content = (ShapeTextObject)item.getContent();
    	if (content == null) {
    		return 0;
    	}
		ComposeElement elem = content.getRawElement();
		if (elem == null) {
			return 0;
		}
		// Rows are inclusive, so start row 3 and end row 5 give 3. A missing item, content or
		// element gives 0.
		return elem.getEndRow() - elem.getStartRow() + 1;
    }
    
    /**
     * judge whether the array of shape objects contains items which have subChildren
     * @param items the array of shapeObjects.
     * @return true if any item has subChildren.
     */
    private static boolean hasSubItems(ShapeObject[] items) {
    	boolean hasSubItem = false;
    	// items and every entry must be non-null. A non-null but empty child array still counts as
    	// a sub item.
    	for (int i = 0, isize = items.length; i < isize; i++) {
    		ShapeObject item = items[i];
    		if(item.getChildren2() != null) {
    			hasSubItem = true;
    			break;
    		}
    	}
    	return hasSubItem;
    }
    
    /**
     * apply style 1.
     * @param group the group shape.
     */
    private static void layoutStyleOne(ShapeObject group) {
    	ShapeObject[] items = group.getSubChildren();
    	if (items == null || items.length == 0) {
    		return;
    	}
    	
    	int len = items.length;
    	float x = group.getOriginX();
    	float y = group.getOriginY();
    	float w = group.getWidth4();
    	float h = group.getHeight();
    	
    	// compute scale.
    	Point point = new Point();
    	// computeScale writes the column count into point.x and the row count into point.y, which
    	// are read just below.
    	float scale = computeScale(w, h, len, 0.857118F, 0.1F, 0.1F, point);
    	
    	// computes the size.
    	float mainHeight = (float)(scale * 0.857118);
    	float itemWidth = (float)(scale * 1.1);
    	float itemGap = (float)(scale * 0.1);
    	// row and column.
    	int col = point.x;
    	int row = point.y;
    	float itemHeight = mainHeight + itemGap;
    	
    	// the start pixel.
    	float startX = (w - col * itemWidth + itemGap) / 2.0F;
    	float startY = (h - row * itemHeight + itemGap) / 2.0F;
    	// The item is a strip in the lower part of the cell. It starts at 0.7 and spans 0.24 of
    	// mainHeight, over childs[0], which fills the whole scale by mainHeight cell. For scale =
    	// 20: mainHeight = 17.14, offset = 12.0, height = 4.11.
    	float childYOffset = (float)(mainHeight * 0.7);
    	float childHeight = (float)(mainHeight * 0.24);
    	if(group.isDefaultStyle()) {
    		// from left to right.
    		int r = 0;
    		int k = 0;
    		int i = 0;
    		while (i < len) {
    			// col must not be zero, because i % col divides by it. Each multiple of col starts
    			// a new row.
    			if (i != 0 && i % col == 0) {
    				k = 0;
    				r++;
    				
    				// Fewer than col items remain, so this last row is centred on its own count.
    				// With len = 6 and col = 4 in the example above, the two items start at (100 -
    				// 44 + 2) / 2 = 29. Because this is the last row, earlier rows are unaffected.
    				if (i + col > len) {
    					startX = (w - (len - i) * itemWidth + itemGap) / 2.0F;
    				}
    			}
    			
    			ShapeObject item = items[i];
    			if (item != null) {
    				// Only childs[0] is placed here. A null item still uses up its slot, so every
    				// position stays tied to its index.
    				ShapeObject[] childs = item.getChildren2();
    				if(childs != null && childs.length > 0 && childs[0] != null) {
    					ShapeObject childOne = childs[0];
    					childOne.setRotation(0.F);
    					childOne.setBounds2(x + startX + k * itemWidth, y + startY + r * itemHeight, scale, mainHeight);
    				}
    				
    				item.setRotation(0.F);
    				item.setBounds2(x + startX + k * itemWidth, y + startY + childYOffset + r * itemHeight,
    								scale, childHeight);
    			}
    			
                i++;
                k++;
    		}
    	} else {
    		// from right to left.
    		startX = w - startX - scale;
    		
    		// startX now holds the left edge of the rightmost cell, and each later item steps left
    		// by itemWidth.
    		int r = 0;
    		int k = 0;
    		int i = 0;
    		while(i < len) {
    			if (i != 0 && i % col == 0) {
                    k = 0;
                    r++;
                    
                    if (i + col > len) {
                        // The mirrored start for the short last row, taken as the left edge of its
                        // rightmost cell.
                        startX = w - (w - (len - i) * itemWidth + itemGap) / 2.0F - scale;
                    }
                }
    			
    			ShapeObject item = items[i];
    			if(item != null) {
    				ShapeObject[] childs = item.getChildren2();
    				if(childs != null && childs.length > 0 && childs[0] != null) {
    					ShapeObject childOne = childs[0];
    					childOne.setRotation(0.F);
    					childOne.setBounds2(x + startX - k * itemWidth, y + startY + r * itemHeight, scale, mainHeight);
    				}
    				
    				item.setRotation(0.F);
    				item.setBounds2(x + startX - k * itemWidth, y + startY + childYOffset + r * itemHeight,
    								scale, childHeight);
    			}
    			
                i++;
                k++;
    		}
    	}
    }
    
    /**
     * apply style 2.
     * @param group the group shape.
     */
    private static void layoutStyleTwo(ShapeObject group) {
    	
    	ShapeObject[] items = group.getSubChildren();
    	if (items == null || items.length == 0) {
    		return;
    	}
    	
    	int len = items.length;
    	float x = group.getOriginX();
    	float y = group.getOriginY();
    	float w = group.getWidth4();
    	float h = group.getHeight();
    	
    	// compute scale.
    	Point p = new Point();
    	float scale = computeScale(w, h, len, 0.652468F, 0.127973F, 0.110374F, 0.1F, p);
    	
    	// computes the size.
    	float mainHeight = (float)(scale * 0.652468);
    	float itemWidth = (float)(scale * 1.127973);
    	float itemGap = (float)(scale * 0.127973);
    	float itemOffset = (float)(scale * 0.110374);
    	// row and column.
    	int col = p.x;
    	int row = p.y;
    	// Rows are spaced by itemOffset, not itemGap, and startY centres with the same term.
    	float itemHeight = mainHeight + itemOffset;
    	
    	 // the start pixel.
        float startX = (w - col * itemWidth + itemGap) / 2.0F;
        float startY = (h - row * itemHeight + itemOffset) / 2.0F;

        // the child is in the top of parent.
        float mainChildWidth = (float)(scale * 0.728578);
        float mainChildHeight = (float)(scale * 0.612786);
        float childSubWidth = (float)(scale * 0.394863);
        // childs[0] sits flush with the right edge of the cell, and the square item sits flush
        // with its bottom. In the right-to-left branch, childs[0] moves to the left edge and the
        // item moves to the right edge via cx.
        float childSubXOffset = scale - mainChildWidth;
        float childSubYOffset = mainHeight - childSubWidth;
        
        if(group.isDefaultStyle()) {
        	// from left to right.
        	int r = 0;
        	int k = 0;
        	int i = 0;
        	while(i < len) {
        		if (i != 0 && i % col == 0) {
                    k = 0;
                    r++;

                    if (i + col > len) {
                        startX = (w - (len - i) * itemWidth + itemGap) / 2.0F;
                    }
                }
        		
        		ShapeObject item = items[i];
        		if(item != null) {
        			ShapeObject[] childs = item.getChildren2();
        			// the first is subChild of the item
        			if(childs != null && childs.length > 0 && childs[0] != null) {
        				ShapeObject childOne = childs[0];
        				childOne.setRotation(0.F);
        				childOne.setBounds2(x + startX + childSubXOffset + k * itemWidth,
        									y + startY + r * itemHeight, mainChildWidth, mainChildHeight);
        			}
        			
        			// item shape.
        			item.setRotation(0.F);
        			item.setBounds2(x + startX + k * itemWidth, y + startY + childSubYOffset + r * itemHeight,
        							childSubWidth, childSubWidth);
        		}
        		
        		i++;
        		k++;
        	}
        } else {
        	// from right to left.
            float cx = scale - childSubWidth;
        	startX = w - startX - scale;
            
            int r = 0;
            int k = 0;
        	int i = 0;
        	while(i < len) {
        		if (i != 0 && i % col == 0) {
                    k = 0;
                    r++;

                    if (i + col > len) {
                        startX = w - (w - (len - i) * itemWidth + itemGap) / 2.0F - scale;
                    }
                }
        		
        		ShapeObject item = items[i];
        		if(item != null) {
        			ShapeObject[] childs = item.getChildren2();
        			// the first is subChild of the item
        			if(childs != null && childs.length > 0 && childs[0] != null) {
        				ShapeObject childOne = childs[0];
        				childOne.setRotation(0.F);
        				childOne.setBounds2(x + startX - k * itemWidth,
        									y + startY + r * itemHeight, mainChildWidth, mainChildHeight);
        			}
        			
        			// item shape.
        			item.setRotation(0.F);
        			item.setBounds2(x + startX + cx - k * itemWidth,
        							y + startY + childSubYOffset + r * itemHeight, childSubWidth, childSubWidth);
        		}
        		
        		i++;
        		k++;
        	}
        }
        
    }
    
    /**
     * apply style 3.
     * @param group the group shape.
     */
    private static void layoutStyleThree(ShapeObject group) {
    	
    	ShapeObject[] items = group.getSubChildren();
    	if(items == null || items.length == 0) {
    		return;
    	}
    	
    	// current value.
    	int len = items.length;
    	float x = group.getOriginX();
    	float y = group.getOriginY();
    	float w = group.getWidth4();
    	float h = group.getHeight();
    	
    	// compute scale.
    	Point point = new Point();
    	float scale = computeScale(w, h, len, 1.0F, 0.1F, 0.1F, point);
    	
    	// computes the size.
    	float itemWidth = (float)(scale * 1.1);
    	float itemGap = (float)(scale * 0.1);
    	float lineGap = (float)(scale * 0.1);
    	// row and column.
    	int col = point.x;
    	int row = point.y;
    	float itemHeight = scale + lineGap;
    	
    	// the start pixel.
        float startX = (w - col * itemWidth + itemGap) / 2.0F;
        float startY = (h - row * itemHeight + lineGap) / 2.0F;
        
    	float mainHeight = (float)(scale * 0.8);
    	float childWidth = (float)(scale * 0.89);
    	float childHeight = (float) (scale * 0.28);
    	float childOffset = (float)(scale * 0.09);
    	// The strip's bottom lands at scale, which is below the mainHeight (0.8 * scale) of
    	// childs[0]. The strip therefore overlaps that child's lower part and extends past it.
    	float childYOffset = scale - childHeight;
        
        if(group.isDefaultStyle()) {
        	// from left to right.
        	int r = 0;
        	int k = 0;
        	int i = 0;
        	while(i < len) {
        		if (i != 0 && i % col == 0) {
                    k = 0;
                    r++;

                    if (i + col > len) {
                        startX = (w - (len - i) * itemWidth + itemGap) / 2.0F;
                    }
                }
        		
        		ShapeObject item = items[i];
        		if(item != null) {
        			ShapeObject[] childs = item.getChildren2();
        			// the subChild may be null.
        			if(childs != null && childs.length > 0 && childs[0] != null) {
        				ShapeObject childOne = childs[0];
        				childOne.setRotation(0.F);
        				childOne.setBounds2(x + startX + k * itemWidth,
        									y + startY + r * itemHeight, scale, mainHeight);
        			}
        			
        			item.setRotation(0.F);
        			item.setBounds2(x + startX + childOffset + k * itemWidth,
        							y + startY + childYOffset + r * itemHeight, childWidth, childHeight);
        		}
        		
        		i++;
        		k++;
        	}
        } else {
        	// 0.02 equals 1 - 0.89 - 0.09, so the mirrored strip keeps the same 0.09 * scale
        	// margin, now on the right.
        	float childCurrentOffset = (float)(scale * 0.02);
        	startX = w - startX - scale;
        	
        	// from right to left.
        	int r = 0;
        	int k = 0;
        	int i = 0;
        	while(i < len) {
        		if (i != 0 && i % col == 0) {
                    k = 0;
                    r++;

                    if (i + col > len) {
                        startX = w - (w - (len - i) * itemWidth + itemGap) / 2.0F - scale;
                    }
                }
        		
        		ShapeObject item = items[i];
        		if(item != null) {
        			ShapeObject[] childs = item.getChildren2();
        			// the subChild may be null.
        			if(childs != null && childs.length > 0 && childs[0] != null) {
        				ShapeObject childOne = childs[0];
        				childOne.setRotation(0.F);
        				childOne.setBounds2(x + startX - k * itemWidth,
        									y + startY + r * itemHeight, scale, mainHeight);
        			}
        			
        			item.setRotation(0.F);
        			item.setBounds2(x + startX + childCurrentOffset - k * itemWidth,
        							y + startY + childYOffset + r * itemHeight, childWidth, childHeight);
        		}
        		
        		i++;
        		k++;
        	}
        	
        }
        
    }
    
    /**
     * apply style 4.
     * @param group the group shape.
     */
    private static void layoutStyleFour(ShapeObject group) {

    	ShapeObject[] items = group.getSubChildren();
    	if(items == null || items.length == 0) {
    		return;
    	}
    	
    	// current value.
    	int len = items.length;
    	float x = group.getOriginX();
    	float y = group.getOriginY();
    	float w = group.getWidth4();
    	float h = group.getHeight();
    	
    	// compute scale.
    	Point point = new Point();
    	float scale = computeScale(w, h, len, 0.752304F, 0.1F, 0.1F, 0.01F, point);
    	
    	// computes the size.
    	float mainHeight = (float)(scale * 0.752304);
    	float itemWidth = (float)(scale * 1.1);
    	float itemGap = (float)(scale * 0.1);
    	float lineGap = (float)(scale * 0.1);
    	// row and column.
    	int col = point.x;
    	int row = point.y;
    	float itemHeight = mainHeight + lineGap;
    	
    	 // the start pixel.
        float startX = (w - col * itemWidth + itemGap) / 2.0F;
        float startY = (h - row * itemHeight + lineGap) / 2.0F;

    	float mainWidth = (float)(scale * 0.7457);
    	float childWidth = (float)(mainHeight * 0.14462);
    	// childSubYOffset + childHeight = (0.160143 + 0.839857) * mainHeight, so childs[0] ends
    	// exactly at mainHeight, just under the item strip of height childWidth.
    	float childHeight = (float)(mainHeight * 0.839857);

        // item size.
        float mainItemWidth = (float)(scale * 0.3536);
        float mainItemHeight = (float)(mainHeight * 0.489202);
        // childs[1] sits flush with the right edge of the cell. In the right-to-left branch it
        // moves to the left edge, while the item and childs[0] are pushed right by mainOffsetX.
        float mainItemOffsetX = scale - mainItemWidth;
    	float childYOffset = (float)(mainHeight * 0.277671);
    	float childSubYOffset = (float)(mainHeight * 0.160143);
        
        if(group.isDefaultStyle()) {
        	// from left to right.
        	int r = 0;
        	int k = 0;
        	int i = 0;
        	while(i < len) {
        		if(i != 0 && i % col == 0) {
        			k = 0;
        			r++;
        			if(i + col > len) {
        				startX = (w - (len - i) * itemWidth + itemGap) / 2.0F;
        			}
        		}
        		
        		ShapeObject item = items[i];
        		if(item != null) {
        			item.setRotation(0.F);
        			item.setBounds2(x + startX + k * itemWidth, y + startY + r * itemHeight, mainWidth, childWidth);
        			
        			ShapeObject[] childs = item.getChildren2();
        			if(childs != null && childs.length > 0 && childs[0] != null) {
        				ShapeObject childOne = childs[0];
        				childOne.setRotation(0.F);
        				childOne.setBounds2(x + startX + k * itemWidth, y + startY + childSubYOffset + r * itemHeight,
        									mainWidth, childHeight);
        			}
        			
        			if(childs != null && childs.length > 1 && childs[1] != null) {
        				ShapeObject childLast = childs[1];
        				childLast.setRotation(0.F);
        				childLast.setBounds2(x + startX + mainItemOffsetX + k * itemWidth,
        									 y + startY + childYOffset + r * itemHeight,
        									 mainItemWidth, mainItemHeight);
        			}
        		}
        		
        		i++;
        		k++;
        	}
        } else {
        	// from right to left.
        	float mainOffsetX = scale - mainWidth;
        	startX = w - startX - scale;
            
            int r = 0;
            int k = 0;
            int i = 0;
            while(i < len) {
            	if(i != 0 && i % col == 0) {
            		k = 0;
            		r++;
            		
            		if(i + col > len) {
            			startX = w - (w - (len - i) * itemWidth + itemGap) / 2.0F - scale;
            		}
            	}
            	
            	ShapeObject item = items[i];
            	if(item != null) {
            		item.setRotation(0.F);
            		item.setBounds2(x + startX + mainOffsetX - k * itemWidth, y + startY + r * itemHeight,
            						mainWidth, childWidth);
            		
            		ShapeObject[] childs = item.getChildren2();
                    if(childs != null && childs.length > 0 && childs[0] != null) {
                    	ShapeObject childOne = childs[0];
                    	childOne.setRotation(0.F);
                    	childOne.setBounds2(x + startX + mainOffsetX - k * itemWidth,
                    						y + startY + childSubYOffset + r * itemHeight, mainWidth, childHeight);
                    }
                    
                    if(childs != null && childs.length > 1 && childs[1] != null) {
                    	ShapeObject childLast = childs[1];
                    	childLast.setRotation(0.F);
                    	childLast.setBounds2(x + startX - k * itemWidth, y + startY + childYOffset + r * itemHeight,
                    						 mainItemWidth, mainItemHeight);
                    }
            	}
            	
            	i++;
            	k++;
            }
        }
        
    }
    
    /**
     * apply style 5.
     * @param group the group shape.
     */
    private void layoutStyleFive(ShapeObject group) {
    	
    	ShapeObject[] items = group.getSubChildren();
        if (items == null || items.length == 0){
        	return;
        }
                
        // current value.
        int len = items.length;
        float x = group.getOriginX();
        float y = group.getOriginY();
        float w = group.getWidth4();
        float h = group.getHeight();
        
        // compute scale.
        Point point = new Point();
    	float scale = computeScale(w, h, len, 0.6F, 0.1F, 0.1F, point);
    	
    	// computes the size.
    	float itemHeight = (float)(scale * 0.6);
    	float itemWidth = (float)(scale * 1.1);
        float itemGap = (float)(scale * 0.1);
        // lineGap is the row pitch: itemHeight (0.6) plus a gap of 0.1, both times scale.
        float lineGap = (float)(scale * 0.7);
        // row and column.
        int col = point.x;
        int row = point.y;
        
    	// the start pixel.
        float startX = (w - col * itemWidth + itemGap) / 2.0F;
        // The total height of the rows is row * lineGap minus the last trailing gap itemGap (0.1 *
        // scale), centred in h.
        float startY = (h - row * lineGap + itemGap) / 2.0F;
        
        if(group.isDefaultStyle()) {
        	// from left to right.
        	int r = 0;
        	int k = 0;
        	int i = 0;
        	while(i < len) {
        		// The col != 0 test keeps i % col from dividing by zero. With col 0, every item
        		// stays in row 0.
        		if(i != 0 && col != 0 && i % col == 0) {
        			k = 0;
        			r++;
        			if(i + col > len) {
        				startX = (w - (len - i) * itemWidth + itemGap) / 2.0F;
        			}
        		}
        		
        		ShapeObject item = items[i];
        		if(item != null) {
        			item.setRotation(0.F);
        			item.setBounds2(x + startX + k * itemWidth, y + startY + r * lineGap, scale, itemHeight);
        		}
        		
        		i++;
        		k++;
        	}
        } else {
        	// from right to left.
        	startX = w - startX - scale;
            
            int r = 0;
            int k = 0;
            int i = 0;
            while(i < len) {
            	if(i != 0 && col != 0 && i % col == 0) {
            		k = 0;
            		r++;
            		if(i + col > len) {
            			startX = w - (w - (len - i) * itemWidth + itemGap) / 2.0F - scale;
            		}
            	}
            	
            	ShapeObject item = items[i];
            	if(item != null) {
            		item.setRotation(0.F);
            		item.setBounds2(x + startX - k * itemWidth, y + startY + r * lineGap, scale, itemHeight);
            	}
            	
            	i++;
            	k++;
            }
        	
        }
    }
    
    /**
     * get the reordered items. 0 stays 0, 1 becomes size-1, 2 becomes size-2...
     * two items are swapped.
     * 
     * @param items original items.
     * @return reordered items.
     */
    private static ShapeObject[] reverseItems(ShapeObject[] items) {
        if(items == null) {
        	return null;
        }
        
        int itemSize = items.length;
        // The result is a new array, and the order of the input array is left as it was.
        ShapeObject[] ritems = new ShapeObject[itemSize];
        int i = 0;
        // The general formula would leave two items unchanged (index 1 maps to itemSize - 1 = 1),
        // so two items are swapped explicitly.
        if(itemSize == 2) {
        	ritems[i++] = items[1];
        	ritems[i++] = items[0];
        	return ritems;
        }
        ritems[i++] = items[0];
        for(; i < itemSize; i++) {
            // Keeps index 0 and reverses the rest. For a, b, c, d the result is a, d, c, b.
            ritems[i] = items[itemSize - i];
        }
        return ritems;
    }
    
    /**
     * apply the paired style.
     * @param group the group shape.
     */
    private static void layoutStylePairs(ShapeObject group) {
    	
    	ShapeObject[] items = group.getSubChildren();
    	if(items == null || items.length == 0) {
    		return;
    	}
    	
    	// current value.
    	int len = items.length;
    	float w = group.getWidth4();
    	float h = group.getHeight();
    	
    	// compute scale.
    	float scale = w;
    	// scale starts at w and only shrinks, by 1% per pass. The loop ends at the first value
    	// whose stack height fits in h, so a group taller than needed keeps scale equal to w.
    	float a;
    	float l;
    	
    	// scale down its width until the items fit into the height.
    	while(true) {
            a = (float)(scale * 0.277778);
            // Adjacent items overlap by scale * 0.042, so the stack height equals a + (len - 1) *
            // l8, where l8 = 0.235778 * scale is the step per item. For w = 100 and len = 3: a =
            // 27.78 and l = 83.33 - 8.4 = 74.93.
            l = len * a - (float)(scale * 0.042 * (len - 1));
            if(l <= h) {
                break;
            }
    		scale = (float)(scale * 0.99);
    	}

        // the start pixel.
        float startX = group.getOriginX() + (w - scale) / 2.0F;
        // Unlike the grid styles, the group origin is folded into startX and startY here instead
        // of being added in each setBounds2 call.
        float startY = (h - l) / 2.0F + group.getOriginY();
    	
    	// computes the size.
    	float l1 = (float)(scale * 0.18);
        float l2 = (float)(scale * 0.31);
        float l3 = (float)(scale * 0.441);
        float l4 = (float)(scale * 0.571);
        float l5 = (float)(scale * 0.69);
    	float mainWidth = a;
    	float mainChildHeight = (float)(a * 0.87);
        float l6 = (float)(scale * 0.31);
        float l7 = (float)(scale * 0.3);
        float l8 = (float)(scale * 0.235778);
        // This is half the difference between mainWidth and mainChildHeight. The shapes set to 90
        // degrees below are moved left and down by it.
        float l9 = (a - mainChildHeight) / 2.0F;
    	float childHeight = (float)(a * 0.6);
        float l10 = (float)(a * 0.2);
        
        if(group.isDefaultStyle()) {
        	float l11 = 0.F;
        	for(int i = 0; i < len; i++) {
        		ShapeObject item = items[i];
                if(item != null) {
                	item.setRotation(90.F);
                	// The parity of i alternates the columns. Even items use l3 for the item and
                	// l1 for childs[1], and odd items switch to l2 and l4. The text child
                	// childs[0] goes right (at l5, width l6) for even items and left (at startX,
                	// width l7) for odd ones.
                	if(i % 2 == 0) {
                		item.setBounds2(startX + l3 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                	} else {
                		item.setBounds2(startX + l2 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                	}
                	
                	ShapeObject[] childs = item.getChildren2();
                	if(childs != null && childs.length > 1 && childs[1] != null) {
                		ShapeObject childOne = childs[1];
                		childOne.setRotation(90.F);
                		if(i % 2 == 0) {
                			childOne.setBounds2(startX + l1 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                		} else {
                			childOne.setBounds2(startX + l4 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                		}
                	}
                	
                	if(childs != null && childs.length > 0 && childs[0] != null) {
                		ShapeObject childLast = childs[0];
                		childLast.setRotation(0.F);
                		if(i % 2 == 0) {
                			childLast.setBounds2(startX + l5, startY + l11 + l10, l6, childHeight);
                		} else {
                			childLast.setBounds2(startX, startY + l11 + l10, l7, childHeight);
                		}
                	}
                	
                	// Only non-null items advance the vertical offset, so a null entry leaves no
                	// gap. i still counts it for the even/odd choice.
                	l11 += l8;
                }
        	}
        } else {
        	float l11 = 0.F;
        	for(int i = 0; i < len; i++) {
        		ShapeObject item = items[i];
                if(item != null) {
                	item.setRotation(90.F);
                	// Same placement as the default branch with even and odd exchanged, which
                	// mirrors the zigzag.
                	if(i % 2 == 1) {
                		item.setBounds2(startX + l3 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                	} else {
                		item.setBounds2(startX + l2 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                	}
                	
                	ShapeObject[] childs = item.getChildren2();
                	if(childs != null && childs.length > 1 && childs[1] != null) {
                		ShapeObject childOne = childs[1];
                		childOne.setRotation(90.F);
                		if(i % 2 == 1) {
                			childOne.setBounds2(startX + l1 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                		} else {
                			childOne.setBounds2(startX + l4 - l9, startY + l11 + l9, mainWidth, mainChildHeight);
                		}
                	}
                	
                	if(childs != null && childs.length > 0 && childs[0] != null) {
                		ShapeObject childLast = childs[0];
                		childLast.setRotation(0.F);
                		if(i % 2 == 1) {
                			childLast.setBounds2(startX + l5, startY + l11 + l10, l6, childHeight);
                		} else {
                			childLast.setBounds2(startX, startY + l11 + l10, l7, childHeight);
                		}
                	}
                	
                	l11 += l8;
                }
        	}
        }
    }

}
