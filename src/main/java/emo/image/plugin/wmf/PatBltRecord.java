/*
 * Plays a block transfer over a rectangle: the constructor reads an embedded bitmap only for
 * raster codes that take a source, and paint hands the scaled rectangle and bitmap to
 * MfImageUtil.drawImage, fills with the current brush, or fills with whatever paint is set.
 */
package emo.image.plugin.wmf;

import unnamed.Bounds;
import unnamed.Graphics2D;

public class PatBltRecord extends RectangleRecord{
	int recdLen ;
	int mapMod ;
	BitMap bmp;

	public PatBltRecord(int bottom,int right,int top,int left,
		int mapMod, MetaFileInputStream in, int recdLen){
		super(bottom,right,top,left);
	
		this.recdLen = recdLen;
		this.mapMod = mapMod ;
		// Codes not listed here read nothing from the stream, so bmp stays null.
		switch(mapMod){
			case 1114278:	// NOTSRCERASE
			case 3342344:	// NOTSRCCOPY
			case 4457256:	// SRCERASE
			case 6684742:	// SRCINVERT
			case 8913094:	// SRCAND
			case 12255782:	// MERGEPAINT
			case 12583114:	// MERGECOPY
			case 13369376:	// SRCCOPY
			case 15597702:	// SRCPAINT
			case 16452105:	// PATPAINT
			try{
				bmp = new BitMap(in);
		 	    bmp.readWmfBitMapInfo(recdLen);
			}catch(Exception e){
			}
			break;
			default:
			break;
		}
	}

	@Override
	public void paint(Graphics2D g, DCEnvironment env){
		Bounds sl = (Bounds)getScaledRectangle(env);
		switch(mapMod)
		{
			case 66:		// BLACKNESS
			case 1114278:	// NOTSRCERASE
			case 3342344:	// NOTSRCCOPY
			case 4457256:	// SRCERASE
			case 5570569:	// DSTINVERT
			case 5898313:	// PATINVERT
			case 6684742:	// SRCINVERT
			case 8913094:	// SRCAND
			case 12255782:	// MERGEPAINT
			case 12583114:	// MERGECOPY
			case 13369376:	// SRCCOPY
			case 15597702:	// SRCPAINT
			case 16452105:	// PATPAINT
			case 16711778:	// WHITENESS
				try{
					// Source-free codes such as BLACKNESS or DSTINVERT arrive with bmp null;
					// drawImage handles them by filling.
					MfImageUtil.drawImage(g,bmp,mapMod,env,
														(int)sl.getX(),(int)sl.getY(),
														(int)sl.getWidth(),(int)sl.getHeight());
				}catch(Exception e){
				}
												break;	
			case 15728673 : 	// PATCOPY
												env.getCurrentBrush().selectObject(g,env);
												g.fillRect((int)sl.getX(),(int)sl.getY(),
														(int)sl.getWidth(),(int)sl.getHeight() + 1);
												break;
			// Any other code fills with the paint the graphics context already holds; no brush is
			// selected.
			default:							
												g.fillRect((int)sl.getX(),(int)sl.getY(),
														(int)sl.getWidth(),(int)sl.getHeight());
			break;

		}
		
	}
}
