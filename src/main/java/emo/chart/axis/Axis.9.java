package emo.chart.axis;

import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;
import emo.chart.pie.ColorUtil;
import emo.chart.pie.DataLabel;
import emo.chart.pie.DataRange;
import app.chart.labels.ChartProjection;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.layout.CharFormat;
import emo.text.style2.AttrStyleHelper;
import java.util.Vector;

import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Stroke;

public class Axis {
	
    public ChartView chart;
    protected boolean drawn;
    protected byte[][] byteTable;
    public int barWidth;
    protected int count;
    public int axisIndex;
    protected int decimalPlaces = 1;
    public Vector<DataLabel> labels = new Vector<DataLabel>();
    private boolean autoLayout = true;
    private boolean autoAdjust;
    private int flags;
    private int auxValue;
    private byte[] dataBytes;
    boolean stateFlag;
    private boolean autoMin = true;
    private double minValue;
    private double majorUnit;
    private int baseValue;
    private DataRange dataRange;
    private boolean labelOnTick = true;
    public int labelMode = 0;
    public int endLabelOffset;
    public int maxLabelExtent;
    protected boolean autoScale;
    private int labelStyle = 1;
    private int anchorMode = 3;
    private double maxValue;
    private double minValue2;

    private int left;
    
    private int top;
    
    private int width;
    
    private int height;
    public int boundsRect;
    
    public int labelHeight = 8;
    
    
    public double scaleFactor2 = 1;
    
    public Axis siblingAxis;
    
    public Axis parentAxis;
    
