package emo.wp.layout;

import emo.text.style2.ClipSupport;
import android.graphics.Canvas;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.Rectangle;

import emo.border.Attribute2;
import emo.border.BorderFactory;
import emo.border.BorderRenderer;
import emo.border.LineStyle;
import emo.border.PooledBorder;
import emo.chart.palette.PatternIcons;
import emo.common.view.ViewConstants;
import emo.sheet.AuxSheet;
import emo.ebeans.Theme;
import emo.pg.layout.Drawable2;
import emo.resource.comment.CommentText;
import emo.resource.object.wp.WpObjectConst;
import app.text.layout.ParagraphLayout2;
import app.text.layout.TableRow;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.font.FontFallback;
import emo.text.font.TextFontCache;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutHost;
import emo.text.layout.LayoutParams;
import emo.text.layout.ParagraphRegistry;
import emo.text.layout.Region2;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.ElementChange;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.wp.border.TextPainter;
import emo.wp.border.TextStyle2;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.factory.pool.LruObjectList;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.Tracker;
import emo.wp.model.WPDocument;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import unnamed.Paint2;
import unnamed.Shape2;
import unnamed.Stroke;

public class ParaLayout implements Drawable2,TextRun{
    private boolean refreshed;

    public static LruObjectList cache=new LruObjectList(20000);

    private byte breakType;

    private long pendingOffset;

    private TextRun parent;

    private TextRun firstChild;

    private TextRun prevSibling;

    private TextRun nextSibling;

    private TextFragment bulletElement;

    protected boolean removed;

    protected short align;

    protected int layoutState;

    protected boolean needRaoPai;

    protected PooledBorder borderStyle;

    protected Paint2 paint;

    protected boolean disposed;

    boolean hidden;

    boolean sealed;

    private ParaLayout nextPara;

    private byte direction;

    private PooledRun layoutTask;

    private float maxWidth;

    private transient int cachedIndex;

    protected Region2 metrics;

    private boolean active;

    private short attrFlags;

    private float baseline;

    private float lineAscent;

    private float lineDescent;

    private float firstFloat;


    protected DocElement modelNode;

    public ParaLayout(){
        cachedIndex= -1;
        metrics=new Region2();
    }

    public ParaLayout(DocElement docNode){
        cachedIndex= -1;
        modelNode=docNode;
        metrics=new Region2();
    }

    private long clampToParagraph(long charIndex,long fallback,boolean flag_advance){
        DocumentModel doc=getTextSource();
        if(doc!=null){
            long startOffset=getStartOffset(doc);
            long endOffset=getEndOffset(doc);
            if(charIndex>=endOffset){
                if(endOffset-startOffset>1L&&!flag_advance)
                    fallback=endOffset-1L;
                else if(flag_advance)
                    fallback= -2L;
            }else if(charIndex<startOffset)
                fallback=!flag_advance?-1L:startOffset;
        }
        return fallback;
    }

    private long moveCaretVertical(long charIndex,boolean flag_firstHalf,boolean flag_atEnd[],
                                   byte flag_advance,float initialX,float initialY,boolean flag_readOrder){
        float xOffset=getX();
        float yOffset=getY();
        float paragraphHeight=getHeight();
        boolean flag_direction;
        boolean hitTriggered;
        if(flag_advance== 0){
            if(charIndex<0L)
                return findOffset(initialX,paragraphHeight+yOffset,flag_atEnd,false);
            flag_direction=false;
            hitTriggered=true;
        }else if(flag_advance!=2&&flag_advance!=4){
            if(flag_advance==3){
                flag_direction=direction!=0;
                hitTriggered=false;
            }else{
                flag_direction=direction==0;
                hitTriggered=false;
            }
        }else{
            if(charIndex<0L)
                return findOffset(initialX,yOffset,flag_atEnd,flag_advance== 4);
            flag_direction=true;
            hitTriggered=true;
        }

        long resultCharIndex;

        if(hitTriggered){
            TextRun endingRun=getRunAt(charIndex,flag_firstHalf);
            if(endingRun!=null){
                TextRun targetRun;
                if(flag_direction)
                    targetRun=endingRun.getNext();
                else
                    targetRun=endingRun.getPrevious();
                if(targetRun!=null)
                    return targetRun.findOffset(initialX-xOffset,initialY-yOffset,flag_atEnd,
                            flag_advance== 4);
            }
            if(flag_direction)
                resultCharIndex= -2L;
            else
                resultCharIndex= -1L;
        }else if(charIndex==-1L){
            flag_atEnd[0]=false;
            resultCharIndex=getEndOffset(getTextSource())-1L;
        }else if(charIndex==-2L){
            flag_atEnd[0]=false;
            resultCharIndex=getStartOffset(getTextSource());
        }else{
            TextRun iteratorRun=getRunAt(charIndex,flag_firstHalf);
            if(iteratorRun!=null){
                resultCharIndex=charIndex;
                while(iteratorRun!=null){
                    resultCharIndex=iteratorRun.locateEnd(charIndex,flag_direction,flag_firstHalf,flag_atEnd,flag_readOrder);
                    if(resultCharIndex>=0L)
                        break;
                    iteratorRun=flag_direction?iteratorRun.getNext():iteratorRun.getPrevious();
                    charIndex=flag_direction?-2L:-1L;
                }
                if(resultCharIndex<0L){
                    if(flag_direction)
                        return -2L;
                    resultCharIndex=-1L;
                }
                return resultCharIndex;
            }
            resultCharIndex=clampToParagraph(charIndex,charIndex,flag_direction);
        }
        return resultCharIndex;
    }

    private void drawParagraphRange(Canvas canvas,DecoratedGraphics g,float x,float y,float width,
                                    float height,float zoom){
        if(paint==null)
            return;
        float availWidth=getAvailWidth();
        if(this.borderStyle!=null){
            PooledBorder pb=this.borderStyle;
            height=pb.insetTop+height+pb.insetBottom;
            y-=pb.insetTop;
            if(pb.mergeTop){
                y-=getTopSpace();
                height+=getTopSpace();
            }
            if(pb.mergeBottom)
                height+=getBottomSpace();
            x-=pb.insetLeft;
            float boxWidth=availWidth+pb.insetLeft+pb.insetRight;
            if(pb.mergeLeft){
                x-=getLeftSpace();
                boxWidth+=getLeftSpace();
            }
            width=pb.mergeRight?boxWidth+getRightSpace():boxWidth;
        }else{
            if(getPrevious()!=null&&getPrevious().getPaint()!=null){
                if(getAlign()==2){
                    y-=getTopSpace();
                    height+=getTopSpace();
                }else if(getAlign()==1)
                    width+=getRightSpace();
                else{
                    x-=getLeftSpace();
                    width+=getLeftSpace();
                }
            }
            if(getNext()!=null&&getNext().getPaint()!=null){
                if(getAlign()==2)
                    height+=getBottomSpace();
                else if(getAlign()==1){
                    x-=getLeftSpace();
                    width+=getLeftSpace();
                }else
                    width+=getRightSpace();
            }
        }
        TextPainter.paintRect(canvas,g,x,y,width,height,zoom,paint);
    }

    // Draws one short marker per line when the paragraph is too small to render its text.
    private void drawLineCountMarks(DecoratedGraphics g,float gx,float gy,float zoom){
        float xIndent=getX();
        float yIndent=getY();
        float availWidth=getAvailWidth();
        float height=getHeight();
        float xStart=gx+xIndent;
        float yStart=gy+yIndent;
        short lineCount=getLineCount();
        boolean flag_singleLine=false;
        if(lineCount==1){
            DocumentModel doc=getTextSource();
            flag_singleLine=getEndOffset(doc)-getStartOffset(doc)==1L;
        }
        Color colorOriginal=g.getColor();
        g.setColor(Color.black);
        short format=getAlign();
        if(format!=2&&format!=3){
            if(format==1||format==0){
                float f_delta=availWidth/lineCount;
                int iy1=(int)(yStart*zoom);
                int iy2=(int)((yStart+height)*zoom);
                if(flag_singleLine){
                    int ix=(int)((f_delta/2.0F+xStart)*zoom);
                    g.drawLine(ix,iy1,ix,iy1+2);
                }else{
                    for(int line_cnt=1;line_cnt<=lineCount;line_cnt++){
                        int ix=(int)((f_delta/2.0F+xStart)*zoom);
                        if(line_cnt==lineCount)
                            iy2=(int)((height/2.0F+yStart)*zoom);
                        g.drawLine(ix,iy1,ix,iy2);
                        xStart+=f_delta;
                    }
                }
            }
        }else{
            float f_delta=height/lineCount;
            int ix1=(int)(xStart*zoom);
            int ix2=(int)((xStart+availWidth)*zoom);
            if(flag_singleLine){
                int iy=(int)((f_delta/2.0F+yStart)*zoom);
                g.drawLine(ix1,iy,ix1+2,iy);
            }else{
                for(int line_cnt=1;line_cnt<=lineCount;line_cnt++){
                    int iy=(int)((f_delta/2.0F+yStart)*zoom);
                    if(line_cnt==lineCount)
                        ix2=(int)((availWidth/2.0F+xStart)*zoom);
                    g.drawLine(ix1,iy,ix2,iy);
                    yStart+=f_delta;
                }
            }
        }
        g.setColor(colorOriginal);
    }

    private long moveCaretHorizontal(long charIndex,boolean flag_firstHalf,boolean flag_atEnd[],
                                     byte flag_advance,float initialX,float initialY,boolean flag_readOrder){
        float xOffset=getX();
        float yOffset=getY();
        float paragraphHeight=getHeight();
        boolean flag_direction;
        boolean walkForward;
        boolean hitTriggered;
        if(flag_advance== 0){
            if(charIndex<0L)
                return findOffset(initialX,yOffset+paragraphHeight,flag_atEnd,false);
            flag_direction=false;
            walkForward=false;
            hitTriggered=true;
        }else if(flag_advance==2){
            if(charIndex<0L)
                return findOffset(initialX,yOffset,flag_atEnd,flag_advance== 4);
            flag_direction=true;
            walkForward=false;
            hitTriggered=true;
        }else if(flag_advance==3){
            flag_direction=direction!=0;
            walkForward=!flag_direction;
            hitTriggered=false;
        }else{
            flag_direction=direction==0;
            walkForward=!flag_direction;
            hitTriggered=false;
        }

        long resultCharIndex;

        if(hitTriggered){
            TextRun endingRun=getRunAt(charIndex,flag_firstHalf);
            if(endingRun!=null){
                TextRun targetRun;
                if(flag_direction)
                    targetRun=endingRun.getNext();
                else
                    targetRun=endingRun.getPrevious();
                if(targetRun!=null)
                    return targetRun.findOffset(initialX-xOffset,initialY-yOffset,flag_atEnd,
                            flag_advance== 4);
            }
            if(flag_direction)
                resultCharIndex= -2L;
            else
                resultCharIndex= -1L;
        }else if(charIndex==-1L){
            flag_atEnd[0]=false;
            resultCharIndex=getEndOffset(getTextSource())-1L;
        }else if(charIndex==-2L){
            flag_atEnd[0]=false;
            resultCharIndex=getStartOffset(getTextSource());
        }else{
            TextRun iteratorRun=getRunAt(charIndex,flag_firstHalf);
            if(iteratorRun!=null){
                resultCharIndex=charIndex;
                while(iteratorRun!=null){
                    resultCharIndex=iteratorRun.locateEnd(charIndex,flag_direction,flag_firstHalf,flag_atEnd,flag_readOrder);
                    if(resultCharIndex>=0L)
                        break;
                    iteratorRun=walkForward?iteratorRun.getNext():iteratorRun.getPrevious();
                    charIndex=walkForward?-1L:-2L;
                }
                if(resultCharIndex<0L){
                    if(flag_direction)
                        return -2L;
                    resultCharIndex=-1L;
                }
                return resultCharIndex;
            }
            resultCharIndex=clampToParagraph(charIndex,charIndex,flag_direction);
        }
        return resultCharIndex;
    }

    private boolean matchBorderStyle(TextAttributes attrs,TextStyle2 style,float leftIndent,float rightIndent){
        AttrStyleManager mgr=getTextSource().getAttributeStyleManager();
        short[] borderSetting=mgr.getBorderSetting(attrs);
        short[] paraAboveBorder=mgr.getParaAboveBorder(attrs);
        if(paraAboveBorder!=null&&style.topBorder!=null){
            Color borderColor=mgr.getBorderColor(paraAboveBorder);
            if(borderColor==null)
                borderColor=Theme.borderColor;
            if(mgr.getBorderLineType(paraAboveBorder)!=style.topType)
                return false;
            if(borderColor.getRGB()!=style.topColor.getRGB())
                return false;
            if((int)(mgr.getBorderWidth(paraAboveBorder)*20.0F+0.5)
                    !=(int)(style.topWidth/UnitUtil.pixelScale*20.0F+0.5))
                return false;
        }else if(paraAboveBorder==null&&style.topBorder!=null||paraAboveBorder!=null&&style.topBorder==null)
            return false;
        short[] paraBelowBorder=mgr.getParaBelowBorder(attrs);
        if(paraBelowBorder!=null&&style.bottomBorder!=null){
            Color borderColor=mgr.getBorderColor(paraBelowBorder);
            if(borderColor==null)
                borderColor=Theme.borderColor;
            if(mgr.getBorderLineType(paraBelowBorder)!=style.bottomType)
                return false;
            if(borderColor.getRGB()!=style.bottomColor.getRGB())
                return false;
            if((int)(mgr.getBorderWidth(paraBelowBorder)*20.0F+0.5)
                    !=(int)(style.bottomWidth/UnitUtil.pixelScale*20.0F+0.5))
                return false;
        }else if(paraBelowBorder==null&&style.bottomBorder!=null||paraBelowBorder!=null&&style.bottomBorder==null)
            return false;
        short[] paraLeftBorder=mgr.getParaLeftBorder(attrs);
        if(paraLeftBorder!=null&&style.leftBorder!=null){
            Color borderColor=mgr.getBorderColor(paraLeftBorder);
            if(borderColor==null)
                borderColor=Theme.borderColor;
            if(mgr.getBorderLineType(paraLeftBorder)!=style.leftType)
                return false;
            if(borderColor.getRGB()!=style.leftColor.getRGB())
                return false;
            if((int)(mgr.getBorderWidth(paraLeftBorder)*20.0F+0.5)
                    !=(int)(style.leftWidth/UnitUtil.pixelScale*20.0F+0.5))
                return false;
        }else if(paraLeftBorder==null&&style.leftBorder!=null||paraLeftBorder!=null&&style.leftBorder==null)
            return false;
        short[] paraRightBorder=mgr.getParaRightBorder(attrs);
        if(paraRightBorder!=null&&style.rightBorder!=null){
            Color borderColor=mgr.getBorderColor(paraRightBorder);
            if(borderColor==null)
                borderColor=Theme.borderColor;
            if(mgr.getBorderLineType(paraRightBorder)!=style.rightType)
                return false;
            if(borderColor.getRGB()!=style.rightColor.getRGB())
                return false;
            if((int)(mgr.getBorderWidth(paraRightBorder)*20.0F+0.5)
                    !=(int)(style.rightWidth/UnitUtil.pixelScale*20.0F+0.5))
                return false;
        }else if(paraRightBorder==null&&style.rightBorder!=null||paraRightBorder!=null&&style.rightBorder==null)
            return false;
        float distanceLeft=0.0F;
        float distanceTop=0.0F;
        float distanceRight=0.0F;
        float distanceBottom=0.0F;
        boolean hasShadow=false;
        if(borderSetting!=null){
            hasShadow=mgr.getBorderHasShadow(borderSetting);
            distanceLeft=mgr.getBorderDistanceLeft(borderSetting,true);
            distanceTop=mgr.getBorderDistanceTop(borderSetting,true);
            distanceRight=mgr.getBorderDistanceRight(borderSetting,true);
            distanceBottom=mgr.getBorderDistanceBottom(borderSetting,true);
        }
        boolean matched;
        if(hasShadow!=style.shadow)
            matched=false;
        else if((int)(20.0F*distanceLeft+0.5)!=(int)(style.leftDistance/UnitUtil.pixelScale*20.0F+0.5))
            matched=false;
        else if((int)(20.0F*distanceTop+0.5)!=(int)(style.topDistance/UnitUtil.pixelScale*20.0F+0.5))
            matched=false;
        else if((int)(20.0F*distanceRight+0.5)!=(int)(style.rightDistance/UnitUtil.pixelScale*20.0F+0.5))
            matched=false;
        else if((int)(20.0F*distanceBottom+0.5)!=(int)(style.bottomDistance/UnitUtil.pixelScale*20.0F+0.5))
            matched=false;
        else{
            boolean leftByChar=mgr.isParaLeftIndentByChar(attrs);
            float paraLeftIndent=mgr.getParaLeftIndent(attrs);
            DocumentModel doc=getTextSource();
            long startOffset=getStartOffset(doc);
            float left=leftByChar?paraLeftIndent*TextLayout.getCharUnit(doc,startOffset):paraLeftIndent;
            boolean rightByChar=mgr.isParaRightIndentByChar(attrs);
            float paraRightIndent=mgr.getParaRightIndent(attrs);
            float right=rightByChar?paraRightIndent*TextLayout.getCharUnit(doc,startOffset):paraRightIndent;
            matched=(int)(left*20.0F)==(int)(leftIndent/UnitUtil.pixelScale*20.0F)
                    &&(int)(20.0F*right)==(int)(rightIndent/UnitUtil.pixelScale*20.0F);
        }
        return matched;
    }

