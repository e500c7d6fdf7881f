/*
 * Draws a pie-of-pie chart: some data points leave the first pie, are summed into one "Other"
 * slice held in model.header, and are drawn again as a second, smaller pie to its right. loadData
 * drives the work in a fixed order. initData splits the points and sets their angles,
 * computeLabels measures the labels, layoutPies sizes and places both pies, adjustExplosion moves
 * slice centers and records minIndex and maxIndex, and layoutLabelLines builds the two connector
 * lines from those indices. The SeriesLayer in model carries radii, centers, label lists and
 * connectors between these steps and into drawSeries, indexAtPoint and drawOverlay, which read
 * only what loadData has filled in.
 */
package emo.chart.pie;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.ss.model.format.DCellAttr;
import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.chart.axis.ChartLayout;
import emo.chart.axis.ChartRenderer;
import emo.chart.palette.PatternIcons;
import emo.i.effects.ShapeFillKit;
import emo.sheet.SheetData2;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.text.style2.AttrStyleHelper;
import emo.text.font.CompositeFontMetrics;
import emo.text.layout.CharFormat;

import unnamed.StrokeStyle;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.Shape2;
import unnamed.Stroke;
import unnamed.ArcShape;
import unnamed.LineShape;
import unnamed.Bounds;

/***
 * 复合饼图：第一个饼中的部分数据点合并为“其他”扇区，并在第二个饼中展开
 */
public class PiePlot2 extends AbstractChartRenderer
{
  /** 第二个饼中的数据点个数 */
  private int ringCount;

  /**
   * startPoint and endPoint are set to null by reset.
   */
  Point startPoint;
  Point endPoint;

  /** 第二个饼中上边界最高的数据点索引 */
  int minIndex;
  /** 第二个饼中下边界最低的数据点索引 */
  int maxIndex;

  /**
   * Per-load layout state, created fresh in initData and dropped in reset. header is the first
   * pie's Other slice, title is the second pie's outline circle, and primaryShape and
   * secondaryShape are the upper and lower connector lines.
   */
  private SeriesLayer model;

  /** 第一个饼中的扇区个数（含“其他”扇区） */
  private int innerCount;

  /**
   * 计算两个饼之间的连接线
   * @param minYIndex 第二个饼中上边界最高的数据点索引
   * @param maxYIndex 第二个饼中下边界最低的数据点索引
   */
  private void layoutLabelLines(int minYIndex, int maxYIndex) {
    // The connectors start on the first pie and end on the second. The first pie has radius and
    // center cx,cy, which is the Other slice's center after explosion; the second has radius2 and
    // center ox,oy. odx,ody is the vector between the centers, and r2r22 is the radius difference
    // used by the tangent formula.
    double radius = this.model.bigRadius;
    double radius2 = this.model.smallRadius;

    double cx = this.model.header.padX;
    double cy = this.model.header.padY;

    double ox = this.model.offsetX;
    double oy = this.model.offsetY;
    double odx = ox - cx;
    double ody = oy - cy;
    double r2r22 = radius - radius2;
    // When the visible flag is set, no slice is consulted. Both lines end at the second pie's
    // rightmost point (ox + radius2, oy) and start at mirror-image points on the first pie, one
    // above and one below its center.
    if (this.seriesData.visible) {
      // The cosine of the start angle is radius over the center distance. The clamp keeps acos
      // defined when the pies overlap: radius 100 at distance 80 gives 1.25, clamped to 1, so the
      // angle is 0 and both lines start at (cx + radius, cy).
      double cos_value = radius / Math.sqrt(Math.pow(odx, 2) + Math.pow(ody, 2));
      if (cos_value < -1.0D)
        cos_value = -1.0D;
      else if (cos_value > 1.0D) {
        cos_value = 1.0D;
      }
      double ref_angle = Math.acos(cos_value);
      this.model.secondaryShape = new LineShape.LineShapeImpl(Math.cos(ref_angle) * radius + cx, Math.sin(ref_angle) * radius + cy, ox + radius2, oy);
      this.model.primaryShape = new LineShape.LineShapeImpl(Math.cos(ref_angle) * radius + cx, cy - Math.sin(ref_angle) * radius, ox + radius2, oy);
      return;
    }

    // 两圆公切线在第一个饼上的切点角度
    double ratio = r2r22 + odx != 0.0D ? (Math.sqrt(Math.pow(odx, 2) + Math.pow(ody, 2) - Math.pow(r2r22, 2)) + ody) / (odx + r2r22) : 0.0D;
    double angle = Math.toDegrees(Math.atan(ratio)) * 2.0D;

    // width is the angle in degrees of the Other slice's start edge. In the single-slice case
    // initData set startAngle to the whole sweep, so here the edge angle becomes half of it.
    double width = this.model.header.startAngle;
    if ((this.seriesData.getPointCount() == 1) || (this.model.getPrimaryLabelCount() == 1)) {
      width = this.model.header.startAngle / 2.0D;
    }
    // firstX is the x of that start edge where it meets the first pie's rim, compared next against
    // the tangent point's x.
    double firstX = cx + Math.cos(Math.toRadians(width)) * radius;
    // If the tangent point lies right of the start edge, both lines start at the tangent points at
    // plus and minus angle. Otherwise they start at the ends of the Other slice's straight edges,
    // in the else branch below.
    if (Math.cos(Math.toRadians(angle)) * radius + cx > firstX) {
      double lowerX = cx + Math.cos(Math.toRadians(angle)) * radius;
      // Before the swap, minY is the tangent point below the center and otherY the one above (y
      // grows downward). After the swap, minY is the smaller y and feeds the upper line
      // primaryShape, and maxY feeds secondaryShape. upperX and lowerX are equal because the two
      // points mirror each other.
      double minY = cy + Math.sin(Math.toRadians(angle)) * radius;
      DataPoint ce = this.seriesData.points[minYIndex];
      double upperX = Math.cos(Math.toRadians(angle)) * radius + cx;
      double otherY = cy - Math.sin(Math.toRadians(angle)) * radius;
      double maxY;
      if (minY < otherY) {
        maxY = otherY;
      } else {
        maxY = minY;
        minY = otherY;
      }
      // same is true when one second-pie slice reaches both the top and the bottom of that pie,
      // for example when it is the only slice there. Each line must then attach on its own half of
      // that slice.
      boolean same = minYIndex == maxYIndex;

      double ctX = ce.padX;
      double ctY = ce.padY;
      // The upper line ends on the second-pie slice that reaches highest (minYIndex).
      // computeArcPoints gives two candidate end points, (ps[0],ps[1]) and (ps[2],ps[3]), from the
      // start point, that slice's center and radius2.
      double[] ps = ColorUtil.computeArcPoints(upperX, minY, ctX, ctY, radius2);
      Shape2 shape = ce.majorTicks; // the sector (an ArcShape is its own Shape2)
      // Choosing the end point: if both candidates fall inside the slice's sector, take the higher
      // one (smaller y). Otherwise take a candidate that is inside, but when same is true only one
      // above the slice center. Failing both, fall back to whichever end of the slice's two
      // straight edges on its rim is nearer.
      if ((shape.contains(ps[2], ps[3])) && (shape.contains(ps[0], ps[1]))) {
        if (ps[3] < ps[1])
          this.model.primaryShape = new LineShape.LineShapeImpl(upperX, minY, ps[2], ps[3]);
        else
          this.model.primaryShape = new LineShape.LineShapeImpl(upperX, minY, ps[0], ps[1]);
      } else if ((shape.contains(ps[2], ps[3])) && ((!same) || ((same) && (ps[3] < ctY)))) {
        this.model.primaryShape = new LineShape.LineShapeImpl(upperX, minY, ps[2], ps[3]);
      } else if ((shape.contains(ps[0], ps[1])) && ((!same) || ((same) && (ps[1] < ctY)))) {
        this.model.primaryShape = new LineShape.LineShapeImpl(upperX, minY, ps[0], ps[1]);
      } else {
        // Arc angles are in degrees and are negated because sin is added to y here, so a start of
        // 90 lands radius2 above the center. startRad and endRad locate the rim ends of the
        // slice's two edges.
        double startRad = -ce.majorTicks.getAngleStart() * 3.141592653589793D / 180.0D;
        float x1 = (float)(ce.padX + Math.cos(startRad) * radius2);
        float y1 = (float)(Math.sin(startRad) * radius2 + ce.padY);
        double endRad = (-ce.majorTicks.getAngleStart() - ce.majorTicks.getAngleExtent()) * 3.141592653589793D / 180.0D;
        float x2 = (float)(ce.padX + Math.cos(endRad) * radius2);
        float y2 = (float)(Math.sin(endRad) * radius2 + ce.padY);
        if (ColorUtil.distance((float)upperX, (float)minY, x1, y1) <= ColorUtil.distance((float)upperX, (float)minY, x2, y2))
          this.model.primaryShape = new LineShape.LineShapeImpl(upperX, minY, x1, y1);
        else
          this.model.primaryShape = new LineShape.LineShapeImpl(upperX, minY, x2, y2);
      }

      // The lower line mirrors the upper one on the lowest-reaching slice (maxYIndex). Among the
      // candidates it prefers the larger y, and with same set it accepts only a point below the
      // slice center.
      DataPoint ce2 = this.seriesData.points[maxYIndex];
      double ctX2 = ce2.padX;
      double ctY2 = ce2.padY;
      double[] ps2 = ColorUtil.computeArcPoints(lowerX, maxY, ctX2, ctY2, radius2);
      Shape2 shape2 = ce2.majorTicks;
      if ((shape2.contains(ps2[2], ps2[3])) && (shape2.contains(ps2[0], ps2[1]))) {
        if (ps2[3] > ps2[1])
          this.model.secondaryShape = new LineShape.LineShapeImpl(lowerX, maxY, ps2[2], ps2[3]);
        else
          this.model.secondaryShape = new LineShape.LineShapeImpl(lowerX, maxY, ps2[0], ps2[1]);
      } else if ((shape2.contains(ps2[2], ps2[3])) && ((!same) || ((same) && (ps2[3] > ctY2)))) {
        this.model.secondaryShape = new LineShape.LineShapeImpl(lowerX, maxY, ps2[2], ps2[3]);
      } else if ((shape2.contains(ps2[0], ps2[1])) && ((!same) || ((same) && (ps2[1] > ctY2)))) {
        this.model.secondaryShape = new LineShape.LineShapeImpl(lowerX, maxY, ps2[0], ps2[1]);
      } else {
        double startRad = -ce2.majorTicks.getAngleStart() * 3.141592653589793D / 180.0D;
        float x1 = (float)(ce2.padX + Math.cos(startRad) * radius2);
        float y1 = (float)(Math.sin(startRad) * radius2 + ce2.padY);
        double endRad = (-ce2.majorTicks.getAngleStart() - ce2.majorTicks.getAngleExtent()) * 3.141592653589793D / 180.0D;
        float x2 = (float)(ce2.padX + Math.cos(endRad) * radius2);
        float y2 = (float)(Math.sin(endRad) * radius2 + ce2.padY);
        if (ColorUtil.distance((float)lowerX, (float)maxY, x1, y1) <= ColorUtil.distance((float)lowerX, (float)maxY, x2, y2))
          this.model.secondaryShape = new LineShape.LineShapeImpl(lowerX, maxY, x1, y1);
        else
          this.model.secondaryShape = new LineShape.LineShapeImpl(lowerX, maxY, x2, y2);
      }
    } else {
      // Here the start points are the Other slice's two edge points on the rim: the start edge at
      // width and the end edge at width minus the slice's sweep. When the slice is centered on 0°,
      // for example percent 0.25 giving edges at 45° and -45°, both edges share one x, so upperX
      // and firstX agree.
      double minY = Math.sin(Math.toRadians(width)) * radius + cy;
      double endAngle = width - this.model.header.percent * 360.0D;
      double upperX = Math.cos(Math.toRadians(endAngle)) * radius + cx;
      double otherY = Math.sin(Math.toRadians(endAngle)) * radius + cy;
      // The two y values are sorted as in the tangent branch, so primaryShape starts from the
      // smaller y in both branches.
      DataPoint ce = this.seriesData.points[minYIndex];
      double maxY;
      if (minY < otherY) {
        maxY = otherY;
      } else {
        maxY = minY;
        minY = otherY;
      }
      boolean same = minYIndex == maxYIndex;

      double ctX = ce.padX;
      double ctY = ce.padY;
      // The end point on the highest slice is chosen by the same rules as in the tangent branch.
      double[] ps = ColorUtil.computeArcPoints(upperX, minY, ctX, ctY, radius2);
      Shape2 shape = ce.majorTicks; // the sector (an ArcShape is its own Shape2)
      if ((shape.contains(ps[2], ps[3])) && (shape.contains(ps[0], ps[1]))) {
        if (ps[3] < ps[1])
          this.model.primaryShape = new LineShape.LineShapeImpl(upperX, minY, ps[2], ps[3]);
        else
          this.model.primaryShape = new LineShape.LineShapeImpl(upperX, minY, ps[0], ps[1]);
      } else if ((shape.contains(ps[2], ps[3])) && ((!same) || ((same) && (ps[3] < ctY)))) {
        this.model.primaryShape = new LineShape.LineShapeImpl(upperX, minY, ps[2], ps[3]);
      } else if ((shape.contains(ps[0], ps[1])) && ((!same) || ((same) && (ps[1] < ctY)))) {
        this.model.primaryShape = new LineShape.LineShapeImpl(upperX, minY, ps[0], ps[1]);
      } else {
        double startRad = -ce.majorTicks.getAngleStart() * 3.141592653589793D / 180.0D;
        float x1 = (float)(ce.padX + Math.cos(startRad) * radius2);
        float y1 = (float)(Math.sin(startRad) * radius2 + ce.padY);
        double endRad = (-ce.majorTicks.getAngleStart() - ce.majorTicks.getAngleExtent()) * 3.141592653589793D / 180.0D;
        float x2 = (float)(ce.padX + Math.cos(endRad) * radius2);
        float y2 = (float)(Math.sin(endRad) * radius2 + ce.padY);
        if (ColorUtil.distance((float)upperX, (float)minY, x1, y1) <= ColorUtil.distance((float)upperX, (float)minY, x2, y2))
          this.model.primaryShape = new LineShape.LineShapeImpl(upperX, minY, x1, y1);
        else
          this.model.primaryShape = new LineShape.LineShapeImpl(upperX, minY, x2, y2);
      }

      DataPoint ce2 = this.seriesData.points[maxYIndex];
      double ctX2 = ce2.padX;
      double ctY2 = ce2.padY;
      // The lower line starts at firstX and the larger y, and ends on the slice at maxYIndex,
      // chosen as in the tangent branch.
      double[] ps2 = ColorUtil.computeArcPoints(firstX, maxY, ctX2, ctY2, radius2);
      Shape2 shape2 = ce2.majorTicks;
      if ((shape2.contains(ps2[2], ps2[3])) && (shape2.contains(ps2[0], ps2[1]))) {
        if (ps2[3] > ps2[1])
          this.model.secondaryShape = new LineShape.LineShapeImpl(firstX, maxY, ps2[2], ps2[3]);
        else
          this.model.secondaryShape = new LineShape.LineShapeImpl(firstX, maxY, ps2[0], ps2[1]);
      } else if ((shape2.contains(ps2[2], ps2[3])) && ((!same) || ((same) && (ps2[3] > ctY2)))) {
        this.model.secondaryShape = new LineShape.LineShapeImpl(firstX, maxY, ps2[2], ps2[3]);
      } else if ((shape2.contains(ps2[0], ps2[1])) && ((!same) || ((same) && (ps2[1] > ctY2)))) {
        this.model.secondaryShape = new LineShape.LineShapeImpl(firstX, maxY, ps2[0], ps2[1]);
      } else {
        double startRad = -ce2.majorTicks.getAngleStart() * 3.141592653589793D / 180.0D;
        float x1 = (float)(ce2.padX + Math.cos(startRad) * radius2);
        float y1 = (float)(Math.sin(startRad) * radius2 + ce2.padY);
        double endRad = (-ce2.majorTicks.getAngleStart() - ce2.majorTicks.getAngleExtent()) * 3.141592653589793D / 180.0D;
        float x2 = (float)(ce2.padX + Math.cos(endRad) * radius2);
        float y2 = (float)(Math.sin(endRad) * radius2 + ce2.padY);
        if (ColorUtil.distance((float)firstX, (float)maxY, x1, y1) <= ColorUtil.distance((float)firstX, (float)maxY, x2, y2))
          this.model.secondaryShape = new LineShape.LineShapeImpl(firstX, maxY, x1, y1);
        else
          this.model.secondaryShape = new LineShape.LineShapeImpl(firstX, maxY, x2, y2);
      }
    }
  }

