/*
 * Supplies the picture service through a lazily built default configuration and a module loaded
 * once by reflection, and exports an array of shapes as one EMF file sized to their combined
 * bounds.
 */
package emo.image;

import com.android.java.awt.Rectangle;

import emo.draw.shape.ShapeObject;
import emo.image.plugin.emf.writer.EMFWriter;

import unnamed.Bounds;
import unnamed.Graphics2D;
import unnamed.Point2D;

public class PictureUtil {
	private static IPictureModule pictureModule;
	private static IConfig pictureConfig;

	public static IConfig getDefaultPictureConfig(){
		// Built on first call and kept in a static field, so all callers share and can alter the
		// same config.
		if(pictureConfig==null){
			pictureConfig = new BasicConfig();
			pictureConfig.setProperty("picture-module-class", "emo.image.DefaultPictureModule");
			pictureConfig.setProperty("picture-service-class", "emo.image.DefaultPictureService");
		}
		return pictureConfig;
	}
	
	public static PictureService getPictureService(){
		return getPictureService(getDefaultPictureConfig());
	}
	
	private static PictureService getPictureService(IConfig config){
		// The module is created once; afterwards the config argument is ignored and the cached
		// module serves every call. A failed load surfaces as an Error, not a checked exception.
		if (pictureModule == null) {
			String pictureModuleClass = config.getProperty("picture-module-class");
			try {
				IPictureModule module = (IPictureModule) Class.forName(pictureModuleClass).newInstance();
				module.init(config);
				pictureModule = module;
			} catch (Exception e) {
				throw new Error("图片模块加载失败");
			}
		}
		return pictureModule.getPictureService();
	}
	
	/**
	 * 输出emf文件
	 */
	public static boolean saveObjects(ShapeObject[] objectArray,String fileName){
		boolean flag = false;
		int length = objectArray == null ? 0 : objectArray.length;
		// A null or empty array returns false without creating a file.
		if(length==0){
			return flag;
		}
		try {
			final ShapeObject object = objectArray[0];
			boolean off = object.getLinkedIndices() != null;
			object.setGroupFlag2(off);
			Bounds.Insets2 space = object.computeBounds2(4);//获得多个对象的共同边界
			object.setGroupFlag2(off);
			for (int j = 1; j<objectArray.length; j++) {
				ShapeObject tt = objectArray[j];
				boolean ooff = tt.getLinkedIndices() != null;
				tt.setGroupFlag2(ooff);
				Bounds.Insets2 is = tt.computeBounds2(4);
				// The union grows space to cover every shape, so its minimum corner is the group's
				// top-left.
				Rectangle.union(space, is, space);
				tt.setGroupFlag2(ooff);
			}
			int margin = 2;
			// Sizes round to nearest and add a 2-unit margin, e.g. width 10.4 gives 10+2=12.
			int width = (int)(space.getWidth()+0.5) + margin;
			int height = (int)(space.getHeight()+0.5) + margin;
			if(length==1&&objectArray[0].getModeValue()==3){//修正padding
				width -=2;
				height-=2;
			}
			EMFWriter writer = new EMFWriter(fileName,width,height);
			try {
				Graphics2D g = writer.getGraphics();
				writer.startExport();
				for (int i=0; i<length; i++) {
					ShapeObject temp = objectArray[i];
					Bounds.Insets2 is = temp.computeBounds2(4);
					// Every shape is offset by the common minimum so the group starts one unit inside the margin.
					double x = 1-space.getMinX();
					double y = 1-space.getMinY();
					temp.drawDefault(g, 1, 1, new Point2D.Point2((float) x, (float) y), true, true, false);
				}
				writer.endExport();
			} finally {
				// The writer is disposed even if drawing throws; any exception then makes the
				// method print it and return false.
				writer.dispose();
			}
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