    private long moveCaretStartLine(long charIndex,boolean flag_firstHalf,boolean flag_atEnd[],
                                    byte flag_advance,float initialX,float initialY,boolean flag_readOrder){
        float xOffset=getX();
        float yOffset=getY();
        float availWidth=getAvailWidth();
        boolean flag_direction;
        boolean hitTriggered;
        if(flag_advance==3){
            if(charIndex<0L)
                return findOffset(availWidth+xOffset,initialY,flag_atEnd,false);
            flag_direction=false;
            hitTriggered=true;
        }else if(flag_advance==1){
            if(charIndex<0L)
                return findOffset(xOffset,initialY,flag_atEnd,flag_advance== 4);
            flag_direction=true;
            hitTriggered=true;
        }else if(flag_advance== 0){
            flag_direction=direction==0;
            hitTriggered=false;
        }else{
            flag_direction=direction!=0;
            hitTriggered=false;
        }

        long resultCharIndex;

        if(hitTriggered){
            TextRun endingRun=getRunAt(charIndex,flag_firstHalf);
            if(endingRun!=null){
                TextRun targetRun;
                if(flag_direction)
                    targetRun=endingRun.getNext();
                else
                    targetRun=endingRun.getPrevious();
                if(targetRun!=null)
                    return targetRun.findOffset(initialX-xOffset,initialY-yOffset,flag_atEnd,
                            flag_advance== 4);
            }
            if(flag_direction)
                resultCharIndex= -2L;
            else
                resultCharIndex= -1L;
        }else if(charIndex==-1L){
            flag_atEnd[0]=false;
            resultCharIndex=getEndOffset(getTextSource())-1L;
        }else if(charIndex==-2L){
            flag_atEnd[0]=false;
            resultCharIndex=getStartOffset(getTextSource());
        }else{
            TextRun iteratorRun=getRunAt(charIndex,flag_firstHalf);
            if(iteratorRun!=null){
                resultCharIndex=charIndex;
                while(iteratorRun!=null){
                    resultCharIndex=iteratorRun.locateEnd(charIndex,flag_direction,flag_firstHalf,flag_atEnd,flag_readOrder);
                    if(resultCharIndex>=0L)
                        break;
                    iteratorRun=flag_direction?iteratorRun.getNext():iteratorRun.getPrevious();
                    charIndex=flag_direction?-2L:-1L;
                }
                if(resultCharIndex<0L){
                    if(flag_direction)
                        return -2L;
                    resultCharIndex=-1L;
                }
                return resultCharIndex;
            }
            resultCharIndex=clampToParagraph(charIndex,charIndex,flag_direction);
        }
        return resultCharIndex;
    }

    private long moveCaretEndLine(long charIndex,boolean flag_firstHalf,boolean flag_atEnd[],
                                  byte flag_advance,float initialX,float initialY,boolean flag_readOrder){
        float xOffset=getX();
        float yOffset=getY();
        float availWidth=getAvailWidth();
        boolean flag_direction;
        boolean hitTriggered;
        if(flag_advance==3){
            if(charIndex<0L)
                return findOffset(availWidth+xOffset,initialY,flag_atEnd,false);
            flag_direction=true;
            hitTriggered=true;
        }else if(flag_advance==1){
            if(charIndex<0L)
                return findOffset(xOffset,initialY,flag_atEnd,flag_advance== 4);
            flag_direction=false;
            hitTriggered=true;
        }else if(flag_advance== 0){
            flag_direction=direction!=0;
            hitTriggered=false;
        }else{
            flag_direction=direction==0;
            hitTriggered=false;
        }

        long resultCharIndex;

        if(hitTriggered){
            TextRun endingRun=getRunAt(charIndex,flag_firstHalf);
            if(endingRun!=null){
                TextRun targetRun;
                if(flag_direction)
                    targetRun=endingRun.getNext();
                else
                    targetRun=endingRun.getPrevious();
                if(targetRun!=null)
                    return targetRun.findOffset(initialX-xOffset,initialY-yOffset,flag_atEnd,
                            flag_advance== 4);
            }
            if(flag_direction)
                resultCharIndex= -2L;
            else
                resultCharIndex= -1L;
        }else if(charIndex==-1L){
            flag_atEnd[0]=false;
            resultCharIndex=getEndOffset(getTextSource())-1L;
        }else if(charIndex==-2L){
            flag_atEnd[0]=false;
            resultCharIndex=getStartOffset(getTextSource());
        }else{
            TextRun iteratorRun=getRunAt(charIndex,flag_firstHalf);
            if(iteratorRun!=null){
                resultCharIndex=charIndex;
                while(iteratorRun!=null){
                    resultCharIndex=iteratorRun.locateEnd(charIndex,flag_direction,flag_firstHalf,flag_atEnd,flag_readOrder);
                    if(resultCharIndex>=0L)
                        break;
                    iteratorRun=flag_direction?iteratorRun.getNext():iteratorRun.getPrevious();
                    charIndex=flag_direction?-2L:-1L;
                }
                if(resultCharIndex<0L){
                    if(flag_direction)
                        return -2L;
                    resultCharIndex=-1L;
                }
                return resultCharIndex;
            }
            resultCharIndex=clampToParagraph(charIndex,charIndex,flag_direction);
        }
        return resultCharIndex;
    }

    private long moveCaretNextLine(long charIndex,boolean flag_isVisual,boolean flag_atEnd[],
                                   byte flag_advance,float initialX,float initialY,boolean flag_readOrder){
        float xOffset=getX();
        float yOffset=getY();
        float paragraphHeight=getHeight();
        boolean flag_direction;
        boolean hitTriggered;
        boolean walkForward;
        if(flag_advance== 0){
            if(charIndex<0L)
                return findOffset(initialX,paragraphHeight+yOffset,flag_atEnd,false);
            flag_direction=false;
            hitTriggered=true;
            walkForward=false;
        }else if(flag_advance!=2&&flag_advance!=4){
            if(flag_advance==3){
                flag_direction=false;
                walkForward=direction!=0;
                hitTriggered=false;
            }else{
                flag_direction=true;
                walkForward=direction==0;
                hitTriggered=false;
            }
        }else{
            if(charIndex<0L)
                return findOffset(initialX,yOffset,flag_atEnd,flag_advance== 4);
            flag_direction=true;
            hitTriggered=true;
            walkForward=false;
        }

        long resultCharIndex;

        if(!hitTriggered){
            if(charIndex== -1L){
                TextRun lastRun=getLastRun();
                if(lastRun!=null)
                    return lastRun.locate(direction==0?-1L:-2L,flag_direction,flag_isVisual,
                            flag_atEnd,flag_readOrder);
            }else if(charIndex== -2L){
                TextRun firstRun=getFirstChild();
                if(firstRun!=null)
                    return firstRun.locate(direction==0?-2L:-1L,flag_direction,flag_isVisual,
                            flag_atEnd,flag_readOrder);
            }
            TextRun targetRun=getRunAt(charIndex,flag_isVisual);
            resultCharIndex=charIndex;
            while(targetRun!=null){
                resultCharIndex=targetRun.locate(charIndex,flag_direction,flag_isVisual,flag_atEnd,
                        flag_readOrder);
                if(resultCharIndex>=0L)
                    break;
                targetRun=walkForward?targetRun.getNext():targetRun.getPrevious();
                charIndex=flag_direction?-2L:-1L;
            }
            if(resultCharIndex<0L){
                if(walkForward)
                    return -2L;
                resultCharIndex=-1L;
            }
            return resultCharIndex;
        }
        TextRun targetRun=getRunAt(charIndex,flag_isVisual);
        if(targetRun!=null){
            TextRun run;
            if(flag_direction)
                run=targetRun.getNext();
            else
                run=targetRun.getPrevious();
            if(run!=null)
                return run.findOffset(initialX-xOffset,initialY-yOffset,flag_atEnd,
                        flag_advance== 4);
        }
        if(flag_direction)
            resultCharIndex= -2L;
        else
            resultCharIndex= -1L;
        return resultCharIndex;
    }

    private long moveCaretPrevLine(long charIndex,boolean flag_isVisual,boolean flag_atEnd[],
                                   byte flag_advance,float initialX,float initialY,boolean flag_readOrder){
        float xOffset=getX();
        float yOffset=getY();
        float paragraphHeight=getHeight();
        boolean flag_direction;
        boolean hitTriggered;
        boolean walkForward;
        if(flag_advance== 0){
            if(charIndex<0L)
                return findOffset(initialX,paragraphHeight+yOffset,flag_atEnd,false);
            flag_direction=false;
            hitTriggered=true;
            walkForward=false;
        }else if(flag_advance== 2){
            if(charIndex<0L)
                return findOffset(initialX,yOffset,flag_atEnd,flag_advance== 4);
            flag_direction=true;
            hitTriggered=true;
            walkForward=false;
        }else if(flag_advance==3){
            flag_direction=false;
            walkForward=direction==0;
            hitTriggered=false;
        }else{
            flag_direction=true;
            walkForward=direction!=0;
            hitTriggered=false;
        }

        long resultCharIndex;

        if(!hitTriggered){
            if(charIndex== -1L){
                TextRun lastRun=getLastRun();
                if(lastRun!=null)
                    return lastRun.locate(direction==1?-1L:-2L,flag_direction,flag_isVisual,
                            flag_atEnd,flag_readOrder);
            }else if(charIndex== -2L){
                TextRun firstRun=getFirstChild();
                if(firstRun!=null)
                    return firstRun.locate(direction==1?-2L:-1L,flag_direction,flag_isVisual,
                            flag_atEnd,flag_readOrder);
            }
            TextRun targetRun=getRunAt(charIndex,flag_isVisual);
            resultCharIndex=charIndex;
            while(targetRun!=null){
                resultCharIndex=targetRun.locate(charIndex,flag_direction,flag_isVisual,flag_atEnd,
                        flag_readOrder);
                if(resultCharIndex>=0L)
                    break;
                targetRun=walkForward?targetRun.getNext():targetRun.getPrevious();
                charIndex=flag_direction?-2L:-1L;
            }
            if(resultCharIndex<0L){
                if(walkForward)
                    return -2L;
                resultCharIndex=-1L;
            }
            return resultCharIndex;
        }
        TextRun targetRun=getRunAt(charIndex,flag_isVisual);
        if(targetRun!=null){
            TextRun run;
            if(flag_direction)
                run=targetRun.getNext();
            else
                run=targetRun.getPrevious();
            if(run!=null)
                return run.findOffset(initialX-xOffset,initialY-yOffset,flag_atEnd,
                        flag_advance== 4);
        }
        if(flag_direction)
            resultCharIndex= -2L;
        else
            resultCharIndex= -1L;
        return resultCharIndex;
    }

    private long moveCaretLineStart(long charIndex,boolean flag_isVisual,boolean flag_atEnd[],
                                    byte flag_advance,float initialX,float initialY,boolean flag_readOrder){
        float xOffset=getX();
        float yOffset=getY();
        float availWidth=getAvailWidth();
        boolean flag_direction;
        boolean hitTriggered;
        boolean walkForward;
        if(flag_advance==3){
            if(charIndex<0L)
                return findOffset(availWidth+xOffset,initialY,flag_atEnd,false);
            flag_direction=false;
            hitTriggered=true;
            walkForward=false;
        }else if(flag_advance==1){
            if(charIndex<0L)
                return findOffset(xOffset,initialY,flag_atEnd,flag_advance== 4);
            flag_direction=true;
            hitTriggered=true;
            walkForward=false;
        }else if(flag_advance== 0){
            flag_direction=false;
            walkForward=direction!=0;
            hitTriggered=false;
        }else{
            flag_direction=true;
            walkForward=direction==0;
            hitTriggered=false;
        }

        long resultCharIndex;

        if(!hitTriggered){
            if(charIndex== -1L){
                TextRun lastRun=getLastRun();
                if(lastRun!=null)
                    return lastRun.locate(direction==0?-1L:-2L,flag_direction,flag_isVisual,
                            flag_atEnd,flag_readOrder);
            }else if(charIndex== -2L){
                TextRun firstRun=getFirstChild();
                if(firstRun!=null)
                    return firstRun.locate(direction==0?-2L:-1L,flag_direction,flag_isVisual,
                            flag_atEnd,flag_readOrder);
            }
            TextRun targetRun=getRunAt(charIndex,flag_isVisual);
            resultCharIndex=charIndex;
            while(targetRun!=null){
                resultCharIndex=targetRun.locate(charIndex,flag_direction,flag_isVisual,flag_atEnd,
                        flag_readOrder);
                if(resultCharIndex>=0L)
                    break;
                targetRun=walkForward?targetRun.getNext():targetRun.getPrevious();
                charIndex=flag_direction?-2L:-1L;
            }
            if(resultCharIndex<0L){
                if(walkForward)
                    return -2L;
                resultCharIndex=-1L;
            }
            return resultCharIndex;
        }
        TextRun targetRun=getRunAt(charIndex,flag_isVisual);
        if(targetRun!=null){
            TextRun run;
            if(flag_direction)
                run=targetRun.getNext();
            else
                run=targetRun.getPrevious();
            if(run!=null)
                return run.findOffset(initialX-xOffset,initialY-yOffset,flag_atEnd,
                        flag_advance== 4);
        }
        if(flag_direction)
            resultCharIndex= -2L;
        else
            resultCharIndex= -1L;
        return resultCharIndex;
    }