  /**
   * 布置两个饼的半径与中心位置
   */
  private void layoutPies() {
    int r;
    // The first pie's radius starts as half the smaller side of the plot bounds. The second pie's
    // size and the gap are percentages of that radius, so settings of 75 and 100 give factor 0.75
    // and r2rFactor 1.0.
    Rectangle bounds = this.context.getChartArea().getPlotBounds();

    int rh = bounds.width;
    int rv = bounds.height;

    if (rh > rv)
      r = rv / 2;
    else
      r = rh / 2;

    float factor = getSecondPieSize() / 100.0F;
    float r2rFactor = getGapWidth() / 100.0F;

    // A second pie set larger than the first shrinks r, so that the second radius, r * factor,
    // stays within the original limit.
    if (factor > 1.0F) {
      r = (int)(r / factor);
    }
    // Both pies and the gap must fit across the plot width. With rh 400, r 150, gap 1.0 and factor
    // 0.75, the sum 300 + 150 + 225 exceeds 400, so r becomes 400 / 4.5, truncated to 88.
    if (r * 2 + r * r2rFactor + r * factor * 2.0F > rh) {
      r = (int)(rh / (2.0F + r2rFactor + 2.0F * factor));
    }

    // itemCount holds the tallest label height measured by computeLabels, and that height is taken
    // from the radius; when r is not above 1.5 times the height, r drops to a third instead. For
    // example, r 88 with height 20 gives 68. The result is then raised to an eighth of the chart's
    // smaller side, and never below 5.
    if (this.itemCount > 0) {
      if (r > this.itemCount * 3 / 2) {
        r -= this.itemCount;
      }
      else {
        r /= 3;
      }
      int min = Math.min(this.context.getHeight(), this.context.getWidth());
      if (r < min / 8) {
        if (min / 8 < 5)
          r = 5;
        else
          r = min / 8;
      }
    }

    // This floor of 3 applies whichever path was taken above, including when no labels were
    // measured and the block above was skipped.
    if (r <= 3) {
      r = 3;
    }

    /** 大饼的半径 */
    this.model.bigRadius = r;
    /** 大饼和小饼的距离 */
    this.model.pieGap = (int)(this.model.bigRadius * r2rFactor);
    /** 小饼的半径 */
    this.model.smallRadius = Math.round(r * factor);

    // Continuing the example, r 68 with gap 1.0 and factor 0.75 gives pieGap 68 and smallRadius
    // round(51.0) = 51. For sub index 1 under automatic layout, the plot area shrinks to hold just
    // both pies and moves by half the spare space to stay centered: width 2*68 + 68 + 2*51 = 306
    // inside a 400-wide area shifts x by 47.
    int type = CellAttrUtil.nextSubIndex(this.context.editHelper, this.context.chartIndex);

    if (type == 1) {
      ChartLayout layout = this.context.getChartArea();
      if (!layout.isManualLayout()) {
        int pieWidth = this.model.bigRadius * 2 + this.model.pieGap;
        int width = this.model.smallRadius * 2 + pieWidth;
        int height;
        if (this.model.smallRadius > this.model.bigRadius)
          height = this.model.smallRadius * 2;
        else
          height = this.model.bigRadius * 2;
        int dx = (bounds.width - width) / 2;
        int dy = (bounds.height - height) / 2;
        bounds.setBounds(bounds.x, bounds.y, width, height);
        layout.setX(dx + layout.getX());
        layout.setY(layout.getY() + dy);

        layout.setWidth(width);
        layout.setHeight(height);
      }
    }

    // seriesData.width and height are reused as the first pie's center: one pixel past bigRadius
    // from the left edge, at the vertical middle. The second center lies to the right by bigRadius
    // + pieGap + smallRadius, so the gap between the two rims equals pieGap.
    this.seriesData.width = (bounds.x + this.model.bigRadius + 1);
    this.seriesData.height = (bounds.y + bounds.height / 2);

    this.model.offsetX = (this.seriesData.width + this.model.pieGap + this.model.bigRadius + this.model.smallRadius);

    this.model.offsetY = this.seriesData.height;
    // Each point starts at the unexploded center of the pie it belongs to; adjustExplosion moves
    // the centers from here.
    for (int i = 0; i < this.seriesData.getPointCount(); i++) {
      if (this.seriesData.points[i].inFirstPie) {
        this.seriesData.points[i].padX = this.seriesData.width;
        this.seriesData.points[i].padY = this.seriesData.height;
      } else {
        this.seriesData.points[i].padX = this.model.offsetX;
        this.seriesData.points[i].padY = this.model.offsetY;
      }
    }
    this.model.header.padX = this.seriesData.width;
    this.model.header.padY = this.seriesData.height;
  }

