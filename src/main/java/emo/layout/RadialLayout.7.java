package emo.layout;

import emo.draw.shape.Shape;

/**
 * Lays out a hub shape with its sub-children around it. The children are found through
 * getChildren2 and getSubChildren, and each sub-child's first sub-child is used as its connector
 * bar.
 */
public class RadialLayout implements Applier {

	/*
	 * Places the shape's single child and that child's sub-children (each with its connector)
	 * inside the shape's bounds. The arrangement depends on how many sub-children there are.
	 */
	private static void arrangeChildren(Shape shape){
		Shape[] children0= shape.getChildren2();
		// Does nothing unless there is exactly one non-null direct child, which becomes the hub.
		// All positions below are offsets from the shape's origin.
		if(children0== null|| children0.length!= 1|| children0[0]== null){
			return;
		}
		final float ox= shape.getOriginX();
		final float oy= shape.getOriginY();
		float width= shape.getWidth4();
		float height= shape.getHeight4();
		// The largest centred square. For example, width 200 and height 100 give side 100, x 50
		// and y 0.
		final float side= width<height? width: height;
		final float x= (width- side)/2;
		final float y= (height- side)/2;
		Shape[] children1= children0[0].getSubChildren();
		if(children1== null|| children1.length== 0){
			children0[0].setRotation(0);
			children0[0].setBounds3(ox+ x, oy+ y, side, side);
			return;
		}
		switch(children1.length){
			case 1:{
				if(shape.isDefaultStyle()){
					// Horizontal pair with the hub on the left. For example, width 230 and height
					// 100 give radius 100, which leaves a 30-wide connector between the two
					// circles.
					float radius= width/ 2.3f;
					if(radius> height){
						radius= height;
					}
					float y2= (height- radius)/2;

					float radius2= width- radius* 2;
					if(children0[0]!= null){
						children0[0].setRotation(0);  
						children0[0].setBounds3(ox, oy+ y2, radius, radius);
					}
					if(children1[0]!= null){
						children1[0].setRotation(0);
						children1[0].setBounds3(ox+ width- radius, oy+ y2, radius, radius);
						Shape[] children2= children1[0].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(0);
							children2[0].setBounds3(ox+ radius, oy+ y2+ (radius- 0.5f)/ 2, radius2, 0.5f);
						}
					}
				}
				else{
					// Vertical pair with the hub at the bottom and the sub-child at the top. The
					// connector spans the gap height2 and is turned -90.
					float radius= height/ 2.3f;
					if(radius> width){
						radius= width;
					}
					float x2= (width- radius)/2;
					float height2= height- radius* 2;
					float h3= (height2- 0.5f)/2;
					if(children0[0]!= null){
						children0[0].setRotation(0);
						children0[0].setBounds3(ox+ x2, oy+ height- radius, radius, radius);
					}
					if(children1[0]!= null){
						children1[0].setRotation(0);
						children1[0].setBounds3(ox+ x2, oy, radius, radius);
						Shape[] children2= children1[0].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(-90);
							children2[0].setBounds3(ox+ x2+ (radius- 0.5f)/ 2- h3, oy+ radius+ h3, height2, 0.5f);
						}
					}
				}
				
			}break;
			case 2:{
				// Three circles stacked vertically leave two gaps of 0.3 radius each. For example,
				// height 360 gives radius 100 and a gap y2 of 30.
				float radius= height/ 3.6f;
				if(radius> width){
					radius= width;
				}
				float x2= (width- radius)/2;
				float y2= (height- radius* 3)/2;
				float h3= (y2- 0.5f)/2;
				if(children0[0]!= null){
					children0[0].setRotation(0);
					children0[0].setBounds3(ox+ x2, oy+ (height- radius)/ 2, radius, radius);
				}
				if(children1[0]!= null){
					children1[0].setRotation(0);
					children1[0].setBounds3(ox+ x2, oy, radius, radius);
					Shape[] children2= children1[0].getSubChildren();
					if(children2!= null&& children2.length> 0&& children2[0]!= null){
						children2[0].setRotation(-90);
						children2[0].setBounds3(ox+ x2+ (radius- 0.5f)/ 2- h3, oy+ radius+ h3, y2, 0.5f);
					}
				}
				if(children1[1]!= null){
					children1[1].setRotation(0);
					children1[1].setBounds3(ox+ x2, oy+ height- radius, radius, radius);
					Shape[] children2= children1[1].getSubChildren();
					if(children2!= null&& children2.length> 0&& children2[0]!= null){
						children2[0].setRotation(90);
						children2[0].setBounds3(ox+ x2+ (radius- 0.5f)/ 2- h3, oy+ radius* 2+ y2+ h3, y2, 0.5f);
					}
				}
			}break;
			case 3:{
				// The group is radius*3.2537 wide and radius*2.9518 tall. Fit by height first, and
				// if that is too wide, fit by width and centre vertically instead. For example,
				// width 100 and height 100 give x0 below 0, so radius is about 30.73 and y0 is
				// about 4.64.
				float radius= (float)(height/ 2.9518);
				float x0= (float)(width- radius* 3.2537)/ 2;
				float y0= 0;
				if(x0< 0){
					radius= (float)(width/ 3.2537);
					y0= (float)(height- radius* 2.9518)/ 2;
					x0= 0;
				}
				float h= (float)(radius* 0.3);
				if(shape.isDefaultStyle()){
					if(children0[0]!= null){
						children0[0].setRotation(0);
						children0[0].setBounds3(ox+ (width- radius)/ 2, oy+ y0+ radius+ h, radius, radius);
					}
					if(children1[0]!= null){
						children1[0].setRotation(0);
						children1[0].setBounds3(ox+ (width- radius)/ 2, oy+ y0, radius, radius);
						Shape[] children2= children1[0].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(-90);
							children2[0].setBounds3(ox+ width/ 2- h/ 2, oy+ y0+ radius+ h/ 2- 0.5f/2, h, 0.5f);
						}
					}
					// The default style puts sub-child 1 on the right and sub-child 2 on the left.
					// The other branch swaps them.
					if(children1[1]!= null){
						float xx= (float)(radius* 2.2537);
						children1[1].setRotation(0);
						children1[1].setBounds3(ox+ x0+ xx, oy+ y0+ (float)(radius* 1.9518), radius, radius);
						Shape[] children2= children1[1].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(45);
							children2[0].setBounds3(ox+ x0+ xx- 0.2537f* radius/ 4- h/ 2,
									oy+ y0+ (float)(radius* 2.1259)- 0.5f/ 2, h, 0.5f);
						}
					}
					if(children1[2]!= null){
						children1[2].setRotation(0);
						children1[2].setBounds3(ox+ x0, oy+ y0+ (float)(radius* 1.9518), radius, radius);
						Shape[] children2= children1[2].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(135);
							children2[0].setBounds3(ox+ x0+ radius+ 0.2537f* radius/ 4- h/ 2,
									oy+ y0+ (float)(radius* 2.1259)- 0.5f/ 2, h, 0.5f);
						}
					}
				}
				else{
					if(children0[0]!= null){
						children0[0].setRotation(0);
						children0[0].setBounds3(ox+ (width- radius)/ 2, oy+ y0+ radius+ h, radius, radius);
					}
					if(children1[0]!= null){
						children1[0].setRotation(0);
						children1[0].setBounds3(ox+ (width- radius)/ 2, oy+ y0, radius, radius);
						Shape[] children2= children1[0].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(-90);
							children2[0].setBounds3(ox+ width/ 2- h/ 2, oy+ y0+ radius+ h/ 2- 0.5f/2, h, 0.5f);
						}
					}
					if(children1[1]!= null){
						children1[1].setRotation(0);
						children1[1].setBounds3(ox+ x0, oy+ y0+ (float)(radius* 1.9518), radius, radius);
						Shape[] children2= children1[1].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(135);
							children2[0].setBounds3(ox+ x0+ radius+ 0.2537f* radius/ 4- h/ 2,
									oy+ y0+ (float)(radius* 2.1259)- 0.5f/ 2, h, 0.5f);
						}
					}
					if(children1[2]!= null){
						float xx= (float)(radius* 2.2537);
						children1[2].setRotation(0);
						children1[2].setBounds3(ox+ x0+ xx, oy+ y0+ (float)(radius* 1.9518), radius, radius);
						Shape[] children2= children1[2].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(45);
							children2[0].setBounds3(ox+ x0+ xx- 0.2537f* radius/ 4- h/ 2,
									oy+ y0+ (float)(radius* 2.1259)- 0.5f/ 2, h, 0.5f);
						}
					}
				}
			}break;
			case 4:{
				// Three circles plus two gaps of 0.3 radius add up to 3.6 radius, so the
				// plus-shaped arrangement fills the square. For example, side 180 gives radius 50,
				// gap 15 and step diameter2 65.
				final float radius= (float)(side/ 3.6);
				final float x2= (float)(radius* 0.3);
				final float diameter2= radius+ x2;
				// The default style goes clockwise: top, right, bottom, left. The other branch
				// goes top, left, bottom, right.
				if(shape.isDefaultStyle()){
					if(children0[0]!= null){
						children0[0].setRotation(0);
						children0[0].setBounds3(ox+ x+ diameter2, oy+ y+ diameter2, radius, radius);
					}
					if(children1[0]!= null){
						children1[0].setRotation(0);
						children1[0].setBounds3(ox+ x+ diameter2, oy+ y, radius, radius);
						Shape[] children2= children1[0].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(-90);
							children2[0].setBounds3(ox+ x+ diameter2+ radius/ 2- x2/ 2, oy+ y+ radius+ x2/ 2- 0.5f/ 2,
									x2, 0.5f);
						}
					}
					if(children1[1]!= null){
						children1[1].setRotation(0);
						children1[1].setBounds3(ox+ x+ diameter2* 2, oy+ y+ diameter2, radius, radius);
						Shape[] children2= children1[1].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(0);
							children2[0].setBounds3(ox+ x+ diameter2+ radius, oy+ height/ 2- 0.5f/ 2, x2, 0.5f);
						}
					}
					if(children1[2]!= null){
						children1[2].setRotation(0);
						children1[2].setBounds3(ox+ x+ diameter2, oy+ y+ diameter2* 2,radius, radius);
						Shape[] children2= children1[2].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(90);
							children2[0].setBounds3(ox+ x+ diameter2+ radius/ 2- x2/ 2, oy+ y+ diameter2+ radius+ x2/ 2- 0.5f/ 2,
									x2, 0.5f);
						}
					}
					if(children1[3]!= null){
						children1[3].setRotation(0);
						children1[3].setBounds3(ox+ x, oy+ y+ diameter2, radius, radius);
						Shape[] children2= children1[3].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(180);
							children2[0].setBounds3(ox+ x+ radius, oy+ y+ height/ 2- 0.5f/ 2, x2, 0.5f);
						}
					}
				}
				else{
					if(children0[0]!= null){
						children0[0].setRotation(0);
						children0[0].setBounds3(ox+ x+ diameter2, oy+ y+ diameter2, radius, radius);
					}
					if(children1[0]!= null){
						children1[0].setRotation(0);
						children1[0].setBounds3(ox+ x+ diameter2, oy+ y, radius, radius);
						Shape[] children2= children1[0].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(-90);
							children2[0].setBounds3(ox+ x+ diameter2+ radius/ 2- x2/ 2, oy+ y+ radius+ x2/ 2- 0.5f/ 2,
									x2, 0.5f);
						}
					}
					if(children1[1]!= null){
						children1[1].setRotation(0);
						children1[1].setBounds3(ox+ x, oy+ y+ diameter2, radius, radius);
						Shape[] children2= children1[1].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(180);
							children2[0].setBounds3(ox+ x+ radius, oy+ y+ height/ 2- 0.5f/ 2, x2, 0.5f);
						}
					}
					if(children1[2]!= null){
						children1[2].setRotation(0);
						children1[2].setBounds3(ox+ x+ diameter2, oy+ y+ diameter2* 2, radius, radius);
						Shape[] children2= children1[2].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(90);
							children2[0].setBounds3(ox+ x+ diameter2+ radius/ 2- x2/ 2, oy+ y+ diameter2+ radius+ x2/ 2- 0.5f/ 2,
									x2, 0.5f);
						}
					}
					if(children1[3]!= null){
						children1[3].setRotation(0);
						children1[3].setBounds3(ox+ x+ diameter2* 2, oy+ y+ diameter2, radius, radius);
						Shape[] children2= children1[3].getSubChildren();
						if(children2!= null&& children2.length> 0&& children2[0]!= null){
							children2[0].setRotation(0);
							children2[0].setBounds3(ox+ x+ diameter2+ radius, oy+ height/ 2- 0.5f/ 2, x2, 0.5f);
						}
					}
				}
				
			}break;
			default:{
				float k;
				// A larger k gives a larger ring radius rr relative to the child diameter r.
				if(children1.length== 5){
					k= 1.65f;
				}
				else{
					k= 1.4f;
				}
				// For an even count, n%2 is 0, so cosine is 2: children sit straight above and
				// below the hub. For an odd count, the bottom pair sits at cos(pi/n). For example,
				// 5 gives about 1.809.
				float cosine= 1f+ (float)Math.cos(Math.PI/ (float)children1.length* (children1.length% 2));
				float start= 90- 360/ children1.length* (children1.length/ 4);
				start= start< start? start: (children1.length/ 4+ children1.length% 4> 0? 1: 0)* 360/ children1.length- 90;
				float initSR= height;
				// shrink the ring until it fits the available width
				while(true){
					// Chosen so that cosine*rr + r equals initSR, which makes the ring's vertical
					// extent exactly initSR. For example, n 6, k 1.4 and initSR 100 give rr of
					// about 36.39 and r of about 27.22.
					float rr= children1.length* k* initSR/ (float)(3.141592653589793* 2+ children1.length* k* cosine);
					float r= initSR- cosine* rr;
					float x1= r/ 2+ rr;
					// x1 scales linearly with initSR. Shrinking by 1% each pass reduces the
					// horizontal extent until it fits the width.
					if(2* x1* (float)Math.cos(start* Math.PI/ 180)> width){
						initSR*= 0.99;
						continue;
					}
					float sr= width/ 2;
					// Centres the initSR-tall ring vertically, so the top child's centre sits rr
					// above sh.
					float sh= (height- initSR)/ 2+ rr+ r/ 2;
					// The connector length is the centre distance minus half of each circle's
					// diameter.
					float srr= rr- r;
					if(children0[0]!= null){
						children0[0].setRotation(0);
						children0[0].setBounds3(ox+ sr- r/2, oy+ sh- r/2, r, r);
					}
					if(shape.isDefaultStyle()){
						for(int i=0; i< children1.length; i++){
							if(children1[i]!= null){
								// Integer division truncates the angle. For example, 7 children
								// put child 1 at 51 degrees. Angle 0 is at the top, and the angle
								// grows clockwise.
								float degree= (float)(360* i/ children1.length);
								float x0, y0;
								// Each of the four branches works out to x0 = sr + sin(degree)*rr
								// and y0 = sh - cos(degree)*rr.
								if(degree> 270){
									x0= sr- (float)Math.cos((degree- 270)* Math.PI/ 180) * rr;
									y0= sh- (float)Math.sin((degree- 270)* Math.PI/ 180) * rr;
								}
								else if(degree> 180){
									x0= sr- (float)Math.cos((270- degree)* Math.PI/ 180) * rr;
									y0= sh+ (float)Math.sin((270- degree)* Math.PI/ 180) * rr;
								}
								else if(degree> 90){
									x0= sr+ (float)Math.cos((degree- 90)* Math.PI/ 180) * rr;
									y0= sh+ (float)Math.sin((degree- 90)* Math.PI/ 180) * rr;
								}
								else{
									x0= sr+ (float)Math.cos((90- degree)* Math.PI/ 180) * rr;
									y0= sh- (float)Math.sin((90- degree)* Math.PI/ 180) * rr;
								}
								children1[i].setRotation(0);
								children1[i].setBounds3(ox+ x0- r/2, oy+ y0- r/2, r, r);
								Shape[] children2= children1[i].getSubChildren();
								if(children2!= null&& children2.length> 0&& children2[0]!= null){
									children2[0].setRotation(degree- 90);
									// Centres the bar midway between the hub and the child, turned
									// along the spoke.
									children2[0].setBounds3(ox+ sr+ (x0- sr- srr)/ 2, oy+ sh+ (y0- sh- 0.5f)/ 2, srr, 0.5f);
								}
							}
						}
					}
					else{
						for(int i=0; i< children1.length; i++){
							if(children1[i]!= null){
								// Counter-clockwise order. i 0 gives 360, which falls in the first
								// branch and lands at the top.
								float degree= 360- i* 360/ children1.length;
								float x0, y0;
								if(degree> 270){
									x0= sr- (float)Math.cos((degree- 270)* Math.PI/ 180) * rr;
									y0= sh- (float)Math.sin((degree- 270)* Math.PI/ 180) * rr;
								}
								else if(degree> 180){
									x0= sr- (float)Math.cos((270- degree)* Math.PI/ 180) * rr;
									y0= sh+ (float)Math.sin((270- degree)* Math.PI/ 180) * rr;
								}
								else if(degree> 90){
									x0= sr+ (float)Math.cos((degree- 90)* Math.PI/ 180) * rr;
									y0= sh+ (float)Math.sin((degree- 90)* Math.PI/ 180) * rr;
								}
								else{
									x0= sr+ (float)Math.cos((90- degree)* Math.PI/ 180) * rr;
									y0= sh- (float)Math.sin((90- degree)* Math.PI/ 180) * rr;
								}
								children1[i].setRotation(0);
								children1[i].setBounds3(ox+ x0- r/2, oy+ y0- r/2, r, r);
								Shape[] children2= children1[i].getSubChildren();
								if(children2!= null&& children2.length> 0&& children2[0]!= null){
									children2[0].setRotation(degree- 90);
									children2[0].setBounds3(ox+ sr+ (x0- sr- srr)/ 2, oy+ sh+ (y0- sh- 0.5f)/ 2, srr, 0.5f);
								}
							}
							
						}
					}
					
					break;
				}  
			}
		}
	}
	
}