    private long moveCaretLineEnd(long charIndex,boolean flag_isVisual,boolean flag_atEnd[],
                                  byte flag_advance,float initialX,float initialY,boolean flag_readOrder){
        float xOffset=getX();
        float yOffset=getY();
        float availWidth=getAvailWidth();
        boolean flag_direction;
        boolean hitTriggered;
        boolean walkForward;
        if(flag_advance==3){
            if(charIndex<0L)
                return findOffset(availWidth+xOffset,initialY,flag_atEnd,false);
            flag_direction=true;
            hitTriggered=true;
            walkForward=false;
        }else if(flag_advance==1){
            if(charIndex<0L)
                return findOffset(xOffset,initialY,flag_atEnd,flag_advance== 4);
            flag_direction=false;
            hitTriggered=true;
            walkForward=false;
        }else if(flag_advance== 0){
            flag_direction=false;
            walkForward=direction!=0;
            hitTriggered=false;
        }else{
            flag_direction=true;
            walkForward=direction==0;
            hitTriggered=false;
        }

        long resultCharIndex;

        if(!hitTriggered){
            if(charIndex== -1L){
                TextRun lastRun=getLastRun();
                if(lastRun!=null)
                    return lastRun.locate(direction==0?-1L:-2L,flag_direction,flag_isVisual,
                            flag_atEnd,flag_readOrder);
            }else if(charIndex== -2L){
                TextRun firstRun=getFirstChild();
                if(firstRun!=null)
                    return firstRun.locate(direction==0?-2L:-1L,flag_direction,flag_isVisual,
                            flag_atEnd,flag_readOrder);
            }
            TextRun targetRun=getRunAt(charIndex,flag_isVisual);
            resultCharIndex=charIndex;
            while(targetRun!=null){
                resultCharIndex=targetRun.locate(charIndex,flag_direction,flag_isVisual,flag_atEnd,
                        flag_readOrder);
                if(resultCharIndex>=0L)
                    break;
                targetRun=walkForward?targetRun.getNext():targetRun.getPrevious();
                charIndex=flag_direction?-2L:-1L;
            }
            if(resultCharIndex<0L){
                if(walkForward)
                    return -2L;
                resultCharIndex=-1L;
            }
            return resultCharIndex;
        }
        TextRun targetRun=getRunAt(charIndex,flag_isVisual);
        if(targetRun!=null){
            TextRun run;
            if(flag_direction)
                run=targetRun.getNext();
            else
                run=targetRun.getPrevious();
            if(run!=null)
                return run.findOffset(initialX-xOffset,initialY-yOffset,flag_atEnd,
                        flag_advance== 4);
        }
        if(flag_direction)
            resultCharIndex= -2L;
        else
            resultCharIndex= -1L;
        return resultCharIndex;
    }

    public static final void trimCache(int limit){
        if(cache!=null)
            cache.setLimit(limit);
    }

    @Override
    public float getAvailWidth(){
        return metrics.getWidth();
    }

    public boolean isContinuation(){
        return getStartIndex()!= 0;
    }

    @Override
    public boolean isDirty(){
        return layoutState==2;
    }

    public boolean isRemoved(){
        return removed;
    }

    // A paragraph block's trailing blanks come off its extent, as computeWidthFor takes off the ones
    // measureTrailingSpace measures (here the width the block's alignLine recorded).
    public float computeBaseHeight(){
        float zero=0.0F;
        TextRun childRun=getFirstChild();
        float maxChildHeight=0.0F;
        for(;childRun!=null;childRun=childRun.getNext()){
            float extent=childRun.getExtent((byte) 1);
            maxChildHeight=Math.max(maxChildHeight,
                    childRun.getRunType()==1?extent-((ParagraphBlock)childRun).getTrailingWidth():extent);
        }
        float topSpace=getTopSpace();
        float height=maxChildHeight+(topSpace>0.0F?topSpace:0.0F);
        float bottomSpace=getBottomSpace();
        height+=bottomSpace>0.0F?bottomSpace:zero;
        return borderStyle!=null?height+(borderStyle.getTopExtent()+borderStyle.insetTop
                +borderStyle.getBottomExtent()+borderStyle.insetBottom):height;
    }

    public TextRun getLastRun(){
        TextRun textRun=getFirstChild();
        if(textRun==null&&modelNode!=null&&getAvailWidth()>0.0F){
            if(getLayoutTask()==null)
                ensureLayout();
            textRun=getFirstChild();
        }
        for(;textRun!=null&&textRun.getNext()!=null;textRun=textRun.getNext());
        return textRun;
    }

    public void disposeNextParas(){
        if(nextPara!=null){
            nextPara.disposeNextParas();
            nextPara.dispose();
            nextPara=null;
        }
    }

    public float computeBaseWidth(){
        float zero=0.0F;
        TextRun textRun=getFirstChild();
        float maxChildWidth=0.0F;
        for(;textRun!=null;textRun=textRun.getNext()){
            float extent=textRun.getExtent((byte) 0);
            maxChildWidth=Math.max(maxChildWidth,
                    textRun.getRunType()==1?extent-((ParagraphBlock)textRun).getTrailingWidth():extent);
        }
        float leftSpace=getLeftSpace();
        float width=maxChildWidth+(leftSpace>0.0F?leftSpace:0.0F);
        float rightSpace=getRightSpace();
        width+=rightSpace>0.0F?rightSpace:zero;
        return borderStyle!=null?width+(borderStyle.getLeftExtent()+borderStyle.insetLeft
                +borderStyle.getRightExtent()+borderStyle.insetRight):width;
    }

    public short getLineCount(){
        if(metrics.getLineCount()== -1)
            countLines();
        return(short)metrics.getLineCount();
    }

    @Override
    public float getSpacingOf(byte wantLeading){
        return 0.0F;
    }

    public float getScale(int index){
        return 1.0F;
    }

    public float computeHeightFor(RunAttributes targetAttrs,boolean flag){
        float zero=0.0F;
        float height;
        if(!flag)
            height=computeBaseHeight();
        else{
            TextRun childRun=getFirstChildLocked();
            float maxChildHeight=0.0F;
            for(;childRun!=null;childRun=childRun.getNext()){
                float extent=childRun.getExtent((byte) 1);
                maxChildHeight=Math.max(maxChildHeight,
                        childRun.getRunType()==1?extent-((ParagraphBlock)childRun).measureTrailingSpace(targetAttrs):extent);
            }
            unlockChildren();
            float topSpace=getTopSpace();
            float total=maxChildHeight+(topSpace>0.0F?topSpace:0.0F);
            float bottomSpace=getBottomSpace();
            height=total+(bottomSpace>0.0F?bottomSpace:zero);
            if(borderStyle!=null)
                height+=borderStyle.getTopExtent()+borderStyle.insetTop
                        +borderStyle.getBottomExtent()+borderStyle.insetBottom;
        }
        return height;
    }

    public float computeWidthFor(RunAttributes targetAttrs,boolean flag_forceRecompute,
                                 boolean flag_includePadding){
        float zero=0.0F;
        float width;
        if(!flag_forceRecompute&&!flag_includePadding)
            width=computeBaseWidth();
        else{
            TextRun textRun=getFirstChildLocked();
            float maxChildWidth=0.0F;
            for(;textRun!=null;textRun=textRun.getNext()){
                float extent=textRun.getExtent((byte) 0);
                maxChildWidth=Math.max(maxChildWidth,
                        textRun.getRunType()==1&&!flag_includePadding?
                                extent-((ParagraphBlock)textRun).measureTrailingSpace(targetAttrs):extent);
            }
            unlockChildren();
            float leftSpace=getLeftSpace();
            float total=maxChildWidth+(leftSpace>0.0F?leftSpace:0.0F);
            float rightSpace=getRightSpace();
            width=total+(rightSpace>0.0F?rightSpace:zero);
            if(borderStyle!=null)
                width+=borderStyle.getLeftExtent()+borderStyle.insetLeft
                        +borderStyle.getRightExtent()+borderStyle.insetRight;
        }
        return width;
    }

    @Override
    public synchronized long findOffset(float initialX,float initialY,boolean[] flag_atEnd,
                                        boolean flag_isStartEnd){
        float accumulated=0.0F;
        long resultCharIndex;

        if(modelNode!=null&&!removed){
            if(getLayoutTask()==null)
                ensureLayout();
            if(layoutTask==null)
                return -2L;
            cache.moveToFront(layoutTask);
            layoutTask.acquire();
            float localX=initialX-getX();
            float localY=initialY-getY();
            float totalWidth=getAvailWidth();
            float totalHeight=getHeight();
            TextRun targetRun;
            if(getAlign()!=2&&getAlign()!=3){
                if(getAlign()==0){
                    if(localX<=0.0F)
                        targetRun=getFirstChild();
                    else if(!(localX>=totalWidth)){
                        for(targetRun=getFirstChild();targetRun!=null;targetRun=targetRun.getNext()){
                            accumulated+=targetRun.getExtent((byte) 0);
                            if(localX<accumulated)
                                break;
                        }
                    }else
                        targetRun=getLastRun();
                }else if(localX>totalWidth)
                    targetRun=getFirstChild();
                else if(!(localX<=0.0F)){
                    // right-to-left lines are stacked from the right edge
                    for(targetRun=getFirstChild();targetRun!=null;targetRun=targetRun.getNext()){
                        float extent=targetRun.getExtent((byte) 0);
                        if(localX>totalWidth-extent)
                            break;
                        totalWidth-=extent;
                    }
                }else
                    targetRun=getLastRun();
                if(targetRun==null)
                    targetRun=getLastRun();
            }else if(localY<=0.0F)
                targetRun=getFirstChild();
            else if(!(localY>totalHeight)){
                for(targetRun=getFirstChild();targetRun!=null;targetRun=targetRun.getNext()){
                    float extent=targetRun.getExtent((byte) 1);
                    if(localY<accumulated+extent)
                        break;
                    accumulated+=extent;
                }
                if(targetRun==null)
                    targetRun=getLastRun();
            }else
                targetRun=getLastRun();
            resultCharIndex=targetRun.findOffset(localX,localY,flag_atEnd,flag_isStartEnd);
            layoutTask.release();
        }else{
            resultCharIndex=-2L;
        }
        return resultCharIndex;
    }

    @Override
    public long locate(long charIndex,boolean flag_side,boolean flag_visual,boolean flag_atEnd[],
                       boolean flag_readOrder){
        return 0L;
    }

    @Override
    public long locateWithMetrics(long charIndex,boolean flag_firstHalf,boolean flag_atEnd[],
                                  byte flag_advance,float initialX,float initialY,boolean flag_readOrder,
                                  boolean flag_isVisual){
        long resultCharIndex;

        if(removed){
            resultCharIndex= -1L;
        }else{
            if(getLayoutTask()==null)
                ensureLayout();
            if(layoutTask==null)
                return -1L;
            cache.moveToFront(layoutTask);
            layoutTask.acquire();
            if(getAlign()==2){
                if(flag_readOrder)
                    resultCharIndex=moveCaretVertical(charIndex,flag_firstHalf,flag_atEnd,
                            flag_advance,initialX,initialY,flag_isVisual);
                else
                    resultCharIndex=moveCaretNextLine(charIndex,flag_firstHalf,flag_atEnd,
                            flag_advance,initialX,initialY,flag_isVisual);
            }else if(getAlign()==1){
                if(flag_readOrder)
                    resultCharIndex=moveCaretEndLine(charIndex,flag_firstHalf,flag_atEnd,
                            flag_advance,initialX,initialY,flag_isVisual);
                else
                    resultCharIndex=moveCaretLineEnd(charIndex,flag_firstHalf,flag_atEnd,
                            flag_advance,initialX,initialY,flag_isVisual);
            }else if(getAlign()==0){
                if(flag_readOrder)
                    resultCharIndex=moveCaretStartLine(charIndex,flag_firstHalf,flag_atEnd,
                            flag_advance,initialX,initialY,flag_isVisual);
                else
                    resultCharIndex=moveCaretLineStart(charIndex,flag_firstHalf,flag_atEnd,
                            flag_advance,initialX,initialY,flag_isVisual);
            }else if(flag_readOrder)
                resultCharIndex=moveCaretHorizontal(charIndex,flag_firstHalf,flag_atEnd,
                        flag_advance,initialX,initialY,flag_isVisual);
            else
                resultCharIndex=moveCaretPrevLine(charIndex,flag_firstHalf,flag_atEnd,
                        flag_advance,initialX,initialY,flag_isVisual);
            layoutTask.release();
        }
        return resultCharIndex;
    }

    public long getElementEndOffset(DocumentModel docModel){
        return getElement().getEndOffset(docModel);
    }

    @Override
    public synchronized FloatRectangle getBoundsAt(long charIndex,boolean flag,
                                                   FloatRectangle prevBoundsRect){
        if(modelNode!=null&&!removed){
            if(getLayoutTask()==null)
                ensureLayout();
            if(layoutTask==null)
                return prevBoundsRect;
            cache.moveToFront(layoutTask);
            layoutTask.acquire();
            TextRun targetRun;
            for(targetRun=getFirstChild();targetRun!=null&&!targetRun.containsOffset(charIndex,flag);
                targetRun=targetRun.getNext());
            if(targetRun==null)
                targetRun=getFirstChild();
            if(targetRun==null){
                prevBoundsRect=new FloatRectangle();
            }else{
                prevBoundsRect=targetRun.getBoundsAt(charIndex,flag,prevBoundsRect);
            }
            if(prevBoundsRect==null)
                prevBoundsRect=new FloatRectangle();
            prevBoundsRect.left+=getX();
            prevBoundsRect.top+=getY();
            layoutTask.release();
        }
        return prevBoundsRect;
    }

    public FloatRectangle createLayout(DocumentModel doc,LayoutContext layoutContext,
                                       LayoutParams layoutParams,RunAttributes paraAttrs,Vector floatsLeft,
                                       Vector floatsRight,FloatRectangle initialRect,long targetCharPos,
                                       long startOffset,long endOffset,short orientation,int objectType,float paraTopMargin){
        return orientation==2?
                LineLayout.layoutCell(doc,layoutContext,layoutParams,paraAttrs,
                        this,floatsLeft,floatsRight,initialRect,getPosition((byte) 0),getPosition((byte) 1),
                        getExtent((byte) 0),paraTopMargin,objectType,targetCharPos,startOffset,endOffset):
                orientation==1?
                        LineLayout.layoutLine(doc,layoutContext,layoutParams,paraAttrs,this,floatsLeft,
                                floatsRight,initialRect,getPosition((byte) 0),getPosition((byte) 1),paraTopMargin,
                                getExtent((byte) 1),objectType,targetCharPos,startOffset,endOffset):
                        LineLayout.layoutInto(doc,layoutContext,layoutParams,paraAttrs,this,floatsLeft,
                                floatsRight,initialRect,getPosition((byte) 0),getPosition((byte) 1),paraTopMargin,
                                getExtent((byte) 1),objectType,targetCharPos,startOffset,endOffset);
    }

