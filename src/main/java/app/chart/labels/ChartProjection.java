package app.chart.labels;

import com.android.java.awt.Color;

import emo.chart.axis.ChartView;
import emo.cell.attr.CellAttrUtil;
import emo.chart.pie.ColorUtil;
import emo.i.effects.ShapeFillKit;
import emo.pg.layout2.ColorPalette;
import emo.sheet.SheetData2;
import app.chart.layout.ChartPointLayout;

/**
 * The transformations between 3D points and their planar projections.
 *  
 * Usual work for projection: 
 * 1 get chart context
 * 2 create metrics
 * 3 create point layout
 * 4 create box
 * 5 get the points
 *
 */
 
public class ChartProjection {
	
	/**
	 * Pick the color for series x, according to the series style or series properties.
	 * @param chart
	 * @param seriesIndex the series; -1 for a single series
	 * @param tag color tag; used to find if color index is defined in the tag
	 * @param pointIndex not used
	 * @param isSerial true -- get the fill color; false -- get the end color
	 * @return the picked color
	 */
	public static Color pickColor(ChartView chart, int seriesIndex, int tag, int pointIndex, boolean isSerial){
		Color c;
		SheetData2 sheet = chart.editHelper.getParent().getEditor();
		
		//if the color tag is -1 and its color is not defined, pick color from 
		//color palette
		int colorIndex = ShapeFillKit.getFillMode(sheet, 0x10000017, tag);
		// Both MAX_VALUE and -1 count as an undefined color. The palette is used only for tag -1.
		if(tag == -1 && (colorIndex == Integer.MAX_VALUE || colorIndex == -1)){
			int seriesCount = CellAttrUtil.getLastRowIndex(chart.editHelper, chart.chartIndex);
			int seriesMin = CellAttrUtil.getOptionValue(chart.editHelper, chart.chartIndex);
			int seriesMax = CellAttrUtil.getOptionIndex(chart.editHelper, chart.chartIndex);
			
			//'-1' for single series chart
			if(seriesIndex != -1){
				if(isSerial){
					c = ColorUtil.getSeriesColor(seriesIndex,
							seriesCount, seriesMax, seriesMin);
				}else{
					// In the palette case the end color is always white.
					c = Color.WHITE;				
				}
			}else{
				// A single series is always blue, whether or not isSerial is set.
				c = Color.BLUE;	
			}
		}else{
			//either begin color or end color is picked from the filled data structure.
			if(isSerial){
				c = ShapeFillKit.getResolvedFillColorByMode(sheet, 0x10000017, tag, 
						(ColorPalette) null, 0, 0);
				//no fill color resolved: fall back to the series color
				if(c == null){
					int seriesCount = CellAttrUtil.getLastRowIndex(chart.editHelper, chart.chartIndex);
					int seriesMin = CellAttrUtil.getOptionValue(chart.editHelper, chart.chartIndex);
					int seriesMax = CellAttrUtil.getOptionIndex(chart.editHelper, chart.chartIndex);
					c = ColorUtil.getSeriesColor(seriesIndex, seriesCount, seriesMax, seriesMin);
				}
			}else{	//get end color
				c = ShapeFillKit.getEndColor(sheet, 0x10000017, tag);			
			}
		}
		
		return c;
	}
	
	/**
	 * Rotates the point in place and sets its planar projection.
	 * @param orignalPoint the point to rotate
	 * @param paperDeep
	 * @param eyeDistance the distance between the viewer eye and the origin
	 * @param seriesAngle
	 * @param categAngle
	 * @param isPlanar if true the point is left unchanged
	 * @return the given point
	 */
	public static Point3D rotatePoint(Point3D orignalPoint, double paperDeep, double eyeDistance, 
			int seriesAngle, int categAngle, boolean isPlanar){
		// When planar, no rotation is done and no projection is set here.
		if(!isPlanar){ // full 3D
			//rotate along series axis first
			double cos1=Math.cos(Math.PI*seriesAngle/180);
			double sin1=Math.sin(Math.PI*seriesAngle/180);
			double a[][]=new double[3][3];
			double b[],c[];
			b=new double[3];
			c=new double[3];
			
			a[0][0]=a[2][2]=cos1;
			a[1][1]=1;
			a[0][2]=sin1;
			a[2][0]=-sin1;
			a[1][0]=a[0][1]=a[1][2]=a[2][1]=0;
			
			b[0]=orignalPoint.getX();
			b[1]=orignalPoint.getY();
			b[2]=orignalPoint.getZ();
			c[0]=0;c[1]=0;c[2]=0;
			//rotate
			for(int i=0;i<3;i++)
				for(int j=0;j<3;j++)
					c[i]=c[i]+a[i][j]*b[j];
			//rotate along category axis
			c[0]*=Math.cos(Math.PI*categAngle/180);
			c[2]*=Math.cos(Math.PI*categAngle/180);
			c[1]=Math.sqrt(c[0]*c[0]+c[2]*c[2])*Math.sin(Math.PI*categAngle/180);			
			// The location is stored before c[0] and c[1] are overwritten, so it keeps the rotated
			// coordinates and not the projected ones.
			orignalPoint.setLocation(c[0],c[1],c[2]);
			//transform to planar coordinates
			c[0] = (eyeDistance - paperDeep) * c[0] / (eyeDistance + c[2]);
			c[1] = (eyeDistance - paperDeep) * c[1] / (eyeDistance + c[2]);
		
			orignalPoint.setProjection(c[0], c[1]);
		}
		
		return orignalPoint;

	}
	
