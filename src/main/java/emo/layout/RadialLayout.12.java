package emo.layout;

import com.android.java.awt.Point;

import emo.draw.geometry.ShapeGeometry;
import emo.draw.shape.ShapeObject;

/**
 * Places a root's sub-children, each paired with the first of its own children as a text box.
 * Every method returns early with no sub-children, skips null entries, and gives a child with no
 * usable first child only its own bounds; isDefaultStyle picks between a layout and its mirrored
 * form.
 */
public class RadialLayout implements Applier {

    private static void layoutGrid2(ShapeObject root) {
        ShapeObject[] children = root.getSubChildren();
        
        if (children == null || children.length == 0) {
            return;
        }
        
        int i = 0;
        int j = 0;
        
        int count = children.length;
        float left = root.getLeft();
        float top = root.getTop();
        float width = root.getWidth4();
        float height = root.getHeight();
        
        // mark receives the number of columns (x) and rows (y) of the grid
        Point mark = new Point();
        // cols and rows come back in mark; ref is the column unit, and the pitch, item and text
        // sizes below are all fractions of it.
        float ref = computeScale(width, height, count, 0.33333334f, 0.033333335f, 0.033333335f, mark);

        float slideWidth = ref / 3.0f;
        // Column pitch is one item of width ref plus a gap of a tenth of slideWidth, since ref +
        // 0.1 * ref / 3 = ref * 3.1 / 3. Rows are pitched at 1.1 slideWidth.
        float slideX = (float) (ref * 3.1 / 3.0);
        float slideY = (float) (slideWidth * 1.1d);

        int cols = mark.x;
        int rows = mark.y;
        // The grid is centred; the last column and row have no trailing gap, so one gap is added
        // back before halving.
        float offsetX = (float) ((width - cols * slideX + 0.1d * slideWidth) / 2.0d);
        float offsetY = (float) ((height - rows * slideY + 0.1d * slideWidth) / 2.0d);

        // Inside a cell the child is moved right by 0.04 ref and down by a tenth of slideWidth,
        // while the text box sits at the cell's origin over the child's left part.
        float childWidth = (float) (ref * 0.96d);
        float childHeight = (float) (slideWidth * 0.9d);
        float childLeft = (float) (ref * 0.04d);
        float childTop = (float) (slideWidth * 0.1d);

        float textWidth = (float) (ref * 0.21d);
        float textHeight = (float) (ref * 0.315d);
        float textLeft = (float) (ref * 0.17d);
        
        boolean isDefaultStyle = root.isDefaultStyle();
        
        if (isDefaultStyle) {
            for (int k = 0; k < count; k++, j += 1) {
                // cols must be at least 1, since integer % by zero throws ArithmeticException. k
                // is a multiple of cols exactly when a new row begins; the header advances j after
                // the body, so the first item of each row gets j = 0.
                if (k != 0 && k % cols == 0) {
                    j = 0;
                    i += 1;
                    // the last, shorter row is centred again
                    if (k + cols > count) {
                        offsetX = (float) ((width - (count - k) * slideX + 0.1d * ref) / 2.0d);
                    }
                }
                // A null child keeps its cell, because the header still advances j and later items
                // do not shift.
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(0.f);
                children[k].setBounds3(childLeft + offsetX + left + j * slideX, childTop + offsetY + top + i * slideY, childWidth, childHeight);
                children[k].adjustBounds(textLeft, 0.f, 0.f, 0.f);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + offsetX + j * slideX, top + offsetY + i * slideY, textWidth, textHeight);
                }
            }
        } else {
            // The mirrored grid fills each row from its right edge, textLeft2, moving left one
            // pitch per column.
            float textLeft2 = width - offsetX;
            for (int k = 0; k < count; k++, j += 1) {
                if (k != 0 && k % cols == 0) {
                    j = 0;
                    i += 1;
                    // With 5 items in 3 columns, the row starting at k = 3 holds 2 items and is
                    // recentred; a full last row keeps the first offset.
                    if (k + cols > count) {
                        textLeft2 = width - (float) ((width - (count - k) * slideX + 0.1d * ref) / 2.0d);
                    }
                }
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(0.f);
                children[k].setBounds3(left + textLeft2 - j * slideX - ref, childTop + offsetY + top + i * slideY, childWidth, childHeight);
                children[k].adjustBounds(0.f, 0.f, textLeft, 0.f);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + textLeft2 - j * slideX - textWidth, top + offsetY + i * slideY, textWidth, textHeight);
                }
            }
        }
    }
    
    private void layoutVerticalStack(ShapeObject shape) {
        ShapeObject[] children = shape.getSubChildren();

        if (children == null || children.length == 0) {
            return;
        }

        int j = 0;

        int count = children.length;
        float left = shape.getLeft();
        float top = shape.getTop();
        float width = shape.getWidth4();
        float height = shape.getHeight();

        boolean isDefaultStyle = shape.isDefaultStyle();
        
        // count items with gaps of a tenth of an item fill the height: count*h + (count-1)*0.1h.
        // For height 320 and 3 children, h is 100 and each step slideSpace is 110.
        float slideHeight = height / (float) (count * 1.1d - 0.1d);

        float textWidth_ = (float) (width * 0.2d);
        float textHeight_ = (float) (slideHeight * 0.8d);
        float slideSpacing = (float) (slideHeight * 0.1d);

        float slideSpace = slideHeight + slideSpacing;

        float slideY_ = 0.0f;
        float textWidth = textWidth_ + slideSpacing;
        
        if (isDefaultStyle) {
            for (int k = 0; k < count; k++, slideY_ += slideSpace) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(0.f);
                children[k].setBounds3(left, top + slideY_, width, slideHeight);
                children[k].adjustBounds(textWidth, 0.f, 0.f, 0.f);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + slideSpacing, top + slideY_ + slideSpacing, textWidth_, textHeight_);
                }
            }
        } else {
            // The mirrored style puts the text box at the right end, slideSpacing in from the
            // edge, and passes the inset in the third argument of adjustBounds instead of the
            // first.
            float space = width - slideSpacing - textWidth_;
            for (; j < count; j++, slideY_ += slideSpace) {
                if (children[j] == null) {
                    continue;
                }
                children[j].setRotation(0.f);
                children[j].setBounds3(left, top + slideY_, width, slideHeight);
                children[j].adjustBounds(0.f, 0.f, textWidth, 0.f);

                ShapeObject[] children_ = children[j].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + space, top + slideY_ + slideSpacing, textWidth_, textHeight_);
                }
            }
        }
    }
    
    private void layoutStagger(ShapeObject shape) {
        ShapeObject[] children = shape.getSubChildren();

        if (children == null || children.length == 0) {
            return;
        }

        int j = 0;

        int count = children.length;
        float left = shape.getLeft();
        float top = shape.getTop();
        float width = shape.getWidth4();
        float height = shape.getHeight();

        boolean isDefaultStyle = shape.isDefaultStyle();
        
        float deltaX = 0.f;

        // Item height is width/3.3 and gaps are 0.05 width; deltaY is the vertical margin left
        // when all items and gaps are stacked, halved to centre them.
        float slideWidth = (float) (width / 3.3);
        float slideHeight_ = (float) (width * 0.05 * (count - 1));
        float deltaY = (float) ((height - count * slideWidth - slideHeight_) / 2.0f);
        float slideX;
        // the items do not fit the height: shrink them and centre horizontally
        if (deltaY < 0.0f) {
            // Fit the height instead: the gap 0.05 * slideX equals 0.165 items once slideX is 3.3
            // items, so count*s + (count-1)*0.165s = height. With width 330, height 300 and 3
            // items the first fit needs 333, so s becomes about 90.1 and slideX about 297.3,
            // centred by deltaX.
            slideWidth = height / (float) (count * 1.165d - 0.165d);
            slideX = (float) (slideWidth * 3.3);
            deltaY = 0.0f;
            deltaX = (width - slideX) / 2.0f;
        } else {
            slideX = width;
        }

        // Each row spans slideX; the child takes 67% and the text 30%. Even rows place the child
        // at 33% with text on the left, odd rows swap, and the mirrored style swaps the parity.
        float slideWidth_ = (float) (slideX * 0.67d);
        float textWidth = (float) (slideX * 0.3d);
        float textLeft = (float) (slideX * 0.33d) + deltaX;
        float textLeft_ = (float) (slideX * 0.7d) + deltaX;
        float slideSpace = slideWidth + (float) (slideX * 0.05d);
        float slideY = deltaY;

        if (isDefaultStyle) {
            for (int k = 0; k < count; k++, slideY += slideSpace) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(0.f);
                if (k % 2 == 0) {
                    children[k].setBounds3(left + textLeft, top + slideY, slideWidth_, slideWidth);
                } else {
                    children[k].setBounds3(left + deltaX,    top + slideY, slideWidth_, slideWidth);
                }

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    if (k % 2 == 0) {
                        children_[0].setBounds3(left + deltaX,  top + slideY, textWidth, slideWidth);
                    } else {
                        children_[0].setBounds3(left + textLeft_, top + slideY, textWidth, slideWidth);
                    }
                }
            }
        } else {
            for (; j < count; j++, slideY += slideSpace) {
                if (children[j] == null) {
                    continue;
                }
                children[j].setRotation(0.f);
                if (j % 2 == 0) {
                    children[j].setBounds3(left + deltaX,    top + slideY, slideWidth_, slideWidth);
                } else {
                    children[j].setBounds3(left + textLeft,  top + slideY, slideWidth_, slideWidth);
                }

                ShapeObject[] children_ = children[j].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    if (j % 2 == 0) {
                        children_[0].setBounds3(left + textLeft_, top + slideY, textWidth, slideWidth);
                    } else {
                        children_[0].setBounds3(left + deltaX,  top + slideY, textWidth, slideWidth);
                    }
                }
            }
        }
    }
    
    private static void layoutRing(ShapeObject root) {
        ShapeObject[] children = root.getSubChildren();

        if (children == null || children.length == 0) {
            return;
        }

        int i = 0;

        int count = children.length;
        float left = root.getLeft();
        float top = root.getTop();
        float width = root.getWidth4();
        float height = root.getHeight();

        // Gaps are a quarter of an item: count*h + (count-1)*0.25h = height, so space = 1.25h is
        // the pitch. slideWidth is the width a ring item needs at that height.
        float slideHeight = height / (float) (count * 1.25d - 0.25d);
        float slideWidth = (float) (slideHeight / 0.335d);
        float slideX = (float) (slideWidth * 0.665d);
        float deltaX = (float) (slideWidth * 0.08375d);
        float space = slideHeight + slideHeight / 4.0f;
        
        float deltaY = 0.0f;

        // Too wide: the item height is recomputed from the width and deltaY centres the stack
        // vertically. Otherwise slideX stretches to the root width less one square and a fifth of
        // the spare width (width - slideHeight), and deltaX moves right by a tenth of it.
        if (slideWidth > width) {
            slideHeight = (float) (width * 0.335d);
            deltaY = (height - (float) (count * 1.25d - 0.25d) * slideHeight) / 2.0f;
        } else {
            deltaX = (float) (deltaX + (width - slideHeight) * 0.1d);
            slideX = width - (float)(width - slideHeight) / 5.0f - slideHeight;
        }
        float space_ = slideHeight / 2.0f;
        boolean isDefaultStyle = root.isDefaultStyle();
        
        if (isDefaultStyle) {
            // The default bar starts half a square right of the text square, so the square
            // overlaps its left end; the bar is turned 180 degrees.
            float slideY = deltaX + (slideHeight / 2.0f);
            
            for (int k = 0; k < count; k++, deltaY += space) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(180.0f);
                children[k].setBounds3(left + slideY, top + deltaY, slideX, slideHeight);
                children[k].adjustBounds(space_, 0.f, 0.f, 0.f);

                ShapeGeometry geometry = children[k].getGeometry();
                if (geometry != null && geometry.getShapeType() == 15) {
                    // The adjustment is the part of the bar beyond space_, as a fraction of slideX
                    // scaled to 21600 and truncated: slideX 200 and space_ 50 give 16200.
                    float value = ((slideX - space_) * 21600.0F / slideX);
                    geometry.setValueAt(0, (int) value);
                }

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + deltaX, top + deltaY, slideHeight, slideHeight);
                }
            }
        } else {
            // In the mirrored style the square sits over the bar's right end, the bar end slideX +
            // deltaX less half a square.
            float $space_ = (float) ((slideX + deltaX) - (slideHeight / 2.0f));

            for (; i < count; i++, deltaY += space) {
                if (children[i] == null) {
                    continue;
                }
                children[i].setRotation(0.f);
                children[i].setBounds3(left + deltaX, top + deltaY, slideX, slideHeight);
                children[i].adjustBounds(0.f, 0.f, space_, 0.f);

                ShapeGeometry geometry = children[i].getGeometry();
                if (geometry != null && geometry.getShapeType() == 15) {
                    float value = ((slideX - space_) * 21600.0F / slideX);
                    geometry.setValueAt(0, (int) value);
                }

                ShapeObject[] children_ = children[i].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + $space_, top + deltaY, slideHeight, slideHeight);
                }
            }
        }
    }

    
    private void layoutSideBrackets(ShapeObject root) {
        ShapeObject[] children = root.getSubChildren();

        if (children == null || children.length == 0) {
            return;
        }

        int count = children.length;
        float left = root.getLeft();
        float top = root.getTop();
        float width = root.getWidth4();
        float height = root.getHeight();
        // The child takes the left 36% and the text column the other 64%; slots with gaps of 0.05
        // slot fill the height, and the text box is 0.8 of a slot thick, centred in it.
        float slideX = (float)(width * 0.36d);

        float slideX_  = width - slideX;
        
        float slideHeight_ = height / (float) (count * 1.05d - 0.05d);
        float slideY = (float)(slideHeight_ * 0.8d);
        float space =  (float)(slideHeight_ * 1.05d);
        
        float deltaX = (slideX_ - slideY) / 2.0f;
        float deltaY = (slideHeight_ - slideY) / 2.0f;
        
        float slideY_ = 0.f;

        if (root.isDefaultStyle()) {
            float ss_ = deltaY;

            // The updates run left to right, so ss_ is taken from the already advanced slideY_;
            // swapping them would put the text one slot behind its child. A null child still runs
            // both updates, so its slot stays empty.
            for (int k = 0; k < count; k++, slideY_ += space, ss_ = slideY_ + deltaY) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(0.f);
                children[k].setBounds3(left,         top + slideY_, slideX,  slideHeight_);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(90.f);
                    // The text box is passed slideY wide and slideX_ tall, then shifted by deltaX
                    // so its centre lands mid-column and mid-slot: centre x = left + slideX +
                    // slideX_/2, centre y = top + slideY_ + slideHeight_/2. After the quarter turn
                    // it fits the text column.
                    children_[0].setBounds3(left + slideX + deltaX, ss_ + top - deltaX, slideY, slideX_);
                }
            }
        } else {
            float ss_ = deltaY;

            for (int k = 0; k < count; k++, slideY_ += space, ss_ = slideY_ + deltaY) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(0.f);
                // Mirrored: the child moves to the right column and the text, turned -90 degrees,
                // to the left.
                children[k].setBounds3(left + slideX_,  top + slideY_, slideX,  slideHeight_);
                
                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(-90.f);
                    children_[0].setBounds3(left + deltaX, ss_ + top - deltaX, slideY, slideX_);
                }
            }
        }
    }
    
    private static void layoutBraces(ShapeObject root) {
        ShapeObject[] children = root.getSubChildren();
        if (children == null || children.length == 0) {
            return;
        }

        int count = children.length;
        float left = root.getLeft();
        float top = root.getTop();
        float width = root.getWidth4();
        int REF_HEIGHT = 20;
        
        // With textWidth at 20, slots of this height stepped by slideHeight - 20 overlap by 20 and
        // end exactly at the root's bottom: count*h - (count-1)*20 = height. For height 300 and 3
        // children, h is about 113.3 and the pitch about 93.3.
        float slideHeight = (root.getHeight() + (count - 1) * REF_HEIGHT) / count;
        float slideWidth = (float)(slideHeight * 0.7d);
        float diagonal = (float)(width * 0.4d);

        float slideX = width - slideWidth;

        float space = 0.f;
        float textWidth = REF_HEIGHT;

        if (slideWidth > diagonal) {
            textWidth += slideWidth - diagonal;
            slideX = width - diagonal;
            space = (diagonal - diagonal) * (count - 1) / 2.0f;
        } else {
            diagonal = slideWidth;
        }

        float deltaY = slideHeight - (float) (diagonal * 0.5d);
        float offset = (slideHeight - diagonal) / 2.0f;
        float deltaX_ = (deltaY - slideX) / 2.0f;

        boolean isDefaultStyle = root.isDefaultStyle();
        
        if (isDefaultStyle) {
            for (int k = 0; k < count; k++) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(90.f);

                // Passed slideHeight wide and diagonal tall and shifted by offset, so the centre
                // is at left + diagonal/2 and mid-slot; turned 90 degrees, the brace fills a
                // diagonal-wide column at the left.
                children[k].setBounds3(left - offset, top + space + offset, slideHeight, diagonal);
                ShapeGeometry geometry = children[k].getGeometry();
                if (geometry != null && geometry.getShapeType() == 55) {
                    // The adjustment is deltaY as a fraction of slideHeight, scaled to 21600 and
                    // truncated to int: slideHeight 100 and diagonal 40 give deltaY 80 and value
                    // 17280.
                    float value = (21600.0F * deltaY / slideHeight);
                    geometry.setValueAt(0, (int) value);
                }
                children[k].adjustBounds(0.f, textWidth,  0.f, textWidth);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ != null && children_.length > 0 && children_[0] != null) {
                    children_[0].setRotation(90.f);
                    // Passed deltaY wide and slideX tall; deltaX_ recentres it so the centre is at
                    // left + diagonal + slideX/2, the middle of the column beside the brace, and
                    // in the top deltaY of the slot.
                    children_[0].setBounds3(left + diagonal - deltaX_, top + space + deltaX_, deltaY, slideX);
                }

                // Advanced at the end of the body, so a null child skipped by continue uses up no
                // slot and the next child takes its place.
                space += (slideHeight - textWidth);
            }
        } else {
            for (int k = 0; k < count; k++) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(90.f);

                children[k].setBounds3(left + slideX - offset, top + space + offset,  slideHeight, diagonal);
                ShapeGeometry geometry = children[k].getGeometry();
                if (geometry != null && geometry.getShapeType() == 55) {
                    float value = (21600.0F * deltaY / slideHeight);
                    geometry.setValueAt(0, (int) value);
                }
                children[k].adjustBounds(0.f, textWidth,  0.f, textWidth);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ != null && children_.length > 0 && children_[0] != null) {
                    children_[0].setRotation(-90.f);
                    children_[0].setBounds3(left - deltaX_, top + space + deltaX_, deltaY, slideX);
                }
                space += (slideHeight - textWidth);
            } 
        }
    }
    
    private void layoutTwoColumns(ShapeObject root) {
        ShapeObject[] children = root.getSubChildren();

        if (children == null || children.length == 0) {
            return;
        }

        int i = 0;

        int count = children.length;
        float left = root.getLeft();
        float top = root.getTop();
        float width = root.getWidth4();
        float height = root.getHeight();

        // count rows with gaps of a tenth of a row fill the height. The child takes the left 40%
        // and its text the other 60%; the mirrored style swaps sides and turns the text 180
        // degrees.
        float slideHeight = height / (float) (count * 1.1d - 0.1d);
        float space = (float)(slideHeight * 1.1d);


        float slideWidth = (float)(width * 0.4d);
        float textX = width - slideWidth;

        float slideY = 0.0f;

        boolean isDefaultStyle = root.isDefaultStyle();

        if (isDefaultStyle) {
            for (int k = 0; k < count; k++, slideY += space) {
                if (children[k] == null) {
                    continue;
                }
                children[k].setRotation(0.f);
                children[k].setBounds3(left,            top + slideY, slideWidth, slideHeight);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + slideWidth, top + slideY, textX,      slideHeight);
                }
            }
        } else {
            for (; i < count; i++, slideY += space) {
                if (children[i] == null) {
                    continue;
                }
                children[i].setRotation(0.f);
                children[i].setBounds3(left + textX,     top + slideY, slideWidth, slideHeight);

                ShapeObject[] children_ = children[i].getChildren2();
                if (children_ == null) {
                    continue;
                } else if (children_.length <= 0) {
                    continue;
                } else {
                    if (children_[0] == null) {
                        continue;
                    }
                    children_[0].setRotation(180.f);
                    children_[0].setBounds3(left, top + slideY, textX, slideHeight);
                }
            }
        }
    }
    private void layoutRow(ShapeObject root) {
        int i = 0;
        ShapeObject[] shapes = root.getSubChildren();
        if (shapes == null || shapes.length == 0) {
            return;
        }
        int i_ = 0;
        int count = shapes.length;
        float shapeLeft = root.getLeft();
        float shapeTop = root.getTop();
        float shapeWidth = root.getWidth4();
        float shapeHeight = root.getHeight();
        // count columns with gaps of 0.075 column fill the width: count*c + (count-1)*0.075c. For
        // width 315 and 3 shapes, c is 100 and the step deltaY is 107.5.
        float slideHeight = shapeWidth / (float) (count * 1.075d - 0.075d);
        float deltaX = (slideHeight - shapeHeight) / 2.0f;
        float deltaY = (float)(slideHeight * 1.075d);
        float posX = 0.0f;
        if (root.isDefaultStyle()) {
            while (i_ < count) {
                if (shapes[i_] != null) {
                    shapes[i_].setRotation(-90.0f);
                    // Width and height are passed swapped and shifted by deltaX, so the box centre
                    // is at posX + slideHeight/2 and at half the root height; turned a quarter, it
                    // spans one column across and the full height.
                    shapes[i_].setBounds3(shapeLeft + posX + deltaX, shapeTop - deltaX, shapeHeight, slideHeight);
                }
                posX += deltaY;
                i_++;
            }
            return;
        }
        // The mirrored style starts at the right-most column, steps left and turns the other way.
        for (posX = shapeWidth - slideHeight; i < count; i++) {
            if (shapes[i] != null) {
                shapes[i].setRotation(90.0f);
                shapes[i].setBounds3(shapeLeft + posX + deltaX, shapeTop - deltaX, shapeHeight, slideHeight);
            }
            posX -= deltaY;
        }
    }
    
    private static void layoutStaircase(ShapeObject root) {
        ShapeObject[] children = root.getSubChildren();

        // Only 1 to 7 children are laid out; with more, every child is left as it was. The switch
        // default serves 7.
        if (children == null || children.length == 0 || children.length > 7) {
            return;
        }

        int count = children.length;
        float left = root.getLeft();
        float top = root.getTop();
        float width = root.getWidth4();
        float height = root.getHeight();

        float referenceRatio;
        float scaleRatio;

        float offsetRatio;
        float degreeRatio_;

        // Per count, scaleRatio is the diagram's width over its height, referenceRatio a step's
        // width and offsetRatio the gap, both as fractions of that width, and degreeRatio_ the
        // drop per step as a fraction of the height. For 3 children the steps and gaps take
        // 3*0.2796 + 2*0.02545, about 0.89 of the width.
        switch (count) {
            case 1:
                scaleRatio = 0.5516f;
                referenceRatio = 0.7146f;
                degreeRatio_ = 0.0f;
                offsetRatio = 0.f;
                break;
            case 2:
                scaleRatio = 0.9804f;
                referenceRatio = 0.4021f;
                degreeRatio_ = 0.12f;
                offsetRatio = 0.0372f;
                break;
            case 3:
                scaleRatio = 1.4097f;
                referenceRatio = 0.2796f;
                degreeRatio_ = 0.125f;
                offsetRatio = 0.02545f;
                break;
            case 4:
                scaleRatio = 1.8305f;
                referenceRatio = 0.2153f;
                degreeRatio_ = 0.125f;
                offsetRatio = 0.01793f;
                break;
            case 5:
                scaleRatio = 2.0125f;
                referenceRatio = 0.1759f;
                degreeRatio_ = 0.125f;
                offsetRatio = 0.01608f;
                break;
            case 6:
                scaleRatio = 2.4006f;
                referenceRatio = 0.1473f;
                degreeRatio_ = 0.1f;
                offsetRatio = 0.01382f;
                break;
            default:
                scaleRatio = 2.7874f;
                referenceRatio = 0.1269f;
                degreeRatio_ = 0.083333f;
                offsetRatio = 0.01186f;
                break;
        }

        float slideWidth = height * scaleRatio;
        float slideHeight = height;
        float posY = 0.f;

        // too wide for the area: fit the width and centre vertically
        boolean flag_ = true;
        if (slideWidth > width) {
            flag_ = false;
            slideHeight = width / scaleRatio;
            slideWidth = width;
            posY = (height - slideHeight) / 2.0f;
        }

        float childWidth = referenceRatio * slideWidth;
        float textWidth = (float) (childWidth * 0.71d);
        float spacing = slideWidth * offsetRatio;
        float deltaY = childWidth + spacing;
        // stepTop is taken before the 4-unit trim below, so the drops use the untrimmed height.
        float stepTop = degreeRatio_ * slideHeight;
        float slideX = (width - count * childWidth - spacing * (count - 1)) / 2.0f;

        // Only when the height is the binding size, a 2-unit margin is left above and below.
        if (flag_) {
            posY += 2.0f;
            slideHeight -= 4.0f;
        }
        
        boolean isDefaultStyle = root.isDefaultStyle();

        if (isDefaultStyle) {
            for (int k = 0; k < count; k++, slideX += deltaY) {
                if (children[k] == null) {
                    continue;
                }
                // Each step starts k*stepTop lower and is that much shorter, so all bottoms align
                // at top + posY + slideHeight.
                float deltaTop = k * stepTop;
                children[k].setRotation(0.f);
                children[k].setBounds3(left + slideX, top + posY + deltaTop, childWidth, slideHeight - deltaTop);
                children[k].adjustBounds(textWidth, 0.f, 0.f, (slideHeight - deltaTop) * 0.1f);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ != null && children_.length > 0 && children_[0] != null) {
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + slideX, top + posY + deltaTop, textWidth, slideHeight - deltaTop);
                }
            } 
        } else {
            // The mirrored staircase starts at the mirror image of the first position and steps
            // left, so the tallest step is at the right.
            float slideX_ = width - slideX - childWidth;
            for (int k = 0; k < count; k++, slideX_ -= deltaY) {
                if (children[k] == null) {
                    continue;
                }
                float deltaTop = k * stepTop;
                children[k].setRotation(0.f);
                children[k].setBounds3(left + slideX_, top + posY + deltaTop, childWidth, slideHeight - deltaTop);
                children[k].adjustBounds(textWidth, 0.f, 0.f, (slideHeight - deltaTop) * 0.1f);

                ShapeObject[] children_ = children[k].getChildren2();
                if (children_ != null && children_.length > 0 && children_[0] != null) {
                    children_[0].setRotation(0.f);
                    children_[0].setBounds3(left + slideX_, top + posY + deltaTop, textWidth, slideHeight - deltaTop);
                }
            } 
        }
    }
}