    /**
     * Draws the divider lines between multi-level category labels: one per column of byteTable
     * plus a closing one after the loop, each running from maxCoord out across the label rows.
     */
    protected void drawLabels( Graphics g, boolean transform, int defaultStyle, float xFactor, float yFactor) {
    	Graphics2D graphics = (Graphics2D) g;
        Stroke stroke = graphics.getStroke();
        int borderAttribute = CellAttrUtil.findAttrIndex(chart.context, chart.sheetIndex, 131072, axisIndex, 70);
        boolean autoScale = ColorUtil.resolveFlag(chart.context, borderAttribute, false);
        if (autoScale) {
            float delta = 1f;
            float scaleX = 1f;
            graphics.scale(1.0F / scaleX, 1.0F / delta);
            xFactor *= 1f;
            yFactor *= 1f;
        }
        int chartLeft = chart.getLeft() + chart.getModelWidth();
        int chartTop = chart.getTop() + chart.getModelHeight();
        int leftMargin = chart.getChartArea().getLeftMargin();
        int topMargin = chart.getChartArea().getTopMargin();
        int alignMode = this.getLabelStyle2();
        double tickValue = this.minValue2;
        
        int maxCoord;
        
        // Modes 1 and 2 put the dividers at the sibling axis's getLowerBound() or getUpperBound()
        // position, so siblingAxis must already be set by setVisible2 or layoutLabels; any other
        // mode uses getLabelOffset().
        if(alignMode == 1) {
        	maxCoord = this.siblingAxis.valueToPosition(this.siblingAxis.getLowerBound()) ;
        } else if (alignMode == 2) {
        	maxCoord = this.siblingAxis.valueToPosition(this.siblingAxis.getUpperBound());
        } else{
        	maxCoord = this.getLabelOffset();
        }
        
        
        
        int borderAttribute2 = CellAttrUtil.findAttrIndex(chart.context, chart.sheetIndex, 131072, axisIndex, 70);
        CompositeFontMetrics fontMetrics = ColorUtil.getFontMetrics(this.measureWidth(true), chart.context);
        int outerRows = this.byteTable.length;
        // byteTable needs at least one row, or this line throws.
        int innerLoopCount = this.byteTable[0].length;		//水平
        
        int val =  (outerRows - 2)*((fontMetrics.getHeight() + labelHeight / 2) + barWidth);
        int val2 = val + this.count;
        int i = 0;
        while (i < innerLoopCount) {
			// Start at the deepest level. Each trailing row holding 1 for this column pulls the
			// divider up one level, and the first row that is not 1 stops the count. Row 0 is
			// never checked.
			int offset = outerRows - 1;

			// skip the rows merged into the label above
			for (int j = outerRows - 1; j >= 1; j--) {
				if (this.byteTable[j][i] == 1) {
					offset--;

				} else {
					break;
				}
			}

			double nextTickValue = tickValue + 1;

			int tickPos = this.valueToPosition(tickValue);
			// One level is the font height plus half of labelHeight plus barWidth. With height 12,
			// labelHeight 8 and barWidth 4 that is 20 per level, so offset 2 with count 10 ends 50
			// pixels from maxCoord.
			int rowOffset = (fontMetrics.getHeight() + labelHeight / 2 + barWidth) * offset + this.count;
			int len;

			// Modes 1 and 4 grow the divider toward larger coordinates; every other mode grows it
			// toward smaller ones.
			switch (this.anchorMode) {
			case 1:
			case 4:

				len = rowOffset + maxCoord;

				break;
			default:
				len = maxCoord - rowOffset;

			}

			// Keep the end inside the chart. A negative end snaps to 3, and an end past chartLeft
			// stops 3 short of it.
			if (this.isHorizontal()) {
				if (len + leftMargin < 0) {
					len = 3;
				} else if (len + leftMargin > chartLeft) {
					len = chartLeft - 3 - leftMargin;
				}

				// An index of -1 draws with defaultStyle alone; any other index draws with that
				// border attribute.
				if (borderAttribute2 == -1) {
					ColorUtil.drawLine(g, maxCoord, tickPos, len, tickPos, xFactor, yFactor, defaultStyle);
				} else {
					ColorUtil.drawLineWithAttr(chart.context, borderAttribute2, g, maxCoord, tickPos, len, tickPos,
							transform, defaultStyle, xFactor, yFactor);
				}
			} else {
				if (len + topMargin < 0) {
					len = 3;
				} else if (len + topMargin > chartTop) {

					len = chartTop - 3 - topMargin;

				}
				if (borderAttribute2 == -1) {
					ColorUtil.drawLine(g, tickPos, maxCoord, tickPos, len, xFactor, yFactor, defaultStyle);
				} else {
					ColorUtil.drawLineWithAttr(chart.context, borderAttribute2, g, tickPos, maxCoord, tickPos, len,
							transform, defaultStyle, xFactor, yFactor);
				}
			}
			tickValue = nextTickValue;
			i++;
		}

		// The closing divider sits at tickValue, now one past the last column, and always spans
		// all outerRows - 1 levels.
		double nextTickValue = tickValue + 1;
		int tickPos = this.valueToPosition(tickValue);
		int len;

		int dx3 = (outerRows - 1) * (fontMetrics.getHeight() + labelHeight / 2 + barWidth) + this.count;

		switch (this.anchorMode) {
		case 1:
		case 4:

			len = dx3 + maxCoord;

			break;
		default:
			len = maxCoord - dx3;

		}

		if (this.isHorizontal()) {
			if (len + leftMargin < 0) {
				len = 3;
			} else if (len + leftMargin > chartLeft) {

				len = chartLeft - 3 - leftMargin;

			}
			if (borderAttribute2 == -1) {
				ColorUtil.drawLine(g, maxCoord, tickPos, len, tickPos, xFactor, yFactor, defaultStyle);
			} else {
				ColorUtil.drawLineWithAttr(chart.context, borderAttribute2, g, maxCoord, tickPos, len, tickPos,
						transform, defaultStyle, xFactor, yFactor);
			}
		} else {
			if (len + topMargin < 0) {
				len = 3;
			} else if (len + topMargin > chartTop) {
				len = chartTop - 3 - topMargin;
			}

			if (borderAttribute2 == -1) {
				ColorUtil.drawLine(g, tickPos, maxCoord, tickPos, len, xFactor, yFactor, defaultStyle);
			} else {
				ColorUtil.drawLineWithAttr(chart.context, borderAttribute2, g, tickPos, maxCoord, tickPos, len,
						transform, defaultStyle, xFactor, yFactor);
			}
		}

        
        if (autoScale) {
            float delta = 1f;
            graphics.scale(delta, delta);
        }
        // Put back the stroke saved at entry so the line styles set while drawing do not carry
        // over to later painting.
        graphics.setStroke(stroke);

    }
    