	/**
	 * Get the left point and right point along a specified axis in the chart region
	 * @param chart
	 * @return [leftPoint, rightPoint]
	 */
	public static int[] getAxisBounds(ChartView chart, int axis){
		// The metrics, layout and box are rebuilt on every call.
		int[] insets = getLayoutInsets(chart);
		
		int[] bounds = new int[2];
		//series axis left/right
		if(axis == 0){
			bounds[0] = insets[0];
			bounds[1] = insets[1];
		//category axis left/right
		}else if(axis == 1){
			bounds[0] = insets[2];
			bounds[1] = insets[3];
		}else{	//value axis left/right
			bounds[0] = insets[4];
			bounds[1] = insets[5];
		}
		
		return bounds;
	}
	public static Point3D[] reScale(Point3D[] points,double paperDeep, 
			double eye, int A, int B, boolean isBar, boolean flag){
		if(!isBar) {
			points=rotateAllPoints(points, paperDeep, eye, A, B);
		}
		else {
			// 柱形图此时为斜视图
			if(flag) {
				points=skewPoints(points, paperDeep, eye, A, B);
			}
			else {
			/*程序参数表：
			 *paperDeep  		 ：投影时从视距中减去的深度
			 *eye                ：视点到原点的距离eyeDistance
			 *A                  ：点要绕Y轴进行旋转的角度，角度制
			 *B                  ：点要绕X轴进行旋转的角度（取负），角度制 
			 *
			 *计算步骤：
			 *1、点绕Y轴方向旋转A角度
			 *2、点绕X轴方向旋转-B角度
			 *3、投影到平面：
			 *x'=x*(eye-paperdeep)/(eye+z')
			 *y'=y*(eye-paperdeep)/(eye+z')
			 */
				//绕Y轴旋转的矩阵
				double cos1=Math.cos(Math.PI*A/180);
				double sin1=Math.sin(Math.PI*A/180);
				double cos2=Math.cos(-Math.PI*B/180);
				double sin2=Math.sin(-Math.PI*B/180);
				double b1[][]=new double[3][3];
				double b2[][]=new double[3][3];
				double b[],c[];
				b=new double[3];
				c=new double[3];
						
				b1[0][0]=b1[2][2]=cos1;
				b1[1][1]=1;
				b1[0][2]=sin1;
				b1[2][0]=-1*sin1;
				b1[0][1]=b1[1][0]=b1[1][2]=b1[2][1]=0;
				
				//绕X轴旋转的矩阵
				b2[0][0]=1;
				b2[0][1]=b2[0][2]=b2[1][0]=b2[2][0]=0;
				b2[1][1]=b2[2][2]=cos2;
				b2[1][2]=-1*sin2;
				b2[2][1]=sin2;
				
				for(int i=0,len=points.length;i<len;i++){
					b[0]=points[i].getX();
					b[1]=points[i].getY();
					b[2]=points[i].getZ();
					// c accumulates with +=, so it must be zeroed before each multiplication.
					c[0]=0;c[1]=0;c[2]=0;
					//rotate
					for(int j=0;j<3;j++)
						for(int k=0;k<3;k++)
							c[j]+=b1[j][k]*b[k];
					// Rotation about Y comes before rotation about X. The two don't commute, so
					// swapping them changes the view.
					b[0]=c[0];b[1]=c[1];b[2]=c[2];
					c[0]=0;c[1]=0;c[2]=0;
					for(int j=0;j<3;j++)
						for(int k=0;k<3;k++)
							c[j]+=b2[j][k]*b[k];
					points[i].setLocation(c[0],c[1],c[2]);
					//transform to planar coordinates
					c[0] = (eye
							- paperDeep)
							* c[0] / (c[2] + eye);
					c[1] = (eye
							- paperDeep)
							* c[1] / (c[2] + eye);
					points[i].setProjection(c[0],c[1]);
					
				}
			}
		}
		return points;
	}
	/*
	 * Rotates each point by A in the X-Z plane, then by B in the Y-Z plane,
	 * and sets its planar projection.
	 * */
	private static Point3D[]  rotateAllPoints(Point3D[] pointList,
			double paperDeep,double eye,int A,int B){
		for(int i=0,len=pointList.length;i<len;i++){
			double x=pointList[i].getX();
			double y=pointList[i].getY();
			double z=pointList[i].getZ();
			
			// A point whose z is NaN matches neither branch and keeps its location and projection.
			if(z>=0){
				//先X-Z平面上绕Y轴旋转A
				double rx=Math.sqrt(x*x+z*z)*Math.cos(Math.acos(x/Math.sqrt(x*x+z*z))-A*2*Math.PI/360);
				double rz=Math.sqrt(x*x+z*z)*Math.sin(Math.acos(x/Math.sqrt(z*z+x*x))-A*2*Math.PI/360);
				double ry, depth;
				//然后在Y-Z平面上旋转B度
				if(rz>=0){
					ry=Math.sqrt(y*y+rz*rz)*Math.sin(Math.asin(y/Math.sqrt(y*y+rz*rz))+B*2*Math.PI/360);
					depth=Math.sqrt(y*y+rz*rz)*Math.cos(Math.asin(y/Math.sqrt(rz*rz+y*y))+B*2*Math.PI/360);
				}
				else{
					// asin only yields -PI/2..PI/2, so when rz is negative the angle is mirrored
					// to PI - asin before B is added.
					ry=Math.sqrt(y*y+rz*rz)*Math.sin(Math.PI-Math.asin(y/Math.sqrt(y*y+rz*rz))+B*2*Math.PI/360);
					depth=Math.sqrt(y*y+rz*rz)*Math.cos(Math.PI-Math.asin(y/Math.sqrt(rz*rz+y*y))+B*2*Math.PI/360);
				}
				pointList[i].setLocation(rx,ry,depth);
				pointList[i].setProjection(rx*(eye-paperDeep)/(eye + depth), ry*(eye-paperDeep)/(depth + eye));
			}
			else if(z<0){
				//先X-Z平面上绕Y轴旋转-A
				double rx=Math.sqrt(x*x+z*z)*Math.cos(-Math.acos(x/Math.sqrt(x*x+z*z))-A*2*Math.PI/360);
				double rz=Math.sqrt(x*x+z*z)*Math.sin(-Math.acos(x/Math.sqrt(z*z+x*x))-A*2*Math.PI/360);
				double ry, depth;
				//然后在Y-Z平面上旋转B度
				if(rz>=0){
					ry=Math.sqrt(y*y+rz*rz)*Math.sin(Math.asin(y/Math.sqrt(y*y+rz*rz))+B*2*Math.PI/360);
					depth=Math.sqrt(y*y+rz*rz)*Math.cos(Math.asin(y/Math.sqrt(rz*rz+y*y))+B*2*Math.PI/360);
				}
				else{
					ry=Math.sqrt(y*y+rz*rz)*Math.sin(Math.PI-Math.asin(y/Math.sqrt(y*y+rz*rz))+B*2*Math.PI/360);
					depth=Math.sqrt(y*y+rz*rz)*Math.cos(Math.PI-Math.asin(y/Math.sqrt(rz*rz+y*y))+B*2*Math.PI/360);
				}
				pointList[i].setLocation(rx, ry, depth);
				pointList[i].setProjection(rx*(eye-paperDeep)/(eye + depth), ry*(eye-paperDeep)/(depth + eye));
			}
		}
		return pointList;
	}
	
