package app.text.layout;

import com.android.java.awt.Color;
import emo.border.LineStyle;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import emo.text.style2.AttrCache;
import emo.wp.border.TextStyle2;

// Shared highlight colour and style caches, border decorations for a frame, and the flag style reset.
public class ParagraphLayout4 {
    static int count;
    static final Color highlightColor = new Color(204, 0, 255);
    static volatile long cacheKey = -1;
    /**
     * One public instance is shared by all callers, so any change to it is visible to every user
     * of this class.
     */
    public static final AttrCache defaultStyle = new AttrCache();
    private static final AttrCache flagStyle = new AttrCache();

    static CellSpan buildShape(ParagraphLayout2 para, TableRow row, float width, float height, float maxWidth, float maxHeight) {
        return selectBoxDownward(para, row, width, height, maxWidth, maxHeight);
    }

    /**
     * Hands out the single shared instance, so changes made by resetFlags or by any caller are
     * seen everywhere.
     */
    static AttrCache getFlagStyle(){
        return flagStyle;
    }

    /**
     * Returns null unless the frame, context and model all exist, the layout type is neither 35
     * nor 31, and at least one edge decoration is built. Otherwise it returns two slots, top edge
     * at 0 and left edge at 1, and either slot may still be null.
     */
    static LineStyle[] createEdges(ParagraphLayout2 para) {
        LineStyle[] ls = null;
        int type=para.getLayoutType();
        if(type != 35) {
            CellSpan span = para.getLayoutFrame();
            if (span != null) {
                TableLayout layout = para.context;
                if (layout != null) {
                    SheetView model = layout.getModel();
                    if (model != null) {
                        // The sheet's default style values are passed beside each frame value to
                        // createDecoration.
                        TextStyle2 dStyle = model.getSheetModel().getDefaultStyle();
                        TextStyle2 style = span.getBorder().getTextStyle();
                        if(type != 31) {
                            LineStyle top = createDecoration(style.topStyle, style.borderWidth, style.borderColor
                                    , dStyle.topStyle, dStyle.borderWidth, dStyle.borderColor);//设置上方边界线
                            LineStyle left = createDecoration(style.sideStyle, style.sideWidth, style.sideColor
                                    , dStyle.sideStyle, dStyle.sideWidth, dStyle.sideColor);//设置侧边边界线

                            if (top != null || left != null) {//至少有一条边线
                                if (null == null) {
                                    ls = new LineStyle[2];
                                }

                                if (top != null) {//设置上方边界线
                                    // Style 2 marks the top edge and style 3 the left edge, so the
                                    // two slots carry distinct styles.
                                    top.setStyle(2);
                                }
                                ls[0] = top;

                                if (left != null) {//设置左边边界线
                                    left.setStyle(3);
                                }
                                ls[1] = left;
                            }
                        }
                    }
                }
            }
        }
        return ls;
    }

    static CellSpan buildBox(ParagraphLayout2 para, TableRow row, float width, float height, float maxWidth, float maxHeight) {
        return findRightNode(para, row, width, height, maxWidth, maxHeight);
    }

    /**
     * Resets the shared flag style in place instead of building a new one. After it runs, flag8
     * and flag25 are true and every other flag assigned here is false.
     */
    static void resetFlags(){
        AttrCache cache = flagStyle;
        cache.flag0=false;
        cache.flag1=false;
        cache.flag2=false;
        cache.flag3=false;
        cache.flag4=false;
        cache.flag5=false;
        cache.flag6=false;
        cache.flag7=false;
        cache.flag8=true;
        cache.flag9=false;
        cache.flag10=false;
        cache.flag11=false;
        cache.flag12=false;
        cache.flag13=false;
        cache.flag14=false;
        cache.flag15=false;
        cache.flag45=true;
        cache.flag17=false;
        cache.flag18=false;
        cache.flag19=false;
        cache.flag20=false;
        cache.flag21=false;
        cache.flag24=false;
        cache.flag25=true;
        cache.flag26=false;
        cache.flag27=false;
        cache.flag28=false;
        cache.flag29=false;
        cache.flag30=false;
        cache.flag31=false;
        cache.flag32=false;
        cache.flag33=false;
        cache.flag34=false;
        cache.flag35=false;
        cache.flag36=false;
        cache.flag38=false;
        cache.flag39=false;
        cache.flag40=false;
        cache.flag41=false;
        cache.flag42=false;
        cache.flag43=false;
        cache.flag44=false;
        cache.flag45=false;
        cache.flag46=false;
        cache.flag47=false;
        cache.flag48=false;
        cache.flag49=false;
        cache.flag50=false;
        cache.flag51=false;
        cache.flag52=false;
        cache.flag53=false;
        cache.flag54=false;
        cache.flag55=false;
        cache.flag56=false;
        cache.flag57=false;
        cache.flag58=false;
        cache.flag59=false;
        cache.flag60=false;
        cache.flag61=false;
        cache.flag62=false;
        cache.flag63=false;
        cache.flag64=false;
        cache.flag65=false;
        cache.flag66=false;
        cache.flag67=false;
        cache.flag68=false;
        cache.flag69=false;
        cache.flag70=false;
        cache.flag71=false;
        cache.flag72=false;
        cache.flag73=false;
        cache.flag74=false;
        cache.flag75=false;
        cache.flag76=false;
        cache.flag77=false;
        cache.flag78=false;
        cache.flag79=false;
        cache.flag80=false;
        cache.flag81=false;
        cache.flag82=false;
        cache.flag83=false;
        cache.flag84=false;
        cache.flag85=false;
        cache.flag86=false;
        cache.flag87=false;
        cache.flag88=false;
        cache.flag89=false;
        cache.flag90=false;
        cache.flag91=false;
        cache.flag92=false;
        cache.flag93=false;
        cache.flag94=false;
        cache.flag95=false;
        cache.flag96=false;
    }

    /**
     * Sets the shared static count back to zero for every user of this class.
     */
    public static void resetDepth(){
    	count=0;
    }
}