    @Override
    public FloatRectangle getBoundsIn(FloatRectangle floatRect){
        floatRect.setRect(getX(),getY(),getAvailWidth(),getHeight());
        return floatRect;
    }

    @Override
    public TextRun cropTo(float x,float y,float width,float height,LayoutHost layoutHost){
        moveTo(x,y);
        DocumentModel doc=getTextSource();
        return layoutHost.layoutAt(x,y,width,height,getStartOffset(doc),getEndOffset(doc),this);
    }

    public TextRun findRun(long charIndex){
        return getRunAt(charIndex,false);
    }

    public TextFragment createBulletElement(DocumentModel docModel,DocElement paraElement,
                                             float initialX,float initialY,float startX,short objSide,
                                             byte layoutSide,RunAttributes paraAttrs,LayoutParams layoutParams,
                                             LayoutContext layoutContext,int paragraphFlags){
        if(emo.fc.attr.BiffUtil.hasFlag(paragraphFlags,30)){
            bulletElement=(Annotation2)ObjectFactory.createElement(paraElement,(short)20,null);
            bulletElement.setParent(this);
            TextRun currentRun;
            for(currentRun=getParent();
                currentRun!=null&&currentRun.getRunType()!=49;
                currentRun=currentRun.getParent());
            RevisionView rev=(RevisionView)currentRun;
            byte type= (byte) ((RevisionView)currentRun).getType();
            AttrStyleManager attrStyleMgr=docModel.getAttributeStyleManager();
            DocumentModel doc=rev.getTextSource();
            DocElement leaf=doc.getLeaf(rev.getStartOffset2(doc));
            // The revision marks hold the author's index; the names are in the document's Tracker.
            Tracker tracker=docModel instanceof WPDocument?((WPDocument)docModel).getTracker():null;
            int[] aRevision=attrStyleMgr.getRevision(leaf.getAttributes());
            if(aRevision==null)
                aRevision=attrStyleMgr.getRevision(doc.getParagraph(rev.getStartOffset2(doc)).getAttributes());
            String username=tracker==null?null:tracker.getAuthor(attrStyleMgr.getRevisionAuthor(aRevision,0));
            int iUserCount=attrStyleMgr.getRevisionCount(aRevision);
            long lTime=attrStyleMgr.getRevisionTime(aRevision,0);
            for(int i=0;i<iUserCount;i++){
                if(type==attrStyleMgr.getRevisionType(aRevision,i)){
                    username=tracker==null?null:tracker.getAuthor(attrStyleMgr.getRevisionAuthor(aRevision,i));
                    lTime=attrStyleMgr.getRevisionTime(aRevision,i);
                    break;
                }
            }
            String infoStr="[ "+username+" : "+formatTime(lTime)+" ]";
            ((Annotation2)bulletElement).initialize(doc,paraElement,paraAttrs,
                    type,layoutContext,infoStr);
            return bulletElement;
        }
        AttrStyleManager styleMgr=docModel.getAttributeStyleManager();
        TextFragment bulletElem;
        if(styleMgr.isHideBulletNumber(paraElement)){
            releaseBullet();
            bulletElem=null;
        }else{
            int bnIndex=styleMgr.getBNIndex(paraElement);
            byte bnLevel=styleMgr.getBNLevel(paraElement);
            if(WPEditUtil.hasDocAux52(docModel)?BulletUtils.shouldShowBullet(docModel,paraElement,
                    (WpEditView)getView(),layoutContext,bnIndex,bnLevel):false){
                Object bndata=BulletUtils.getBulletValue(docModel,bnIndex,bnLevel,
                        styleMgr.getParaListSequences(paraElement,bnLevel));
                if(bndata!=null){
                    if(bulletElement!=null)
                        bulletElement.reset();
                    else
                        bulletElement=(TextFragment)ObjectFactory.
                                createElement(paraElement,(short)10,null);
                    bulletElement.setParent(this);
                    bulletElement.layout(docModel,paraElement,bndata,bnIndex,bnLevel,initialX,
                            initialY,startX,objSide,layoutSide,paraAttrs,layoutParams,layoutContext);
                    return bulletElement;
                }
            }
            releaseBullet();
            bulletElem=null;
        }
        return bulletElem;
    }

    protected void ensureLayout(){
        LayoutContainer layout=getLayout();
        if(layout!=null){
            LayoutHost currentHost=layout.getLayoutState();
            if(currentHost!=null){
                DocumentModel doc=getTextSource();
                doc.readLock();
                try{
                    currentHost.layoutAt(getPosition((byte) 0),getPosition((byte) 1),getExtent((byte) 0),
                            getExtent((byte) 1),0L,0L,this);
                }catch(Exception exception){
                    // a failed layout leaves the paragraph without lines
                    return;
                }finally{
                    doc.readUnlock();
                }
            }
        }
    }

    @Override
    public void setY(float value){
        metrics.setTop(value);
    }

    public void setStartFromOffset(long offset,DocumentModel docModel){
        setStartIndex((int)(offset-getElementStartOffset(docModel)));
    }

    @Override
    public void draw(Canvas canvas,DecoratedGraphics g,float gx,float gy,float zoom){
        if(modelNode!=null&&!removed&&(breakType!=3||prevSibling==null||prevSibling.getRunType()!=4
                ||parent==null||!(getY()+getHeight()>parent.getHeight()))){
            if(zoom<0.2&&maxWidth*zoom<=8.0F){
                TextRun textRun;
                for(textRun=getParent();
                    textRun!=null&&textRun.getRunType()!=10;textRun=textRun.getParent());
                if(textRun!=null){
                    drawLineCountMarks(g,gx,gy,zoom);
                    return;
                }
            }
            float xIndent=getX();
            float yIndent=getY();
            float availWidth=getAvailWidth();
            float height=getHeight();
            if(getLayoutTask()==null)
                ensureLayout();
            if(getLayoutTask()!=null){
                layoutTask.acquire();
                cache.moveToFront(layoutTask);
                g.getCanvas().save();
                Rectangle clipBounds=g.getClipBounds();
                gx+=xIndent;
                gy+=yIndent;
                Rectangle transformedClipBounds=new Rectangle(clipBounds);
                transformedClipBounds.x=(int)(transformedClipBounds.x-gx*zoom);
                transformedClipBounds.y=(int)(transformedClipBounds.y-gy*zoom);
                transformedClipBounds.x=(int)TextLayout.clamp(0.0F,availWidth,
                        transformedClipBounds.x/zoom);
                transformedClipBounds.y=(int)TextLayout.clamp(0.0F,height,
                        transformedClipBounds.y/zoom);
                transformedClipBounds.width=(int)(transformedClipBounds.width/zoom+0.5F);
                transformedClipBounds.height=(int)(transformedClipBounds.height/zoom+0.5F);
                drawParagraphRange(canvas,g,gx,gy,availWidth,height,zoom);
                if(bulletElement!=null){
                    TextRun parentRun=getParent();
                    float newY;
                    if(parentRun!=null&&(parentRun.getRunType()==16||parentRun.getRunType()==14)){
                        TextRun line=getFirstChild();
                        newY=gy;
                        for(;line!=null&&!((ParagraphBlock)line).isFullWidth();line=line.getNext())
                            newY+=line.getExtent((byte) 1);
                    }else
                        newY=gy;
                    bulletElement.draw(canvas,g,gx,newY,zoom);
                }
                drawParagraph(canvas,g,gx,gy,availWidth,height,zoom,clipBounds);
                TextRun next=getFirstChild();
                TextRun parentRun=getParent();
                boolean flag_drawAll=parentRun.getRunType()==28&&((ParagraphLayout2)parentRun).getTable()!=null
                        &&((ParagraphLayout2)parentRun).getTable().isFloating();
                for(;next!=null;next=next.getNext())
                    if(flag_drawAll||next.containsRect(transformedClipBounds.x,
                            transformedClipBounds.y,transformedClipBounds.width,transformedClipBounds.height))
                        next.draw(canvas,g,gx,gy,zoom);
                LayoutContainer layTmp=getLayout();
                LayoutContext lay=null;
                if(layTmp!=null)
                    lay=layTmp.getFrame();
                if(lay!=null&&lay.showTabLeaders){
                    short[] tabsetattr=getTextSource().getAttributeStyleManager().
                            getTabset(getElement().getAttributes());
                    if(tabsetattr!=null){
                        int tabCnt=AttrStyleHelper.countAttrEntries(tabsetattr);
                        Color oldc=g.getColor();
                        g.setColor(Color.BLACK);
                        for(int i=0;i<tabCnt;i++){
                            // tab stops of type 4 are drawn as bar lines
                            if(ClipSupport.getAttributeFlags(tabsetattr,i)==4){
                                float tb_pos=ClipSupport.getAttributeValue(tabsetattr,i)
                                        *UnitUtil.pixelScale;
                                if(align!=2&&align!=3)
                                    g.drawLine((int)(gx*zoom),(int)((gy-yIndent+tb_pos)*zoom),
                                            (int)((gx+availWidth)*zoom),(int)((tb_pos+(gy-yIndent))*zoom));
                                else
                                    g.drawLine((int)((gx-xIndent+tb_pos)*zoom),(int)(gy*zoom),
                                            (int)((tb_pos+(gx-xIndent))*zoom),(int)((gy+height)*zoom));
                            }
                        }
                        g.setColor(oldc);
                    }
                }
                g.getCanvas().restore();
                layoutTask.release();
            }
        }
    }

    protected void drawParagraph(Canvas canvas,DecoratedGraphics g,float x,
                                 float y,float width,float height,float zoom,Shape2 shape){
        if(this.borderStyle!=null){
            float availWidth=getAvailWidth();
            PooledBorder targetBorder=this.borderStyle;
            LayoutUnit boundaryUnit=TextLayout.findNextMark(this);
            float topSide=targetBorder.sideSize(2,zoom)/zoom;
            float boxTop=y-targetBorder.insetTop+topSide;
            float verticalSides=topSide+targetBorder.sideSize(3,zoom)/zoom;
            float boxHeight=targetBorder.insetTop+height+targetBorder.insetBottom-verticalSides;
            boolean horizontal=getAlign()!=2&&getAlign()!=3;
            if(targetBorder.mergeTop||!horizontal&&targetBorder.getTop()==null&&paint==null){
                boxTop-=getTopSpace();
                boxHeight+=getTopSpace();
            }
            if(targetBorder.mergeBottom||!horizontal&&targetBorder.getBottom()==null&&paint==null)
                boxHeight+=getBottomSpace();
            float leftSide=targetBorder.sideSize(0,zoom)/zoom;
            float boxLeft=x-targetBorder.insetLeft+leftSide;
            float horizontalSides=leftSide+targetBorder.sideSize(1,zoom)/zoom;
            float boxWidth=availWidth+targetBorder.insetLeft+targetBorder.insetRight-horizontalSides;
            if(targetBorder.mergeLeft||horizontal&&targetBorder.getLeft()==null&&paint==null){
                boxLeft-=getLeftSpace();
                boxWidth+=getLeftSpace();
            }
            if(targetBorder.mergeRight||horizontal&&targetBorder.getRight()==null&&paint==null)
                boxWidth+=getRightSpace();
            PooledBorder prevBorder;
            float paintLeft;
            // snap the border to an adjoining unit's border when they are within 14 pixels (a border
            // locked to its neighbour: PageLayouter sets locked when the two border styles match)
            if(boundaryUnit!=null&&boundaryUnit.getStyle()!=null&&
                    ((PooledBorder)boundaryUnit.getStyle()).locked){
                PooledBorder neighborBorder=(PooledBorder)boundaryUnit.getStyle();
                prevBorder=(PooledBorder)targetBorder.clone();
                paintLeft=boundaryUnit.getLeftEdge()-neighborBorder.insetLeft;
                if((int)(Math.abs(boxLeft-targetBorder.getLeftExtent()-paintLeft)+0.5F)<=14.0F){
                    boxWidth=boxLeft-paintLeft+boxWidth;
                    targetBorder.setNoLeft(true);
                }else
                    paintLeft=boxLeft;
                float neighborRight=boundaryUnit.getAvailWidth()-boundaryUnit.getMarginRight()+neighborBorder.insetRight;
                if((int)(Math.abs(paintLeft+boxWidth+targetBorder.getRightExtent()-neighborRight)+0.5F)<=14.0F){
                    boxWidth=neighborRight-paintLeft;
                    targetBorder.setNoRight(true);
                }
                float neighborTop=boundaryUnit.getTopEdge()-neighborBorder.insetTop;
                if(neighborBorder.mergeTop&&boundaryUnit.getAboveUnit()!=null&&boundaryUnit.getAboveUnit().isJoined())
                    neighborTop=boundaryUnit.getAboveUnit().getY();
                if((int)(Math.abs(boxTop-targetBorder.getTopExtent()-neighborTop)+0.5F)<=14.0F){
                    boxHeight+=boxTop-neighborTop;
                    targetBorder.setNoTop(true);
                }else
                    neighborTop=boxTop;
                float neighborBottom=boundaryUnit.getHeight()-boundaryUnit.getMarginBottom()+neighborBorder.insetBottom;
                if(neighborBorder.mergeBottom&&boundaryUnit.getBelowUnit()!=null&&boundaryUnit.getBelowUnit().isJoined())
                    neighborBottom=boundaryUnit.getBelowUnit().getY()+boundaryUnit.getBottomSpacing();
                if((int)(Math.abs(neighborTop+boxHeight+targetBorder.getBottomExtent()-neighborBottom)+0.5F)<=14.0F){
                    boxHeight=neighborBottom-neighborTop;
                    targetBorder.setNoBottom(true);
                }
                boxTop=neighborTop;
            }else{
                prevBorder=null;
                paintLeft=boxLeft;
            }
            targetBorder.paint(g,paintLeft,boxTop,boxWidth,boxHeight,zoom,shape);
            if(prevBorder!=null){
                this.borderStyle.setLeft(prevBorder.getLeft());
                this.borderStyle.setNoLeft(prevBorder.isNoLeft());
                this.borderStyle.insetLeft=prevBorder.insetLeft;
                this.borderStyle.setRight(prevBorder.getRight());
                this.borderStyle.setNoRight(prevBorder.isNoRight());
                this.borderStyle.insetRight=prevBorder.insetRight;
                this.borderStyle.setTop(prevBorder.getTop());
                this.borderStyle.setNoTop(prevBorder.isNoTop());
                this.borderStyle.insetTop=prevBorder.insetTop;
                this.borderStyle.setBottom(prevBorder.getBottom());
                this.borderStyle.setNoBottom(prevBorder.isNoBottom());
                this.borderStyle.insetBottom=prevBorder.insetBottom;
            }
        }
    }

    // The change event (ElementInfo), as ParagraphView's @Override of it takes.
    public void onChange(ElementInfo change){ }

