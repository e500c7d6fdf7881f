package emo.layout;

import com.android.java.awt.Point;

import emo.draw.shape.ShapeObject;

/**
 * Lays out a shape's sub-children as a grid of boxes joined by connector shapes. Each arrangement
 * has a left-to-right default style and a mirrored right-to-left style.
 */
public class RadialLayout implements Applier {

    /**
     * 横排单层层次排列
     */
    private static void arrangeRows(ShapeObject shape){
        // With no sub-children, nothing is moved.
        ShapeObject[] children = shape.getSubChildren();
        if (children == null || children.length == 0) {
            return;
        }
        int size = children.length;
        
        float ox = shape.getOriginX(), oy = shape.getOriginY();
        float oW = shape.getWidth4(), oH = shape.getHeight();

        int i;
        Point p = new Point();
        float br = 0.6f;
        float spaceFactorH = 0.23f;
        float spaceFactorW = 0.23f;
        // p is read afterwards as the column count (p.x) and the row count (p.y). t must not be 0,
        // because i % t would throw.
        float bs = computeScale(oW, oH, size, br, spaceFactorW, spaceFactorH, p);

        // The box height keeps the 0.6 height-to-width ratio passed as br.
        float gridH = (float) (bs * 0.6);
        
        float startX = (float) (bs * 0.23);
        
        //X方向上的间距
        float stepX = (float) (bs * 1.23);
        //Y方向上的间距
        float stepY = (float) (bs * 0.83);
        //列数
        int t = p.x;
        int p2 = p.y;
        
        //移动距离
        float moveW = (oW - t * stepX + startX) / 2;
        // Like moveW, this centres the grid. t*stepX includes one trailing 0.23*bs gap, and adding
        // startX removes it. For example, bs=100, t=3, oW=500 occupies 369-23=346, so moveW=77.
        float moveH = (oH - p2 * stepY + startX) / 2;

        //横向布局，从左到右
        if (shape.isDefaultStyle()) {
            int sy = 0;int ty = 0;
            // Every t items start a new row. A null child still uses up its slot, so later
            // children keep their grid positions.
            for (i = 0; i < size; i++, ty++) {
                if (i != 0 && i % t == 0) {
                    ty = 0;sy++;
                }
                if (children[i] == null)continue;
                children[i].setRotation(0);
                children[i].setBounds3(ox + moveW + ty * stepX, 
                		oy + moveH + sy * stepY, bs, gridH);
            }
            // Runs only after every child has its bounds, so each connector is applied with both
            // neighbours already placed.
            for(i=0;i<size;i++){
            	if(children[i] == null)continue;
            	ShapeObject[] cc = children[i].getChildren2();
            	// The last child has no successor. Skipping it also keeps children[i+1] in range.
            	if(cc == null || cc.length <= 0 || cc[0] == null || i >= size-1)continue;
            	// The last child of a row links down to the first child of the next row. Other
            	// children link sideways.
            	if((i+1)%t == 0)
            		applyGroupStyle(cc[0], children[i], 2, children[i+1], 0);
            	else
            		applyGroupStyle(cc[0], children[i], 3,  children[i+1], 1);
            }
        } else {
            //横向布局，从右到左
            float tx = oW - moveW - bs;
            // tx is the left edge of the first column, measured from the right. Later columns step
            // leftwards.
            int sy = 0;
            int ty = 0;
            for (i = 0; i < size; i++, ty++) {
                if (i != 0 && i % t == 0) {
                    ty = 0;
                    sy++;
                }
                if (children[i] == null)continue;
                children[i].setRotation(0);
                children[i].setBounds3(ox + tx - ty * stepX, 
                		oy + moveH + sy * stepY, bs, gridH);
            }
            for(i=0;i<size;i++){
            	if(children[i] == null)continue;
            	ShapeObject[] cc = children[i].getChildren2();
            	if(cc == null || cc.length <= 0 || cc[0] == null || i >= size-1)continue;
            	// The side arguments are swapped compared with the default style, because the next
            	// child lies to the left.
            	if((i+1) % t == 0)//每行个数
            		applyGroupStyle(cc[0], children[i], 2, children[i+1], 0);
            	else
            		applyGroupStyle(cc[0], children[i], 1, children[i+1], 3);
            }
        }
    }
    /**
     * 竖排单层层次排列
     */
    private static void arrangeStaggered(ShapeObject shape){
        ShapeObject[] children = shape.getSubChildren();
        if (children == null || children.length == 0) {
            return;
        }
        int size = children.length;
        float gridW = 0;
        float gridH = 0;
        float startX = 0;
        float startY = 0;
        
        float ox = shape.getOriginX(), oy = shape.getOriginY();
        float oW = shape.getWidth4(), oH = shape.getHeight();

        //行数
        int t = (int) Math.sqrt(size-0.5)+1;
        //列数
        int o = size / t;
        // Column count is rounded up, so a partly filled last column still counts.
        o += (size%t>0)?1:0;
        // Total width and height in box units: o boxes with 0.33-box gaps, and t boxes with
        // 0.25-box gaps.
        float br = (float)(o*1.33-0.33);
        float tr = (float)(t*1.25-0.25);
        gridW = (float) (oW / br);
        gridH = (float) (gridW * 0.60);
        float totalH = tr*gridH;
        // The grid is fitted to the width first. If that is too tall, it is refitted to the height
        // and centred horizontally. For example, size=5, oW=466, oH=300 gives gridH≈85.7,
        // gridW≈142.9, startX≈66.5.
        if(totalH > oH){
        	startY = 0;
        	gridH = (float) (oH / tr);
        	gridW = (float) (gridH / 0.6);
        	startX = (float) (oW - br*gridW)/2;
        }else{
        	startY = (float) (oH - totalH) / 2;
        }
        // stepX is the pitch down a column (y), and stepY is the pitch between columns (x).
        float stepX = (float) (gridH * 1.25);
        float stepY = (float) (gridW * 1.33);
        float wShift = (float) (gridW*0.2);
        float hShift = (float) (gridH*0.145);
        float lineH = (float) (gridW*0.09);
        // Half the difference between the connector's length and thickness. This is the offset
        // between the unrotated box and the same box turned a quarter turn about its centre.
        float gridShift = (stepX - lineH)/2;
        float tw = gridW - wShift;
        // Top of the lowest box in a column, where odd columns start.
        float bottomY = oH - startY - gridH;
        
        int sy = 0;
        int ty = 0;
        //从左到右
        if (shape.isDefaultStyle()) {
            for (int i = 0; i < size; i++, ty++) {
                if (i != 0 && i % t == 0) {
                    ty = 0;
                    sy++;
                }
                if (children[i] == null)continue;

                // Columns snake. Even columns fill top to bottom and odd columns fill bottom to
                // top, so consecutive items stay adjacent.
                if(sy % 2 == 0){
	                float x = sy*stepY+startX;
	                float y = ty*stepX+startY;
	                children[i].setRotation(0);
	                children[i].setBounds3(ox+x, oy+y, gridW, gridH);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){//水平直线
	                	cc[0].setRotation(0);
	                	cc[0].setBounds3(x+ox+wShift, y+oy-lineH/2+hShift, stepY, lineH);
	                }else{//竖直直线
	                	cc[0].setRotation(90);
	                	cc[0].setBounds3(x+ox-lineH/2+wShift-gridShift, y+oy+hShift+gridShift, stepX, lineH);
	                }
                }else{
	                float x = sy*stepY+startX;
	                float y = bottomY-ty*stepX;
	                children[i].setRotation(0);
	                children[i].setBounds3(ox+x, oy+y, gridW, gridH);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){
	                	cc[0].setRotation(0);//水平直线
	                	cc[0].setBounds3(x+ox+wShift, y+oy-lineH/2+hShift, stepY, lineH);
	                }else{
	                	cc[0].setRotation(-90);//竖直直线
	                	// The line runs upward to the next item, so its top is stepX above this
	                	// box.
	                	cc[0].setBounds3(x+ox-lineH/2+wShift-gridShift, y+oy+hShift-stepX+gridShift, stepX, lineH);
	                }
                }
            }
        } else {
        	// Left edge of the first column, counted from the right.
        	float tx = oW - startX - gridW;
            //从右到左
            for (int i = 0; i < size; i++, ty++) {
                if (i != 0 && i % t == 0) {
                    ty = 0;
                    sy++;
                }
                if (children[i] == null)continue;

                if(sy % 2 == 0){
	                float x = tx-sy*stepY;
	                float y = ty*stepX+startY;
	                children[i].setRotation(0);
	                children[i].setBounds3(ox+x, oy+y, gridW, gridH);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){//水平直线
	                	cc[0].setRotation(180);
	                	// Rotated half a turn and ending at tw, mirroring the wShift inset of the
	                	// default style.
	                	cc[0].setBounds3(x+ox+tw-stepY, y+oy-lineH/2+hShift, stepY, lineH);
	                }else{//竖直直线	               
	                	cc[0].setRotation(90);
	                	cc[0].setBounds3(x+ox-lineH/2+tw-gridShift, y+oy+hShift+gridShift, stepX, lineH);
	                }
                }else{
	                float x = tx-sy*stepY;
	                float y = bottomY-ty*stepX;
	                children[i].setRotation(0);
	                children[i].setBounds3(ox+x, oy+y, gridW, gridH);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){//水平直线
	                	cc[0].setRotation(180);
	                	cc[0].setBounds3(x+ox+tw-stepY, y+oy-lineH/2+hShift, stepY, lineH);
	                }else{//竖直直线
	                	cc[0].setRotation(-90);
	                	cc[0].setBounds3(x+ox-lineH/2+tw-gridShift, y+oy+hShift-stepX+gridShift, stepX, lineH);
	                }
                }
            }
        }
    }
    /**
     * 分层单层层次排列
     */
    private static void arrangeTiered(ShapeObject shape){
        ShapeObject[] children = shape.getSubChildren();
        if (children == null || children.length == 0) {
            return;
        }
        int size = children.length;
        float gridW = 0;
        float startX = 0;
        float startY = 0;
        
        float ox = shape.getOriginX(), oy = shape.getOriginY();
        float oW = shape.getWidth4(), oH = shape.getHeight();

        float bs;
        
        Point p = new Point();
        float x = 0, y = 0; 
        float br = 1.0f;
        float spaceFactorH = 0.5f;
        float spaceFactorW = 0.3335f;
        int t,o;
        bs = computeScale(oW, oH, size, br, spaceFactorH, spaceFactorW, p);

        //辅助块宽度
        gridW = (float) (bs * 0.667);
        //辅助块间距
        float stepW = (float) (0.35 * bs);
        //块宽度
        float stepX = (float) (bs * 1.5);
        //块高度
        float stepY = (float) (bs * 1.3335);
        
        //行数
        t = p.y;
        //列数
        o = size / t;
        o += (size%t>0)?1:0;
        
        //起始位置
        startX = (float) (oW - bs * (o * 1.5 - 0.5)) / 2;
        // Centres o columns (1.5*bs pitch, last gap dropped) and t rows (1.3335*bs pitch). For
        // example, bs=100, o=3, oW=500 occupies 400, so startX=50.
        startY = (float) (oH - bs * (t * 1.3335 - 0.3335)) / 2;
               
        //辅助块间距
        float lineS = (float) (bs *0.275);
        //W方向上的上间距
        float lineShiftW = (float) (bs * 0.1665);
        //W方向上的下间距
        float dlineShiftW = (float) (bs * 0.125);
        //H方向上的左间距
        float lineShiftH = (float) (bs * 0.325);
        //H方向上的右间距
        float dlineShiftH = (float) (bs * 0.20825);
        //0号单独的H方向上的右间距
        float dlineShiftH0 = (float) (bs * 0.2915);
        // Rotation offset for a stepW-by-lineS connector turned a quarter turn about its centre.
        float gridShift = (stepW - lineS)/2;
        // Top of the lowest box in a column, where odd columns start.
        float bottomY = oH - startY - bs;
        
        int sy = 0;
        int ty = 0;
        //从左到右
        if (shape.isDefaultStyle()) {
            for (int i = 0; i < size; i++, ty++) {
                if (i != 0 && i % t == 0) {
                    ty = 0;
                    sy++;
                }
                if (children[i] == null)continue;

                if(sy % 2 == 0){
	                x = sy*stepX+startX;
	                y = ty*stepY+startY;
	                children[i].setRotation(0);
	                // Only the first and last items are full bs squares. Middle items are 0.667*bs
	                // squares inset by lineShiftW=(1-0.667)/2*bs, which centres them in the same
	                // cell.
	                if(i == 0 || i == size-1)
	                	children[i].setBounds3(ox+x, oy+y, bs, bs);
	                else
	                	children[i].setBounds3(ox+lineShiftW+x, oy+lineShiftW+y, gridW, gridW);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){//竖直直线
	                	cc[0].setRotation(90);
	                	// With exactly two items, both ends of this connector are full-size boxes,
	                	// so it uses its own offsets. When only one end is full-size, dlineShiftH
	                	// is used. dlineShiftH0 is used when neither end is full-size.
	                	if(i == 0 && i+2 == size){
	                		cc[0].setBounds3(x+(ox+bs-gridShift+dlineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}else if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox+bs+dlineShiftH-gridShift), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox+gridW+dlineShiftH-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox+gridW+dlineShiftH0-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}	               	              	
	                }else{//水平直线
	                	cc[0].setRotation(180);
	                	if(i == 0 && i+2 == size){
	                		cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+bs)+(float) (bs*0.076705), stepW, (float) (bs*0.18009));
	                	}else if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+bs+dlineShiftW), stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+gridW+lineShiftW+dlineShiftW), stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+gridW+lineShiftW+dlineShiftH), stepW, lineS);
	                	}	               	               
	                }
                }else{
	                x = sy*stepX+startX;
	                y = bottomY-ty*stepY;
	                children[i].setRotation(0);
	                if(i == 0 || i == size-1)
	                	children[i].setBounds3(ox+x, oy+y, bs, bs);
	                else
	                	children[i].setBounds3(ox+lineShiftW+x, oy+lineShiftW+y, gridW, gridW);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){
	                	cc[0].setRotation(90);//竖直直线
	                	if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox+bs+dlineShiftH-gridShift), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox+gridW+dlineShiftH-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox+gridW+dlineShiftH0-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}	               	                	               
	                }else{
	                	cc[0].setRotation(0);//水平直线
	                	if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy-dlineShiftW)-lineS, stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+lineShiftW-dlineShiftW)-lineS, stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+lineShiftW-dlineShiftH)-lineS, stepW, lineS);
	                	}	               	               
	                }
                }
            }
        } else {
            // Left edge of the first column, counted from the right. Later columns step leftwards
            // by stepX.
            float tx = oW - startX - bs;
            //从右到左
            for (int i = 0; i < size; i++, ty++) {
                if (i != 0 && i % t == 0) {
                    ty = 0;
                    sy++;
                }
                if (children[i] == null)continue;

                if(sy % 2 == 0){
	                x = tx-sy*stepX;
	                y = ty*stepY+startY;
	                children[i].setRotation(0);
	                if(i == 0 || i == size-1)
	                	children[i].setBounds3(ox+x, oy+y, bs, bs);
	                else
	                	children[i].setBounds3(ox+lineShiftW+x, oy+lineShiftW+y, gridW, gridW);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){//竖直直线
	                	cc[0].setRotation(-90);
	                	if(i == 0 && i+2 == size){
	                		cc[0].setBounds3(x+(ox-lineS-gridShift-dlineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}else if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox-lineS-dlineShiftH-gridShift), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox-lineS-dlineShiftH-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox-lineS-dlineShiftH0-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}             
	                }else{
	                	cc[0].setRotation(180);//水平直线
	                	if(i == 0 && i+2 == size){
	                		cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+bs)+(float) (bs*0.076705), stepW, (float) (bs*0.18009));
	                	}else if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+bs+dlineShiftW), stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+gridW+lineShiftW+dlineShiftW), stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+gridW+lineShiftW+dlineShiftH), stepW, lineS);
	                	}	               
	                }
                }else{
	                x = tx-sy*stepX;
	                y = bottomY-ty*stepY;
	                children[i].setRotation(0);
	                if(i == 0 || i == size-1)
	                	children[i].setBounds3(ox+x, oy+y, bs, bs);
	                else
	                	children[i].setBounds3(ox+lineShiftW+x, oy+lineShiftW+y, gridW, gridW);
	                ShapeObject[] cc = children[i].getChildren2();
	                if(cc == null || cc.length <= 0 || cc[0] == null)continue;
	                if((i+1)%t == 0){//竖直直线
	                	cc[0].setRotation(-90);
	                	if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox-lineS-dlineShiftH-gridShift), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox-lineS-dlineShiftH-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox-lineS-dlineShiftH0-gridShift+lineShiftW), y+(oy+lineShiftH+gridShift), stepW, lineS);
	                	}	               	               
	                }else{
	                	cc[0].setRotation(0);//水平直线
	                	if(i == 0 || i+2 == size){
	                		if(i == 0)
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy-dlineShiftW)-lineS, stepW, lineS);
	                		else
	                			cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+lineShiftW-dlineShiftW)-lineS, stepW, lineS);
	                	}else{
	                		cc[0].setBounds3(x+(ox+lineShiftH), y+(oy+lineShiftW-dlineShiftH)-lineS, stepW, lineS);
	                	}	               	               
	                }
                }
            }
        }
    }

}
