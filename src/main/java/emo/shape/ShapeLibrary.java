/*
 * Builds BaseShape prototypes by parsing shape-type markup from three raw resources, one line per
 * element, and hands out copies of them. getShape picks a resource by the numeric type's range,
 * loads it once, and then searches every prototype loaded so far. Inside each element, quotedSpan
 * finds the quoted value of an attribute and returns it in the shared bounds array, which each
 * branch reads at once. Handle lines are buffered and attached to the current prototype when the
 * next shape type starts or when the resource ends. release discards everything, so it must be
 * called last.
 */
package emo.shape;

import com.syrotro.office.base.R;

import emo.main.MainTool;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ShapeLibrary {

	/**
	 * Shared result buffer of quotedSpan; the next call overwrites it, so callers copy the values
	 * out first.
	 */
	int[] bounds = new int[2];
	/**
	 * Prototypes from every resource loaded so far, kept in file order; when a type appears twice,
	 * the first one is found.
	 */
	ArrayList<BaseShape> shapeTypes = new ArrayList<BaseShape>(300); 
	/**
	 * Slot 0 is the general resource, slot 1 covers types 136 to 175, and slot 2 covers types 204
	 * to 282.
	 */
	boolean[]  loaded = new boolean[3];

	/**
	 * Type 504 is built in code rather than read from a resource, and each call returns a new
	 * instance.
	 */
	public final static BaseShape defaultShape(){

		BaseShape shape = new BaseShape();
		shape.setShapeType(504);
		shape.setText("m@2,qx0,@2l0,@1qy@2,21600l@0,21600qx21600@1l21600,@2qy@0,xe");	
		shape.parseValues("800");
		shape.addText("sum width 0 #0");
		shape.addText("sum height 0 #0");
		shape.addText("val #0");
		GuideSet gs = new GuideSet();
		gs.resetMode();		
		shape.setArrowHeads(new GuideSet[]{gs});
		return shape;

	}


	/**
	 * Skips spaces after offset+len, steps over one character, then scans to the opening and
	 * closing quotes; with len 0, the offset is where the scan starts. For `path="m0,0"` with
	 * offset 4, the scan reaches '"' at 5 and the closing quote at 10, giving bounds [6,10] and
	 * the value "m0,0". If a quote is missing, charAt throws.
	 */
	private int[] quotedSpan(String str, int offset, int len ){

		int end = offset+len;

		while( str.charAt(end) == ' ')end++;

		end++;

		while(str.charAt(end) != '"' )end++;
		int s = end+1;
		end = end+1;
		while(str.charAt(end) != '"' )end++;

		bounds[0] = s;
		bounds[1] = end;

		return bounds;
	}
	/**
	 * Name 0 reads the shapes resource, 1 the wordart resource, and any other value the others
	 * resource.
	 */
	private void loadShapes(int name) {

		int id = R.raw.a0000_others;	
		if( name == 0 ) id = R.raw.a0000_shapes;
		else if( name ==1 )id = R.raw.a0000_wordart;

		try{

			ArrayList<GuideSet> handles = new ArrayList<GuideSet>();    

			InputStream in = MainTool.getContext().getResources().openRawResource(id);					
			BufferedReader bin = new BufferedReader(new InputStreamReader(in ));
			String line;
			int s;
			BaseShape shapeType = null;
			while( (line=bin.readLine()) != null ){

				// Lines are trimmed and lowercased, so tag names match in any case and every
				// stored value is lowercase; each element must fit on one line.
				line = line.trim();
				line = line.toLowerCase();
				int len = line.length();

				if( line.startsWith("<v:shapetype ")){                        


					// A new shape type closes the previous one by attaching the handles buffered
					// for it; the last shape type gets the same step after the loop.
					if( shapeType != null ){
						int hn = handles.size();
						if( hn > 0 ){
							GuideSet[] hs = new GuideSet[hn];
							handles.toArray(hs);
							shapeType.setArrowHeads(hs);
							handles.clear();
						}
					}
					// The prototype joins the list before its attributes are read, so it stays
					// there even if parsing it throws.
					shapeType = new BaseShape();
					shapeTypes.add(shapeType);

					s=0;
					s += "<v:shapetype ".length();
					while(s < len){
						while( s < len && line.charAt(s) == ' ')s++;

						if(line.startsWith("coordsize",s) ){
							// s moves past the attribute name, and then to the closing quote; the
							// s++ at the end of the loop steps past that quote.
							s += 9;							
							int[] span = quotedSpan(line,s,0);
							s = span[1];
							shapeType.parseRadius(line,span[0],span[1]);							
						}else if(line.startsWith("coordorigin",s) ){					    	
							s+=11;
							int[] span = quotedSpan(line,s,0);
							s = span[1];
							shapeType.parseOffsets(line,span[0],span[1]);							
						}else if(line.startsWith("o:spt",s) ){
							s+= 5;
							int[] span = quotedSpan(line,s,0);
							s = span[1];							
							// This parsed number is the type that getShape compares against.
							shapeType.setShapeType(FormulaEvaluator.parseType(line, span[0], span[1]) );							
						}else if(line.startsWith("adj",s) ){
							s+=3;
							int[] span = quotedSpan(line,s,0);
							s = span[1];
							shapeType.parseValues(line.substring(span[0], span[1]));							
						}else if(line.startsWith("path",s)){
							s+=4;
							int[] span = quotedSpan(line,s,0);
							s = span[1];				
							shapeType.setText(line.substring(span[0], span[1]));							
						}else if(line.startsWith("fillpath",s)){
							s+=8;
							int[] span = quotedSpan(line,s,0);
							s = span[1];				
							shapeType.setLineFrom(line.substring(span[0], span[1]),false);							
						}else if(line.startsWith("colordata",s)){
							s+=9;
							int[] span = quotedSpan(line,s,0);
							s = span[1];							
							shapeType.setLineTo(line.substring(span[0], span[1]),false);							
						}else if(line.startsWith("filled",s)){
							s+=6;
							int[] span = quotedSpan(line,s,0);
							s = span[1];				
							// Only the first character of the filled and stroked values is passed
							// on.
							shapeType.setHeadFromChar(line,span[0]);							
						}else if(line.startsWith("stroked",s)){
							s+=7;
							int[] span = quotedSpan(line,s,0);
							s = span[1];				
							shapeType.setTailFromChar(line,span[0]);
						}						
						// Characters that start no known attribute are stepped over one at a time.
						s++;
					}	


				}else if( line.startsWith("<v:stroke ")){

					s = 0;
					s+="<v:stroke ".length();
					while(s<len ){
						while(s<len && line.charAt(s) == ' ')s++;

						if(line.startsWith("joinstyle",s) ){
							s+=9;
							int[] span = quotedSpan(line,s,0);
							s = span[1];								
							shapeType.setJoinStyle(line.substring(span[0], span[1])); 							
						}
						s++;
					}        		  

				}else if(line.startsWith("<v:f ")){

					s=0;
					s+="<v:f ".length();

					while(s<len){

						while(s<len && line.charAt(s) == ' ')s++;

						if(line.startsWith("eqn",s)){

							s+=3;
							int[] span = quotedSpan(line,s,0);
							s = span[1];	
							// Equations are appended in file order.
							shapeType.addText(line.substring(span[0], span[1]));
						}
						s++;
					}
				}else if(line.startsWith("<v:h ")){


					GuideSet handle = new GuideSet();    				


					s=0;
					s+="<v:h ".length();

					while(s<len){

						while(s<len && line.charAt(s) == ' ')s++;

						if(line.startsWith("position",s)){
							s+=8;
							int[] span = quotedSpan(line,s,0);
							s = span[1];
							handle.setStart(line.substring(span[0], span[1]));
						}else if(line.startsWith("xrange",s)){
							s+=6;
							int[] span = quotedSpan(line,s,0);
							s = span[1];				
							handle.setReversed(line.substring(span[0], span[1]),true);
						}else if(line.startsWith("yrange",s)){
							s+=6;
							int[] span = quotedSpan(line,s,0);
							s = span[1];				
							handle.setReversed(line.substring(span[0], span[1]),false);
						}else if(line.startsWith("polar",s)){
							s+=5;
							int[] span = quotedSpan(line,s,0);
							s = span[1];			
							handle.setCenter(line.substring(span[0], span[1]));
						}else if(line.startsWith("switch",s)){
							s+=6;
							int[] span = quotedSpan(line,s,0);
							s = span[1];			
							// The switch value is read only to move past it; resetMode ignores it.
							handle.resetMode();
						}else if(line.startsWith("radiusrange",s)){
							s+=11;
							int[] span = quotedSpan(line,s,0);
							s = span[1];			
							handle.setExtra(line.substring(span[0], span[1]));
						}else if(line.startsWith("mark",s)){
							s+=4;
							int[] span = quotedSpan(line,s,0);														
							s = span[1];			
							handle.setLowerCaseFlag(line, span[0]);
						}
						s++;
					}

					// Handles wait in the buffer until the next shape type or the end of the file.
					handles.add(handle);


				}else if(line.startsWith("<v:path ")){

					s=0;
					s+="<v:path ".length();

					while(s<len){

						while(s<len && line.charAt(s) == ' ')s++;

						if(line.startsWith("arrowok",s)){
							s+=7;
							int[] span = quotedSpan(line,s,0);
							s = span[1];	
							// Path attributes go into fixed slots 2 to 8 by attribute name.
							shapeType.setAttribute(2,line.substring(span[0], span[1]));
						}else if(line.startsWith("textboxrect",s)){
							s+=11;
							int[] span = quotedSpan(line,s,0);
							s = span[1];
							shapeType.setAttribute(3,line.substring(span[0], span[1]));
						}else if(line.startsWith("o:connectlocs",s)){
							s+=13;
							int[] span = quotedSpan(line,s,0);
							s = span[1];	
							shapeType.setAttribute(4,line.substring(span[0], span[1]));

						}else if(line.startsWith("o:connectangles",s)){
							s+=15;
							int[] span = quotedSpan(line,s,0);
							s = span[1];	
							shapeType.setAttribute(5,line.substring(span[0], span[1]));
						}else if(line.startsWith("o:connecttype",s)){
							s+=13;
							int[] span = quotedSpan(line,s,0);
							s = span[1];	
							shapeType.setAttribute(6,line.substring(span[0], span[1]));
						}else if(line.startsWith("o:extrusionok",s)){
							s+=13;
							int[] span = quotedSpan(line,s,0);
							s = span[1];	
							shapeType.setAttribute(7,line.substring(span[0], span[1]));
						}else if(line.startsWith("gradientshapeok",s)){
							s+=15;
							int[] span = quotedSpan(line,s,0);
							s = span[1];	
							shapeType.setAttribute(8,line.substring(span[0], span[1]));
						}				
						s++;
					}				
				}else if( line.startsWith("<v:highlight ")){
					s = 0;
					s+="<v:highlight ".length();
					while(s<len ){
						while(s<len && line.charAt(s) == ' ')s++;

						if(line.startsWith("fillpath",s) ){
							s+=8;
							int[] span = quotedSpan(line,s,0);
							s = span[1];							
							// The same setters as in the shape type branch, but with true in place
							// of false.
							shapeType.setLineFrom(line.substring(span[0], span[1]),true);						
						}else if(line.startsWith("colordata",s)){
							s+=9;
							int[] span = quotedSpan(line,s,0);
							s = span[1];							
							shapeType.setLineTo(line.substring(span[0], span[1]),true);	
						}
						s++;
					}					
				}				        		  	

			}



			if( shapeType != null ){
				int hn = handles.size();
				if( hn > 0 ){
					GuideSet[] hs = new GuideSet[hn];
					handles.toArray(hs);
					shapeType.setArrowHeads(hs);
					handles.clear();
				}
			}




			bin.close();

		}catch(Exception e){
			// An exception stops the load; prototypes parsed before it stay, and getShape still
			// marks the resource as loaded.
			e.printStackTrace();
		}
	}

	/**
	 * Parses one handle element like the loop branch above, but the caller must pass a line that
	 * already starts with "<v:h "; the line is neither trimmed nor lowercased here.
	 */
	GuideSet parseHandle(String line){

		GuideSet handle = new GuideSet();   

		int len = line.length();
		int s=0;
		s+="<v:h ".length();

		while(s<len){

			while(s<len && line.charAt(s) == ' ')s++;

			if(line.startsWith("position",s)){
				s+=8;
				int[] span = quotedSpan(line,s,0);
				s = span[1];
				handle.setStart(line.substring(span[0], span[1]));
			}else if(line.startsWith("xrange",s)){
				s+=6;
				int[] span = quotedSpan(line,s,0);
				s = span[1];				
				handle.setReversed(line.substring(span[0], span[1]),true);
			}else if(line.startsWith("yrange",s)){
				s+=6;
				int[] span = quotedSpan(line,s,0);
				s = span[1];				
				handle.setReversed(line.substring(span[0], span[1]),false);
			}else if(line.startsWith("polar",s)){
				s+=5;
				int[] span = quotedSpan(line,s,0);
				s = span[1];			
				handle.setCenter(line.substring(span[0], span[1]));
			}else if(line.startsWith("switch",s)){
				s+=6;
				int[] span = quotedSpan(line,s,0);
				s = span[1];			
				handle.resetMode();
			}else if(line.startsWith("radiusrange",s)){
				s+=11;
				int[] span = quotedSpan(line,s,0);
				s = span[1];			
				handle.setExtra(line.substring(span[0], span[1]));
			}else if(line.startsWith("mark",s)){
				s+=4;
				int[] span = quotedSpan(line,s,0);														
				s = span[1];			
				handle.setLowerCaseFlag(line, span[0]);
			}
			s++;
		}
		return handle;

	}


	public BaseShape getShape(int type){
		BaseShape shape = null;


		// Type 504 never reaches the resources and always gets a new default shape.
		if( type == 504 ){
			shape = ShapeLibrary.defaultShape();
			return shape;			
		}

		// For example, type 150 loads the wordart resource on first use; the later search still
		// covers every resource loaded earlier.
		if( type >= 204 && type <= 282 )		{
			if( !loaded[2]  ){
				loadShapes(2);           			
				loaded[2]=true;
			}
		}else if( type >= 136 && type <= 175 ){
			if( !loaded[1] ){
				loadShapes(1);
				loaded[1]=true;
			}
		}else{
			if( !loaded[0] ){
				loadShapes(0);
				loaded[0]=true;
			}			
		}

		int n = shapeTypes.size();
		int i;
		for( i = 0; i < n ; i++ ){
			if( type == shapeTypes.get(i).shapeType){				
				// The caller gets a duplicate, so changing it leaves the stored prototype intact.
				shape = shapeTypes.get(i).duplicate(true);                	
				// The copy's shadow X and blur are zeroed only when it has attributes.
				if( shape.hasAttributes() ){	
					shape.setShadowX(0);
					shape.setShadowBlur(0);
				}
				return shape;
			}
		} 
		// A type found in no loaded prototype yields null.
		return null;
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// Each prototype is released, then the list and flags are set to null, so any getShape
		// call after this throws.
		int c = shapeTypes.size();
		for (int i = 0; i < c; i++) {
			(shapeTypes.get(i)).release();
		}
		shapeTypes.clear();
		shapeTypes = null;
		loaded = null;
	}


}