  /**
   * 根据分离程度调整各扇区的中心位置，并使分离的扇区不超出图表区域
   */
  private void adjustExplosion() {
    // base is the default explosion percentage, treated as 0 when negative. It turns into an
    // offset that is a share of each radius: base 25 gives 25/125 = 0.2, so base1 is 20 for a
    // bigRadius of 100. scale 0.8 then shrinks the slices so an exploded pie still fits its
    // original circle.
    int base = this.context.placeBlock(isPrimaryDirection());

    if (base < 0) {
      base = 0;
    }

    int base1 = (int)(base * 1.0D / (base + 100) * this.model.bigRadius);
    int base2 = (int)(base * 1.0D / (base + 100) * this.model.smallRadius);
    /** 饼图的缩放比例 */
    float scale = (float)(this.model.bigRadius - base1) / this.model.bigRadius;

    // The walk over slices starts from the first start angle of each pie and subtracts each sweep
    // in turn, following the clockwise order in which initData assigned the start angles.
    double startAngle1 = this.model.primaryLabels != null && this.model.primaryLabels.length > 0 ? this.model.primaryLabels[0].startAngle : 0.0;
    double startAngle2 = this.model.secondaryLabels != null && this.model.secondaryLabels.length > 0 ? this.model.secondaryLabels[0].startAngle : 0.0;

    ArcShape pie = new ArcShape.ArcShapeImpl();
    // minIndex and maxIndex stay -1 when no second-pie slice is measured, which makes loadData
    // skip the connector lines.
    this.minIndex = -1;
    this.maxIndex = -1;

    // dx and dy convert model coordinates to chart coordinates for the edge checks; width and
    // height bound the model area that exploded slices must stay inside.
    ChartLayout layout = this.context.getChartArea();
    int dx = layout.getX();
    int dy = layout.getY();
    int width = this.context.getModelWidth();
    int height = this.context.getModelHeight();

    double minTop = Double.MAX_VALUE;
    double maxBottom = Double.MIN_VALUE;

    for (int i = 0; i < this.seriesData.getPointCount(); i++) {
      boolean isFirstRing = this.seriesData.points[i].inFirstPie;
      double sweepAngle = this.seriesData.points[i].percent * 360.0D;
      // Per-point explosion is keyed by (seriesIndex2 << 16) + i. -1 means use the default offset,
      // a positive value is rescaled around the default, and 0 leaves the slice at its pie's
      // center.
      int newRadius = this.context.getStyleValue((this.seriesIndex2 << 16) + i, isPrimaryDirection());
      if (isFirstRing) {
        // midAngle is the slice's bisector in radians, with y pointing down. A slice from 30° to
        // -30° has start 30 and sweep 60, so -30 + 30 = 0, which points straight right.
        double midAngle = (-startAngle1 + sweepAngle / 2.0D) * 3.141592653589793D / 180.0D;
        if (newRadius == -1)
          newRadius = base1;
        else if (newRadius > 0) {
          // For example, value 50 with base 25, bigRadius 100 and scale 0.8 gives (50 - 25)/100 *
          // 100 * 0.8 + 20 = 40 pixels along the bisector.
          newRadius = (int)((newRadius * 1.0F - base) / 100.0F * this.model.bigRadius * scale) + base1;
        }
        double x = newRadius * Math.cos(midAngle);
        double y = newRadius * Math.sin(midAngle);
        this.seriesData.points[i].padX = (float)(x + this.seriesData.width);
        this.seriesData.points[i].padY = (float)(this.seriesData.height + y);

        // An exploded slice is measured at its scaled size. Any overshoot past a 3-pixel margin
        // inside the model area is recorded as dx1 or dy1: negative past the left or top, positive
        // past the right or bottom.
        if (newRadius > 0) {
          pie.setArc(this.seriesData.points[i].padX - this.model.bigRadius * scale, this.seriesData.points[i].padY - this.model.bigRadius * scale, this.model.bigRadius * scale * 2.0F, this.model.bigRadius * scale * 2.0F, startAngle1, -sweepAngle, 2);

          Bounds bound = pie.getBounds2D();
          double left = dx + bound.getX();
          double top = dy + bound.getY();
          double right = left + bound.getWidth();
          double bottom = top + bound.getHeight();
          double dy1 = 0.0D;
          double dx1;

          if (left < 3.0D)
            dx1 = left - 3.0D;
          else if (right > width - 3)
            dx1 = right - width + 3.0D;
          else
            dx1 = 0.0D;
          if (top < 3.0D)
            dy1 = top - 3.0D;
          else if (bottom > height - 3) {
            dy1 = bottom - height + 3.0D;
          }

          // isParallelToX keeps the tan-based moves below away from infinite or NaN slopes.
          boolean isParallelToX = (Double.isInfinite(Math.tan(midAngle))) || (Double.isNaN(Math.tan(midAngle)));

          // The larger overshoot is removed in full along its own axis, and the other coordinate
          // follows tan(midAngle), so the center stays on the explosion ray. dx1 of 10 at a 30°
          // bisector moves padX by -10 and padY by -5.77.
          if (Math.abs(dx1) >= Math.abs(dy1)) {
            DataPoint point = this.seriesData.points[i];
            point.padX = (float)(point.padX - dx1);
            if (!isParallelToX) {
              point.padY = (float)(point.padY - dx1 * Math.tan(midAngle));
            }
          }
          else {
            DataPoint point = this.seriesData.points[i];
            point.padY = (float)(point.padY - dy1);
            // A zero tan means a horizontal bisector; a vertical overshoot cannot be removed along
            // that ray, so only y moves.
            if ((!isParallelToX) && (Math.tan(midAngle) != 0.0D)) {
              point.padX = (float)(point.padX - dy1 / Math.tan(midAngle));
            }
          }
        }

        startAngle1 -= sweepAngle;
      } else {
        double midAngle = (-startAngle2 + sweepAngle / 2.0D) * 3.141592653589793D / 180.0D;
        if (newRadius == -1)
          newRadius = base2;
        else if (newRadius > 0) {
          newRadius = (int)((newRadius * 1.0F - base) / 100.0F * this.model.smallRadius * scale) + base2;
        }

        // The unexploded second-pie slice is measured first, so minIndex and maxIndex follow the
        // slice layout rather than the explosion. For example, the slice that covers the top of
        // the circle wins minIndex.
        pie.setArc(this.model.offsetX - this.model.smallRadius, this.model.offsetY - this.model.smallRadius, this.model.smallRadius * 2, this.model.smallRadius * 2, startAngle2, -sweepAngle, 2);

        Bounds bounds1 = pie.getBounds2D();
        double maxY = bounds1.getMaxY();
        if (maxY > maxBottom) {
          this.maxIndex = i;
          maxBottom = maxY;
        }
        double minY = bounds1.getMinY();
        if (minY < minTop) {
          this.minIndex = i;
          minTop = minY;
        }
        double x = newRadius * Math.cos(midAngle);
        double y = newRadius * Math.sin(midAngle);
        this.seriesData.points[i].padX = (float)(x + this.model.offsetX);
        this.seriesData.points[i].padY = (float)(this.model.offsetY + y);

        // The same fit-to-area correction as for the first pie, here applied with smallRadius.
        if (newRadius > 0) {
          pie.setArc(this.seriesData.points[i].padX - this.model.smallRadius * scale, this.seriesData.points[i].padY - this.model.smallRadius * scale, this.model.smallRadius * scale * 2.0F, this.model.smallRadius * scale * 2.0F, startAngle2, -sweepAngle, 2);

          Bounds bound = pie.getBounds2D();
          double left = dx + bound.getX();
          double top = dy + bound.getY();
          double right = left + bound.getWidth();
          double bottom = top + bound.getHeight();
          double dy1 = 0.0D;
          double dx1;

          if (left < 3.0D)
            dx1 = left - 3.0D;
          else if (right > width - 3)
            dx1 = right - width + 3.0D;
          else
            dx1 = 0.0D;
          if (top < 3.0D)
            dy1 = top - 3.0D;
          else if (bottom > height - 3) {
            dy1 = bottom - height + 3.0D;
          }

          boolean isParallelToX = (Double.isInfinite(Math.tan(midAngle))) || (Double.isNaN(Math.tan(midAngle)));

          if (Math.abs(dx1) >= Math.abs(dy1)) {
            DataPoint point = this.seriesData.points[i];
            point.padX = (float)(point.padX - dx1);
            if (!isParallelToX) {
              point.padY = (float)(point.padY - dx1 * Math.tan(midAngle));
            }
          }
          else {
            DataPoint point = this.seriesData.points[i];
            point.padY = (float)(point.padY - dy1);
            if ((!isParallelToX) && (Math.tan(midAngle) != 0.0D)) {
              point.padX = (float)(point.padX - dy1 / Math.tan(midAngle));
            }
          }
        }

        startAngle2 -= sweepAngle;
      }
    }

    // 第一个饼中的“其他”扇区
    double sweepAngle = this.model.header.percent * 360.0D;
    // The Other slice's bisector uses its own start angle. Its explosion is keyed by the slot
    // after the last point, (seriesIndex2 << 16) + point count.
    double midAngle = (-this.model.header.startAngle + sweepAngle / 2.0D) * 3.141592653589793D / 180.0D;
    int explosion = this.context.getStyleValue((this.seriesIndex2 << 16) + this.seriesData.getPointCount(), isPrimaryDirection());
    // -1 keeps the default offset base1. A positive value adds the same rescaled amount that
    // points get. 0 or any other value replaces the offset outright.
    if (explosion != -1) {
      if (explosion > 0) {
        base1 += (int)((explosion * 1.0F - base) / 100.0F * this.model.bigRadius * scale);
      } else {
        base1 = explosion;
      }
    }
    double x = base1 * Math.cos(midAngle);
    double y = base1 * Math.sin(midAngle);
    this.model.header.padX = (float)(x + this.seriesData.width);
    this.model.header.padY = (float)(this.seriesData.height + y);

    if (base1 > 0) {
      pie.setArc(this.model.header.padX - this.model.bigRadius * scale, this.model.header.padY - this.model.bigRadius * scale, this.model.bigRadius * scale * 2.0F, this.model.bigRadius * scale * 2.0F, this.model.header.startAngle, -sweepAngle, 2);

      Bounds bounds2 = pie.getBounds2D();
      double left = dx + bounds2.getX();
      double top = dy + bounds2.getY();
      double right = left + bounds2.getWidth();
      double bottom = top + bounds2.getHeight();
      double dy1 = 0.0D;
      double dx1;

      if (left < 3.0D)
        dx1 = left - 3.0D;
      else if (right > width - 3)
        dx1 = right - width + 3.0D;
      else
        dx1 = 0.0D;
      if (top < 3.0D)
        dy1 = top - 3.0D;
      else if (bottom > height - 3) {
        dy1 = bottom - height + 3.0D;
      }

      boolean isParallelToX = (Double.isInfinite(Math.tan(midAngle))) || (Double.isNaN(Math.tan(midAngle)));

      if (Math.abs(dx1) >= Math.abs(dy1)) {
        ChartElement other = this.model.header;
        other.padX = (float)(other.padX - dx1);
        if (!isParallelToX) {
          other.padY = (float)(other.padY - dx1 * Math.tan(midAngle));
        }
      }
      else {
        ChartElement other = this.model.header;
        other.padY = (float)(other.padY - dy1);
        if ((!isParallelToX) && (Math.tan(midAngle) != 0.0D)) {
          other.padX = (float)(other.padX - dy1 / Math.tan(midAngle));
        }
      }
    }

    // The offsets above were computed with the full radii. The radii shrink only now, so every arc
    // built later in loadData uses the scaled size; 100 becomes 80 at scale 0.8.
    if (scale < 1.0F) {
      this.model.bigRadius = (int)(this.model.bigRadius * scale);
      this.model.smallRadius = (int)(this.model.smallRadius * scale);
    }
  }

