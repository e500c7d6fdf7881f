/*
 * Parses icon files for the PictureParser interface. getMetedata checks the header and directory
 * entries without decoding pixels, and returns size metadata or null. getImage hands decoding to
 * ICODecoder and copies its pixel array into a BitmapCanvas. Both methods are synchronized and
 * close their stream or decoder in finally.
 */
package emo.image.plugin.ico;

import emo.image.IMetedata;
import emo.image.PictureMetedata;
import emo.image.PictureParser;
import emo.image.plugin.common.PICDateInputStream;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.BitmapCanvas;

/**
 * ICO阅读器
 */
public class ICOReader implements PictureParser {

	public ICOReader() {

	}

	@Override
	public synchronized IMetedata getMetedata(String path) {
		PICDateInputStream input = null;
		try {
			input = new PICDateInputStream(new BufferedInputStream(new FileInputStream(path), 2048));
			// Reserved点。一直为0
			short readShort = ((PICDateInputStream) input).readShort();
			if (readShort != 0) {
				return null;
			}
			// Type点，只接受1或2。
			short readShort2 = ((PICDateInputStream) input).readShort();
			if (readShort2 == 1 || readShort2 == 2) {

			} else {
				return null;
			}
			// Count点
			short readShort3 = ((PICDateInputStream) input).readShort();
			// 首个图像数据的起始位置，count * 16 + 6
			int num1 = 6;
			// With two entries, the first image must start at 6 + 2 * 16 = 38. Each later entry
			// must start at the previous offset plus the previous size.
			num1 += readShort3 * 16;
			// 读取Icodirentry
			int w = 0, h = 0, temp_h = 0, temp_w = 0;
			// The count is a signed short, so a negative value skips the loop, leaves w at 0 and
			// returns null.
			for (int i = 0; i < readShort3; i++) {
				// 宽
				temp_w = (short) ((PICDateInputStream) input).readUnsignedByte();
				// A stored width or height of 0 stands for 256.
				if (temp_w == 0) {
					temp_w = 256;
				}
				// 高
				temp_h = (short) ((PICDateInputStream) input).readUnsignedByte();
				if (temp_h == 0) {
					temp_h = 256;
				}

				// Keeps the widest entry's size. On equal widths the earlier entry wins, and its
				// height is taken even if another entry is taller.
				if (temp_w > w) {
					h = temp_h;
					w = temp_w;
				}
				// 跳过其余6个字节
				((PICDateInputStream) input).skipBytes(6);
				// 图片大小
				int bSize = ((PICDateInputStream) input).readInt();

				// 起始位置
				int bFoffset = ((PICDateInputStream) input).readInt();

				// 比对起始位置是否正确
				if (bFoffset != num1) {
					// Any gap or overlap between the declared image blocks rejects the file.
					return null;
				}
				num1 += bSize;
			}

			if (w > 0 && h > 0) {
				return new PictureMetedata(16, w, h, new String[] { "ico" }, false, false);
			} else {
				return null;
			}

		} catch (IOException e) {
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public synchronized BitmapCanvas getImage(String path, int rotation, int pageIndex, int type, double[] scales) {
		ICODecoder decoder = null;
		try {
			resetVarible();

			decoder = new ICODecoder();
			decoder.initDecoder(path);
			int width = decoder.getWidth();
			int height = decoder.getHeight();
			int[] imageData = decoder.getImageData();

			// The decoder must report a positive size and non-null pixels, or the method falls
			// through to return null.
			if (width > 0 && height > 0 && imageData != null) {
				BitmapCanvas bit = new BitmapCanvas(width, height, 2);
				// The scan width equals the image width, so the pixel array is taken as tightly
				// packed rows.
				bit.setRGB(0, 0, width, height, decoder.getImageData(), 0, width);

				return bit;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally {
			if (decoder != null) {
				// Runs on success, failure and early return alike, so the decoder is always
				// disposed.
				decoder.dispose();
			}
		}
		return null;
	}

	@Override
	public void dispose() {

	}

	@Override
	public void resetVarible() {

	}
}
