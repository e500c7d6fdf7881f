/*
 * Holds process-wide static drawing state (the context, canvas, paint and display bitmap set by
 * same-package code) and lazily builds one shared Graphics2D wrapper from them.
 */
package emo.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import emo.text.font.DecoratedGraphics;

import unnamed.Graphics2D;

/**
 * 获取应用上下文类，用于获取应用上下文，绘制画布，画笔等
 *
 */
public class MainTool {
	/**
	 * 应用上下文
	 */
	private static Context mainContext = null;
	/**
	 * 显示界面图片
	 */
	private static Bitmap m_Bitmap = null;
	/**
	 * 画布
	 */
	private static Canvas mainCanvas = null;
	/**
	 * 画笔
	 */
	private static Paint mainPaint = null;
	
	private static Graphics2D graphics = null;
	
	//输入面板高度
	private static int KEYBOARD_HEIGHT = 208;
	
	/**
	 * Disposes the cached Graphics2D and drops all references, so the next getGraphics call builds
	 * a fresh wrapper from whatever canvas and paint are set by then.
	 */
	public static void dispose() {
		mainCanvas = null;
		mainPaint = null;
		m_Bitmap = null;
		if (graphics != null) {
			graphics.dispose();
			graphics = null;
		}
	}
	
	public static Bitmap getBitmap() {
		return m_Bitmap;
	}
	
	public static Canvas getCanvas() {
		return mainCanvas;
	}
	
	/**
	 * 返回应用上下文对象
	 * @return 应用上下文对象
	 */
	public static Context getContext() {
		return mainContext;
	}
	
	/**
	 * Built once, from the canvas and paint current at the first call; the cached wrapper is then
	 * reused as is until dispose clears it, even after setCanvas or setPaint.
	 */
	public static Graphics2D getGraphics() {
		if (graphics == null)
			graphics = DecoratedGraphics.create2(getContext(), mainCanvas, mainPaint);
		return graphics;
	}
	
	public static int getKeyboardHeight() {
		return KEYBOARD_HEIGHT;
	}
	
	public static Paint getPaint() {
		return mainPaint;
	}
	
	
	/**
	 * 设置显示界面图片
	 */
	public static void setBitmap(Bitmap pBitmap) {
		m_Bitmap = pBitmap;
	}
	/**
	 * 设置画布
	 * @param pCanvas 画布
	 */
	protected static void setCanvas(Canvas pCanvas) {
		mainCanvas = pCanvas;
	}
	
	/**
	 * 设置应用上下文对象
	 * @param pContext 应用上下文对象
	 */
	protected static void setContext(Context pContext) {
		mainContext = pContext;
	}
	
	/**
	 * 设置画笔
	 * @param pPaint 画笔
	 */
	protected static void setPaint(Paint pPaint) {
		mainPaint = pPaint;
	}
	
	
	
}
