/*
 * Implements a composite that combines source and destination pixels with one of sixteen binary
 * raster operations. createContext passes the op code to a context whose compose copies both
 * rasters into canvases, reads them as ARGB int arrays, computes each result in place in the
 * source array and writes that array to the output raster. Ops that compute a new colour OR in
 * 0xff000000 so the result is opaque.
 */
package emo.image.plugin.wmf;

import unnamed.ColorModel;
import unnamed.BitmapCanvas;
import unnamed.Composite;
import unnamed.CompositeContext;
import unnamed.PixelRaster;
import unnamed.Raster;
import unnamed.RenderingHints;

/**
 * 用于处理META-FILE中的画图操作
 *
 */
public class ROP2Composite 
	implements Composite
{
	/** 处理的ROP类型 */
	private int rop2;
	
	public ROP2Composite(int rop2)
	{
		this.rop2 = rop2;
	}

	@Override
	public CompositeContext createContext(ColorModel srcColorModel,
		ColorModel dstColorModel, RenderingHints hints)
	{
		return new ROP2CompositeContext(srcColorModel,
			dstColorModel,rop2);
	}
	
	/**
	 * 处理具体的画图处理类
	 *
	 */
	class ROP2CompositeContext 
		implements CompositeContext
	{
		/** 源图像的Color */
		ColorModel cmsrc;
		/** 结果图像的Color */
		ColorModel cmdest;
		/** Meta文件的画图类型 */
		int rop2;
		/** 构造函数 */
		public ROP2CompositeContext(ColorModel cmsrc,
			ColorModel cmdest, int rop2)
		{
	        this.cmsrc  = cmsrc;
	        this.cmdest = cmdest;
	        this.rop2   = rop2;	
		}

		/**
		 * 画图方法
		 */
		@Override
		public void compose(Raster src, Raster dstIn,
			PixelRaster dstOut)
		{
			try
			{
				// 创建一个图形GDI 上下文，并把开始的图形copy到cs
		        BitmapCanvas cs  = new BitmapCanvas(cmsrc,
		            src.createCompatibleWritableRaster(), false, null);
		       
		        cs.copyFrom(src);
		        
		        // Arrays are row-major with a stride equal to the raster width.
		        int[] srcPixels = new int[src.getWidth()*src.getHeight()];
				cs.getRGB(src.getMinX(),src.getMinY(),
					src.getWidth(), src.getHeight(),
					srcPixels,0,src.getWidth());
				
				//创建一个图形GDI 上下文，结果图像copy到cd
				BitmapCanvas cd = new BitmapCanvas(cmdest, 
		            dstIn.createCompatibleWritableRaster(), false, null);
		        cd.copyFrom(dstIn);
		        
		        int[] dstPixels = new int[dstIn.getWidth()*dstIn.getHeight()];
				cd.getRGB(dstIn.getMinX(),dstIn.getMinY(),
					dstIn.getWidth(), dstIn.getHeight(),
					dstPixels,0,dstIn.getWidth());
				
				// len comes from the destination but the loops also index srcPixels, so source and
				// destination must be the same size.
				int len = dstPixels.length;
				//图像处理
				switch(rop2)
				{
					case 1:		// R2_BLACK
						for(int i=0;i<len;i++)
						{
							// Opaque black for every pixel, whatever the inputs.
							srcPixels[i] =  0xff000000;
						}
						break;
					case 2:		// R2_NOTMERGEPEN
						for(int i=0;i<len;i++)
						{
							// Example: 0xff00ff00 OR 0xff0000ff is 0xff00ffff, inverted
							// 0x00ff0000, then alpha restored gives 0xffff0000.
							srcPixels[i] =  ~(srcPixels[i]|dstPixels[i]) | 0xff000000;
						}
						break;	
					case 3:		// R2_MASKNOTPEN
						for(int i=0;i<len;i++)
						{
							// The inverted source is ANDed with the destination before the alpha
							// mask is ORed in.
							srcPixels[i] =  (~srcPixels[i] & dstPixels[i] | 0xff000000);
						}
						break;
						
					case 4:		// R2_NOTCOPYPEN
						for(int i=0;i<len;i++)
						{
							srcPixels[i] = ~srcPixels[i] | 0xff000000;
						}
						break;
					case 5:		// R2_MASKPENNOT
						for(int i=0;i<len;i++)
						{
							srcPixels[i] = (srcPixels[i] & ~dstPixels[i]) | 0xff000000;

						}
						break;
					case 6:		// R2_NOT
						for(int i=0;i<len;i++)
						{
							// The source is ignored; only the destination is inverted.
							srcPixels[i] =  (~dstPixels[i]) | 0xff000000;
						}
							
						break;
					case 7:		// R2_XORPEN
						for(int i=0;i<len;i++)
						{
							// XOR binds tighter than OR, so identical pixels give 0 and then
							// opaque black 0xff000000.
							srcPixels[i] = srcPixels[i] ^ dstPixels[i] | 0xff000000;

						}
						break;
					case 8:		// R2_NOTMASKPEN
						for(int i=0;i<len;i++)
						{
							srcPixels[i] =  (~(srcPixels[i] & dstPixels[i]) | 0xff000000);
						}
						break;
					
					case 9:		// R2_MASKPEN
						for(int i=0;i<len;i++)
						{
							srcPixels[i] =  (srcPixels[i] & dstPixels[i]) |0xff000000;
						}
						break;					
					
				
					case 10:	// R2_NOTXORPEN
						for(int i=0;i<len;i++)
						{
							srcPixels[i] =  ~(srcPixels[i] ^ dstPixels[i]) | 0xff000000;
						}
						break;					
					case 11:	// R2_NOP
						for(int i=0;i<len;i++)
						{
							// Copies the destination, alpha included, so the output is left as it
							// was.
							srcPixels[i] = dstPixels[i];
						}
						break;
			
					case 12:	// R2_MERGENOTPEN
						for(int i=0;i<len;i++)
						{
							srcPixels[i] = ~srcPixels[i] | dstPixels[i] | 0xff000000; 
						}
						break;
					case 13:	// R2_COPYPEN
						for(int i=0;i<len;i++)
						{
							// The source is kept as is, its own alpha included.
							srcPixels[i] = srcPixels[i];
						}
						break;			
					
					case 14:	// R2_MERGEPENNOT
						for(int i=0;i<len;i++)
						{
							srcPixels[i] = srcPixels[i] | ~dstPixels[i] | 0xff000000; 
						}
						break;
					case 15:	// R2_MERGEPEN
						for(int i=0;i<len;i++)
						{
							srcPixels[i] = srcPixels[i] | dstPixels[i] | 0xff000000; 
						}
						break;
					case 16:	// R2_WHITE
						for(int i=0;i<len;i++)
						{
							srcPixels[i] = 0xffffffff;
						}
						break;
					// Unknown codes leave the source pixels unchanged, so they are written as
					// given.
					default:
				}				
				// The result is written into dstOut using the source width as row stride.
				BitmapCanvas cds  = new BitmapCanvas(cmdest,dstOut, false, null);
				cds.setRGB( dstOut.getMinX(),
				           dstOut.getMinY(),
				           dstOut.getWidth(),
				           dstOut.getHeight(),
				           srcPixels,
				           0,
				           src.getWidth()
				           );
				
				cds.copyTo(dstOut);
				
				cs.flush();
				cd.flush();
				cds.flush();
				
				
			}
			catch (Exception e)
			{
			}
			
		}
		
		/**
		 * Nothing to release; compose creates and flushes its canvases on each call.
		 */
		public void dispose() {}
	}
}