	/**
	 * Get the values of the chart rows
	 * @param chart
	 * @return
	 */
	public static double[][] getValues(ChartView chart){
		int[] rows = CellAttrUtil.getRowIndexes(chart.editHelper, chart.chartIndex, 0);
		double[][] values = new double[rows.length][];
		for(int row=0, len=values.length; row<len; row++){
			// There is one entry per series row, in the order returned for the chart padding.
			values[row] = chart.getSeriesValues(rows[row]);
		}
		
		return values;		
	}
	public static Point3D[][] transformPointGroups(Point3D[][] points, double paperDeep, 
			double eye, int horizontalRotation, int horizontalDegree, boolean isPlanar){
		for(int i=0, len=points.length; i<len; i++){
			// isBar is always true here, so isPlanar decides between skewPoints and the full
			// rotation. Each group is replaced in the same outer array.
			points[i] = reScale(points[i], paperDeep, eye,  
					horizontalRotation, horizontalDegree, true, isPlanar);
		}
		
		return points;
	}
	/*
	 * 柱形图旋转后坐标变换
	 * */
	private static Point3D[]  skewPoints(Point3D[] pointList, double paperdeep,
			double eye, int A, int B){
		// A is an int, so (A + 45) / 90 truncates before widening and snaps A to the nearest
		// multiple of 90, with ties going up. For example, A = 100 gives A1 = 90 and B1 = 80, and
		// A = 30 gives A1 = 0 and B1 = 60.
		double A1 = ((A + 45) / 90) * 90;//旋转角度(45~134)对应为90
		double B1 = 90 - (A - A1);//旋转角度对应的旋转角
		double px[],p1[];
		px=new double[3];
		p1=new double[3];
		//旋转矩阵
		double a1[][]=new double[3][3];
		double cos1=Math.cos(Math.PI*A1/180);
		double sin1=Math.sin(Math.PI*A1/180);
		a1[0][0]=a1[2][2]=cos1;	a1[1][1]=1;
		a1[0][2]=sin1;		a1[2][0]=-1*sin1;
		a1[0][1]=a1[1][0]=a1[1][2]=a1[2][1]=0;
		for(int i=0,len=pointList.length;i<len;i++){
			px[0]=pointList[i].getX();
			px[1]=pointList[i].getY();
			px[2]=pointList[i].getZ();
			p1[0]=0.0;p1[1]=0.0;p1[2]=0.0;
			//rotate, 保持y不变
			for(int j=0;j<3;j++){
				p1[0]+=a1[0][j]*px[j];
				p1[2]+=a1[2][j]*px[j];
			}
			px[0]=p1[0];px[2]=p1[2];
			//用一条边的X坐标对B1旋转后的切线斜率进行比例对应，求出X坐标对应边要减去的Y坐标
			px[0]+=(px[2]/Math.tan(Math.PI*B1/180));
			px[1]+=px[2]*Math.sin(Math.PI*B/180);
			pointList[i].setLocation(px[0],px[1],px[2]);
			// The projection is the skewed x and y directly, without a perspective division.
			pointList[i].setProjection(px[0],px[1]);
		}
		return pointList;	
	}

	
	/**
	 * Get the near, side and far edges of the chart box
	 * @return
	 */
	public static Point3D[][] getSeriesPoints(ChartView chart){
		//initiate point layout
		ChartMetrics metrics = new ChartMetrics(chart);
		ChartPointLayout layout = new ChartPointLayout(metrics);
		
		Box3D box = new Box3D(layout);
		Point3D nearEdge[] = box.getNearEdge();
		Point3D sideEdge[] = box.getSideEdge();
		Point3D farEdge[] = box.getFarEdge();
		// The order is near, side, far. Callers index by this position.
		return new Point3D[][]{nearEdge, sideEdge , farEdge};
		
	}
	
	/**
	 * Get series axis left/right, category axis left/right, value axis left/right
	 * @return
	 */
	public static int[] getLayoutInsets(ChartView chart){
		int[] info = new int[6];

		ChartMetrics metrics = new ChartMetrics(chart);
		ChartPointLayout layout = new ChartPointLayout(metrics);
		Box3D box = new Box3D(layout);
		info[0] = box.getAnchorA();
		info[1] = 0;
		info[2] = box.getAnchorB();
		info[3] = 0;
		
		// Only for these chart types with anchor 44 or 42 is the category right bound nonzero. All
		// other right bounds stay 0.
		if((chart.getChartSubType() <= 2 || chart.getChartSubType() == 6
				|| chart.getChartType() == 0)
				&& (info[2] == 44 || info[2] == 42)){
			info[3] = -90;
		}
		
		info[4] = box.getAnchorC();
		info[5] = 0;
		
		return info;
	}
}