    public void init(DocumentModel doc,AuxSheet store,ParagraphRegistry registry,boolean scaleWidth,
                     float width,Region2 metrics,short align){
        this.metrics=metrics;
        this.align=align;
        modelNode=(DocElement)DocDoorsKit.getData(store,metrics.getIndex(),0);
        int startIndex=getStartIndex();
        if(registry!=null){
            if(startIndex==0)
                registry.register(this);
            else if(startIndex==-1){
                registry.register(this);
                layoutState=2;
                setStartIndex(0);
            }else{
                ParaLayout first=(ParaLayout)registry.get(MUtilities.getParagraphIndex(doc,modelNode.getStartOffset(doc)));
                if(first==null){
                    registry.register(this);
                    layoutState=3;
                }else{
                    for(;first.nextPara!=null;first=first.nextPara);
                    first.nextPara=this;
                }
            }
        }else if(startIndex==-1){
            layoutState=2;
            setStartIndex(0);
        }else if(startIndex>0)
            layoutState=3;
        if(getType()==3){
            int low=this.metrics.getOffsetLow();
            int high=this.metrics.getOffsetHigh();
            if(low!=0||high!=0){
                layoutState=1;
                pendingOffset=(low&0xffffffffL)+((long)high<<32);
                this.metrics.setOffsetLow(0);
                this.metrics.setOffsetHigh(0);
            }
        }
        if(scaleWidth)
            this.metrics.scale(width,UnitUtil.pixelScale);
        AttrStyleManager mgr=doc.getAttributeStyleManager();
        TextAttributes attributes=modelNode.getAttributes();
        needRaoPai=mgr.isNeedRaoPai(attributes);
        direction=(byte)mgr.getDirection(attributes);
    }

    public void drawChangeBars(DocumentModel doc,DecoratedGraphics g,float x,float y,float zoom,int flags){
        if(!removed&&modelNode!=null){
            if(zoom<0.2){
                TextRun ancestor;
                for(ancestor=getParent();ancestor!=null&&ancestor.getRunType()!=10;ancestor=ancestor.getParent());
                if(ancestor!=null)
                    return;
            }
            TextRun line=getFirstChild();
            long elementStart=getElementStartOffset(doc);
            long elementEnd=getElementEndOffset(doc);
            if(align==2){
                float top=y+getY();
                float barWidth=zoom>1.0F?zoom:1.0F;
                for(;line!=null;line=line.getNext()){
                    if(((ParagraphBlock)line).hasRevisionMark()){
                        long lineStart=line.getStartOffset(doc);
                        long lineEnd=line.getEndOffset(doc);
                        float pos=line.getPosition((byte) 1);
                        float extent=line.getExtent((byte) 1);
                        if(lineStart==elementStart){
                            float topSpace=getTopSpace();
                            float lead=(borderStyle!=null?borderStyle.getTopExtent()+borderStyle.insetTop:0.0F)+topSpace;
                            extent=lead+extent;
                            pos-=lead;
                        }
                        if(lineEnd==elementEnd){
                            float trail=getBottomSpace()+extent;
                            extent=(borderStyle!=null?borderStyle.getBottomExtent()+borderStyle.insetBottom:0.0F)+trail;
                        }
                        g.fillRect((int)x,(int)((pos+top)*zoom),(int)barWidth,
                                (int)((extent+pos+top)*zoom)-(int)((pos+top)*zoom));
                    }
                }
            }else if(align==0){
                float left=x+getX();
                float barHeight=zoom>1.0F?zoom:1.0F;
                for(;line!=null;line=line.getNext()){
                    if(((ParagraphBlock)line).hasRevisionMark()){
                        long lineStart=line.getStartOffset(doc);
                        long lineEnd=line.getEndOffset(doc);
                        float pos=line.getPosition((byte) 0);
                        float extent=line.getExtent((byte) 0);
                        if(lineStart==elementStart){
                            float leftSpace=getLeftSpace();
                            float lead=(borderStyle!=null?borderStyle.getLeftExtent()+borderStyle.insetLeft:0.0F)+leftSpace;
                            extent=lead+extent;
                            pos-=lead;
                        }
                        if(lineEnd==elementEnd){
                            float trail=getRightSpace()+extent;
                            extent=(borderStyle!=null?borderStyle.getRightExtent()+borderStyle.insetRight:0.0F)+trail;
                        }
                        g.fillRect((int)((pos+left)*zoom),(int)y,(int)(extent*zoom+1.0F),(int)barHeight);
                    }
                }
            }else if(align==1){
                float left=x+getX();
                float barHeight=zoom>1.0F?zoom:1.0F;
                for(;line!=null;line=line.getNext()){
                    if(((ParagraphBlock)line).hasRevisionMark()){
                        long lineStart=line.getStartOffset(doc);
                        long lineEnd=line.getEndOffset(doc);
                        float pos=line.getPosition((byte) 0);
                        float extent=line.getExtent((byte) 0);
                        if(lineEnd==elementEnd){
                            float leftSpace=getLeftSpace();
                            float lead=(borderStyle!=null?borderStyle.getLeftExtent()+borderStyle.insetLeft:0.0F)+leftSpace;
                            extent=lead+extent;
                            pos-=lead;
                        }
                        if(lineStart==elementStart){
                            float trail=getRightSpace()+extent;
                            extent=(borderStyle!=null?borderStyle.getRightExtent()+borderStyle.insetRight:0.0F)+trail;
                        }
                        g.fillRect((int)((pos+left)*zoom),(int)y,(int)(extent*zoom+1.0F),(int)barHeight);
                    }
                }
            }
        }
    }

    public void copyFrom(DocumentModel docModel,ParaLayout targetPara,DocElement paraElement){
        if(getLayoutTask()==null){
            PooledRun pooledRun=PooledRun.obtain(this);
            cache.insert(pooledRun);
            setLayoutTask(pooledRun);
        }
        getLayoutTask().acquire();
        while(firstChild!=null){
            TextRun next=firstChild.getNext();
            firstChild.dispose();
            firstChild=next;
        }
        align=targetPara.align;
        metrics.copyFrom(targetPara.metrics);
        direction=targetPara.direction;
        borderStyle=targetPara.borderStyle;
        paint=targetPara.paint;
        cachedIndex=targetPara.cachedIndex;
        maxWidth=targetPara.maxWidth;
        releaseBullet();
        TextRun targetRun=targetPara.getFirstChild();
        if(targetRun!=null){
            ParagraphBlock paraBlock=(ParagraphBlock)ObjectFactory.createElement(
                    modelNode,(short)2,null);
            paraBlock.setParent(this);
            setFirstChild(paraBlock);
            paraBlock.setStartChar(0);
            paraBlock.setEndChar(1);
            paraBlock.copyFrom((ParagraphBlock)targetRun);
            TextRun targetCopyRun=targetRun.getFirstChild();
            if(targetCopyRun!=null&&paraElement!=null){
                TextFragment textFragment=(TextFragment)ObjectFactory.createElement(
                        paraElement,(short)1,docModel);
                textFragment.setParent(paraBlock);
                paraBlock.setFirstChild(textFragment);
                textFragment.copyFrom((TextFragment)targetCopyRun);
            }
        }
        getLayoutTask().release();
    }

    @Override
    public void setElement(DocElement element){
        modelNode=element;
    }

    @Override
    public void replaceRange(TextRun fromRun,TextRun toRun){
        if(fromRun==null){
            if(getFirstChild()==null)
                appendChild(toRun);
            else{
                if(firstChild!=null){
                    toRun.setNext(firstChild);
                    firstChild.setPrevious(toRun);
                }
                toRun.setParent(this);
                setFirstChild(toRun);
            }
        }else{
            TextRun nextToMerge=fromRun.getNext();
            fromRun.setNext(toRun);
            toRun.setPrevious(fromRun);
            toRun.setParent(this);
            if(nextToMerge!=null){
                toRun.setNext(nextToMerge);
                nextToMerge.setPrevious(toRun);
            }
        }
    }

    protected void applyParagraphBorder(TextRun pruner,TextStyle2 style,float width,float baseline,
                                        boolean b1,boolean b2){
        DocumentModel doc=getTextSource();
        if(doc!=null&&style!=null){
            boolean continued=isContinuation();
            if(b1){
                int breakClass=TextLayout.getBreakClass(doc,this);
                if(breakClass==1)
                    return;
                continued=continued&&breakClass!=0;
            }
            LineStyle leftLine=null;
            LineStyle belowLine=null;
            LineStyle rightLine=null;
            short align=getAlign();
            AttrStyleManager mgr=doc.getAttributeStyleManager();
            DocElement prevLeaf=null;
            PooledBorder prevBorder;
            if(pruner!=null)
                prevBorder=(PooledBorder)pruner.getStyle();
            else
                prevBorder=null;
            if(pruner!=null)
                prevLeaf=pruner.getElement();
            DocElement nextLeaf;
            if(b2){
                prevBorder=null;
                prevLeaf=null;
                TextRun prevRun;
                for(prevRun=getPrevious();prevRun!=null&&prevRun.isDirty();prevRun=prevRun.getPrevious());
                if(prevRun!=null){
                    prevLeaf=prevRun.getElement();
                    prevBorder=(PooledBorder)prevRun.getStyle();
                }
                TextRun nextRun;
                for(nextRun=getNext();nextRun!=null&&nextRun.isDirty();nextRun=nextRun.getNext());
                if(nextRun!=null)
                    nextLeaf=nextRun.getElement();
                else
                    nextLeaf=null;
            }else
                nextLeaf=null;
            boolean mergePrev;
            LineStyle centre;
            if(!continued&&prevLeaf!=null){
                TextAttributes pa=prevLeaf.getAttributes();
                short[] centreBorder=mgr.getParaCentreBorder(pa);
                if(centreBorder!=null){
                    Color borderColor=mgr.getBorderColor(centreBorder);
                    Color color=borderColor==null?Theme.borderColor:borderColor;
                    centre=BorderFactory.createLine(mgr.getBorderLineType(centreBorder),color,
                            mgr.getBorderWidth(centreBorder)*UnitUtil.pixelScale);
                }else
                    centre=null;
                if(mgr.getParaSpecialType(pa)==Integer.MIN_VALUE)
                    mergePrev=matchBorderStyle(pa,style,width,baseline);
                else
                    mergePrev=false;
            }else{
                mergePrev=false;
                centre=null;
            }
            boolean mergeNext;
            if(nextLeaf!=null)
                mergeNext=matchBorderStyle(nextLeaf.getAttributes(),style,width,baseline);
            else
                mergeNext=false;
            if(mergeNext&&getNext()==null&&getEndOffset(doc)==getElementEndOffset(doc))
                mergeNext=false;
            else if(mergeNext&&getNext()!=null&&TextLayout.getBreakClass(doc,getNext())==1)
                mergeNext=false;
            if(align==2){
                if(prevBorder!=null)
                    prevBorder.mergeBottom=mergePrev;
                int centreSide;
                if(!mergePrev){
                    if(!continued&&style.topBorder!=null){
                        centre=BorderFactory.createLine(style.topType,style.topColor,style.topWidth);
                        centreSide=-1;
                    }else{
                        centreSide=-1;
                        centre=null;
                    }
                }else if(centre!=null){
                    if(centre!=null)
                        centreSide=0;
                    else
                        centreSide=-1;
                }else{
                    centreSide=-1;
                    centre=null;
                }
                LineStyle bottom;
                if(style.bottomBorder!=null&&!mergeNext)
                    bottom=BorderFactory.createLine(style.bottomType,style.bottomColor,style.bottomWidth);
                else
                    bottom=null;
                LineStyle left;
                if(style.leftBorder!=null){
                    left=BorderFactory.createLine(style.leftType,style.leftColor,style.leftWidth);
                    if(left!=null)
                        left.setStyle(1);
                }else
                    left=null;
                if(style.rightBorder!=null){
                    rightLine=BorderFactory.createLine(style.rightType,style.rightColor,style.rightWidth);
                    if(rightLine!=null)
                        rightLine.setStyle(1);
                }
                if(centre!=null||rightLine!=null||left!=null||bottom!=null){
                    float insetLeft=(left!=null?style.leftDistance:0.0F)+2.0F;
                    float insetTop=centre!=null?style.topDistance:0.0F;
                    float insetRight=(rightLine!=null?style.rightDistance:0.0F)+2.0F;
                    float insetBottom=bottom!=null?style.bottomDistance:0.0F;
                    BorderRenderer firstCorner=BorderFactory.createCorner(mergePrev?left:null,centre,left,null);
                    BorderRenderer secondCorner=BorderFactory.createCorner(mergePrev?rightLine:null,null,rightLine,centre);
                    BorderRenderer thirdCorner=BorderFactory.createCorner(left,bottom,null,null);
                    BorderRenderer fourthCorner=BorderFactory.createCorner(rightLine,null,null,bottom);
                    borderStyle=PooledBorder.obtain();
                    borderStyle.setSides(centre,rightLine,bottom,left);
                    borderStyle.configure(style.shadow,insetLeft,insetTop,insetRight,insetBottom);
                    borderStyle.setCorners(firstCorner,secondCorner,fourthCorner,thirdCorner);
                    borderStyle.setMargins(-1.0F,0.0F,0.0F,-1.0F);
                    borderStyle.mergeTop=mergePrev;
                    borderStyle.mergeBottom=mergeNext;
                    borderStyle.centreSide=centreSide;
                }
            }else if(align==1){
                boolean shadow=style.shadow;
                if(prevBorder!=null)
                    prevBorder.mergeLeft=mergePrev;
                int centreSide;
                if(!mergePrev){
                    if(!continued&&style.topBorder!=null){
                        centre=BorderFactory.createLine(style.topType,style.topColor,style.topWidth);
                        centreSide=-1;
                    }else{
                        centreSide=-1;
                        centre=null;
                    }
                }else if(centre!=null){
                    if(shadow&&centre!=null)
                        shadow=false;
                    if(centre!=null)
                        centreSide=3;
                    else
                        centreSide=-1;
                }else{
                    centreSide=-1;
                    centre=null;
                }
                if(centre!=null)
                    centre.setStyle(1);
                if(style.bottomBorder!=null&&!mergeNext){
                    belowLine=BorderFactory.createLine(style.bottomType,style.bottomColor,style.bottomWidth);
                    if(belowLine!=null)
                        belowLine.setStyle(1);
                }
                LineStyle left;
                if(style.leftBorder!=null)
                    left=BorderFactory.createLine(style.leftType,style.leftColor,style.leftWidth);
                else
                    left=null;
                LineStyle right;
                if(style.rightBorder!=null)
                    right=BorderFactory.createLine(style.rightType,style.rightColor,style.rightWidth);
                else
                    right=null;
                if(left!=null||centre!=null||belowLine!=null||right!=null){
                    float insetBottom=belowLine!=null?style.bottomDistance:0.0F;
                    float insetLeft=2.0F+(left!=null?style.leftDistance:0.0F);
                    float insetTop=centre!=null?style.topDistance:0.0F;
                    float insetRight=2.0F+(right!=null?style.rightDistance:0.0F);
                    BorderRenderer firstCorner=BorderFactory.createCorner(null,left,belowLine,null);
                    BorderRenderer secondCorner=BorderFactory.createCorner(null,mergePrev?left:null,centre,left);
                    BorderRenderer thirdCorner=BorderFactory.createCorner(belowLine,right,null,null);
                    BorderRenderer fourthCorner=BorderFactory.createCorner(centre,mergePrev?right:null,null,right);
                    borderStyle=PooledBorder.obtain();
                    borderStyle.setSides(left,centre,right,belowLine);
                    borderStyle.configure(style.shadow,insetBottom,insetLeft,insetTop,insetRight);
                    borderStyle.setCorners(firstCorner,secondCorner,fourthCorner,thirdCorner);
                    borderStyle.setMargins(-1.0F,0.0F,0.0F,-1.0F);
                    borderStyle.mergeRight=mergePrev;
                    borderStyle.mergeLeft=mergeNext;
                    borderStyle.setExtended(shadow);
                    borderStyle.centreSide=centreSide;
                }
            }else if(align==0){
                if(prevBorder!=null)
                    prevBorder.mergeRight=mergePrev;
                int centreSide;
                if(!mergePrev){
                    if(!continued&&style.topBorder!=null){
                        centre=BorderFactory.createLine(style.topType,style.topColor,style.topWidth);
                        centreSide=-1;
                    }else{
                        centre=null;
                        centreSide=-1;
                    }
                }else if(centre!=null){
                    if(centre!=null)
                        centreSide=2;
                    else
                        centreSide=-1;
                }else{
                    centre=null;
                    centreSide=-1;
                }
                if(centre!=null)
                    centre.setStyle(1);
                LineStyle bottom;
                if(style.bottomBorder!=null&&!mergeNext){
                    bottom=BorderFactory.createLine(style.bottomType,style.bottomColor,style.bottomWidth);
                    if(bottom!=null)
                        bottom.setStyle(1);
                }else
                    bottom=null;
                if(style.leftBorder!=null)
                    leftLine=BorderFactory.createLine(style.leftType,style.leftColor,style.leftWidth);
                LineStyle right;
                if(style.rightBorder!=null)
                    right=BorderFactory.createLine(style.rightType,style.rightColor,style.rightWidth);
                else
                    right=null;
                if(right!=null||bottom!=null||centre!=null||leftLine!=null){
                    float insetLeft=(leftLine!=null?style.leftDistance:0.0F)+2.0F;
                    float insetTop=centre!=null?style.topDistance:0.0F;
                    float insetRight=2.0F+(right!=null?style.rightDistance:0.0F);
                    float insetBottom=bottom!=null?style.bottomDistance:0.0F;
                    BorderRenderer firstCorner=BorderFactory.createCorner(null,right,centre,mergePrev?right:null);
                    BorderRenderer secondCorner=BorderFactory.createCorner(null,null,bottom,right);
                    BorderRenderer thirdCorner=BorderFactory.createCorner(centre,leftLine,null,mergePrev?leftLine:null);
                    BorderRenderer fourthCorner=BorderFactory.createCorner(bottom,null,null,leftLine);
                    borderStyle=PooledBorder.obtain();
                    borderStyle.setSides(right,bottom,leftLine,centre);
                    borderStyle.configure(style.shadow,insetTop,insetRight,insetBottom,insetLeft);
                    borderStyle.setCorners(firstCorner,secondCorner,fourthCorner,thirdCorner);
                    borderStyle.setMargins(-1.0F,0.0F,0.0F,-1.0F);
                    borderStyle.mergeLeft=mergePrev;
                    borderStyle.mergeRight=mergeNext;
                    borderStyle.centreSide=centreSide;
                }
            }
        }else
            releaseBorder();
    }

