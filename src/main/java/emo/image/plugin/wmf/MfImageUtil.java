package emo.image.plugin.wmf;

import com.android.java.awt.Color;

import java.io.IOException;

import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.Composite;
import unnamed.Graphics2D;
import unnamed.GraphicsEngine;
import unnamed.PixelImageSource;

/**
 * META-FILE响应的图像处理类
 *
 */
public final class MfImageUtil
{
	private MfImageUtil()
	{
	}
	
	static final BaseImage createImage(int I_w, int i_h, int[] bitSample)
	{
	    // The pixels become a BitmapCanvas as in ImageKit.createImage (whose class reaches the document model).
	    return GraphicsEngine.getInstance().createImage(new PixelImageSource(I_w, i_h, bitSample, 0, I_w));
	}
	
    public static void drawImage(Graphics2D g, BitMap bmp, int rop3,
        IDCEnvironment dcEnv, int x, int y, int width, int height)
    	throws IOException
    {
		// An empty bitmap draws nothing, even for BLACKNESS or WHITENESS.
		if (bmp != null && (bmp.getBmpWidth() == 0 || bmp.getBmpHeight() == 0))
		{
			return;
		}
            			
        switch (rop3)
        {
	        case 66:			// BLACKNESS
									g.setPaint(Color.BLACK);
									g.fillRect(x,y,width,height);						
									break;
									
			case 16711778:		// WHITENESS
									g.setPaint(Color.WHITE);
									g.fillRect(x,y,width,height);
									break;

	        case 13369376: 		// SRCCOPY
	        						BaseImage bmpMemImage = createImage(bmp.getBmpWidth(),
								        					 bmp.getBmpHeight(),
								        					 bmp.readBitMapBits());
	        						// The backing bitmap is recycled right after drawing, so the
	        						// image must not be used after this.
	        						g.drawImage(bmpMemImage,x,y,width,height,null);
	        						((BitmapCanvas) bmpMemImage).getBitmap().recycle();
	        						break;
	        						
	        default:
									BaseImage dstImg = bmp == null ? null : createImage(bmp.getBmpWidth(),
								   					 	   bmp.getBmpHeight(),
								   					 	   bmp.readBitMapBits());
	        						// Other raster ops blend through ROP3Composite, and the previous
	        						// composite is put back so later records draw normally.
	        						Composite prevCom = g.getComposite();
									g.setComposite(new ROP3Composite(rop3,dcEnv));
									if (dstImg == null) {
										// Without a bitmap only the ops that read no source draw.
										if (rop3 == 5570569 || rop3 == 5898313)
											g.fillRect(x,y,width,height);
									} else
										g.drawImage(dstImg,x,y,width,height,null);
									g.setComposite(prevCom);
									break;
        }
    }
}
