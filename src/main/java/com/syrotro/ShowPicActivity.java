/*
 * Shows one picture full screen, fitted and centred, with one-finger drag, two-finger zoom and a
 * tap that toggles the title bar. onCreate stores the screen size in WIDTH and HEIGHT before
 * initView runs, because decoding and fitting both read them. initView reads the path from the
 * "File_Path" extra and hands tif/tiff files to ImagePagerActivity. Any other file is decoded with
 * decodeFile, either straight away or after DownloadFile reports success. setScreenMatrix builds
 * mInitMatrix, the fit-and-centre transform, and TouchListener uses its scale as the lower bound
 * for panning and as the state it snaps back to after a gesture.
 */
package com.syrotro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tiffdecoder.TiffDecoder;
import com.syrotro.net.DownLoadListener;
import com.syrotro.net.DownloadFile;
import com.syrotro.office.R;
import com.syrotro.tiffimage.view.ImagePagerActivity;
import com.syrotro.ui.launchui.FetchFileTask;

import emo.dialog.PathUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class ShowPicActivity extends Activity{
	private ImageView mShow_pic_iv;
	private String mPicPath;
	private Bitmap bitmap;
	private View mBack_title;
	private ImageView mIvBack;
	private TextView title;

	/**
	 * Fit-to-screen transform built once by setScreenMatrix; TouchListener reads its scale as the
	 * minimum zoom and copies it back when the picture is released at or below that scale.
	 */
	private Matrix mInitMatrix;

	/* 手机屏幕分辨率 */
	private int WIDTH;
	/**
	 * Screen size in pixels, filled in onCreate before initView, so decodeFile and setScreenMatrix
	 * see real values.
	 */
	private int HEIGHT;

	/**
	 * Whether the title bar is showing; it starts false and each short tap flips it together with
	 * the bar's visibility.
	 */
	private boolean mIsShow;

	Bundle savedInstanceState;

	private void initView() {
		mShow_pic_iv = (ImageView) findViewById(R.id.show_pic_iv);
		mBack_title = findViewById(R.id.showpic_back);
		mIvBack=(ImageView) findViewById(R.id.showpic_back_iv);
		title=(TextView) findViewById(R.id.showpic_title);
		mInitMatrix = new Matrix();

		Intent intent = getIntent();
		// mPicPath is dereferenced on the next check, so the "File_Path" extra must be present
		// even when a download URL is also given.
		mPicPath = intent.getStringExtra("File_Path");
		//如果附件是tif类型的，就开启ImagePagerActivity打开
		if(mPicPath.toLowerCase().matches("^.*?\\.(tif|tiff)$")){
			FetchFileTask.stopFetch();
			Intent intentImage = new Intent(ShowPicActivity.this,
					ImagePagerActivity.class);
			intentImage.putExtra("File_Path", mPicPath);
			startActivity(intentImage);
			finish();
			// the pager shows it: this screen decodes nothing
			return;
		}
		// When present, the URL that openOAWebFile downloads from.
		String filePath = intent.getStringExtra("File_Download");

		// Only the non-tif path reaches here, so gestures are wired up only when this screen shows
		// the picture itself.
		mShow_pic_iv.setOnTouchListener(new TouchListener(this));
		mIvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A File_Download extra switches to fetching the picture into the
		// PathUtil.getPath(12) folder under the name "image"; it is shown later, in
		// onSuccess.
		if(filePath!=null){
			openOAWebFile(filePath, "image");
		}else{
		// Title is the text after the last '/', so "/sdcard/a/b.jpg" gives "b.jpg"; with no '/',
		// lastIndexOf gives -1 and the whole path is shown.
		title.setText(mPicPath.substring(mPicPath.lastIndexOf('/')+1));
		bitmap = decodeFile(mPicPath, WIDTH, HEIGHT);
		mShow_pic_iv.setImageBitmap(bitmap);
		/* 改变图片大小以适应屏幕 */
		if(bitmap!=null){
			// setScreenMatrix reads bitmap, so it runs only when decoding produced one.
			setScreenMatrix(bitmap.getWidth(),bitmap.getHeight());
		}
		}
		
	}

	private void openOAWebFile(String url,final String fileName){
		// The file is saved as tempPath + "/" + fileName, the same path onSuccess later checks and
		// decodes.
		final String tempPath = PathUtil.getPath(12);
		DownloadFile file = new DownloadFile(ShowPicActivity.this, new DownLoadListener(){
			@Override
			public void onSuccess() {
				File tempFile = new File(tempPath + "/" + fileName);
				if(tempFile.exists() && tempFile.canRead()){
					bitmap = decodeFile(tempFile.getPath(), WIDTH, HEIGHT);
					mShow_pic_iv.setImageBitmap(bitmap);
					if(bitmap!=null){
						setScreenMatrix(bitmap.getWidth(),bitmap.getHeight());
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String error) {
				// Both failure and cancel end the screen through closeApp, so the caller gets a
				// result either way.
				closeApp();
			}

			@Override
			public void onCancel() {
				closeApp();
			}}, url, tempPath, fileName);
		file.startDownload();
	}
	/**
	 * Returns result code -1, the value of Activity.RESULT_OK, with "SignStatus" and "OpReturn"
	 * both set to "Closed", then finishes.
	 */
	private void closeApp() {
		Intent result = new Intent();

		Bundle data = new Bundle();
		data.putString("SignStatus", "Closed");
		data.putString("OpReturn", "Closed");
		result.putExtras(data);

		setResult(-1, result);
		finish();
	}

	/**
	 * 初始化按屏幕居中显示图片的Matrix
	 */
	private void setScreenMatrix(int w, int h) {
		int bWidth = bitmap.getWidth();
		int bHeight = bitmap.getHeight();

		// The smaller of the two ratios fits the whole picture. Screen 1080x1920 with a 2160x1920
		// image gives 0.5 and 1.0, so initScale is 0.5, dx = (1080-1080)/2 = 0 and dy =
		// (1920-960)/2 = 480.
		float widthScale = (float)WIDTH/w;
		float heightScale = (float)HEIGHT/h;
		//初始化适屏scale
		float initScale = widthScale>=heightScale?heightScale:widthScale;
		// initScale is 0 only when WIDTH or HEIGHT is 0; in that case no matrix is applied.
		if(initScale==0){
			return;
		}else {
			// postScale and postTranslate build on the identity matrix created in initView, so
			// mInitMatrix holds exactly scale then centre.
			mInitMatrix.postScale(initScale, initScale);//设置缩放比例
			float dx = (WIDTH-w*initScale)/2;
			float dy = (HEIGHT-h*initScale)/2;
			mInitMatrix.postTranslate(dx, dy);//设置移动
			mShow_pic_iv.setImageMatrix(mInitMatrix);
		}
	}

  
	/**
	 * Drives the view's image matrix from touches. currentMatrix is a snapshot taken when a
	 * gesture starts, and matrix is what gets displayed. Each move rebuilds matrix from the
	 * snapshot, so offsets and scales are measured from the gesture start rather than added up.
	 */
	final class TouchListener implements View.OnTouchListener {

		private static final int MODE_DRAG = 1;
		private static final int MODE_ZOOM = 2;

		/* 触碰的模式 */
		private int mode = 0;

		/* 开始触碰的点 */
		private PointF startPoint = new PointF();

		private Matrix matrix = new Matrix();
		private Matrix currentMatrix = new Matrix();

		/**
		 * Finger distance and centre recorded when the second finger goes down; zoom scales are
		 * measured against them.
		 */
		private float startDis;
		private PointF midPoint;

		private long mCurTime;
		private long endTime;
		
		private Activity mContext;
		public TouchListener(Activity context) {
			mContext=context;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_MASK strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
			// match whichever extra finger moved.
			switch (event.getAction()&MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mCurTime = System.currentTimeMillis();
				mode = MODE_DRAG;
				currentMatrix.set(mShow_pic_iv.getImageMatrix());
				startPoint.set(event.getX(), event.getY());
				matrix.set(currentMatrix);
				break;
				
			case MotionEvent.ACTION_UP:
				endTime = System.currentTimeMillis();
				//当按下的事件小于0.1秒时，认为是点击事件
				if (endTime - mCurTime <= 100) {
					if(mIsShow){
						mBack_title.setVisibility(View.GONE);
						mIsShow=false;
					}else{
						mBack_title.setVisibility(View.VISIBLE);
						mIsShow=true;
					}
					
					mode=0;
				}else {
					// After a drag or zoom, controllPic may replace matrix with the fit-to-screen
					// state before it is applied below.
					controllPic(matrix);
					mode = 0;
				}
				
				break;

			case MotionEvent.ACTION_POINTER_UP:
				// Lifting either finger of a pinch ends the gesture; moves from the remaining
				// finger are ignored until a new ACTION_DOWN.
				mode = 0;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				mode = MODE_ZOOM;
				startDis = distance(event);
				
				// Pinches starting closer than 10 px leave midPoint and the snapshot as they were.
				if (startDis > 10f) {
					midPoint = mid(event);
					currentMatrix.set(mShow_pic_iv.getImageMatrix());
				}
				
				break;

			case MotionEvent.ACTION_MOVE:
				if (mode == MODE_DRAG) {
					float dx = event.getX() - startPoint.x;
					float dy = event.getY() - startPoint.y;
					// dx and dy are the total offset from startPoint, so they are clamped against
					// the snapshot, not the last displayed matrix.
					dy = checkDyBound(currentMatrix, dy);
					dx = checkDxBound(currentMatrix, dx);
					matrix.set(currentMatrix);
					matrix.postTranslate(dx, dy);
				} else if (mode == MODE_ZOOM) {
					float moveDis = distance(event);
					if (moveDis > 10f) {
						// The scale is relative to the starting distance: fingers moving from 200
						// px to 300 px apart give 1.5, applied to the snapshot around midPoint.
						float scale = moveDis / startDis;
						matrix.set(currentMatrix);
						if (isNeedScale(matrix, scale)) {
							matrix.postScale(scale, scale, midPoint.x, midPoint.y);
						}
						
					}
				}
				break;
			}
			// The matrix is pushed to the view after every event; returning true consumes
			// ACTION_DOWN, so the rest of the gesture is delivered here.
			mShow_pic_iv.setImageMatrix(matrix);
			return true;
		}
		
		//check at dx
		private float checkDxBound(Matrix matrix, float dx){
			// Returns 0 unless the picture is zoomed beyond the fit scale and is at least as wide
			// as the view. Otherwise it clamps so the left edge never passes right of the view's
			// left and the right edge never passes left of the view's right. With view 1080,
			// scaled width 2000 and transX -300, dx +500 becomes +300 and dx -800 becomes -620
			// (limit -920).
			float[] v = new float[9];
			mInitMatrix.getValues(v);
			float initScale = v[Matrix.MSCALE_Y];

			//获取当前图片的放大指数
			float[] values = new float[9];
			matrix.getValues(values);

			float scale = values[Matrix.MSCALE_Y];
			float viewWidth = 0;
			//当前缩放不大于初始缩放时，不允许左右移动
			if (scale<=initScale) {
				return 0;
			} else {//当前缩放大于初始缩放时，图片宽度小于view的宽度也不允许移动
				viewWidth = mShow_pic_iv.getWidth();
				float picWidth = values[Matrix.MSCALE_X]*bitmap.getWidth();
				if(picWidth<viewWidth){
					return 0;
				}
			}
			float newDx = dx;
			//移动后左边超出view左边时，让左边对齐
			if (values[Matrix.MTRANS_X]+dx>0) {
				newDx = -values[Matrix.MTRANS_X];
			}else if(values[Matrix.MTRANS_X] + dx < -(values[Matrix.MSCALE_X]*bitmap.getWidth()-viewWidth))
				newDx = -(values[Matrix.MSCALE_X]*bitmap.getWidth()-viewWidth)-values[Matrix.MTRANS_X];
			
			return newDx;
		}
		
		//check at dy
		private float checkDyBound(Matrix matrix, float dy) {
			// Vertical counterpart of checkDxBound: it uses the view height and scaled bitmap
			// height, and clamps transY between -(scaledHeight - viewHeight) and 0.
			float[] v = new float[9];
			mInitMatrix.getValues(v);
			float initScale = v[Matrix.MSCALE_X];

			//获取当前图片的x方向放大指数
			float[] values = new float[9];
			matrix.getValues(values);
			
			float scale = values[Matrix.MSCALE_X];
			float viewHeight = 0;
			//当前缩放不大于初始缩放时，不允许上下移动
			if (scale<=initScale) {
				return 0;
			} else {//当前缩放大于初始缩放时，图片高度小于view的高度也不允许移动
				viewHeight = mShow_pic_iv.getHeight();
				
				float picHeight = values[Matrix.MSCALE_Y]*bitmap.getHeight();
				if(picHeight<viewHeight){
					return 0;
				}
			}
			float newDy = dy;
			//移动后上边超出view顶部时，让上边对齐
			if (values[Matrix.MTRANS_Y]+dy>0) {
				newDy = -values[Matrix.MTRANS_Y];
			}else if(values[Matrix.MTRANS_Y] + dy < -(values[Matrix.MSCALE_Y]*bitmap.getHeight()-viewHeight))
				newDy = -(values[Matrix.MSCALE_Y]*bitmap.getHeight()-viewHeight)-values[Matrix.MTRANS_Y];
			
			return newDy;
		}
		//设置图片为原始时位置和大小
		private void controllPic(Matrix matrix) {
			// Only the scale is compared; at or above the fit scale, the dragged or zoomed
			// position is kept.
			float[] v = new float[9];
			mInitMatrix.getValues(v);
			float initScale = v[Matrix.MSCALE_X];
			float[] values = new float[9];
			
			matrix.getValues(values);
			/* 若当前比例小于初始比例，则图片恢复初始位置和大小 */
			if (values[Matrix.MSCALE_X] <= initScale) {
				matrix.set(mInitMatrix);
			}
		}
		
		/**
		 * Reads pointer indices 0 and 1; it is only called while in MODE_ZOOM or on
		 * ACTION_POINTER_DOWN, when at least two pointers are down.
		 */
		private float distance(MotionEvent event) {
			float x = event.getX(1) - event.getX(0);
			float y = event.getY(1) - event.getY(0);

			return (float) Math.sqrt(x * x + y * y);
		}

		/**
		 * The limit is an absolute difference, not a ratio. With initScale 0.5, zooming stops once
		 * the new scale would pass 2.5. A refused step leaves matrix at the snapshot.
		 */
		private boolean isNeedScale(Matrix matrix, float scale) {
			float MAX_DANTITY=2;
			float[] v = new float[9];
			mInitMatrix.getValues(v);
			float initScale = v[Matrix.MSCALE_X];

			float[] values = new float[9];
			matrix.getValues(values);
			/* 若当前比例大于最大比例则取消缩放 */
			if (values[Matrix.MSCALE_X] * scale - initScale> MAX_DANTITY) {
				return false;
			}
			return true;
		}

		private PointF mid(MotionEvent event) {
			
			float x = (event.getX(1) + event.getX(0)) / 2;
			float y = (event.getY(1) + event.getY(0)) / 2;
			
			return new PointF(x, y);
		}
	}
	
	/**
	 * Averages the two integer-divided ratios: a 4000x3000 source for a 1080x1920 target gives 3
	 * and 1, so the result is 2.
	 */
	private int calcScaleRatio(int targetWidth, int targetHeight,
			int sourceWidth, int sourceHeight) {
		int widthRatio = sourceWidth / targetWidth;
		int heightRatio = sourceHeight / targetHeight;

		return (widthRatio + heightRatio) / 2;
	}

	public Bitmap decodeFile(String filepath, int reqWidth, int reqHeight) {
		Bitmap bm = null;
		// The tif branch decodes mPicPath through the native decoder, whose pixel array, width and
		// height build an ARGB_8888 bitmap; the decoder is opened and closed around these calls.
		if(mPicPath.endsWith(".tif")){
			TiffDecoder.nativeTiffOpen(mPicPath);
			bm = Bitmap.createBitmap(TiffDecoder.nativeTiffGetBytes(),
					TiffDecoder.nativeTiffGetWidth(),
					TiffDecoder.nativeTiffGetHeight(), Bitmap.Config.ARGB_8888);
			TiffDecoder.nativeTiffClose();					
		}else{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A bounds-only pass fills outWidth and outHeight without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filepath, opts);

			double scaleRatio = 1;
			if(reqWidth > 0 && reqHeight <= 0){
				scaleRatio = Math.ceil(opts.outWidth / reqWidth);
			}else if(reqHeight > 0 && reqWidth <= 0){
				scaleRatio = Math.ceil(opts.outHeight / reqHeight);
			}else if(reqWidth > 0 && reqHeight > 0){
				double widthRatio = Math.ceil(opts.outWidth / reqWidth);
				double heightRatio = Math.ceil(opts.outHeight / reqHeight);
				scaleRatio = widthRatio>heightRatio?widthRatio:heightRatio;
			}
			if(scaleRatio>1){
				opts.inSampleSize = (int)scaleRatio;
			}
			// The sample size given to the decoder is the calcScaleRatio result; BitmapFactory
			// treats values of 1 or less as full size and rounds others down to a power of two.
			opts.inSampleSize = calcScaleRatio(reqWidth, reqHeight,
					opts.outWidth, opts.outHeight);
			opts.inJustDecodeBounds = false;
			// RGB_565 uses two bytes per pixel and keeps no alpha.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			bm = BitmapFactory.decodeFile(filepath, opts);
		}
		return bm;
	}

	/*
	 * 获取可写的文件路径
	 */
	public Vector<String> getWriteFilePath(Context context) {
		// Reads properties.yozo from the app files folder as 16-bit little-endian characters,
		// splitting on 0x0a and keeping only paths that exist. Mode "rw" creates a missing file,
		// which then yields an empty Vector. A final line with no trailing newline is not added,
		// and an odd trailing byte is never read.
		Vector<String> path = new Vector<String>();
		short number = 0;
		try {
			if (context.getFilesDir() != null) {
				String filePath = context.getFilesDir().getAbsolutePath();
				String fileName = "properties.yozo";
				long length;

				File f = new File(filePath + "/" + fileName);
				RandomAccessFile raf = new RandomAccessFile(f, "rw");
				try {
				StringBuffer sb = new StringBuffer();
				length = raf.length();
				for (int i = 0; i < length / 2; i++) {
					// The low byte is masked to stop sign extension; the high byte is shifted into
					// place. For example, bytes 0x61 0x00 give 'a'.
					short low = (short) (raf.readByte() & 0xff);
					short high = (short) (raf.readByte() << 8);
					number = (short) (low + high);
					if ((char) number == (char) 0x0a || number == 0x0a) {
						String s = sb.toString();
						File tempFile = new File(s);
						if (tempFile.exists()) {
							path.add(sb.toString());
						}
						sb = new StringBuffer();
					} else {
						sb.append((char) number);
					}
				}
				} finally {
				raf.close();
				}
			}
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen metrics are read before initView because decoding and fitting depend on WIDTH and
		// HEIGHT.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		WIDTH = dm.widthPixels;
		HEIGHT = dm.heightPixels;
		setContentView(R.layout.activity_showpic);

		initView();
	}
	@Override
	protected void onDestroy() {
		// The guard avoids recycling twice; recycle releases the pixel memory when the screen goes
		// away.
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
