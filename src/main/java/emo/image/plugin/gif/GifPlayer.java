/*
 * Draws the inherited image scaled to the width and height given to setPaintWH. Until setPaintWH
 * is called, both values are zero.
 */
package emo.image.plugin.gif;

import unnamed.DrawListener;
import unnamed.Graphics;
import unnamed.PictureIcon;

/**
 * Gif图片播放器
 *
 */
public class GifPlayer extends PictureIcon {

	private int width;

	private int height;

	public GifPlayer(String url) {
		super(url, url);
	}

	/**
	 * 画图片
	 */
	public synchronized void paintIcon(DrawListener d, Graphics g, int x, int y) {
		g.drawImage(this.getImage(), x, y, width, height, d);
	}

	public void setPaintWH(int w, int h) {
		width = w;
		height = h;
	}

}