  /**
   * 获取第二个饼的拆分方式
   */
  private int getSplitType()
  {
    // Split mode read from the chart attribute: initData treats 1 as split by value, 2 as split by
    // percentage, and anything else as split by position.
    return CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, this.labelDirection, -114);
  }

  /**
   * 获取设定的需要显示在第二个饼中的数据点个数
   * @return 返回设定的需要显示在第二个饼中的数据点个数
   */
  private int getSecondPieCount()
  {
    // When unset (-1), the count defaults to a third of the points rounded up: 7 points give 3 and
    // 6 give 2. A negative stored value, or one above the point count, puts every point in the
    // second pie.
    int cateNumberToShow = CellAttrUtil.lookupAttrNoCreate(this.context.editHelper, this.context.chartIndex, 196608, isPrimaryDirection() ? 16418 : 16419);
    if (cateNumberToShow == -1) {
      int max = this.seriesData.getPointCount();
      if (max % 3 == 0)
        cateNumberToShow = max / 3;
      else
        cateNumberToShow = max / 3 + 1;
    }
    else if ((cateNumberToShow < 0) || (cateNumberToShow > this.seriesData.getPointCount()))
      cateNumberToShow = this.seriesData.getPointCount();
    return cateNumberToShow;
  }

  /**
   * Value threshold for split mode 1. When unset it defaults to a tenth of totalValue.
   */
  private double getSplitValue()
  {
    Double value = CellAttrUtil.getDoubleOther(this.context.editHelper, this.context.chartIndex, 196608, isPrimaryDirection() ? 32683 : 32682);
    if (value == null) return this.totalValue / 10.0D;
    return value.doubleValue();
  }

  /**
   * Percentage threshold for split mode 2, in whole percent. When unset it defaults to 10, which
   * initData compares as the fraction 0.10.
   */
  private int getSplitPercent()
  {
    int percent = CellAttrUtil.lookupAttrNoCreate(this.context.editHelper, this.context.chartIndex, 196608, isPrimaryDirection() ? 16420 : 16421);
    if (percent == -1) return 10;
    return percent;
  }

  /**
   * Second pie's size as a percentage of the first pie's radius; layoutPies reads it as factor.
   */
  private int getSecondPieSize()
  {
    return CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, this.labelDirection, -113);
  }

  /**
   * Gap between the pies as a percentage of the first pie's radius; layoutPies reads it as
   * r2rFactor.
   */
  private int getGapWidth()
  {
    return CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, this.labelDirection, -112);
  }

  /**
   * Indexes past the end of values, such as the Other slice's slot after the last point, resolve
   * to the Other slice's summed value from getBaseValue.
   */
  @Override
  public double valueAt(int idx, double[] values)
  {
    return idx < values.length ? values[idx] : getBaseValue();
  }

  /**
   * Hit test at p in scaled coordinates; returns 0 when nothing is hit. A point hit returns
   * (seriesIndex2 + 1 << 16) + i + 1, for example 65539 for point 2 of series 0. Flag 2, or flag 0
   * while another series is selected, returns only the series key (seriesIndex2 + 1) << 16. A
   * slice hit also sets the context's tooltip, arc, pie data index and second-pie flag.
   */
  @Override
  public int indexAtPoint(int flag, Point p, float scaleX, float scaleY)
  {
    int cateNumberToShow = 0;
    if (this.noPoints) {
      cateNumberToShow = 0;
    } else {
      Rectangle totalRect = new Rectangle();
      ArcShape arc = new ArcShape.ArcShapeImpl();
      LineShape line = new LineShape.LineShapeImpl();
      int currentItem = getSelectedItemIndex();
      int labelIndex = getDataPosition(currentItem); // the selected point in the series, as the other renderers read it
      boolean found = false;
      StringBuffer sb = ColorUtil.labelBuffer;
      // The selected point's label is tested before any slice, and slot pointCount stands for the
      // Other slice. Only labels of first-pie points or of the Other slice count. A label hit
      // returns the context's data index rather than a point key.
      if (labelIndex != -1) {
        ChartElement ce;
        if (labelIndex != this.seriesData.getPointCount())
          ce = this.seriesData.points[labelIndex];
        else
          ce = this.model.header;
        Rectangle labelBounds = ce.labelBounds[0];
        // The label rectangle's position is scaled and pulled out by 4 pixels, while its width and
        // height stay unscaled.
        totalRect.setBounds((int)(labelBounds.x * scaleX) - 4, (int)(labelBounds.y * scaleY) - 4, labelBounds.width, labelBounds.height);

        if (((ce.inFirstPie) || (labelIndex == this.seriesData.getPointCount())) && (totalRect.contains(p))) {
          found = true;
          cateNumberToShow = this.context.getDataIndex();
          sb.setLength(0);
          // The Other slice's tooltip shows its summed value and its share rounded to a whole
          // percent, such as "12.5 (30%)". A point's tooltip shows only its stored percentage in
          // parentheses.
          if (labelIndex == this.seriesData.getPointCount()) {
            sb.append(Math.round(ce.percent * 100.0D));
            String percentText = sb.toString();
            sb.setLength(0);
            sb.append(ce.value);
            sb.append(" (");
            sb.append(percentText);
            sb.append("%)");
            this.context.setPieTip(sb.toString());
            this.context.setTipInPointOrLine(true);
          } else {
            sb.append("(");
            sb.append(this.percentages[labelIndex]);
            sb.append("%)");
            this.context.setPieTip(sb.toString());
            this.context.setTipInPointOrLine(false);
          }
        }
      }
      // With no label hit, slices are tested in index order, and the first one containing p wins.
      if (!found) {
        int pointCount = this.seriesData.getPointCount();
        for (int i = 0; i < this.seriesData.getPointCount(); i++) {
          ArcShape pie = this.seriesData.points[i].majorTicks;
          arc.setArc(pie.getX() * scaleX, pie.getY() * scaleY, pie.getWidth() * scaleX, pie.getHeight() * scaleY, pie.getAngleStart(), pie.getAngleExtent(), 2);

          boolean contains;
          // 角度太小的扇区按其边线判断
          if (this.seriesData.points[i].percent * 360.0D >= 2.0D)
            contains = arc.contains(p);
          else {
            // Under 2°, a share below 2/360 ≈ 0.0056, the slice's stored edge line is scaled and
            // tested with containsPoint instead of the arc.
            LineShape lineBase = this.seriesData.points[i].style;
            line.setLine(lineBase.getX1() * scaleX, lineBase.getY1() * scaleY, lineBase.getX2() * scaleX, scaleY * lineBase.getY2());
            contains = ColorUtil.containsPoint(line, p.x, p.y);
          }
          if (!contains) {
            continue;
          }

          cateNumberToShow = (flag != 0) && (flag != 2) ? (this.seriesIndex2 + 1 << 16) + i + 1
              : (currentItem == this.seriesIndex2) && (flag == 0) ? (this.seriesIndex2 + 1 << 16) + i + 1 : this.seriesIndex2 + 1 << 16;

          sb.setLength(0);
          sb.append("(");
          sb.append(this.percentages[i]);
          sb.append("%)");
          this.context.setPieTip(sb.toString());
          this.context.setTipInPointOrLine(false);
          boolean isSecondPie = i < pointCount && !this.seriesData.points[i].inFirstPie;
          this.context.setArc(arc);
          // The pie data index always receives the full point key, whatever flag is, while the
          // return value depends on flag.
          this.context.setPieDataIndex(i + (this.seriesIndex2 + 1 << 16) + 1);
          this.context.setSecondPie(isSecondPie);
          found = true;
          break;
        }

        // With no point hit, the Other slice is tested last. It falls back to its edge line only
        // when both its share and its arc extent are under 2°, because loadData can give it a
        // full-circle extent.
        if (!found) {
          ArcShape pie = this.model.header.majorTicks;
          arc.setArc(pie.getX() * scaleX, pie.getY() * scaleY, pie.getWidth() * scaleX, pie.getHeight() * scaleY, pie.getAngleStart(), pie.getAngleExtent(), 2);

          boolean contains;
          if (!(this.model.header.percent * 360.0D >= 2.0D) && !(pie.getAngleExtent() >= 2.0D)) {
            LineShape lineBase = this.model.header.style;
            line.setLine(lineBase.getX1() * scaleX, lineBase.getY1() * scaleY, lineBase.getX2() * scaleX, scaleY * lineBase.getY2());
            contains = ColorUtil.containsPoint(line, p.x, p.y);
          } else {
            contains = arc.contains(p);
          }

          if (contains) {
            sb.setLength(0);
            sb.append(Math.round(this.model.header.percent * 100.0D));
            String percentText = sb.toString();
            sb.setLength(0);
            sb.append(this.model.header.value);
            sb.append(" (");
            sb.append(percentText);
            sb.append("%)");
            this.context.setPieTip(sb.toString());
            this.context.setTipInPointOrLine(true);
            this.context.setArc(arc);
            this.context.setPieDataIndex((this.seriesIndex2 + 1 << 16) + pointCount + 1);
            this.context.setSecondPie(false);
            return (flag != 0) && (flag != 2) ? (this.seriesIndex2 + 1 << 16) + pointCount + 1
                : (currentItem == this.seriesIndex2) && (flag == 0) ? (this.seriesIndex2 + 1 << 16) + pointCount + 1 : this.seriesIndex2 + 1 << 16;
          }
        }
        // Reached with 0 when neither a slice nor the Other slice contains p.
        return cateNumberToShow;
      }
    }
    return cateNumberToShow;
  }

  /**
   * Labels are built with the hasData result as hasLabel and with isCore set.
   */
  @Override
  protected String getLabel(int seriesIndex, int itemIndex)
  {
    return getSeriesText(seriesIndex, itemIndex, hasData(), true);
  }

  /**
   * The last slot of labelBounds belongs to the Other slice, and its text is assembled here from
   * chart, series and element attributes; every other slot goes to the base class. labelBounds
   * must already have been set by computeLabels.
   */
  @Override
  protected String getSeriesText(int seriesIndex, int itemIndex, boolean hasLabel, boolean isCore)
  {
    int prefLenth = this.labelBounds[0].length;
    String txt;
    // 最后一个标签属于“其他”扇区
    if (itemIndex == prefLenth - 1)
    {
      int elementIndex = prefLenth + (this.seriesIndex2 << 16) - 1;

      // The label style resolves from the element, then the series, then the chart-wide value; -1
      // at any level means unset there.
      int seriesStyleList = CellAttrUtil.lookupAttr(this.context.editHelper, this.context.chartIndex, 196608, 31);
      int seriesCurStyle = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 31);
      int styleToShow = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, elementIndex, 31);

      if (styleToShow == -1) {
        if (seriesCurStyle == -1)
          styleToShow = seriesStyleList;
        else
          styleToShow = seriesCurStyle;
      }

      // The template string comes from the chart-wide style and is replaced by the series style's
      // string when that one exists.
      String textStyleList = seriesStyleList == -1 ? null : CellAttrUtil.readSharedString(this.context.editHelper, 268435491, seriesStyleList, 125);

      // After this, seriesStyleList holds the resolved label style for the Other slice and is
      // passed to buildLabel.
      if (styleToShow == -1) {
        if (seriesCurStyle != -1)
          seriesStyleList = seriesCurStyle;
      }
      else seriesStyleList = styleToShow;

      String seriesName = this.context.resolveSeriesName(this.seriesIndex2, 0, false, true);

      String textCurStyle;
      if (seriesCurStyle == -1) {
        textCurStyle = null;
      } else {
        textCurStyle = CellAttrUtil.readSharedString(this.context.editHelper, 268435491, seriesCurStyle, 125);
      }
      if (textCurStyle != null) {
        textStyleList = textCurStyle;
      }

      int numberStyleList = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 25);

      boolean numberSource = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, -175) == 1;

      boolean isPri = isPrimaryDirection();

      boolean showSeriesName = this.context.hasSeriesData();
      double sectorRatio = 0.0D;
      double total = this.model.header.value;
      String categoru;
      int categoryStyleList;

      // The number format comes from the series' own number attribute, unless the series links its
      // format to the source. In that case the source cell's format is used, or style 0 with no
      // pattern when the cell has none.
      if ((!numberSource) && (numberStyleList != -1))
      {
        categoryStyleList = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, numberStyleList, -260);
        categoru = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, numberStyleList, 124);
      }
      else {
        DCellAttr numberStyle = CellValueUtil.getCellAttr(this.context.editHelper, this.context.chartIndex, true, isPri, this.seriesIndex2, true);

        if (numberStyle != null) {
          categoryStyleList = numberStyle.numberIndex;
          categoru = numberStyle.numberFormat;
        } else {
          categoryStyleList = 0;
          categoru = null;
        }
      }

      int posGuideVal = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, 31, -134);

      int curPointFlag = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 31, -134);

      // When bit 6 of the series flags is clear, the chart-wide flags are OR-ed in. Bit 3 set
      // turns off the source-linked number format.
      if ((curPointFlag >> 6 & 1) == 0) {
        curPointFlag |= posGuideVal;
      }
      if ((curPointFlag >> 3 & 1) == 1) {
        numberSource = false;
      }
      int currentElement = (this.seriesIndex2 << 16) + itemIndex;
      int numberStyle = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, currentElement, 25);

      // An element-level number format replaces the series one only when it differs from it.
      if (numberStyle == -1) {
        numberStyle = numberStyleList;
      }
      if (numberStyle != numberStyleList)
      {
        categoryStyleList = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, numberStyle, -260);
        categoru = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, numberStyle, 124);
      }

      // When the Other slice's label style is the series style, the series flags serve for the
      // element; otherwise the element's own flags are read.
      int posCurVal = seriesStyleList == seriesCurStyle ? curPointFlag : CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 327680, currentElement, 31, -134);

      boolean showSeriesVal = resolveBoolean(currentElement, numberSource);

      int randomValue = combineFlags(posGuideVal, curPointFlag, posCurVal);

      // If any of the low six bits is set and bit 3 is set, both name and value are shown. If
      // there is also no element number format, the value switches to percent style 6 with pattern
      // "0%".
      if (((randomValue & 0x3F) != 0) && (((randomValue >> 3 & 0x1) == 1)))
      {
        if (numberStyle == -1) {
          categoryStyleList = 6;
          categoru = "0%";
        }

        showSeriesVal = true;
        showSeriesName = true;
      }

      int n = this.percentages.length - 1;
      // sectorRatio is the Other slice's share, summed over the last ringCount entries. With
      // percent style and a custom pattern, it adds the raw fractions of points from index n
      // downward. Otherwise it reorders the integer percentages so first-pie points come first and
      // second-pie points last, then sums the tail.
      if ((categoryStyleList == 6) && (!categoru.equals("0%")))
      {
        sectorRatio = 0.0D;
        for (int i = n; i > n - this.ringCount; i--) {
          sectorRatio += this.seriesData.points[i].percent;
        }
      }
      else {
        int pointCount = this.seriesData.getPointCount();
        int[] perInSource = new int[this.percentages.length];

        // For example, percentages [40, 10, 30, 20] with points 1 and 3 in the second pie: success
        // is 2, the reorder gives [40, 30, 10, 20], and ringCount 2 sums (20 + 10)/100 = 0.3.
        int success = pointCount - this.model.getSecondaryLabelCount();

        int tmp = 0;
        // 按第一个饼在前、第二个饼在后的顺序重排百分比
        for (int i = 0; i < pointCount; i++) {
          if (!this.seriesData.points[i].inFirstPie) {
            perInSource[(success + tmp)] = this.percentages[i];
            tmp++;
          }
          else {
            perInSource[(i - tmp)] = this.percentages[i];
          }
        }
        for (int i = n; i > n - this.ringCount; i--) {
          sectorRatio += perInSource[i] / 100.0D;
        }
      }

      // The value text uses the resolved number format when neither name nor value is shown, or
      // when hasLabel is false. Otherwise the total is formatted plainly with style 0.
      StringBuffer buffer = buildLabel(currentElement, seriesStyleList, seriesName,
          (!showSeriesName) && (!showSeriesVal) ? formatValue(total, categoryStyleList, categoru) : !hasLabel ? formatValue(total, categoryStyleList, categoru) : formatValue(total, 0, null),
          null, textStyleList, this.model.header.value, sectorRatio, null, true, categoryStyleList, categoru, randomValue, showSeriesVal, showSeriesName, isCore);

      txt = buffer == null ? null : buffer.toString();
    } else {
      txt = super.getLabel(seriesIndex, itemIndex);
    }

    return txt;
  }

  /**
   * Rebuilds the model from the series data: marks the points that leave the first pie, sums them
   * into header, then assigns clockwise start angles to both pies. Returns early, without building
   * a model, when there is no series data.
   */
  @Override
  public void initData()
  {
    super.initData();
    if (this.seriesData == null) {
      return;
    }

    this.model = new SeriesLayer();
    this.model.header = new ChartElement();

    int maxPoint = this.seriesData.getPointCount();
    // 按拆分方式把部分数据点并入“其他”扇区
    switch (getSplitType())
    {
    // Mode 1 moves every point whose value is below the threshold; a NaN threshold becomes 3.
    case 1: {
      double boundsTmp1 = getSplitValue();

      if (Double.isNaN(boundsTmp1)) {
        boundsTmp1 = 3.0D;
      }

      double[] pointV = this.context.getSeriesValues(this.pointIndices[0]);
      int digit = 0;
      for (int i = 0; i < maxPoint; i++) {
        double v = pointV[i];

        // NaN, infinite and missing values count as 0, so they fall below any positive threshold
        // and move to the second pie.
        if ((Double.isNaN(v)) || (Double.isInfinite(v)) || (v == this.missingValue)) {
          v = 0.0D;
        }
        // digit is the longest decimal tail among moved values, counting the dot: 2.25 prints as
        // "2.25", which gives ".25" and digit 3. Values are summed after scaling by 10^digit and
        // divided back afterwards, so the terms being added are close to whole numbers.
        if (v < boundsTmp1) {
          String str = String.valueOf(this.seriesData.points[i].value);

          int index = str.indexOf('.');
          if (index != -1) {
            int deltaDigit = str.substring(index).length();
            if (digit <= deltaDigit) {
              digit = deltaDigit;
            }
          }
        }
      }
      boolean isFirst = true;
      for (int i = 0; i < maxPoint; i++) {
        double v = pointV[i];

        if ((Double.isNaN(v)) || (Double.isInfinite(v)) || (v == this.missingValue)) {
          v = 0.0D;
        }
        if (v < boundsTmp1)
        {
          if (isFirst) {
            this.model.header.startAngle = this.seriesData.points[i].startAngle;
            isFirst = false;
          }
          // A moved point leaves the first pie and adds its share and its value to the Other
          // slice.
          this.seriesData.points[i].inFirstPie = false;
          this.model.header.percent += this.seriesData.points[i].percent;
          this.model.header.value += this.seriesData.points[i].value * Math.pow(10.0D, digit);
        }
      }
      this.model.header.value /= Math.pow(10.0D, digit);
      break;
    }
    // Mode 2 moves every point whose share is below the percentage; the default 10 moves any point
    // under 0.10 of the total.
    case 2: {
      float per = getSplitPercent() / 100.0F;

      int digit = 0;
      for (int i = 0; i < maxPoint; i++) {
        if (this.seriesData.points[i].percent < per) {
          String str = String.valueOf(this.seriesData.points[i].value);

          int index = str.indexOf('.');
          if (index != -1) {
            int deltaDigit = str.substring(index).length();
            if (digit <= deltaDigit) {
              digit = deltaDigit;
            }
          }
        }
      }
      boolean isFirst = true;
      for (int i = 0; i < maxPoint; i++) {
        if ((i >= 0) && (this.seriesData.points[i].percent < per)) {
          if (isFirst) {
            this.model.header.startAngle = this.seriesData.points[i].startAngle;
            isFirst = false;
          }
          this.seriesData.points[i].inFirstPie = false;
          this.model.header.percent += this.seriesData.points[i].percent;
          this.model.header.value += this.seriesData.points[i].value * Math.pow(10.0D, digit);
        }
      }

      this.model.header.value /= Math.pow(10.0D, digit);
      break;
    }
    // The default mode moves the last N points in series order, with N from getSecondPieCount.
    // With N 0 nothing moves and the second pie stays empty.
    default: {
      int cateNumberToShow = getSecondPieCount();

      if (cateNumberToShow > 0) {
        int start = maxPoint - cateNumberToShow;
        int digit = 0;
        for (int i = start; i < maxPoint; i++) {
          if (i >= 0) {
            String str = String.valueOf(this.seriesData.points[i].value);

            int index = str.indexOf('.');
            if (index != -1) {
              int deltaDigit = str.substring(index).length();
              if (digit <= deltaDigit) {
                digit = deltaDigit;
              }
            }
          }
        }
        for (int i = start; i < maxPoint; i++) {
          if (i >= 0) {
            if (i == start) {
              this.model.header.startAngle = this.seriesData.points[i].startAngle;
            }

            this.seriesData.points[i].inFirstPie = false;
            this.model.header.percent += this.seriesData.points[i].percent;
            this.model.header.value += this.seriesData.points[i].value * Math.pow(10.0D, digit);
          }
        }
        this.model.header.value /= Math.pow(10.0D, digit);
      }
      break;
    }
    }

    // owner links the layout back to the series data it was built from.
    this.model.owner = this.seriesData;

    // Points go to the primary or the secondary list in index order. header is appended last, so
    // the Other slice is always the final primary entry, the position computeLabels expects at
    // innerCount - 1.
    for (int i = 0; i < this.seriesData.getPointCount(); i++) {
      if (this.seriesData.points[i].inFirstPie)
        this.model.addPrimaryLabel(this.seriesData.points[i]);
      else
        this.model.addSecondaryLabel(this.seriesData.points[i]);
    }
    this.model.addPrimaryLabel(this.model.header);
    ChartElement ce = this.model.header;
    double sweepAngle = ce.percent * 360.0D;
    // Starting at half its sweep centers the Other slice on 0°, facing the second pie; with the
    // visible flag it starts at 0. A lone first-pie slice starts at its full sweep.
    ce.startAngle = (this.seriesData.visible ? 0.0D : sweepAngle / 2.0D);

    if ((this.seriesData.getPointCount() == 1) || (this.model.getPrimaryLabelCount() == 1)) {
      ce.startAngle = sweepAngle;
    }

    // Primary slices run clockwise from the Other slice's end edge, and the loop stops one short
    // to skip header. For example, header percent 0.3 sweeps 108° and starts at 54, so the first
    // point starts at -54 and, with percent 0.4, the next at -198.
    if (this.model.getPrimaryLabelCount() != 0) {
      double boundsTmp1 = this.model.header.startAngle - this.model.header.percent * 360.0D;
      for (int i = 0; i < this.model.getPrimaryLabelCount() - 1; i++) {
        double totalTmp1 = this.model.primaryLabels[i].percent * 360.0D;
        this.model.primaryLabels[i].startAngle = boundsTmp1;
        boundsTmp1 -= totalTmp1;
      }
    }
    // Second-pie shares are recomputed against the second pie's own total: values 2, 3 and 5
    // become 0.2, 0.3 and 0.5, and non-positive values get 0. This overwrites the points' percent
    // fields, which later sweep and label code reads.
    if (this.model.getSecondaryLabelCount() > 0)
    {
      double curTotal1 = 0.0D;
      for (int i = 0; i < this.model.getSecondaryLabelCount(); i++)
        curTotal1 += this.model.secondaryLabels[i].value;

      for (int i = 0; i < this.model.getSecondaryLabelCount(); i++) {
        if (this.model.secondaryLabels[i].value > 0.0D)
          this.model.secondaryLabels[i].percent = (curTotal1 != 0.0D ? this.model.secondaryLabels[i].value / curTotal1 : 1.0D / this.model.getSecondaryLabelCount());
        else
          this.model.secondaryLabels[i].percent = 0.0D;
      }
      // Second-pie start angles begin at the same angle as the first primary slice and also step
      // clockwise.
      double boundsTmp2 = this.model.header.startAngle - this.model.header.percent * 360.0D;

      for (int i = 0; i < this.model.getSecondaryLabelCount(); i++) {
        double totalTmp2 = this.model.secondaryLabels[i].percent * 360.0D;
        this.model.secondaryLabels[i].startAngle = boundsTmp2;
        boundsTmp2 -= totalTmp2;
      }
    }
  }

  /**
   * Draws a two-segment black leader line from a slice's rim to its label. A pointIndex equal to
   * the point count means the Other slice; any larger value draws nothing.
   */
  @Override
  protected void drawOverlay(Graphics g, int seriesIndex, int pointIndex, int labelPosition, int labelX, int labelY, int labelWidth, int labelHeight, ArcShape arc, float scaleX, float scaleY)
  {
    int allLineNum = this.seriesData.getPointCount();

    if (pointIndex > allLineNum)
      return;
    ChartElement element;
    if (pointIndex < allLineNum)
      element = this.seriesData.points[pointIndex];
    else {
      element = this.model.header;
    }

    arc.setArc(scaleX * element.majorTicks.getX(), scaleY * element.majorTicks.getY(), scaleX * element.majorTicks.getWidth(), scaleY * element.majorTicks.getHeight(), element.majorTicks.getAngleStart(), element.majorTicks.getAngleExtent(), 2);

    // 标签与扇区重叠时不绘制引导线
    if (arc.intersects(labelX, labelY, labelWidth, labelHeight)) {
      return;
    }
    // d is the slice bisector in radians with y pointing down, computed as in adjustExplosion.
    double d = (-element.startAngle + element.percent * 360.0D / 2.0D) * 3.141592653589793D / 180.0D;

    double radius;
    // loadData marks the Other slice as outside the first pie, but its pointIndex equals the
    // count, so the second test keeps it on bigRadius.
    if (!element.inFirstPie && pointIndex < allLineNum)
      radius = this.model.smallRadius;
    else
      radius = this.model.bigRadius;

    int dx = (int)(element.padX + Math.cos(d) * radius);
    int dy = (int)(radius * Math.sin(d) + element.padY);
    int targetX = labelX + labelWidth / 2;
    int targetY = labelY + labelHeight / 2;

    // tanValue is the slope perpendicular to the radius at the rim point, that is, the direction
    // of the rim's tangent there.
    float tanValue = -(dx - element.padX) / (dy - element.padY);

    int px = (int)(dx * scaleX);
    int py = (int)(dy * scaleY);

    // No line is drawn when isBeyondEdge reports false for the rim point, center, label center and
    // tangent slope, or when the label center sits exactly on the rim point.
    if ((!ColorUtil.isBeyondEdge(px, py, (int)(element.padX * scaleX), (int)(element.padY * scaleY), targetX, targetY, tanValue)) || ((targetX == px) && (targetY == py)))
    {
      return;
    }
    // The short stub next to the label is 5 units scaled by scaleX, never less than 1.
    int size = (int)(5.0F * scaleX);

    if (size < 1) {
      size = 1;
    }

    int bendX;
    int endY;
    int endX;
    int sideY;

    // Each branch prepares two routes based on where the label lies relative to the rim point. The
    // side route reaches the label's near vertical edge at mid-height through (bendX, sideY). The
    // end route reaches the midpoint of the near horizontal edge through a point size beyond it,
    // kept in labelX, labelY and targetY. A label up and to the right of the rim gets its left
    // edge or its bottom edge.
    if ((targetX > px) && (targetY < py)) {
      bendX = labelX - size;
      labelY += labelHeight;
      endY = targetY;
      endX = labelX;
      labelX = targetX;
      sideY = targetY;
      targetY = labelY + size;
    } else if ((targetX > px) && (targetY > py)) {
      bendX = labelX - size;
      endY = targetY;
      endX = labelX;
      labelX = targetX;
      sideY = targetY;
      targetY = labelY - size;
    } else if ((targetX < px) && (targetY > py)) {
      endX = labelX + labelWidth;
      bendX = endX + size;
      endY = targetY;
      labelX = targetX;
      sideY = targetY;
      targetY = labelY - size;
    } else if ((targetX < px) && (targetY < py)) {
      endX = labelX + labelWidth;
      bendX = endX + size;
      labelY += labelHeight;
      endY = targetY;
      labelX = targetX;
      sideY = targetY;
      targetY = labelY + size;
    } else if ((targetX == px) && (targetY < py)) {
      endY = labelY + labelHeight;
      labelY += labelHeight;
      targetY = endY + size;
      bendX = targetX;
      labelX = targetX;
      endX = targetX;
      sideY = targetY;
    } else if ((targetX == px) && (targetY > py)) {
      targetY = labelY - size;
      sideY = targetY;
      bendX = targetX;
      labelX = targetX;
      endY = labelY;
      endX = targetX;
    } else if ((targetY == py) && (targetX < px)) {
      endX = labelX + labelWidth;
      labelX += labelWidth;
      targetX = endX + size;
      bendX = targetX;
      labelY = targetY;
      endY = targetY;
      sideY = targetY;
    } else {
      targetX = labelX - size;
      sideY = targetY;
      bendX = targetX;
      labelY = targetY;
      endY = targetY;
      endX = labelX;
    }

    // 取较短的一种折线
    if ((int)ColorUtil.distance((float)px, (float)py, (float)endX, (float)endY) <= (int)ColorUtil.distance((float)px, (float)py, (float)labelX, (float)labelY))
    {
      // The route whose label end point lies closer to the rim point is kept. Distances are
      // compared as truncated ints, so a tie keeps the side route.
      targetY = sideY;
    } else {
      bendX = targetX;
      endY = labelY;
      endX = labelX;
    }

    // Color and stroke are saved and restored, so the leader line's black color and its width of
    // at least 1 do not carry over to later drawing.
    Color color = g.getColor();
    Graphics2D g2d = (Graphics2D)g;
    Stroke stroke = g2d.getStroke();

    float s = 1.0F * scaleX;
    float strokeWidth = s < 1.0F ? 1.0F : s;
    g2d.setStroke(new StrokeStyle(strokeWidth, 2, 2));
    g.setColor(Color.black);
    g.drawLine(px, py, bendX, targetY);
    g.drawLine(bendX, targetY, endX, endY);
    g.setColor(color);
    g2d.setStroke(stroke);
  }

  /**
   * Paints the connectors first, then shadows, then slice fills and edges from the last point to
   * the first, then the Other slice, and finally an empty second-pie circle when no point moved.
   * Series-level fill and line attributes are read once here and reused for every element that has
   * no attribute of its own.
   */
  @Override
  public void drawSeries(Graphics g, boolean d, int printType, float hFactor, float vFactor)
  {
    if (this.noPoints) {
      return;
    }

    // An attribute index of -1 means unset at every level below. The series fill index
    // dftMarginIdx is the fallback for element fills.
    int dftMarginIdx = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 66);

    SheetData2 sheetData = this.context.editHelper.getParent().getEditor();

    Paint2 dftSeriesFillColor = ShapeFillKit.getPaletteFillPaint(sheetData, 268435479, dftMarginIdx, null, null, printType == LinkRangeDrawer.previewFlag ? 0 : printType, -1, -1);

    int dftFillAreaMode = ShapeFillKit.getFillMode(sheetData, 268435479, dftMarginIdx);

    boolean dftFillAreaModeUseFrommich = ShapeFillKit.isFillSolid(sheetData, 268435479, dftMarginIdx);

    int dftLineIdx = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 72);

    int dftLineStyle = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435479, dftMarginIdx, -210);

    float dftLineWidth = ColorUtil.getLineWidth(this.context.editHelper, -1, dftLineIdx);

    int dftLineMask = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, dftLineIdx, -154);

    int dftLineCornerStyle = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, dftLineIdx, -155);

    Color dftLineColor = ColorUtil.getLineColor(this.context.editHelper, -1, dftLineIdx, dftLineCornerStyle);

    int dftLropFlag = CellAttrUtil.lookupSubAttrOptional(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, -182, false);

    Graphics2D g2d = (Graphics2D)g;
    boolean isLineDashed = ColorUtil.needsScale(this.context.editHelper, dftLineIdx, false);

    ArcShape arc = new ArcShape.ArcShapeImpl();

    // 两个饼之间的连接线
    if (this.model.getSecondaryLabelCount() > 0) {
      // Connectors exist only when the second pie has points, because loadData built them only in
      // that case. Without a connector line attribute they are drawn with the default border;
      // otherwise with the styled line.
      LineShape line = new LineShape.LineShapeImpl();

      int labelLineAttrIndex = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, this.labelDirection, 79);

      if (labelLineAttrIndex == -1) {
        LineShape labelLineBase = this.model.primaryShape;
        line.setLine(labelLineBase.getX1() * hFactor, labelLineBase.getY1() * vFactor, labelLineBase.getX2() * hFactor, labelLineBase.getY2() * vFactor);

        ColorUtil.drawPieBorder(g, line, hFactor, printType);

        labelLineBase = this.model.secondaryShape;
        line.setLine(labelLineBase.getX1() * hFactor, labelLineBase.getY1() * vFactor, labelLineBase.getX2() * hFactor, labelLineBase.getY2() * vFactor);

        ColorUtil.drawPieBorder(g, line, hFactor, printType);
      } else {
        LineShape labelLineBase = this.model.primaryShape;
        line.setLine(labelLineBase.getX1() * hFactor, labelLineBase.getY1() * vFactor, labelLineBase.getX2() * hFactor, labelLineBase.getY2() * vFactor);

        ColorUtil.drawPieLine(this.context.editHelper, labelLineAttrIndex, g, line, d, printType, hFactor);

        labelLineBase = this.model.secondaryShape;
        line.setLine(labelLineBase.getX1() * hFactor, labelLineBase.getY1() * vFactor, labelLineBase.getX2() * hFactor, labelLineBase.getY2() * vFactor);

        ColorUtil.drawPieLine(this.context.editHelper, labelLineAttrIndex, g, line, d, printType, hFactor);
      }
    }

    // Shadow width is 3 units scaled by hFactor, never less than 1.
    int arcLineWidth = (int)(3 * hFactor);
    if (arcLineWidth < 1) arcLineWidth = 1;

    // The visible flag skips every slice shadow. A per-point shadow flag of Integer.MAX_VALUE
    // means unset and falls back to the series flag; only the value 1 draws a shadow.
    for (int i = this.seriesData.getPointCount() - 1; i >= 0; i--) {
      if (this.seriesData.visible) {
        continue;
      }
      int lropFlag = CellAttrUtil.lookupSubAttrOptional(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + i, -178, false);

      if (lropFlag == Integer.MAX_VALUE) {
        lropFlag = dftLropFlag;
      }

      if (lropFlag != 1) continue;
      ArcShape temParentPie = this.seriesData.points[i].majorTicks;
      arc.setArc(temParentPie.getX() * hFactor, temParentPie.getY() * vFactor, temParentPie.getWidth() * hFactor, temParentPie.getHeight() * vFactor, temParentPie.getAngleStart(), temParentPie.getAngleExtent(), 2);

      ColorUtil.drawShadow(g2d, arc, 2, arcLineWidth, printType);
    }

    // secondLropFlag only records whether the second pie has points; it gates both the Other
    // slice's shadow and its fill and edge.
    int secondLropFlag;
    if (this.model.getSecondaryLabelCount() > 0) {
      secondLropFlag = 1;
    } else {
      secondLropFlag = 0;
    }

    int lropFlag = CellAttrUtil.lookupSubAttrOptional(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + this.seriesData.getPointCount(), -178, false);

    if ((lropFlag == Integer.MAX_VALUE ? dftLropFlag : lropFlag) == 1 && (secondLropFlag != 0)) {
      ArcShape temParentToCurPie = this.model.header.majorTicks;
      arc.setArc(temParentToCurPie.getX() * hFactor, temParentToCurPie.getY() * vFactor, temParentToCurPie.getWidth() * hFactor, temParentToCurPie.getHeight() * vFactor, temParentToCurPie.getAngleStart(), temParentToCurPie.getAngleExtent(), 2);

      ColorUtil.drawShadow(g2d, arc, 2, arcLineWidth, printType);
    }

    // Later, edgeMode 1 suppresses default edges, and styled edges too unless a corner style is
    // set; freeStyle and edgeMode also go to the default fill.
    int edgeMode = CellAttrUtil.getOptionValue(this.context.editHelper, this.context.chartIndex);

    int freeStyle = CellAttrUtil.getOptionIndex(this.context.editHelper, this.context.chartIndex);

    int totalEle = this.seriesData.getPointCount();

    // Slices are painted from the last point back to the first, so lower indices paint over higher
    // ones where they overlap.
    for (int i = this.seriesData.getPointCount() - 1; i >= 0; i--) {
      if (this.seriesData.visible) {
        continue;
      }
      int fillAreaAttrIndex = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + i, 68);

      if (fillAreaAttrIndex == -1)
        fillAreaAttrIndex = dftMarginIdx;
      int edgeAttrIdx = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + i, 74);

      if (edgeAttrIdx == -1)
        edgeAttrIdx = dftLineIdx;
      ArcShape parentPie = this.seriesData.points[i].majorTicks;
      arc.setArc(parentPie.getX() * hFactor, parentPie.getY() * vFactor, parentPie.getWidth() * hFactor, parentPie.getHeight() * vFactor, parentPie.getAngleStart(), parentPie.getAngleExtent(), 2);

      // With no fill attribute at any level, the palette default is used, passing the point index
      // and the total count.
      if (fillAreaAttrIndex == -1) {
        ColorUtil.fillDefault(i, g, arc, printType, totalEle, freeStyle, edgeMode, d);
      }
      else
      {
        int useFillAreaVal;
        Paint2 seriesFillColor;
        // For the series default fill, when a fill mode is set, the solid flag is on and the paint
        // is not a plain Color, updateFillPaint rebuilds the paint for this arc. An element's own
        // fill passes null and -1 together with its index.
        if (fillAreaAttrIndex == dftMarginIdx) {
          seriesFillColor = (fillAreaAttrIndex != -1) && (dftFillAreaMode != Integer.MAX_VALUE) && (dftFillAreaMode != -1) && (dftFillAreaModeUseFrommich) && (!(dftSeriesFillColor instanceof Color))
              ? ShapeFillKit.updateFillPaint(sheetData, 268435479, dftMarginIdx, dftFillAreaMode, dftSeriesFillColor, arc, printType == LinkRangeDrawer.previewFlag ? 0 : printType)
              : dftSeriesFillColor;
          useFillAreaVal = dftLineStyle;
        } else {
          seriesFillColor = null;
          useFillAreaVal = -1;
        }

        ColorUtil.fillShape(this.context.editHelper, i, fillAreaAttrIndex, g, arc, seriesFillColor, sheetData, useFillAreaVal, d, printType, totalEle, freeStyle, edgeMode);
      }

      // With no edge attribute, the default border is drawn unless edgeMode is 1.
      if (edgeAttrIdx == -1) {
        if (edgeMode != 1)
        {
          arc.setArc(parentPie.getX() * hFactor, parentPie.getY() * vFactor, parentPie.getWidth() * hFactor, parentPie.getHeight() * vFactor, parentPie.getAngleStart(), parentPie.getAngleExtent(), 2);

          ColorUtil.drawPieBorder(g, arc, hFactor, printType);
        }
      }
      else {
        boolean dashed;
        Color edgeColor;
        int cornerStyle;
        int edgeStyleAttr;
        float edgeW;
        // The series line uses the values cached before the loop. Any other line attribute reads
        // only its corner style and dashing, and passes null or -1 for color, mask and width.
        if (edgeAttrIdx == dftLineIdx) {
          dashed = isLineDashed;
          edgeColor = dftLineColor;
          cornerStyle = dftLineCornerStyle;
          edgeStyleAttr = dftLineMask;
          edgeW = dftLineWidth;
        } else {
          cornerStyle = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, edgeAttrIdx, -155);
          dashed = ColorUtil.needsScale(this.context.editHelper, edgeAttrIdx, false);
          edgeColor = null;
          edgeStyleAttr = -1;
          edgeW = -1.0F;
        }

        if ((edgeMode != 1) || (cornerStyle != 0))
        {
          float vFactorCopy;
          float hFactorCopy;
          if (dashed) {
            g2d.scale(1.0F / 1.0F, 1.0F / 1.0F);
            vFactorCopy = vFactor * 1.0F;
            hFactorCopy = hFactor * 1.0F;
          } else {
            vFactorCopy = vFactor;
            hFactorCopy = hFactor;
          }
          arc.setArc(parentPie.getX() * hFactorCopy, parentPie.getY() * vFactorCopy, parentPie.getWidth() * hFactorCopy, parentPie.getHeight() * vFactorCopy, parentPie.getAngleStart(), parentPie.getAngleExtent(), 2);

          ColorUtil.drawPieBorderStyled(this.context.editHelper, edgeAttrIdx, g, arc, edgeW, edgeStyleAttr, edgeColor, cornerStyle, d, printType, hFactorCopy);

          if (dashed) {
            g2d.scale(1.0F, 1.0F);
          }
        }
      }
    }

    // “其他”扇区
    if (secondLropFlag != 0) {
      // The Other slice looks up its fill and edge attributes on the slot after the last point,
      // with the same fallbacks as the points.
      int fillAreaAttrIndex = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + this.seriesData.getPointCount(), 68);

      if (fillAreaAttrIndex == -1)
        fillAreaAttrIndex = dftMarginIdx;
      int edgeAttrIdx = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + this.seriesData.getPointCount(), 74);

      if (edgeAttrIdx == -1)
        edgeAttrIdx = dftLineIdx;
      ArcShape temParentToCurPie = this.model.header.majorTicks;
      arc.setArc(temParentToCurPie.getX() * hFactor, temParentToCurPie.getY() * vFactor, temParentToCurPie.getWidth() * hFactor, temParentToCurPie.getHeight() * vFactor, temParentToCurPie.getAngleStart(), temParentToCurPie.getAngleExtent(), 2);

      if (fillAreaAttrIndex == -1) {
        ColorUtil.fillDefault(this.seriesData.getPointCount(), g, arc, printType, totalEle, freeStyle, edgeMode, d);
      }
      else {
        Paint2 seriesFillColor;
        if (fillAreaAttrIndex == dftMarginIdx) {
          seriesFillColor = (fillAreaAttrIndex != -1) && (dftFillAreaMode != Integer.MAX_VALUE) && (dftFillAreaMode != -1) && (dftFillAreaModeUseFrommich) && (!(dftSeriesFillColor instanceof Color))
              ? ShapeFillKit.updateFillPaint(sheetData, 268435479, dftMarginIdx, dftFillAreaMode, dftSeriesFillColor, arc, printType == LinkRangeDrawer.previewFlag ? 0 : printType)
              : dftSeriesFillColor;
        } else {
          seriesFillColor = null;
          // dftLineStyle becomes -1 here so fillShape below gets no series line style for an
          // element fill; it is not read after this block.
          dftLineStyle = -1;
        }

        ColorUtil.fillShape(this.context.editHelper, this.seriesData.getPointCount(), fillAreaAttrIndex, g, arc, seriesFillColor, sheetData, dftLineStyle, d, printType, totalEle, freeStyle, edgeMode);
      }

      if (edgeAttrIdx == -1) {
        if (edgeMode != 1)
        {
          arc.setArc(hFactor * temParentToCurPie.getX(), vFactor * temParentToCurPie.getY(), hFactor * temParentToCurPie.getWidth(), vFactor * temParentToCurPie.getHeight(), temParentToCurPie.getAngleStart(), temParentToCurPie.getAngleExtent(), 2);

          ColorUtil.drawPieBorder(g, arc, hFactor, printType);
        }
      }
      else {
        // The cached series line values are replaced with the Other slice's own; they are not read
        // after this block.
        if (edgeAttrIdx != dftLineIdx)
        {
          dftLineCornerStyle = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, edgeAttrIdx, -155);
          isLineDashed = ColorUtil.needsScale(this.context.editHelper, edgeAttrIdx, false);
          dftLineColor = null;
          dftLineMask = -1;
          dftLineWidth = -1.0F;
        }

        if ((edgeMode != 1) || (dftLineCornerStyle != 0)) {
          float vFactorCopy;
          float hFactorCopy;
          if (isLineDashed) {
            g2d.scale(1.0F / 1.0F, 1.0F / 1.0F);
            vFactorCopy = vFactor * 1.0F;
            hFactorCopy = hFactor * 1.0F;
          } else {
            vFactorCopy = vFactor;
            hFactorCopy = hFactor;
          }
          arc.setArc(temParentToCurPie.getX() * hFactorCopy, temParentToCurPie.getY() * vFactorCopy, temParentToCurPie.getWidth() * hFactorCopy, temParentToCurPie.getHeight() * vFactorCopy, temParentToCurPie.getAngleStart(), temParentToCurPie.getAngleExtent(), 2);

          ColorUtil.drawPieBorderStyled(this.context.editHelper, edgeAttrIdx, g, arc, dftLineWidth, dftLineMask, dftLineColor, dftLineCornerStyle, d, printType, hFactorCopy);

          if (isLineDashed) {
            g2d.scale(1.0F, 1.0F);
          }
        }
      }
    }

    // 第二个饼没有数据点时绘制空的圆
    if ((this.seriesData.visible) || (this.model.getSecondaryLabelCount() != 0))
      return;
    // Reached only without the visible flag and with an empty second pie. The second pie's outline
    // circle from loadData is filled with a black-on-white crossed pattern and outlined in black,
    // and then the original paint is restored.
    Paint2 dftpaint = g2d.getPaint();
    g2d.setPaint(PatternIcons.createCrossedCorner(Color.black, Color.white));

    ArcShape empty = this.model.title.majorTicks;
    arc.setArc(empty.getX() * hFactor, empty.getY() * vFactor, empty.getWidth() * hFactor, empty.getHeight() * vFactor, empty.getAngleStart(), empty.getAngleExtent(), 2);

    g2d.fillOval((int)arc.getX(), (int)arc.getY(), (int)arc.getWidth(), (int)arc.getHeight());

    g2d.setPaint(Color.black);

    arc.setArc(hFactor * empty.getX(), vFactor * empty.getY(), hFactor * empty.getWidth(), vFactor * empty.getHeight(), empty.getAngleStart(), empty.getAngleExtent(), 2);

    g2d.drawOval((int)arc.getX(), (int)arc.getY(), (int)arc.getWidth(), (int)arc.getHeight());

    g2d.setPaint(dftpaint);
  }

  /**
   * Places one label's box; a null box means the label was not measured and is skipped.
   */
  protected void layoutLabel(ChartElement ce, Rectangle bound, boolean outerLabel, boolean bOverlap, int elementIndex)
  {
    if (bound == null) {
      return;
    }
    int w = bound.width;
    int h = bound.height;
    // A stored label position (not -1) with no x offset places the box at fractions of the chart
    // area; 0.25 of a 400-wide area puts x at 100. The slot is then marked as shifted and the box
    // is clamped to the area.
    if ((getOffsetX(elementIndex) == -1.0F) && (getLabelOffsetX(elementIndex) != -1.0F))
    {
      float x = getLabelOffsetX(elementIndex) * this.context.getChartArea().getWidth();
      float y = getLabelOffsetY(elementIndex) * this.context.getChartArea().getHeight();
      if (this.shiftFlags != null) {
        // shiftFlags is indexed by the low 16 bits of the element key, which is the slot.
        this.shiftFlags[0][(elementIndex & 0xFFFF)] = true;
      }
      bound.setBounds((int)x, (int)y, w, h);
      clampToArea(bound);
    } else {
      // With an x offset, the anchor is used as is (dw and dh are 0). Otherwise the box is moved
      // by its width or height so it lies on the slice center's side of the anchor.
      int dw;
      int dh;
      if (getOffsetX(elementIndex) != -1.0F) {
        dw = 0;
        dh = 0;
      } else {
        dw = w;
        dh = h;
      }
      // labelBounds[5] holds the label anchor, moved 2 to the right before the comparisons below.
      Rectangle detla = ce.labelBounds[5];
      int x = detla.x + 2;
      int y = detla.y;
      float px = ce.padX;
      float py = ce.padY;
      // localAngle is the bisector folded into [-180, 180] with IEEEremainder, so 350 becomes -10.
      // Within 10° of 0 or 180 counts as horizontal, and between 80° and 100° as vertical.
      double localAngle = Math.IEEEremainder(ce.majorTicks.getAngleStart() + ce.majorTicks.getAngleExtent() / 2.0D, 360.0D);

      if ((x > px) && ((y == py) || (Math.abs(localAngle) <= 10.0D))) {
        y -= dh / 2;
        x -= dw;
      } else if ((x < px) && ((y == py) || (180.0D - Math.abs(localAngle) <= 10.0D)))
      {
        y -= dh / 2;
      } else if ((y > py) && ((x == px) || ((Math.abs(localAngle) >= 80.0D) && (Math.abs(localAngle) <= 100.0D))))
      {
        y -= dh;
        x -= dw / 2;
      } else if ((y < py) && ((x == px) || ((Math.abs(localAngle) >= 80.0D) && (Math.abs(localAngle) <= 100.0D))))
      {
        x -= dw / 2;
      } else if ((x > px) && (y < py))
      {
        x -= dw;
      } else if ((x > px) && (y > py))
      {
        x -= dw;
        y -= dh;
      } else if ((x < px) && (y > py))
      {
        y -= dh;
      }
      layoutBounds(elementIndex, x, y, w, h, bound, bOverlap);
    }
  }

  /**
   * Builds the whole layout in order, each step reading what the step before it stored.
   */
  @Override
  public void loadData()
  {
    super.loadData();

    // With no points, the series data is released and nothing else is laid out.
    if (this.noPoints) {
        // As PieChartPlot at the same step: the series data is released.
        releaseData();
    } else {
        initData();
        if ((this.seriesData == null) || (this.seriesData.getPointCount() == 0)) {
          return;
        }

        // labelBounds, rowIndex and itemCount are cleared so computeLabels starts from an empty
        // label set and fresh maxima.
        this.labelBounds = ((Rectangle[][])null);
        this.rowIndex = 0;
        this.itemCount = 0;

        computeLabels();

        int type = CellAttrUtil.nextSubIndex(this.context.editHelper, this.context.chartIndex);

        // Under a manual layout or a sub index above 1, the measured label sizes are dropped, so
        // layoutPies reserves no room for labels.
        if ((this.context.getChartArea().isManualLayout()) || (type > 1)) {
            this.rowIndex = 0;
            this.itemCount = 0;
        }
        // layoutPies must come before adjustExplosion, which moves the centers it sets and shrinks
        // the radii it chose.
        layoutPies();
        adjustExplosion();

        // Each point gets its selection handles and slice handles at the final radius of its pie,
        // swept clockwise (negative extent) from its start angle.
        for (int i = 0; i < this.seriesData.getPointCount(); i++) {
          double sweep = this.seriesData.points[i].percent * 360.0D;

          int lineLength = this.model.bigRadius;
          if (!this.seriesData.points[i].inFirstPie) {
            lineLength = this.model.smallRadius;
          }
          drawSelectionHandle(this.seriesData.points[i], lineLength, lineLength, 0.0D, this.seriesData.points[i].startAngle, -sweep, true);

          layoutSliceHandles(this.seriesData.points[i], lineLength, lineLength, this.seriesData.points[i].startAngle, sweep);
        }

        int lineLength = this.model.bigRadius;
        ChartElement ce = this.model.header;
        double sweep = 360.0D * ce.percent;
        // The Other slice's arc becomes a full circle when it is the only first-pie entry or when
        // the visible flag is set. Afterwards it is marked as outside the first pie.
        if ((this.model.getPrimaryLabelCount() == 1) || (this.seriesData.visible)) {
          sweep = -360.0D;
        }

        ce.majorTicks.setArc(ce.padX - lineLength, ce.padY - lineLength, lineLength * 2, lineLength * 2, ce.startAngle, -sweep, 2);
        ce.inFirstPie = false;
        layoutSliceHandles(ce, lineLength, lineLength, ce.startAngle, sweep);

        // title is the second pie's outline circle at the second center, with zero extent under
        // the visible flag; drawSeries fills it when the second pie is empty.
        this.model.title = new ChartElement();
        ce = this.model.title;
        ce.startAngle = 0.0D;
        ce.padX = this.model.offsetX;
        ce.padY = this.model.offsetY;
        if (!this.seriesData.visible)
          ce.majorTicks.setArc(ce.padX - this.model.smallRadius, ce.padY - this.model.smallRadius, this.model.smallRadius * 2, this.model.smallRadius * 2, ce.startAngle, 360.0D, 2);
        else {
          ce.majorTicks.setArc(ce.padX - this.model.smallRadius, ce.padY - this.model.smallRadius, this.model.smallRadius * 2, this.model.smallRadius * 2, 0.0D, 0.0D, 2);
        }

        // Connector lines need both indices, and both stay -1 unless adjustExplosion measured a
        // second-pie slice.
        if ((this.minIndex != -1) && (this.maxIndex != -1))
          layoutLabelLines(this.minIndex, this.maxIndex);

        // labelBounds stays null when computeLabels found no label style at any level.
        if (this.labelBounds != null) {
          layoutAllLabels();
        }
    }
  }

  /**
   * Drops the per-load model before the base class resets its own state.
   */
  @Override
  public void reset()
  {
    this.startPoint = null;
    this.endPoint = null;
    if (this.model != null) {
      this.model = null;
    }
    super.reset();
  }

  /**
   * Measures each label's text and records the box sizes. Work is done only if a label style
   * exists at chart, series or element level; otherwise labelBounds stays null and legendKeyFlags
   * is cleared at the end.
   */
  protected void computeLabels()
  {
    this.keepWhitespace = false;

    int ptNum = this.context.getMaxPointNum();
    int allSeriesStyle = CellAttrUtil.lookupAttr(this.context.editHelper, this.context.chartIndex, 196608, 31);

    int curSeriesStyle = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 31);

    boolean hasLabel = allSeriesStyle != -1;

    if (!hasLabel) {
      if (curSeriesStyle != -1) {
        hasLabel = true;
      } else {
        // Element styles are checked from 0 through ptNum inclusive, and the first one found is
        // enough.
        for (int i = 0; i <= ptNum; i++) {
          int pointStyle = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + i, 31);

          if (pointStyle != -1) {
            hasLabel = true;
            break;
          }
        }
      }
    }

    if (hasLabel) {
      double[] yValues = this.context.getSeriesValues(this.seriesIndex2);
      // innerCount includes header, and ringCount counts the second-pie points; layoutAllLabels
      // walks their sum.
      this.innerCount = this.model.getPrimaryLabelCount();
      this.ringCount = this.model.getSecondaryLabelCount();

      // Each array gets one slot beyond the values, for the Other slice's label.
      this.labelBounds = new Rectangle[1][yValues.length + 1];
      this.legendKeyFlags = new boolean[1][yValues.length + 1];
      this.labelSizes = new float[1][yValues.length + 1][];
      if (hasLabelShift()) {
        this.shiftFlags = new boolean[1][yValues.length + 1];
      }
      int count = -1;

      String seriesName = this.context.resolveSeriesName(this.seriesIndex2, 0, false, true);

      String[] pointLabels = this.context.setHeight2(this.seriesIndex2);

      String categoryFormatList = allSeriesStyle == -1 ? null : CellAttrUtil.readSharedString(this.context.editHelper, 268435491, allSeriesStyle, 125);

      String categoruCur;
      if (curSeriesStyle == -1) {
        categoruCur = null;
      } else {
        categoruCur = CellAttrUtil.readSharedString(this.context.editHelper, 268435491, curSeriesStyle, 125);
      }
      if (categoruCur != null) {
        categoryFormatList = categoruCur;
      }

      int tbStyle = this.context.setLocked(true);

      CompositeFontMetrics metrics = ColorUtil.getFontMetrics(tbStyle, this.context.editHelper);

      // Fonts come from tbStyle unless resolveColor returns a different index; in that case the
      // metrics and character format are rebuilt from that index.
      int index = resolveColor(this.seriesIndex2, true);

      CharFormat charFmt = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(tbStyle, this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext));

      if (index != tbStyle) {
        metrics = ColorUtil.getFontMetrics(index, this.context.editHelper);
        charFmt = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(index, this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
      }

      boolean dataShown = hasData();
      int numberStyleList = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 25);

      boolean numberSource = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, -175) == 1;

      boolean isPri = isPrimaryDirection();
      boolean showSeriesName = this.context.hasSeriesData();

      String[] customCateUrls = this.context.getFormatCategoryLabels() == null ? null : this.context.getFormatCategoryLabels()[0];

      String[] cates = this.context.getCategoryLabels() == null ? null : this.context.getCategoryLabels()[0];
      String categoru;
      int categoryStyleList;
      if ((!numberSource) && (numberStyleList != -1))
      {
        categoryStyleList = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, numberStyleList, -260);

        categoru = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, numberStyleList, 124);
      }
      else {
        DCellAttr numberStyle = CellValueUtil.getCellAttr(this.context.editHelper, this.context.chartIndex, true, isPri, this.seriesIndex2, true);

        if (numberStyle != null) {
          categoryStyleList = numberStyle.numberIndex;
          categoru = numberStyle.numberFormat;
        } else {
          categoryStyleList = 0;
          categoru = null;
        }
      }

      int posGuideVal = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 196608, 31, -134);

      int posCurVal = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 31, -134);

      if ((posCurVal >> 6 & 1) == 0) {
        posCurVal |= posGuideVal;
      }
      if ((posCurVal >> 3 & 1) == 1) {
        numberSource = false;
      }

      // Same reorder as in getSeriesText: first-pie percentages first and second-pie ones last, so
      // the tail holds the parts of the Other slice.
      int pointCount = this.seriesData.getPointCount();
      int[] visiPerc = new int[this.percentages.length];
      int allLabelVisible = pointCount - this.model.getSecondaryLabelCount();
      int outerCount = 0;
      // 按第一个饼在前、第二个饼在后的顺序重排百分比
      for (int i = 0; i < pointCount; i++) {
        if (!this.seriesData.points[i].inFirstPie) {
          visiPerc[(allLabelVisible + outerCount)] = this.percentages[i];
          outerCount++;
        } else {
          visiPerc[(i - outerCount)] = this.percentages[i];
        }
      }

      int boundLength = this.labelBounds[0].length;
      // Slot mapping: the iteration at innerCount - 1 writes the Other label into the last slot,
      // and later iterations shift down by one. With 5 values, innerCount 3 and 6 slots, i 0 and 1
      // go to slots 0 and 1, i 2 to slot 5, and i 3, 4 and 5 to slots 2, 3 and 4.
      for (int i = 0; i < boundLength; i++)
      {
        int lastItem;
        int currentElement;
        if (i == this.innerCount - 1) {
          // “其他”扇区的标签放在最后
          lastItem = boundLength - 1;
          currentElement = (this.seriesIndex2 << 16) + lastItem;
        } else {
          count++;
          // NaN or infinite values leave their slot without a label, although count still advances
          // past them.
          if ((Double.isNaN(yValues[count])) || (Double.isInfinite(yValues[count])))
            continue;
          lastItem = i > this.innerCount - 1 ? i - 1 : i;
          currentElement = (this.seriesIndex2 << 16) + lastItem;
        }

        int familyStyle = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, currentElement, 31);

        if (familyStyle == -1) {
          if (curSeriesStyle == -1)
            familyStyle = allSeriesStyle;
          else
            familyStyle = curSeriesStyle;
        }

        int pointFlags;
        int numberStyle;
        String pointFormat;
        int pointStyleIndex;
        boolean showSeriesVal;
        // When data is shown, element-level number formats and flags override the series ones;
        // otherwise the series values apply to every label.
        if (dataShown) {
          numberStyle = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, currentElement, 25);
          if (numberStyle == -1) {
            numberStyle = numberStyleList;
          }
          if (numberStyle == numberStyleList) {
            pointFormat = categoru;
            pointStyleIndex = categoryStyleList;
          } else {
            pointStyleIndex = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, numberStyle, -260);
            pointFormat = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, numberStyle, 124);
          }
          pointFlags = familyStyle == curSeriesStyle ? posCurVal : CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 327680, currentElement, 31, -134);
          showSeriesVal = resolveBoolean(currentElement, numberSource);
        } else {
          pointFlags = posCurVal;
          pointFormat = categoru;
          pointStyleIndex = categoryStyleList;
          showSeriesVal = numberSource;
          numberStyle = numberStyleList;
        }

        int randomValue = combineFlags(posGuideVal, posCurVal, pointFlags);

        boolean showName;
        if (((randomValue & 0x3F) != 0) && (((randomValue >> 3 & 0x1) == 1)))
        {
          if (numberStyle == -1) {
            pointStyleIndex = 6;
            pointFormat = "0%";
          }
          showName = true;
          showSeriesVal = true;
        } else {
          showName = showSeriesName;
        }

        String categoryText;
        boolean isOther;
        double total;
        double sectorPer;
        String valueText;
        if (i == this.innerCount - 1)
        {
          // The Other label's share is summed as in getSeriesText, and its total is the summed
          // header value.
          int n = this.percentages.length - 1;
          sectorPer = 0.0D;
          if ((pointStyleIndex == 6) && (!pointFormat.equals("0%")))
          {
            for (int j = n; j > n - this.ringCount; j--)
              sectorPer += this.seriesData.points[j].percent;
          }
          else {
            for (int j = n; j > n - this.ringCount; j--) {
              sectorPer += visiPerc[j] / 100.0D;
            }
          }
          categoryText = null;
          isOther = true;
          total = this.model.header.value;
          valueText = (!showName) && (!showSeriesVal) ? formatValue(total, pointStyleIndex, pointFormat) : !dataShown ? formatValue(total, pointStyleIndex, pointFormat) : formatValue(total, 0, null);
        }
        else {
          // A point's share is its integer percentage over 100, or its raw fraction when percent
          // style has a custom pattern.
          sectorPer = this.percentages[lastItem] / 100.0D;
          if ((pointStyleIndex == 6) && (!pointFormat.equals("0%"))) {
            sectorPer = this.seriesData.points[lastItem].percent;
          }

          if ((pointLabels != null) && (lastItem < pointLabels.length))
            valueText = pointLabels[lastItem];
          else
            valueText = null;
          isOther = false;
          total = yValues[lastItem];

          // When neither name nor value is shown, the category text is the raw category formatted
          // with the number style. Otherwise it is the preformatted category label, or empty when
          // that is missing.
          if ((!showName) && (!showSeriesVal))
          {
            if ((cates != null) && (lastItem < cates.length)) {
              String label = cates[lastItem];
              if (label != null)
                categoryText = formatText(label, pointStyleIndex, pointFormat);
              else
                categoryText = "";
            }
            else
              categoryText = "";
          }
          else if ((customCateUrls != null) && (lastItem < customCateUrls.length)) {
            categoryText = customCateUrls[lastItem];
          }
          else
            categoryText = "";
        }

        // The keepWhitespace value at this point is stored per slot; layoutAllLabels later passes
        // it to layoutLabel as bOverlap.
        StringBuffer buffer = buildLabel(currentElement, familyStyle, seriesName, valueText, categoryText, categoryFormatList, total, sectorPer, isOther, pointStyleIndex, pointFormat, randomValue, showSeriesVal, showName);
        this.legendKeyFlags[0][lastItem] = this.keepWhitespace;
        if (buffer != null) {
          int[] size = layoutLabel(buffer, this.keepWhitespace, currentElement, index, metrics, charFmt, getAttrIndex(this.seriesIndex2, currentElement), 0, lastItem);
          // rowIndex and itemCount keep the widest and the tallest label size, which layoutPies
          // later takes from the radius. Only non-empty text gets a box.
          if (size != null) {
            this.rowIndex = this.rowIndex > size[0] ? this.rowIndex : size[0];
            this.itemCount = this.itemCount > size[1] ? this.itemCount : size[1];
            if (buffer.length() >= 1) {
              this.labelBounds[0][lastItem] = new Rectangle(0, 0, size[0], size[1]);
            }
          }
        }
      }
    }
    if (this.labelBounds == null) this.legendKeyFlags = ((boolean[][])null);
  }

  /**
   * Summed value of the Other slice, or 0 before initData has built the model.
   */
  @Override
  public double getBaseValue()
  {
    return (this.model != null) && (this.model.header != null) ? this.model.header.value : 0.0D;
  }

  /**
   * Lays out every slot: the innerCount + ringCount - 1 point slots in index order, then the Other
   * slice in the final slot as an outer label. Both counts must already have been set by
   * computeLabels.
   */
  protected void layoutAllLabels()
  {
    int nElementCount = this.innerCount + this.ringCount;

    for (int i = 0; i < nElementCount - 1; i++) {
      int elementIndex = (this.seriesIndex2 << 16) + i;

      layoutLabel(this.seriesData.points[i], this.labelBounds[0][i], false, this.legendKeyFlags[0][i], elementIndex);
    }

    int elementIndex = (this.seriesIndex2 << 16) + (nElementCount - 1);
    layoutLabel(this.model.header, this.labelBounds[0][(nElementCount - 1)], true, this.legendKeyFlags[0][(nElementCount - 1)], elementIndex);
  }
}