    public void setVisible2(boolean visible) {
        if (!this.isHidden()) {
            if (visible) {
                this.layoutLabel();
                int a2;
                // Axes 0 and 1 form pair 0 and every other index forms pair 1. The partner within
                // the pair becomes both parentAxis and siblingAxis.
                if(this.axisIndex ==0 || this.axisIndex ==1) {
                    a2 = 0;
                }else {
                    a2 = 1;
                }
                	if(chart.getChartArea().getFirstAxis(a2) == this) {
            			this.parentAxis = chart.getChartArea().getSecondAxis(a2);
            			this.siblingAxis =this.parentAxis;
            			this.autoAdjust =chart.isAutoAdjusted();
            		}
            		
            		if( chart.getChartArea().getSecondAxis(a2) == this) {
            			this.parentAxis = chart.getChartArea().getFirstAxis(a2);
            			this.siblingAxis =this.parentAxis;
            			this.autoAdjust =chart.isAutoAdjusted();
            		}
            	
                	
            	
            	// labelOnTick is cleared only for an extended axis that is not neighbour-adjusted.
            	if(!this.autoAdjust && this.isExtended() ) {
            	    this.labelOnTick = false;
            	}
            	else {
            	    this.labelOnTick = true;
            	}
            }
            
            // 8 in normal mode, 5 in compact mode (0.7 * 8 = 5.6, truncated).
            this.labelHeight =  (int) ((chart.isCompact()?0.7f:1)*  (8));
            if(this.autoLayout && chart.getChartArea().containsAxis(this) && !chart.isSimplified()) {
                
                int hight = this.labelHeight;
                
                
                    // hight / 2 is integer division before the percentage is applied. labelHeight
                    // 8 with an attribute of 100 gives 4 * 100 / 100 = 4, and 150 gives 6.
                    this.barWidth =  (int) (hight / 2 * (CellAttrUtil.lookupAttrDefault(chart.context,
                            chart.sheetIndex, 131072, this.axisIndex, 26, -148)) / 100);
                    
               
                
                if(this.isExtended()) {
                	int rotateAngle =chart.getChartArea().getView3D().getRotation();
                	boolean rotate  = false;
                	if(chart.getChartArea().getView3D().isRotationEnabled())	
                	{
                		// Rotations in [0,45), [135,224) and [315,360] count as rotated. Any other
                		// angle, or rotation turned off, resets barWidth to half of labelHeight.
                		if(rotateAngle>= 0 && rotateAngle < 45 || rotateAngle>= 135 && rotateAngle < 224 ||rotateAngle>= 315 && rotateAngle <= 360)
                			rotate = true;
                		
                	}
                	if(!rotate) {
                		this.barWidth =  hight / 2;
                	}
                    
                }
                
            }
            else {
                this.barWidth = this.labelHeight / 2;
            }
            // autoScale is bit 7 of this attribute; when it is set, layoutTicks swaps the two end
            // overhangs.
            this.autoScale = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrDefault(chart.context,
                    chart.sheetIndex, 131072, this.axisIndex, 29, -140),7);
            
            // This runs whenever the axis is not hidden, even when visible is false.
            this.computeScale();
        }
    }
    
    
    public double getLowerBound() {
        return maxValue;
    }
    
    
    
    /**
     * Only modes 0 to 3 are accepted. Each sets exactly one of bits 8 to 11 and clears the other
     * three. Out-of-range values change nothing, including the setFlagA call.
     */
    public void setLabelPosition(int lableMode) {
        if (lableMode >= 0 && lableMode <= 3) {
            int styleIndex =  CellAttrUtil.findAttrIndex(chart.context, chart.sheetIndex,131072, this.axisIndex, -189);            

            styleIndex =  CellAttrUtil.applyBit(styleIndex, lableMode == 0, 8);
            styleIndex =  CellAttrUtil.applyBit(styleIndex, lableMode == 1, 9);
            styleIndex =  CellAttrUtil.applyBit(styleIndex, lableMode == 2, 10);
            styleIndex =  CellAttrUtil.applyBit(styleIndex, lableMode == 3, 11);
            CellAttrUtil.clearAttr(chart.context, chart.sheetIndex,131072, this.axisIndex, -189,styleIndex);
            CellAttrUtil.setFlagA(chart.context, chart.sheetIndex, true);
        }
    }
	
    
    /**
     * Sets this axis's bounds from the plot area, its crossing point on the partner axis and the
     * 3D depth offsets. When offset is true, the positive depth shift is added to the placement.
     */
    public void layoutLabels(boolean offset) {
    	
        if (!this.isHidden()) {
        	
        	
            // A centered axis that is not in bar mode sits at the plot's horizontal center, with a
            // height of half the smaller plot side; a 400x300 plot gives 150. In bar mode a
            // centered axis keeps its previous bounds.
            if(isCentered2()){
            	if(!isBarMode()){
        		Rectangle chartAreaBounds = chart.getChartArea().getPlotBounds();
        		int width = chartAreaBounds.width;
        		int height = chartAreaBounds.height;
        		int x = chartAreaBounds.x + width / 2 - this.getLeftOffset();
        		int y = chartAreaBounds.y;
        		int lin = height;
        		int area =width>lin?height / 2:width / 2;
        		this.setBounds(x, y, this.getLeftOffset(), area);
        		this.finishLayout();
            	}
            }else{
            // These are the positive parts of the negated depths: depthX -12 gives offsetX 12, and
            // depthX 12 gives 0.
            int offsetX = Math.max(-chart.getChartArea().getDepthX(), 0);
            int offsetY = Math.max(-chart.getChartArea().getDepthY(), 0);
            int left = chart.getChartArea().getDepthX();
            int right = chart.getChartArea().getDepthY();
            int adjustFactor = offset ? 1 : 0;
            // siblingAxis is overwritten with parentAxis, so parentAxis must be set by setVisible2
            // before this branch runs.
            siblingAxis= parentAxis;
            double parentAxisPosition = siblingAxis.getInterval();
            
            if (this.isHorizontal()) {
            	
                if (!this.isExtended()) {
                	
                    // A strip getLeftOffset() wide and the full plot height, ending at the partner
                    // axis's crossing position.
                    this.setBounds(siblingAxis.valueToPosition(parentAxisPosition) - this.getLeftOffset(), chart.getChartArea().getPlotBounds().y, this.getLeftOffset(), chart.getChartArea().getPlotBounds().height);
                } else {
                    if (isNeighbourAdjusted()) {
                        // Extended axes lose the depth from their length: the height shrinks by
                        // |depthY| here and the width by |depthX| below.
                        this.setBounds(chart.getChartArea().getPlotBounds().x - this.getLeftOffset(), chart.getChartArea().getPlotBounds().y + offsetY, this.getLeftOffset(), chart.getChartArea().getPlotBounds().height - Math.abs(right));
                    } else {
                        int adjustmentOffset = Math.max(chart.getChartArea().getDepthY(), 0);
                        // The strip goes on the plot's left edge when getLabelLeft() is at or left
                        // of it, and otherwise on the right edge.
                        if (this.getLabelLeft() <= chart.getChartArea().getPlotBounds().x) {
                            this.setBounds(chart.getChartArea().getPlotBounds().x +  adjustFactor * Math.max(chart.getChartArea().getDepthX(), 0) - this.getLeftOffset(), chart.getChartArea().getPlotBounds().y + adjustmentOffset, this.getLeftOffset(), chart.getChartArea().getPlotBounds().height - Math.abs(right));
                        } else {
                            this.setBounds(chart.getChartArea().getPlotBounds().x + chart.getChartArea().getPlotBounds().width - adjustFactor * offsetX, chart.getChartArea().getPlotBounds().y + adjustmentOffset, this.getLeftOffset(), chart.getChartArea().getPlotBounds().height - Math.abs(right));
                        }
                    }
                }
            } else if (!this.isExtended()) {
            
                this.setBounds(chart.getChartArea().getPlotBounds().x, siblingAxis.valueToPosition(parentAxisPosition), chart.getChartArea().getPlotBounds().width, this.getHeight3());
            } else {
            	
            	
                if (isNeighbourAdjusted()) {
                	
                    this.setBounds(chart.getChartArea().getPlotBounds().x + offsetX, chart.getChartArea().getPlotBounds().y + chart.getChartArea().getPlotBounds().height, chart.getChartArea().getPlotBounds().width - Math.abs(left), this.getHeight3());
                } else {
                	
                    int adjustmentOffset = Math.max(chart.getChartArea().getDepthX(), 0);
                    // When getLabelWidth() is at most the plot top, the strip goes above the plot;
                    // otherwise it goes below.
                    if(getLabelWidth() <= chart.getChartArea().getPlotBounds().y) {
                    	  int xPos = Math.max(chart.getChartArea().getDepthY(), 0);
                        this.setBounds(adjustmentOffset + chart.getChartArea().getPlotBounds().x, adjustFactor * xPos + chart.getChartArea().getPlotBounds().y - this.getHeight3(), chart.getChartArea().getPlotBounds().width - Math.abs(left), this.getHeight3());
                    }
                    else {
                        this.setBounds(chart.getChartArea().getPlotBounds().x + adjustmentOffset, chart.getChartArea().getPlotBounds().y + chart.getChartArea().getPlotBounds().height - adjustFactor * offsetY, chart.getChartArea().getPlotBounds().width - Math.abs(left), this.getHeight3());
                    }
                }
            }
        }
        }
    }
    

	
    public double getUpperBound() {
        return minValue2;
    }
    
    
    /**
     * Same scheme as setLabelPosition, using bits 12 to 15.
     */
    public void setTickPosition(int value) {
        if (value >= 0 && value <= 3) {
            int styleIndex =  CellAttrUtil.findAttrIndex(chart.context, chart.sheetIndex,131072, this.axisIndex, -189);            

            styleIndex =  CellAttrUtil.applyBit(styleIndex, value == 0, 12);
            styleIndex =  CellAttrUtil.applyBit(styleIndex, value == 1, 13);
            styleIndex =  CellAttrUtil.applyBit(styleIndex, value == 2, 14);
            styleIndex =  CellAttrUtil.applyBit(styleIndex, value == 3, 15);
            CellAttrUtil.clearAttr(chart.context, chart.sheetIndex,131072, this.axisIndex, -189,styleIndex);
            CellAttrUtil.setFlagA(chart.context, chart.sheetIndex, true);
        }
    }
	
    /**
     * Lays out the labels and records maxLabelExtent (largest label size plus gap) and the two end
     * overhangs, endLabelOffset and boundsRect. All three default to half of labelHeight and keep
     * that value on the early return.
     */
    public void layoutTicks(boolean newLabels) {
        this.maxLabelExtent = labelHeight / 2;
        this.endLabelOffset = labelHeight / 2;
        this.boundsRect = labelHeight / 2;
        if (!isEnabled() || !isLabelsOverlapping() || getLabelStyle2() == 0 || this.labels == null || this.labels.size() == 0) {
            return;
        }
        int index = measureWidth(true);
        int labelCount = labels.size();
        int loopStart = 0;
        int loopEnd = labels.size() - 1;
        int total = labels.size();
        // With multi-level labels, the innermost level is the last labelCount entries of labels.
        // The entries before loopStart are laid out separately further down.
        boolean adjust = this.hasMultiLevelLabels() && !this.isCentered2();
        if (adjust) {
            labelCount = chart.getFormatCategoryLabels()[0].length;
            // Capped at (int) maxValue + 1 entries. With 12 category labels and maxValue 5.0 this
            // gives 6, so loopStart = total - 6.
            if (labelCount - 1 > (int) maxValue) {
                labelCount = (int) maxValue + 1;
            }
            loopStart = total - labelCount;
            loopEnd = total - 1;
        }
        // Style 1 divides the plot into one fewer slot when there is more than one label.
        if (labelCount > 1 && this.getLabelStyle() == 1) {
            labelCount--;
        }
        // baseValue holds the angle used in the retry passes below. It restarts from 0 unless
        // newLabels is set.
        if (!newLabels) {
            this.baseValue = 0;
        }
        double angle = this.getLabelAngle();
        boolean flag = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, this.axisIndex, 26, -149)==1;
        if (this.isExtended() && flag) {
            angle = ChartProjection.getAxisBounds(chart, this.axisIndex)[1];
        }
        // Only a non-horizontal axis with style 0 and the attribute set measures its widest label,
        // to decide below whether that label fits its slot.
        boolean hasRightSpace = !this.isHorizontal() && this.getLabelStyle() == 0 && flag;
        float maxLabelSize = 0f;
        if (hasRightSpace) {
            CompositeFontMetrics fontMetrics = ColorUtil.getFontMetrics(index, chart.context);
           
            CharFormat chf = ColorUtil.getCharFormat(AttrStyleHelper.
                    getDefaultValue(index, chart.context.getParent().getStyleSource(), ClipSupport.styleScope));
            CompositeFont cFont = (CompositeFont) fontMetrics.getFont();
            for (int i = loopStart; i <= loopEnd; i++) {
                DataLabel aLabel = this.labels.elementAt(i);

                if (aLabel.text != null) {
                    float w =ColorUtil.measureText(aLabel.text.toCharArray(), chf, fontMetrics, false,cFont.styleId);
                    if (w > maxLabelSize) {
                    	maxLabelSize = w;
                    }
                }
            }
        }
        boolean isVertical = false;
        int width;
        int height;
        if (this.isBarMode()) {
            // Bar mode lays labels out with no size limit.
            width = height = Integer.MAX_VALUE;
            isVertical = true;
        } else if (this.isHorizontal()) {
            width = chart.getChartArea().getOuterBounds().width / 2;
            if (this.getLabelStyle() == 1) {
                height = chart.getChartArea().getPlotBounds().height / labelCount;
            } else {
                height = chart.getChartArea().getPlotBounds().height;
            }
            isVertical = true;
        } else {
            height = chart.getChartArea().getOuterBounds().height / 2;
            int style = this.getLabelStyle();
            if (angle == 0 && style != 2) {
                width = chart.getChartArea().getPlotBounds().width /  labelCount;
                // Labels go vertical when the widest one exceeds the slot width; style 0 then gets
                // the whole plot width.
                isVertical = hasRightSpace && maxLabelSize > width;
                if (style == 0) {
                    width = chart.getChartArea().getPlotBounds().width;
                }
            } else if (style == 1) {
                width = chart.getChartArea().getPlotBounds().width /  labelCount;
                isVertical = true;
            } else {
                width = chart.getChartArea().getPlotBounds().width;
                isVertical = true;
            }
        }
        double dAngle = (Math.toRadians(angle));
        boolean bCircle = false;
        int automaticAngle = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, this.axisIndex, 26, -256);
        // bCircle is true only at angle 0 with automaticAngle 0. Otherwise the shared text object
        // is prepared, using text mode 5 for automaticAngle 1 and mode 0 for anything else.
        bCircle = angle == 0 && automaticAngle == 0;

        if (!bCircle) {
            chart.getText().setAttrsID(index, chart.context);

            chart.getTextObject().setContent(chart.getText(), 0.0);
            if (automaticAngle == 1) {
                chart.getTextObject().setTextMode(5);
            } else {
                chart.getTextObject().setTextMode(0);
            }
        }
        int gap = this.labelHeight / 2;
        for (int i = loopStart; i <= loopEnd; i++) {
            DataLabel label = this.labels.elementAt(i);
            label.layout(width, height, dAngle, bCircle);
            int xLen;
            if (this.isHorizontal()) {
                xLen = label.getWidth();
            } else {
                xLen = label.getHeight();
            }
            // The gap is added to every label except in bar mode.
            if (!this.isBarMode()) {
                xLen += gap;
            }
            if (xLen > this.maxLabelExtent) {
                this.maxLabelExtent = xLen;
            }
        }
        int times;
        DataLabel startLabel = null;
        DataLabel endLabel = null;
        if (!adjust) {
            startLabel = this.labels.elementAt(loopStart);
            endLabel = this.labels.elementAt(loopEnd);
            // Horizontal axes overhang by half the end labels' heights; other axes overhang by the
            // full heights.
            if (this.isHorizontal()) {
                this.endLabelOffset = endLabel.getHeight() / 2;
                this.boundsRect = startLabel.getHeight() / 2;
            } else {
                this.endLabelOffset = startLabel.getHeight();
                this.boundsRect = endLabel.getHeight();
            }
        }
        int lastAngle = this.baseValue;
        // There are at most two retry passes, or one with multi-level labels. Each pass re-lays
        // every label at the angle left in baseValue and stops once that angle repeats or reaches
        // 0 or 90.
        times = adjust ? 1 : 2;
        for (int time = 0; time < times; time++) {
            if (isVertical && !newLabels && !this.isCentered2() && flag && adjustLabelAngle(adjust, labelCount)) {
                bCircle = false;
                if (this.baseValue == 0 && automaticAngle == 0) {
                    bCircle = true;
                }
                if (!bCircle) {
                    chart.getText().setAttrsID(index, chart.context);

                    chart.getTextObject().setContent(chart.getText(), 0.0);
                    if (automaticAngle == 1) {
                        chart.getTextObject().setTextMode(5);
                    } else {
                        chart.getTextObject().setTextMode(0);
                    }
                }
                this.maxLabelExtent = this.labelHeight / 2;
                this.endLabelOffset = this.labelHeight / 2;
                this.boundsRect = this.labelHeight / 2;
                dAngle = (Math.toRadians(this.baseValue));
                if (this.isHorizontal()) {
                    width = chart.getChartArea().getOuterBounds().width / 2;
                    if (this.getLabelStyle() == 1) {
                        height = chart.getChartArea().getPlotBounds().height / labelCount;
                    } else {
                        height = chart.getChartArea().getPlotBounds().height;
                    }
                } else {
                    height = chart.getChartArea().getOuterBounds().height / 2;
                    int style = this.getLabelStyle();
                    if (this.baseValue == 0 && style != 2) {
                        width = chart.getChartArea().getPlotBounds().width / labelCount;
                    } else if (style == 1) {
                        width = chart.getChartArea().getPlotBounds().width / labelCount;
                    } else {
                        width = chart.getChartArea().getPlotBounds().width;
                    }
                }
                if (!adjust) {
                    startLabel.layout(width, height, dAngle, bCircle);
                    endLabel.layout(width, height, dAngle, bCircle);
                    if (this.isHorizontal()) {
                        this.endLabelOffset = endLabel.getHeight() / 2;
                        this.boundsRect = startLabel.getHeight() / 2;
                    } else {
                        this.endLabelOffset = startLabel.getHeight();
                        this.boundsRect = endLabel.getHeight();
                    }
                }
                for (int i = loopStart; i <= loopEnd; i++) {
                    DataLabel label = this.labels.elementAt(i);
                    label.layout(width, height, dAngle, bCircle);
                    int xLen;
                    if (this.isHorizontal()) {
                        xLen = label.getWidth();
                    } else {
                        xLen = label.getHeight();
                    }
                    xLen += gap;
                    if (xLen > this.maxLabelExtent) {
                        this.maxLabelExtent = xLen;
                    }
                }
                if (lastAngle == this.baseValue || this.baseValue == 90 || this.baseValue == 0) {
                    break;
                }
                lastAngle = this.baseValue;
            }
        }
        // multi-level category labels: lay out the outer levels and add one row per extra level
        if (adjust) {
            // Outer-level labels, indices 0 to loopStart - 1, are laid out with no size limit. On
            // a horizontal axis they are turned 90 degrees with text mode 0.
            int lastIndex = loopStart - 1;
            double angle2 = 0.0;
            boolean flag2 = true;
            if (this.isHorizontal()) {
                angle2 = Math.toRadians(90);
                flag2 = false;
                chart.getText().setAttrsID(index, chart.context);
                chart.getTextObject().setContent(chart.getText(), 0.0);
                chart.getTextObject().setTextMode(0);
            }
            for (int i = 0; i <= lastIndex; i++) {
                DataLabel label = this.labels.elementAt(i);
                label.layout(Integer.MAX_VALUE, Integer.MAX_VALUE, angle2, flag2);
            }
            int seriesCount = this.countVisible();
            CompositeFontMetrics fontMetrics = ColorUtil.getFontMetrics(index, chart.context);
            // count, the innermost level's extent plus barWidth, is where drawLabels starts its
            // dividers. Each unit of countVisible() beyond the first adds one row. For example,
            // extent 30, barWidth 4, font height 12, labelHeight 8 and a count of 3 give count 34
            // and an extent of 30 + 2 * 20 = 70.
            this.count = this.maxLabelExtent + this.barWidth;
            this.maxLabelExtent += (seriesCount - 1) * (fontMetrics.getHeight() + this.labelHeight / 2 + this.barWidth);
        }

        // autoScale swaps the two end overhangs.
        if (this.autoScale) {
            int tmp = this.endLabelOffset;
            this.endLabelOffset = this.boundsRect;
            this.boundsRect = tmp;
        }
    }
	
    public double getInterval() {
        return getBaseValue(false);
    }
    
	
    /**
     * setInverted writes bit 1 and setInverted2 writes bit 6 of the same attribute; the other bits
     * are kept.
     */
    public void setInverted(boolean b1) {
        int value= CellAttrUtil.findAttrIndex(chart.context, chart.sheetIndex,131072, this.axisIndex, -190);
        value =  CellAttrUtil.applyBit(value, b1,  1);
        CellAttrUtil.clearAttr(chart.context, chart.sheetIndex,131072, this.axisIndex, -190,value);
    }
    
    public double getRange() {
        return this.majorUnit;
    }
    
	
    public void setInverted2(boolean b2) {
        int value =  CellAttrUtil.findAttrIndex(chart.context, chart.sheetIndex,131072, this.axisIndex, -190);
        value =  CellAttrUtil.applyBit(value, b2,  6);
        CellAttrUtil.clearAttr(chart.context, chart.sheetIndex,131072, this.axisIndex, -190,value);
    }
    
    public double getStep2() {
        // The minor unit is a fifth of the major unit, so 10 gives 2.
        return this.majorUnit / (5.0D);
    }
    
    
    public int getIntRange() {
        // Truncates toward zero, so 2.9 gives 2.
        return  (int)this.majorUnit;
    }
    
    /**
     * Style 2 pulls both ends inward by half of scaleFactor2: minValue2 0, maxValue 10 and
     * scaleFactor2 1 give 0.5 to 9.5. Style 1 with no stored range falls back to 0 to 1. Otherwise
     * the stored range is returned, and it can be null.
     */
    public DataRange getOrigin() {
        int labelStyle = this.getLabelStyle();
        if(labelStyle == 2) {
            return new DataRange(this.minValue2 + this.scaleFactor2 / 2, this.maxValue - this.scaleFactor2 / 2);
        }
        if (this.getLabelStyle() == 1 && this.dataRange == null) {
            return new DataRange(0.0D, 1.0D);
        }
        return this.dataRange;
    }
    
    

    public double getOffset() {
        return 0;
    }
    
    public double[] getValues() {
        return null;
    }
    
    
    /**
     * Axes 1 and 3 are horizontal unless bit 0 of flags is set; axes 0 and 2 are horizontal only
     * when it is set, so the bit swaps orientation.
     */
    public boolean isHorizontal() {
        return ((this.axisIndex == 1 || this.axisIndex == 3) && (this.flags & 0x01) != 1)
                || ((this.axisIndex == 0 || this.axisIndex == 2) && (this.flags & 0x01) == 1);
    }
	
    public int getStyleFlags() {
        return this.flags;
    }
    
    /**
     * Bar mode needs bit 1 of flags on axis 0 or 2.
     */
    protected boolean isBarMode() {
        if (this.flags == 0) {
            return false;
        }
        if( ((this.flags >> 1) & 0x01) == 1 ) {
            if (this.axisIndex == 0 || this.axisIndex == 2) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Flag bits read here and below: 0 top, 1 centered, 2 dashed, 3 hidden, 15 bold, 16 italic.
     */
    public boolean isTopFlagged() {
        return (this.flags != 0 && (this.flags & 0x01) == 1);
    }
    
    public boolean isCentered2() {
        return (this.flags != 0 && ((this.flags >> 1) & 0x01) == 1);
    }
    
    
    
    protected boolean isDashed() {
        return (this.flags != 0 && ((this.flags >> 2) & 0x01) == 1);
    }
    
    
    protected boolean isHidden() {
        return (this.flags != 0 && ((this.flags >> 3) & 0x01) == 1);
    }
    
    
	
	
    public boolean isBold() {
        return (this.flags != 0 && ((this.flags >> 15) & 0x01) == 1);
    }
    
   
    
    public boolean isItalic() {
        return (this.flags != 0 && ((this.flags >> 16) & 0x01) == 1);
    }
    
    /**
     * Reads the same attribute and bit that setInverted writes.
     */
    public boolean isLabelsOnLeft() {
        int value =  CellAttrUtil.findAttrIndex(chart.context, chart.sheetIndex,131072, this.axisIndex, -190);
        return (((value >> 1) & 0x01) == 1);
    }
    
    
    public boolean isEnabled() {
        return this.autoLayout;
    }
    
    public boolean isNeighbourAdjusted() {
        return this.autoAdjust;
    }
    
    /**
     * For an extended axis with rotation enabled, angles in [0,45), [135,224) and [315,360] clear
     * flag. This is the same window that setVisible2 uses.
     */
    public boolean isLabelsOverlapping() {
        int rotateAngle = 0;
        boolean flag = true;
        if(this.isExtended()){
        	 rotateAngle = chart.getChartArea().getView3D().getRotation();
        	 flag = true;
        	
        	if(chart.getChartArea().getView3D().isRotationEnabled() && (rotateAngle >= 0 && rotateAngle < 45 || rotateAngle >= 135 && rotateAngle < 224 ||rotateAngle >= 315 && rotateAngle <= 360))
	    		flag = false;
		}else {
			 flag = true;
		}
    	
        // Top-flagged axes, a non-zero style and non-category charts always give true. A style-0
        // category axis also needs to be horizontal and not extended, or extended with flag set.
        return (this.isTopFlagged() || this.getLabelStyle() != 0 || !chart.isCategoryMode()
                || (chart.isCategoryMode() && this.getLabelStyle() == 0 && ((!this.isExtended() && this.isHorizontal()) || (this.isExtended() && flag))));
    }
    
    
}