    @Override
    public synchronized void removeChild(TextRun run,boolean removeFollowing){
        if(run!=null){
            if(removeFollowing){
                if(getFirstChild()==run)
                    setFirstChild(null);
                else
                    run.getPrevious().setNext(null);
                TextRun next;
                for(;run!=null;run=next){
                    next=run.getNext();
                    run.dispose();
                }
            }else{
                if(getFirstChild()==run){
                    setFirstChild(run.getNext());
                    if(run.getNext()!=null)
                        run.getNext().setPrevious(null);
                }else{
                    TextRun next=run.getNext();
                    run.setNext(null);
                    if(next!=null){
                        next.setPrevious(run.getPrevious());
                        run.setPrevious(null);
                        next.getPrevious().setNext(next);
                    }else
                        run.getPrevious().setNext(null);
                }
                if(run.getParent()==this)
                    run.dispose();
            }
        }
    }

    public void drawSectionMark(DecoratedGraphics g,float x1,float y1,float height,byte type,
                                short orientation,byte protectType,float zoom,ParagraphBlock lastRun){
        int parentType=getParent().getRunType();
        boolean flag_v=parentType==16||parentType==14;
        if(parentType!=26&&parentType!=28){
            DocumentModel doc=getTextSource();
            LayoutContainer paraLayout=getLayout();
            LayoutContext layoutContext;
            if(paraLayout!=null)
                layoutContext=paraLayout.getFrame();
            else
                layoutContext=null;
            boolean flag_showGhostMark=layoutContext!=null?layoutContext.showHiddenMarks:false;
            TextRun last=getParent();
            if(last!=null&&last.getRunType()==17?((FlowLayoutBlock)last).isOverflowed():flag_showGhostMark){
                Font oldf=g.getFont();
                Color oldc=g.getColor();
                short format=getAlign();
                boolean isPage=format==2||format==3;
                float cur_descent;
                if(flag_v)
                    cur_descent=lastRun.getExtent((byte) 1)*zoom;
                else if(isPage)
                    cur_descent=lastRun.getExtent((byte) 1)*zoom;
                else
                    cur_descent=lastRun.getExtent((byte) 0)*zoom;
                Font font=Theme.defaultFont;
                CompositeFontMetrics fm=TextFontCache.getFontSetInfoForFont(Theme.defaultFont);
                if(cur_descent<fm.getHeight()){
                    font=TextFontCache.getFontWithSize(Theme.defaultFontName,
                            0,cur_descent/UnitUtil.pixelScale);
                    fm=TextFontCache.getFontSetInfoForFont(font);
                }
                g.setFont(zoom<1.0F?TextFontCache.deriveSizedFont(font,zoom):font);
                g.setColor(Color.black);
                DocElement section=MUtilities.getSection(doc,getStartOffset(doc));
                AttrStyleManager mgr=doc.getAttributeStyleManager();
                byte textDirection=flag_v?(byte)0:(byte)mgr.getTextDirection((ComposeElement)section);
                short retAlign;
                if(flag_v)
                    retAlign=0;
                else
                    retAlign=LineLayout.getDirectionCode(textDirection,TextLayout.isMirrored()?(byte)1:(byte)0);
                if(flag_v)
                    height=((WpEditView)getView()).getVisibleRect().width;
                Stroke oldStroke=g.getStroke();
                char[] signText=null;
                if(type==0){
                    signText=CommentText.openText.toCharArray();
                    g.setStroke(ViewConstants.solidStroke);
                }else if(type==1){
                    signText=CommentText.closeText.toCharArray();
                    g.setStroke(ViewConstants.dashedStroke);
                }else if(type==2){
                    g.setStroke(ViewConstants.solidStroke);
                    int i2;
                    if(mgr.isSectionProtected((ComposeElement)MUtilities.getSection(doc,getStartOffset(doc))))
                        i2=5;
                    else{
                        long pos=getEndOffset(doc);
                        switch((byte)mgr.getSectionType((ComposeElement)MUtilities.getSection(doc,
                                doc.getAreaEndOffset(pos)==pos?pos-1L:pos))){
                            case 0:
                                i2=0;
                                break;
                            case 1:
                                i2=1;
                                break;
                            case 2:
                                i2=2;
                                break;
                            case 3:
                                i2=3;
                                break;
                            case 4:
                                i2=4;
                                break;
                            default:
                                i2=0;
                                break;
                        }
                    }
                    signText=WpObjectConst.SECTIONBREAK_STR[i2].toCharArray();
                }
                FontFallback.reorderCharsEx(signText,0,signText.length,0,false);
                float descent=fm.charsWidth(signText,0,signText.length);
                boolean flag_sectionNumber=false;
                // the mark is drawn as line, label, line when there is room for the label
                if(height>3.0F+descent){
                    height=(height-descent)/3.0F;
                    flag_sectionNumber=true;
                }
                if(isPage){
                    if(flag_v)
                        x1= -25.0F;
                    if(orientation==1){
                        float lineX=x1-2.0F;
                        g.drawLine((int)(lineX*zoom),(int)(y1*zoom),(int)((lineX-height)*zoom),(int)(y1*zoom));
                        if(type==2)
                            g.drawLine((int)(lineX*zoom),(int)((y1-2.0F)*zoom),(int)((lineX-height)*zoom),
                                    (int)((y1-2.0F)*zoom));
                        if(flag_sectionNumber){
                            float textX=lineX-height;
                            float afterText;
                            if(zoom>=1.0F){
                                TextLayout.layoutSegment(signText,signText.length,retAlign==0?textX*zoom-descent:textX*zoom,
                                        y1*zoom,g,fm,null,0,0,retAlign,protectType,false,0,0,1.0F);
                                afterText=textX-descent/zoom;
                            }else{
                                TextLayout.layoutSegment(signText,signText.length,retAlign==0?textX-descent:textX,y1,g,fm,
                                        null,0,0,retAlign,protectType,false,0,0,zoom);
                                afterText=textX-descent;
                            }
                            g.drawLine((int)(afterText*zoom),(int)(y1*zoom),(int)((afterText-height)*zoom),(int)(y1*zoom));
                            if(type==2)
                                g.drawLine((int)(afterText*zoom),(int)((y1-2.0F)*zoom),(int)((afterText-height)*zoom),
                                        (int)((y1-2.0F)*zoom));
                        }
                    }else{
                        float lineX=2.0F+x1;
                        g.drawLine((int)(lineX*zoom),(int)(y1*zoom),(int)((lineX+height)*zoom),(int)(y1*zoom));
                        if(type==2)
                            g.drawLine((int)(lineX*zoom),(int)((y1-2.0F)*zoom),(int)((lineX+height)*zoom),
                                    (int)((y1-2.0F)*zoom));
                        if(flag_sectionNumber){
                            float textX=lineX+height;
                            float afterText;
                            if(zoom>=1.0F){
                                TextLayout.layoutSegment(signText,signText.length,retAlign==1?textX*zoom+descent:textX*zoom,
                                        y1*zoom,g,fm,null,0,0,retAlign,protectType,false,0,0,1.0F);
                                afterText=descent/zoom+textX;
                            }else{
                                TextLayout.layoutSegment(signText,signText.length,retAlign==1?textX+descent:textX,y1,g,fm,
                                        null,0,0,retAlign,protectType,false,0,0,zoom);
                                afterText=textX+descent;
                            }
                            g.drawLine((int)(afterText*zoom),(int)(y1*zoom),(int)((afterText+height)*zoom),(int)(y1*zoom));
                            if(type==2)
                                g.drawLine((int)(afterText*zoom),(int)((y1-2.0F)*zoom),(int)((afterText+height)*zoom),
                                        (int)((y1-2.0F)*zoom));
                        }
                    }
                }else if(orientation==2){
                    float lineY=2.0F+y1;
                    int ascent=fm.getAscent();
                    g.drawLine((int)((x1-ascent/2)*zoom),(int)(lineY*zoom),(int)((x1-ascent/2)*zoom),
                            (int)((lineY+height)*zoom));
                    if(type==2)
                        g.drawLine((int)((x1-ascent/2-2.0F)*zoom),(int)(lineY*zoom),
                                (int)((x1-ascent/2-2.0F)*zoom),(int)((lineY+height)*zoom));
                    if(flag_sectionNumber){
                        float textY=lineY+height;
                        float afterText;
                        if(zoom>=1.0F){
                            TextLayout.layoutSegment(signText,signText.length,x1*zoom,retAlign==3?textY*zoom+descent:textY*zoom,
                                    g,fm,null,0,0,retAlign,protectType,false,0,0,1.0F);
                            afterText=descent/zoom+textY;
                        }else{
                            TextLayout.layoutSegment(signText,signText.length,x1,retAlign==3?textY+descent:textY,g,fm,null,
                                    0,0,retAlign,protectType,false,0,0,zoom);
                            afterText=textY+descent;
                        }
                        g.drawLine((int)((x1-ascent/2)*zoom),(int)(afterText*zoom),(int)((x1-ascent/2)*zoom),
                                (int)((afterText+height)*zoom));
                        if(type==2)
                            g.drawLine((int)((x1-ascent/2-2.0F)*zoom),(int)(afterText*zoom),
                                    (int)((x1-ascent/2-2.0F)*zoom),(int)((afterText+height)*zoom));
                    }
                }else{
                    float lineY=y1-2.0F;
                    g.drawLine((int)(x1*zoom),(int)((lineY-height)*zoom),(int)(x1*zoom),(int)(lineY*zoom));
                    if(type==2)
                        g.drawLine((int)((x1-2.0F)*zoom),(int)((lineY-height)*zoom),(int)((x1-2.0F)*zoom),
                                (int)(lineY*zoom));
                    if(flag_sectionNumber){
                        float textY=lineY-height;
                        float afterText;
                        if(zoom>=1.0F){
                            TextLayout.layoutSegment(signText,signText.length,x1*zoom,retAlign==2?textY*zoom-descent:textY*zoom,
                                    g,fm,null,0,0,retAlign,protectType,true,0,0,1.0F);
                            afterText=textY-descent/zoom;
                        }else{
                            TextLayout.layoutSegment(signText,signText.length,x1,retAlign==2?textY-descent:textY,g,fm,null,
                                    0,0,retAlign,protectType,true,0,0,zoom);
                            afterText=textY-descent;
                        }
                        g.drawLine((int)(x1*zoom),(int)((afterText-height)*zoom),(int)(x1*zoom),(int)(afterText*zoom));
                        if(type==2)
                            g.drawLine((int)((x1-2.0F)*zoom),(int)((afterText-height)*zoom),(int)((x1-2.0F)*zoom),
                                    (int)(afterText*zoom));
                    }
                }
                g.setPaintMode();
                g.setFont(oldf);
                g.setColor(oldc);
                g.setStroke(oldStroke);
            }
        }
    }

    @Override
    public void drawRange(DecoratedGraphics g,float px,float py,float ph,long l1,long l2,
                          AttributeArraySet as){ }

    @Override
    public void drawChildren(DecoratedGraphics g,float px,float py,float ph,AttributeArraySet as){
        for(TextRun child=getFirstChild();child!=null&&child instanceof Drawable2;child=child.getNext()){
            ((Drawable2)child).drawChildren(g,px+child.getX(),py+child.getY(),ph,as);
        }
    }

    public void setLayoutTask(PooledRun pooledRun){
        synchronized(this){
            layoutTask=pooledRun;
            if(pooledRun==null){
                releaseBullet();
                releaseBorder();
            }
        }
    }

    public void setNextPara(ParaLayout nextPara){
        this.nextPara=nextPara;
    }

    @Override
    public void setDirty(boolean dirty){
        layoutState=dirty?2:0;
        if(dirty)
            RevisionLayout.getInstance().clearRevisionTree(this);
    }

    protected void setPatternPaint(short[] aPara,Color color,Color tintColor,int fillStyle){
        paint=null;
        if(aPara!=null){
            paint=PatternIcons.createIcon(fillStyle,tintColor,color,true);
        }
    }

    @Override
    public boolean containsRect(float x,float y,float width,float height){
        boolean result=false;
        if(modelNode!=null&&!(width<=0.0F)&&!(height<=0.0F)){
            short align=getAlign();
            float right=width+x;
            float bottom=height+y;
            float xOffset=getX();
            float yOffset=getY();
            float availWidth=getAvailWidth();
            float paragraphHeight=getHeight();
            float boundTop;
            float boundBottom;
            float boundLeft;
            float boundRight;
            boolean flag_v;
            if(align!=2&&align!=3){
                boundLeft=xOffset-getLeftSpace();
                boundRight=xOffset+availWidth+getRightSpace();
                if(borderStyle!=null){
                    float lead=borderStyle.insetLeft+borderStyle.getLeftExtent();
                    boundRight=boundRight+lead+(borderStyle.insetRight+borderStyle.getRightExtent());
                    boundLeft-=lead;
                }
                boundTop=0.0F;
                boundBottom=0.0F;
                flag_v=false;
            }else{
                boundTop=yOffset-getTopSpace();
                boundBottom=yOffset+paragraphHeight+getBottomSpace();
                if(borderStyle!=null){
                    float lead=borderStyle.insetTop+borderStyle.getTopExtent();
                    boundBottom=boundBottom+lead+(borderStyle.insetBottom+borderStyle.getBottomExtent());
                    boundTop-=lead;
                }
                boundLeft=0.0F;
                boundRight=0.0F;
                flag_v=true;
            }
            result=(!flag_v&&boundLeft<right&&x<boundRight)||
                    (flag_v&&boundTop<bottom&&y<boundBottom);
        }
        return result;
    }

    @Override
    public boolean containsOffset(long charIndex,boolean mode){
        boolean result=false;
        if(!removed){
            DocumentModel doc=getTextSource();
            if(doc!=null){
                long startOff=getStartOffset(doc);
                long endOff=getEndOffset(doc);
                result=(startOff<charIndex&&charIndex<endOff)||
                        (startOff==charIndex&&!mode)||
                        (charIndex==endOff&&(mode||endOff==doc.getAreaEndOffset(startOff)));
            }
        }
        return result;
    }

    public boolean matchesBorderStyle(TextAttributes attrs,TextStyle2 styleBorder,float leftIndent,
                                      float rightIndent){
        return matchBorderStyle(attrs,styleBorder,leftIndent,rightIndent);
    }

    public synchronized void releaseBorder(){
        if(borderStyle!=null){
            borderStyle.reset();
            borderStyle=null;
        }
    }

    public PooledRun getLayoutTask(){
        return layoutTask;
    }

    /**
     * The pooled block holding the paragraph's laid-out lines (its layout task), null while none
     * is laid out.
     */
    public PooledRun getBlock(){
        return layoutTask;
    }

    public TextFragment getBulletElement(){
        return bulletElement;
    }

    public void releaseBullet(){
        if(bulletElement!=null){
            bulletElement.clear();
            bulletElement=null;
        }
    }

    public TextRun getCachedFirstChild(){
        return firstChild;
    }

    public TextRun getFirstChildLocked(){
        if(firstChild==null&&modelNode!=null&&getAvailWidth()>0.0F&&getLayoutTask()==null)
            ensureLayout();
        synchronized(this){
            TextRun first;
            if(layoutTask!=null){
                layoutTask.acquire();
                first=firstChild;
            }else
                first=null;
            return first;
        }
    }

    public void unlockChildren(){
        synchronized(this){
            if(layoutTask!=null)
                layoutTask.release();
        }
    }

    public int getLayoutState(){
        return layoutState;
    }

    public boolean needsRaoPai(){
        return needRaoPai;
    }

    public short countTotal(){
        short total;
        if(getType()==4){
            total=0;
            for(TextRun child=getFirstChild();child!=null;child=child.getNext()){
                if(child instanceof TableRow){
                    TextRun cell=((TableRow)child).getFirstChild();
                    do{
                        if(cell==null)
                            break;
                        for(TextRun pl=cell.getFirstChild();pl!=null&&pl instanceof ParaLayout;pl=pl.getNext())
                            total=(short)(((ParaLayout)pl).countTotal()+total);
                        cell=cell.getNext();
                    }while(!(cell instanceof ParagraphLayout2)||cell.getNext()!=null);
                }
            }
        }else if(metrics.getLineCount()== -1)
            total=(short)countLines();
        else
            total=(short)metrics.getLineCount();
        return total;
    }

    public void updateBreakType(){
        DocumentModel doc=getTextSource();
        if(doc!=null){
            TextRun childRun=getFirstChild();
            int count=0;
            for(;childRun!=null;childRun=childRun.getNext())
                count++;
            breakType=0;
            if(layoutState!=2){
                metrics.setLineCount(count);
                // a paragraph holding a single break character records the kind of break
                if(!needRaoPai&&getType()==3){
                    TextRun targetRun=getFirstChild();
                    if(targetRun!=null&&targetRun.getRunType()==2){
                        if(targetRun.getNext()==null)
                            targetRun=targetRun.getFirstChild();
                        else
                            targetRun=null;
                    }
                    if(targetRun!=null&&targetRun.getNext()==null){
                        // the line's runs: a line (AbstractLayoutNode) keeps them under getRoot, its getFirstChild is null
                        TextRun childRun2=targetRun.getRoot();
                        if(childRun2!=null&&childRun2.getNext()==null){
                            long charCheck=childRun2.getStartOffset(doc);
                            if(1L+charCheck==childRun2.getEndOffset(doc)){
                                char ch=doc.getChar(charCheck);
                                if(ch=='\u000f')
                                    breakType=1;
                                else if(ch=='\u000e')
                                    breakType=2;
                                else if(ch=='\f')
                                    breakType=3;
                            }
                        }
                    }
                }
            }
        }
    }

    public int getBreakType(){
        return breakType;
    }

    /**
     * Marks the paragraph RevisionLayout lays out in a balloon for the end of a footnote/endnote
     * area (the document's last paragraph taken as the first of the balloon).
     */
    private boolean special;

    public void setSpecial(boolean special){
        this.special=special;
    }

    /**
     * Whether the paragraph is a soft table: its children are paragraphs (run type 3) rather than
     * lines (RevisionLayout walks them as the paragraphs of a table).
     */
    public boolean isSoftTable(){
        TextRun first=getFirstChild();
        return first!=null&&first.getRunType()==3;
    }

    public boolean isHidden(){
        return hidden;
    }

    public boolean isSealed(){
        return sealed;
    }

    public char getLastChar(){
        DocumentModel doc=getTextSource();
        return doc==null?'\0':doc.getChar(getEndOffset(doc)-1L);
    }

    public int countLines(){
        int lineCount=metrics.getLineCount();
        if(layoutState!=2&&lineCount==-1){
            TextRun cur=getFirstChild();
            if(cur==null&&modelNode!=null&&getAvailWidth()>0.0F){
                if(getLayoutTask()==null)
                    ensureLayout();
                cur=getFirstChild();
                lineCount=0;
            }else
                lineCount=0;
            while(cur!=null){
                cur=cur.getNext();
                lineCount++;
            }
            metrics.setLineCount(lineCount);
        }
        return lineCount;
    }

    @Override
    public float getPosition(byte orientation){
        float zero=0.0F;
        return orientation==1?getY()-getTopSpace()-(borderStyle!=null&&align==2?
                borderStyle.getTopExtent()+borderStyle.insetTop:zero)
                :getX()-getLeftSpace()-(borderStyle!=null&&(align==0||align==1)?
                borderStyle.getLeftExtent()+borderStyle.insetLeft:zero);
    }

    @Override
    public long locateEnd(long charIndex,boolean direction,boolean isVisual,boolean[] affinityOut,boolean merge){
        return 0L;
    }

    // ---- the rest of TextRun for a paragraph: bounds over metrics, lines as children

    @Override
    public float getBoundsWidth(){
        return metrics.getWidth();
    }

    @Override
    public float getBoundsHeight(){
        return getHeight();
    }

    @Override
    public void setBoundsWidth(float width){
        setWidth(width);
    }

    @Override
    public void setBoundsHeight(float height){
        setHeight(height);
    }

    @Override
    public void setLocation(float x,float y){
        moveTo(x,y);
    }

    @Override
    public void moveBy(float dx,float dy){
        moveTo(getX()+dx,getY()+dy);
    }

    @Override
    public void setTop(float top){
        metrics.setTop(top);
    }

    @Override
    public boolean isActive(){
        return active;
    }

    @Override
    public void setActive(boolean active){
        this.active=active;
    }

    /** side 0 is the left indent (space), any other the right one. */
    @Override
    public float getIndent(byte side){
        return side==0?getLeftSpace():getRightSpace();
    }

    @Override
    public void setLeftIndent(float indent){
        setLeftSpace(indent);
    }

    @Override
    public void setRightIndent(float indent){
        setRightSpace(indent);
    }

    /** side 0 left, 1 right, 2 top, 3 bottom. */
    @Override
    public float getMargin(byte side){
        switch(side){
            case 0:
                return getLeftSpace();
            case 1:
                return getRightSpace();
            case 2:
                return getTopSpace();
            default:
                return getBottomSpace();
        }
    }

    /** The paragraph border's inset on a side (0 left, 1 right, 2 top, 3 bottom). */
    @Override
    public float getPadding(byte side){
        if(borderStyle==null)
            return 0.0F;
        switch(side){
            case 0:
                return borderStyle.insetLeft;
            case 1:
                return borderStyle.insetRight;
            case 2:
                return borderStyle.insetTop;
            default:
                return borderStyle.insetBottom;
        }
    }

    @Override
    public float getSpan(){
        return getLeftSpace();
    }

    @Override
    public float getDescent(){
        return getRightSpace();
    }

    @Override
    public void setStartX(float left){
        setLeftSpace(left);
    }

    @Override
    public void setEndX(float end){
        setTopSpace(end);
    }

    @Override
    public void setScale(float scale){
        setBottomSpace(scale);
    }

    @Override
    public float getSheetIndex(){
        return getHeight();
    }

    @Override
    public float getContentWidth(){
        return getAvailWidth();
    }

    @Override
    public float getContentHeight(){
        return getHeight();
    }

    /** The start of the paragraph's box along the axis (1 vertical); getDescentOf gives its extent. */
    @Override
    public float getAscentOf(byte orientation){
        return getPosition(orientation);
    }

    @Override
    public float getDescentOf(byte orientation){
        return getExtent(orientation);
    }

    /** The left edge of the index-th line, or the paragraph's right edge past the last line. */
    @Override
    public float getPositionAt(int index){
        TextRun run=getFirstChild();
        for(int i=0;run!=null&&i<index;i++)
            run=run.getNext();
        return run!=null?run.getX():getX()+getBoundsWidth();
    }

    @Override
    public boolean intersects(float x1,float y1,float x2,float y2){
        float x=getX();
        float y=getY();
        return x1<x+getBoundsWidth()&&x<x2&&y1<y+getBoundsHeight()&&y<y2;
    }

    @Override
    public FloatRectangle fillBounds(FloatRectangle bounds){
        if(bounds==null)
            bounds=new FloatRectangle();
        bounds.setRect(getX(),getY(),getBoundsWidth(),getBoundsHeight());
        return bounds;
    }

    @Override
    public long getOffsetAt(float x,float y,boolean[] bias,boolean strict){
        return findOffset(x,y,bias,strict);
    }

    @Override
    public long moveOffset(long offset,boolean selected,boolean[] directional,byte pos,float x,float y,
                           boolean enableCache,boolean isLeftSlack){
        return locateWithMetrics(offset,selected,directional,pos,x,y,enableCache,isLeftSlack);
    }

    /** Asks the line holding offset; past the lines, the next position of the paragraph. */
    @Override
    public long getNextOffset(long offset,boolean selected,boolean inclusive,boolean[] directional,boolean hePara){
        TextRun run=getRunAt(offset,false);
        if(run!=null)
            return run.getNextOffset(offset,selected,inclusive,directional,hePara);
        return offset<getEndOffset(getTextSource())?offset+1:-1L;
    }

    @Override
    public long getPreviousOffset(long offset,boolean selected,boolean inclusive,boolean[] directional,boolean hePara){
        TextRun run=getRunAt(offset,true);
        if(run!=null)
            return run.getPreviousOffset(offset,selected,inclusive,directional,hePara);
        return offset>getStartOffset(getTextSource())?offset-1:-1L;
    }

    @Override
    public long getFirstOffset(DocumentModel doc){
        return getStartOffset(doc);
    }

    @Override
    public long getLastOffset(DocumentModel doc){
        // TextRun's pair despite the names: getLastOffset the start, getStartOffset2 the end.
        return getStartOffset(doc);
    }

    /**
     * Marks whether the paragraph's lines have been refreshed since its content last changed
     * (ParagraphLayout clears it when it rebuilds the paragraph's blocks).
     */
    public void setRefreshed(boolean refreshed){
        this.refreshed=refreshed;
    }

    public boolean isRefreshed(){
        return refreshed;
    }

    @Override
    public long getStartOffset2(DocumentModel doc){
        return getEndOffset(doc);
    }

    @Override
    public long getOffsetOf(DocumentModel doc){
        return getElementEndOffset(doc);
    }

    /** The number of document positions this piece of the paragraph covers. */
    @Override
    public int getLength(){
        DocumentModel doc=getTextSource();
        return(int)Math.max(0L,getEndOffset(doc)-getStartOffset(doc));
    }

    @Override
    public TextRun getRunAt(long offset){
        return getRunAt(offset,false);
    }

    /** The line a position ends, or null. */
    @Override
    public TextRun getRunEndingAt(long offset,boolean leading){
        for(TextRun run=getFirstChild();run!=null;run=run.getNext()){
            if(run.isSelectedAt(offset,leading))
                return run;
        }
        return null;
    }

    @Override
    public TextRun splitAt(long offset){
        return getRunEndingAt(offset,false);
    }

    /** Within this piece's range; the end counts with inclusive. */
    @Override
    public boolean isSelectedAt(long offset,boolean leading){
        DocumentModel doc=getTextSource();
        long start=getStartOffset(doc);
        long end=getEndOffset(doc);
        return start<offset&&offset<end||offset==start&&!leading||offset==end&&leading;
    }

    @Override
    public boolean isSelected(){
        return false;
    }

    @Override
    public TextRun createRun(float x,float y,float width,float height,LayoutHost paragraphView){
        return cropTo(x,y,width,height,paragraphView);
    }

    @Override
    public void paint(Canvas canvas,DecoratedGraphics graphics,float x,float y,float scale){
        draw(canvas,graphics,x,y,scale);
    }

    @Override
    public void setElementInfo(ElementInfo viewParams){
        setListener(viewParams);
    }

    /** A paragraph keeps no element listener: changes reach it through onChange. */
    @Override
    public void setListener(ElementInfo info){
    }

    @Override
    public void setLayoutState(DocElement ele){
        setElement(ele);
    }

    /** Links first and second as neighbouring lines of this paragraph. */
    @Override
    public void link(TextRun first,TextRun second){
        if(first!=null)
            first.setNext(second);
        if(second!=null){
            second.setPrevious(first);
            second.setParent(this);
        }
    }

    /** Hands run on after this paragraph; with calToTail the whole chain after run follows it. */
    @Override
    public void pipe(TextRun run,boolean calToTail){
        TextRun after=nextSibling;
        setNext(run);
        if(run==null)
            return;
        run.setPrevious(this);
        run.setParent(parent);
        TextRun tail=run;
        while(calToTail&&tail.getNext()!=null){
            tail=tail.getNext();
            tail.setParent(parent);
        }
        if(!calToTail){
            tail.setNext(after);
            if(after!=null)
                after.setPrevious(tail);
        }
    }

    @Override
    public void setLastChild(TextRun child){
        TextRun last=duplicate();
        if(last==null)
            setFirstChild(child);
        else
            last.setNext(child);
        if(child!=null){
            child.setPrevious(last);
            child.setNext(null);
            child.setParent(this);
        }
    }

    @Override
    public void appendRun(TextRun run){
        setParent(run);
    }

    @Override
    public void insertRun(TextRun run){
        setNext(run);
    }

    @Override
    public void removeRun(TextRun run){
        setPrevious(run);
    }

    @Override
    public void mergeRun(TextRun run){
        appendChild(run);
    }

    /** Unlinks run from the lines (with keepRun, run and all lines after it) and clears it. */
    @Override
    public void addRunAt(TextRun run,boolean keepRun){
        if(run==null)
            return;
        removeChild(run,keepRun);
        if(!keepRun)
            run.dispose();
    }

    /** The last of the paragraph's lines (the end of the sibling chain from the first). */
    @Override
    public TextRun duplicate(){
        TextRun last=firstChild;
        while(last!=null&&last.getNext()!=null)
            last=last.getNext();
        return last;
    }

    @Override
    public int getAttrIndex(){
        int count=0;
        for(TextRun run=firstChild;run!=null;run=run.getNext())
            count++;
        return count;
    }

    @Override
    public void refresh(){
        setDirty(true);
    }

    @Override
    public void reset(){
        dispose();
    }

    @Override
    public void getEndPos(){
        clear();
    }

    @Override
    public void setRunVisible(boolean visible){
        setHiddenFlag(!visible);
    }

    @Override
    public boolean isEmptyRun(){
        return isDirty();
    }

    /** The last piece of the paragraph: no continuation follows it. */
    @Override
    public boolean isEnd(){
        return nextPara==null;
    }

    @Override
    public float setIndent(int indent){
        return 1;
    }

    @Override
    public short getAttrFlags(){
        return attrFlags;
    }

    @Override
    public void setAttrFlags(short flags){
        attrFlags=flags;
    }

    @Override
    public float getBaselineOffset(){
        TextRun first=getFirstChild();
        return first!=null?first.getBaselineOffset():baseline;
    }

    @Override
    public void setBaseline(float baseline){
        this.baseline=baseline;
    }

    @Override
    public void setAscent(float ascent){
        lineAscent=ascent;
    }

    /** The ascent setAscent/setLineAscent set (LineLayout places the paragraph past it). */
    public float getAscent(){
        return lineAscent;
    }

    @Override
    public void setLineAscent(float ascent){
        lineAscent=ascent;
    }

    @Override
    public float getLineDescent(){
        return lineDescent;
    }

    @Override
    public void setLineDescent(float descent){
        lineDescent=descent;
    }

    @Override
    public float getLeading(){
        return lineDescent;
    }

    @Override
    public float getSpanHeight(){
        return lineAscent+lineDescent;
    }

    @Override
    public void setFirstFloat(float top){
        firstFloat=top;
    }

    @Override
    public Attribute2 getAttribute(){
        return getStyle();
    }

    @Override
    public Paint2 getPainter(){
        return getPaint();
    }

    @Override
    public DocumentModel getDocument(){
        return getTextSource();
    }

    @Override
    public View getView5(){
        return parent!=null?parent.getView5():null;
    }

    @Override
    public LayoutContainer getContainer(){
        return getLayout();
    }

    @Override
    public LayoutContainer getLayoutContainer(){
        return getLayout();
    }

    /** The paragraph's type code (3), as RunList and ElementList test it before casting. */
    @Override
    public int getRunType(){
        return getType();
    }

    @Override
    public int getPageCount(){
        return getType();
    }

    @Override
    public short getFormat(){
        return align;
    }

    public long getElementStartOffset(DocumentModel docModel){
        return getElement().getStartOffset(docModel);
    }

    @Override
    public TextRun getRunAt(long charIndex,boolean mode){
        TextRun root=getFirstChild();
        if(root==null&&modelNode!=null&&getAvailWidth()>0.0F){
            if(getLayoutTask()==null)
                ensureLayout();
            root=getFirstChild();
        }
        for(;root!=null;root=root.getNext()){
            if(root.containsOffset(charIndex,mode))
                return root;
        }
        return null;
    }

    public String formatTime(long time){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    @Override
    public void setHeight(float value){
        metrics.setHeight(value);
    }

    @Override
    public void setBounds(float x,float y,float width,float height){
        metrics.setBounds(x,y,width,height);
    }

    public void setRemoved(boolean isRemoved){
        this.removed=isRemoved;
        if(isRemoved)
            metrics.setLineCount(-1);
        if(!isRemoved)
            disposed=false;
    }

    @Override
    public float getX(){
        return metrics.getLeft();
    }

    @Override
    public float getY(){
        return metrics.getTop();
    }

    /**
     * The paragraph's offset along its lines (the start the float search and the line layout
     * begin from), kept in its metrics beside its place and size and scaled with them.
     */
    public float getOffset(){
        return metrics.getOffset();
    }

    public void setOffset(float offset){
        metrics.setOffset(offset);
    }

    @Override
    public TextRun getNext(){
        return nextSibling;
    }

    @Override
    public TextRun getPrevious(){
        return prevSibling;
    }

    @Override
    public TextRun getFirstChild(){
        if(firstChild==null&&modelNode!=null&&getAvailWidth()>0.0F&&getLayoutTask()==null)
            ensureLayout();
        return firstChild;
    }

    @Override
    public boolean containsPoint(float x,float y){
        float x1=getPosition((byte) 0);
        float y1=getPosition((byte) 1);
        float w=getExtent((byte) 0);
        float h=getExtent((byte) 1);
        return(int)(x1+0.95F)<=(int)(x+0.95F)&&(int)(x+0.95F)<=(int)(x1+w+0.95F)&&
                (int)(y1+0.95F)<=(int)(y+0.95F)&&(int)(y+0.95F)<=(int)(y1+h+0.95F);
    }

    @Override
    public float getExtent(byte orientation){
        float zero=0.0F;
        float extent;
        if(orientation==1){
            float base=getHeight()+getTopSpace()+getBottomSpace();
            extent=(borderStyle!=null&&align==2?borderStyle.getTopExtent()+borderStyle.insetTop
                    +borderStyle.getBottomExtent()+borderStyle.insetBottom:zero)+base;
        }else{
            float base=getAvailWidth()+getLeftSpace()+getRightSpace();
            extent=(borderStyle!=null&&(align==0||align==1)?borderStyle.getLeftExtent()+borderStyle.insetLeft
                    +borderStyle.getRightExtent()+borderStyle.insetRight:zero)+base;
        }
        return extent;
    }

    @Override
    public long getEndOffset(DocumentModel doc){
        return modelNode==null?-1L
                :nextPara!=null?modelNode.getStartOffset(doc)+nextPara.getStartIndex()
                :layoutState==1?modelNode.getStartOffset(doc)+pendingOffset:modelNode.getEndOffset(doc);
    }

    @Override
    public void setTopSpace(float value){
        metrics.setTopSpace(value);
    }

    public void setPendingOffset(long pendingOffset){
        this.pendingOffset=pendingOffset;
    }

    @Override
    public void setParent(TextRun newParent){
        this.parent=newParent;
    }

    public void setAlign(short value){
        align=value;
    }

    public boolean containsPointRelative(float x,float y){
        return metrics.contains(x,y);
    }

    @Override
    public void moveTo(float x,float y){
        metrics.setPosition(x,y);
    }

    @Override
    public long getStartOffset(DocumentModel docModel){
        return modelNode==null?-1L:modelNode.getStartOffset(docModel)+getStartIndex();
    }

    @Override
    public void setX(float value){
        metrics.setLeft(value);
    }

    @Override
    public void setNext(TextRun next){
        nextSibling=next;
    }

    @Override
    public void setSize(float width,float height){
        metrics.setSize(width,height);
    }

    public int getStartIndex(){
        return metrics.getStartIndex();
    }

    @Override
    public void setPrevious(TextRun previous){
        this.prevSibling=previous;
    }

    public void setDirection(byte direction){
        this.direction=direction;
    }

    /** The paragraph's text direction (0 left to right, 1 right to left). */
    public byte getDirection(){
        return direction;
    }

    @Override
    public void setFirstChild(TextRun first){
        firstChild=first;
    }

    /** The paragraph's first line (as setFirstChild: TextRun names both). */
    @Override
    public void joinRun(TextRun first){
        setFirstChild(first);
    }

    /** A paragraph has no padding run (as every container of lines answers). */
    @Override
    public boolean getPadding(){
        return false;
    }

    /** The paragraph's width (its containers' leading width is their width). */
    @Override
    public void setLeadingWidth(float width){
        setWidth(width);
    }

    /**
     * The START of the paragraph element, despite the name, as every layout node answers it
     * (AbstractLayoutNode, ContainerNode: getParent2().getStartOffset): the element-list searches
     * take [getEndOffset2, getOffsetOf) (ElementList.indexAt, RunList), ParagraphLayout4 tests an
     * empty paragraph by getEndOffset2 + 1 == getOffsetOf, LineLayout measures offsets from it and
     * PageLayouter finds the section by it. -1 without an element. The end of the laid-out text is
     * getContentEnd.
     */
    @Override
    public long getEndOffset2(DocumentModel docModel){
        return modelNode==null?-1L:modelNode.getStartOffset(docModel);
    }

    /**
     * The end of the paragraph's last line (the end of what is laid out of it here), -1 without
     * lines: HitTester's note search and its "the piece goes on past its lines" test.
     */
    public long getContentEnd(DocumentModel docModel){
        TextRun last=duplicate();
        return last!=null?last.getEndOffset(docModel):-1L;
    }

    /**
     * The run this paragraph hangs from (the one appendRun set), as every layout node answers
     * getLastChild (AbstractLayoutNode, LayoutContainer, ContainerNode): the callers walk up with
     * it (RubyRun.getLine, PageLayouter's in-cell test,
     * ParagraphLayout4.layoutDocumentNode's save and restore around appendRun). The last of the
     * paragraph's lines is duplicate().
     */
    @Override
    public TextRun getLastChild(){
        return getParent();
    }

    /** The first of the paragraph's lines (the runs' root, as the layout nodes answer it). */
    @Override
    public TextRun getRoot(){
        return firstChild;
    }

    /** The paragraph element this layout lays out. */
    @Override
    public DocElement getParent2(){
        return modelNode;
    }

    @Override
    public void appendChild(TextRun run){
        run.setParent(this);
        TextRun last=getLastRun();
        if(last==null)
            setFirstChild(run);
        else
            last.setNext(run);
        run.setPrevious(last);
        run.setNext(null);
    }

    public void setStartIndex(int index){
        metrics.setStartIndex(index);
    }

    @Override
    public void dispose(){
        while(firstChild!=null){
            TextRun next=firstChild.getNext();
            firstChild.dispose();
            firstChild=next;
        }
        clear();
    }

    public void setMaxWidth(float value){
        if(value==-1.0F)
            maxWidth=-1.0F;
        else
            maxWidth=Math.max(maxWidth,value);
    }

    public void setLayoutState(int state){
        this.layoutState=state;
    }

    public synchronized void clear(){
        if((layoutTask==null||!layoutTask.isInUse())&&!disposed){
            if(layoutTask!=null){
                cache.remove(layoutTask);
                layoutTask=null;
            }
            disposed=true;
            removed=true;
            parent=null;
            firstChild=null;
            prevSibling=null;
            nextSibling=null;
            modelNode=null;
            if(metrics!=null)
                metrics.reset();
            releaseBullet();
            layoutState=0;
            pendingOffset=0L;
            nextPara=null;
            if(borderStyle!=null){
                borderStyle.dispose();
                borderStyle=null;
            }
            paint=null;
            needRaoPai=false;
            sealed=false;
        }
    }

    public float getExtraWidth(){
        return 0.0F;
    }

    public TextRun getNextPara(){
        return nextPara;
    }

    @Override
    public Attribute2 getStyle(){
        return borderStyle;
    }

    @Override
    public float getBottomSpace(){
        return metrics.getBottomSpace();
    }

    @Override
    public boolean isTextRun(){
        return true;
    }

    @Override
    public View getView(){
        return parent!=null?parent.getView():null;
    }

    public short getAlign(){
        return align;
    }

    @Override
    public TextRun getParent(){
        return parent;
    }

    @Override
    public DocumentModel getTextSource(){
        TextRun parentRun=getParent();
        return parentRun!=null?parentRun.getTextSource():null;
    }

    @Override
    public float getRightSpace(){
        return metrics.getRightSpace();
    }

    public float getSpaceAbove(boolean flag){
        return flag&&getParent()!=null&&getParent().getRunType()==14?0.0F:metrics.getTopSpace();
    }

    @Override
    public DocElement getElement(){
        return modelNode;
    }

    @Override
    public LayoutContainer getLayout(){
        return parent!=null?parent.getLayout():null;
    }

    @Override
    public float getHeight(){
        return metrics.getHeight();
    }

    @Override
    public void setWidth(float value){
        metrics.setWidth(value);
    }

    public void setNeedRaoPai(boolean value){
        needRaoPai=value;
    }

    @Override
    public float getLeftSpace(){
        return metrics.getLeftSpace();
    }

    @Override
    public void setBottomSpace(float value){
        metrics.setBottomSpace(value);
    }

    protected void setHiddenFlag(boolean b){
        hidden=b;
    }

    @Override
    public void setRightSpace(float value){
        metrics.setRightSpace(value);
    }

    public void setSealed(boolean b){
        this.sealed=b;
    }

    @Override
    public void setLeftSpace(float value){
        metrics.setLeftSpace(value);
    }

    @Override
    public Paint2 getPaint(){
        return paint;
    }

    @Override
    public float getTopSpace(){
        return getSpaceAbove(true);
    }

    @Override
    public int getType(){
        return 3;
    }

	public float getLeft() {
		return metrics.getLeft();
	}

	public TextRun getNextSibling() {
		return nextSibling;
	}

	public float getTop() {
		return metrics.getTop();
	}

	public float getWidth() {
		return metrics.getWidth();
	}

	public void setBreakType(byte breakType) {
		this.breakType = breakType;
	}

	public void setFormat(short format) {
		this.align = format;
	}

	public void setLeft(float left) {
		metrics.setLeft(left);
	}
}
