/*
 * Builds the binary record for one picture: a 44-byte header, a 24- or 25-byte prefix and, for
 * formats 2, 3 and 4, a 34-byte trailer, followed by the picture bytes. A caller sets a context or
 * writer, then calls setSource or setResource. These resolve the picture into a file path, an
 * in-memory picture object or an indexed built-in block, tracked by sourceKind. init then derives
 * format and size and builds trailer, header and prefix in that order. Cacheable records are keyed
 * in the shared SlideReadContext, and a repeat key only increments the counter in the stored
 * header. writeOut later streams prefix, trailer and payload, while writeAll emits a list of paths
 * as sub-records of one block.
 */
package emo.fc.drawing;

import app.text.warp.GeometryUtil;
import emo.draw.graphics.RotationHelper;
import emo.draw.shape.ShapeObject;
import emo.ebeans.Theme;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.PictureFiles;
import emo.fc.attr.ZlibFiles;
import emo.fc.b.ppt.PptBinaryWriter;
import emo.fc.b.ppt.RecordEncoder;
import emo.image.IMetedata;
import emo.image.ImageKit;
import emo.image.ImageToFile;
import emo.image.Picture;
import emo.image.PictureService;
import emo.image.PictureUtil;
import emo.pg.render.ImageElement;
import emo.sheet.PictureObject;
import emo.storage.FileCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;

import unnamed.BaseImage;

/**
 * Each instance carries the state of one record build; setSource and setResource overwrite type,
 * sourceKind and cacheable before init runs, and writeAll reuses one instance for every path it
 * writes.
 */
public class PictureRecord {

	/**
	 * Raised only while renderDya calls GeometryUtil.renderShapes and lowered in a finally block;
	 * being static, it is seen by every instance and thread.
	 */
	public static boolean shared = false;

	/**
	 * Reassigned as the source is converted (temp PNG, inflated or deflated temp file), so after
	 * init it names the bytes that will actually be written.
	 */
	private String path;
	private Object source;
	/**
	 * Built by buildPrefix and written ahead of the trailer and payload unless sourceKind is 3.
	 */
	private byte[] prefix;
	/**
	 * Built by buildFileHeader; bytes 32..35 hold the counter that cache hits increment, and
	 * writeSequence stores the picture stream length at 36..39.
	 */
	private byte[] header;
	/**
	 * Created only by buildHeader, so it stays null for formats other than 2, 3 and 4, which
	 * changes every length computed into the header and prefix.
	 */
	private byte[] trailer;
	/**
	 * Index into CellAttrUtil blocks; init replaces any value outside 0..47 with 0.
	 */
	private int resourceIndex;
	/**
	 * Payload length in bytes; resolveSource zeroes it for plain files and init then reads the
	 * real file length.
	 */
	private long size;
	/**
	 * Starts at 1; init takes it from PictureFiles.getImageType and remaps 8 to 7 and 32 to 6.
	 */
	private byte format;
	/**
	 * Type 2 queues the body on the writer's picture stream, types 1 and 3 queue it on the
	 * context's object list, and types 1 and 103 put the full block length in the header.
	 */
	private byte type;
	/**
	 * -1 means an unresolved shape, 1 a file path, 2 a classpath resource, 3 a built-in block, 4 a
	 * Picture and 5 a PictureObject.
	 */
	private int sourceKind;
	/**
	 * -1 means unknown; buildHeader then writes fixed default values instead of a scaled size.
	 */
	private double width;
	private double height;
	/**
	 * Four values from the clock and BiffUtil.nextUniqueId, copied into the header unless type is
	 * 1 and into the prefix when a trailer exists.
	 */
	private int[] ids;
	/**
	 * Must be set before a type 2 build, since writeSequence and writeBody dereference it.
	 */
	private PptBinaryWriter writer;
	
	private boolean cacheable;
	/**
	 * When true, init fills width and height and builds the trailer for formats 2, 3 and 4.
	 */
	private boolean autoWrite;
	/**
	 * May be null; cacheable calls and type 1 or 3 bodies dereference it.
	 */
	private SlideReadContext cache;

	/**
	 * Starts with every marker unresolved; a given context has its counter reset to -1, and
	 * without one cache stays null.
	 */
	public PictureRecord(SlideReadContext cache) {
		format = 1;
		type = -1;
		sourceKind = -1;
		width = -1;
		height = -1;
		autoWrite = true;
		if (cache == null) {
			return;
		}
		this.cache = cache;
		cache.setCount(-1);
	}

	/**
	 * Kind 2 or selectable shapes render straight through GeometryUtil; kinds 4, 5 and 7 are
	 * rendered again through renderDya with rotation temporarily cleared, replacing any earlier
	 * image; other kinds use renderDya only if nothing was rendered yet.
	 */
	public static BaseImage resolveShapeImage(ShapeObject srcShape) {
		int i = 0;
		BaseImage spImage = null;
		int shapeMode = srcShape.getModeValue();
		int shapeKind = SheetObjectUtil.getShapeKind(srcShape);
		if (shapeKind == 2 || SheetObjectUtil.isSelectable(srcShape)) {
			spImage = GeometryUtil.renderShapes(new ShapeObject[] { srcShape }, true);
		}
		if (shapeKind == 4 || shapeKind == 5 || shapeKind == 7) {
			// The rotation is saved here and restored right after rendering so the shape is left
			// as it was found.
			float srcRotation = srcShape.getRotation();
			srcShape.setRotation(0);
			boolean addArrow = srcShape.getCellTargetShape() != null;
			// With a cell target shape the rotation is undone by the negated total, offset by -360
			// when exactly one of the shared-attr flag and vertical flip is set; e.g. a total of
			// 30 gives -330 or -30.
			if (addArrow) {
				RotationHelper.applyRotation(srcShape, true);
				if (srcShape.hasSharedAttrFlag() ^ srcShape.isFlipVertical()) {
					srcShape.setRotation(-360 + srcShape.getTotalRotation());
				} else {
					srcShape.setRotation(0 - srcShape.getTotalRotation());
				}
			}
			spImage = renderDya(srcShape, true);
			srcShape.setRotation(srcRotation);
			// applyRotation(false) is called after the rotation restore, mirroring the true call
			// made before rendering.
			if (addArrow) {
				RotationHelper.applyRotation(srcShape, false);
			}
		} else if (spImage == null) {
			Vector blackVector = null;
			ShapeObject bS[] = null;
			if (shapeMode == 3) {
				srcShape.isEditing();
				srcShape.getContent();
				if (bS != null) {
					int j1 = bS.length;
					for (int k1 = 0; k1 < j1; k1++) {
						if (bS[k1].hasOutline()) {
							bS[k1].setSelectable(false);
							if (blackVector == null) {
								blackVector = new Vector();
							}
							blackVector.add(bS[k1]);
						}
					}

				}
			}
			// Fallback render for shapes that no earlier branch produced an image for.
			spImage = renderDya(srcShape, true);
			if (blackVector != null) {
				int j = blackVector.size();
				for (; i < j; i++) {
					((ShapeObject) blackVector.get(i)).setSelectable(true);
				}
			}
		}
		return spImage;
	}

	/**
	 * With newShape false the shape renders itself; otherwise it goes through GeometryUtil. Any
	 * exception falls back to the outline image, and null is returned if that fails too.
	 */
	public static BaseImage renderDya(ShapeObject sdObj, boolean newShape) {
		BaseImage image = null;
		try {
			if (!newShape) {
				BaseImage obj = sdObj.renderToImage(true, newShape);
				return obj;
			} else {
				ShapeObject shapes[] = { sdObj };
				shared = true;
				try {
					image = GeometryUtil.renderShapes(shapes, true);
				} finally {
					shared = false;
				}
			}
		} catch (Exception exception1) {
			try {
				image = sdObj.getOutlineImage();
			} catch (Exception ex) {
			}
		}
		return image;
	}

	/**
	 * Returns path9 unchanged whether or not an image was written, so a null image still yields
	 * the path.
	 */
	private String saveImage(BaseImage bImage, String path9) {
		if (bImage != null) {
			ImageToFile.imageToFile(bImage, path9, 3);
		}
		return path9;
	}

	/**
	 * Appends the whole file to bos, except that format 7 with a positive size and a path skips
	 * the first 14 bytes, matching the 14 that init takes off size; nothing is written when
	 * openFile returns null.
	 */
	private void copyFile(BufferedRandomFile bos, String path1) {
		BufferedRandomFile emfRaf = BiffUtil.openFile(path1, "r");
		if (emfRaf != null) {
			if (format == 7 && size > 0 && path != null) {
				emfRaf.skip(14);
				BiffUtil.copyStream(emfRaf, bos, emfRaf.size() - 14);
			} else {
				BiffUtil.copyStream(emfRaf, bos, emfRaf.size());
			}
			emfRaf.close();
		}
	}

	/**
	 * Mark 4 content is a Picture and mark 5 a PictureObject. A known length with a source string
	 * keeps the object itself (kind 4 or 5) or a path; otherwise the content becomes a plain file
	 * (kind 1, size 0), with Picture shapes rendered to a temp PNG when no length is known.
	 */
	private void resolveSource(ShapeObject shape, Object shapeContent, int shapeTypeMark) {
		String path1 = null;
		String path8 = null;
		if (shapeTypeMark == 4 && shapeContent != null) {
			Picture picture = (Picture) shapeContent;
			size = PictureFiles.getImageFileLength(picture, 0);
			path8 = picture.getImagePath();
			if (path8 != null) {
				// Lowercased text after the last dot; a path with no dot yields the whole path,
				// since lastIndexOf returns -1.
				String path9 = path8.substring(path8.lastIndexOf(".") + 1).toLowerCase();
				if (!"png".equals(path9)) {
					// Extensions outside png, jpg, jpeg, bmp, emf, wmf, gif and dib are re-encoded
					// from the decoded image into a temp file, and size becomes that file's
					// length.
					if (!"jpg".equals(path9) && !"jpeg".equals(path9) && !"bmp".equals(path9) && !"emf".equals(path9)
							&& !"wmf".equals(path9) && !"gif".equals(path9) && !"dib".equals(path9)
							&& picture.getImage() != null) {
						path8 = ImageToFile.imageToFile(picture.getImage(), 3);
						File tFile = new File(path8);
						size = tFile.length();
					}
				}
			}
			// Zero size sends selectable shapes to the render branch at the end of this method.
			if (SheetObjectUtil.isSelectable(shape)) {
				size = 0;
			}
			// For type 103 a flipped shape gets the path of a flipped copy of its source image.
			if (type == 103 && shape != null && (shape.hasSharedAttrFlag() || shape.isFlipVertical())) {
				path8 = ImageKit.getFlipSrcImage(path8, picture.getSrcImage(), shape.hasSharedAttrFlag(),
						shape.isFlipVertical());
			}
		} else if (shapeTypeMark == 5 && shapeContent != null) {
			PictureObject obj = (PictureObject) shapeContent;
			size = PictureFiles.getImageFileLength(obj, 3);
			path1 = obj.getSource();
			path8 = obj.normalizePath();
		}
		if (size > 0) {
			if (path1 != null) {
				// A source containing the cache separator is resolved through PictureFiles to a
				// real file and handled as a plain file.
				if (path1.indexOf(FileCache.SEPARATOR) != -1) {
					path = PictureFiles.resolvePath(shapeContent, shapeTypeMark == 4 ? 0 : 3);
					size = 0;
					sourceKind = 1;
				} else {
					path = path8;
					String lowerPath = path1.toLowerCase();
					// For metafiles held in the cache, the name gets its last character replaced
					// by z (a.emf becomes a.emz) and bytes come from the object; otherwise the
					// normalized file is used directly.
					if (lowerPath.endsWith(".wmz") || lowerPath.endsWith(".emz") || lowerPath.endsWith(".wmf")
							|| lowerPath.endsWith(".emf") || lowerPath.endsWith(".pict") || lowerPath.endsWith(".picz")
							|| lowerPath.endsWith(".pct") || lowerPath.endsWith(".pctz")) {
						if (path8.indexOf(FileCache.SEPARATOR) != -1) {
							path = path1.substring(0, path1.length() - 1).concat("z");
							source = shapeContent;
							sourceKind = shapeTypeMark;
						} else {
							path = path8;
							sourceKind = 1;
							size = 0;
						}
					} else {
						source = shapeContent;
						sourceKind = shapeTypeMark;
						path = path1;
					}
				}
			} else {
				path = path8;
				sourceKind = 1;
				size = 0;
			}
			// BMP files from a Picture go through beforeWrite, which may swap them for a PNG and
			// reset size.
			if (shapeTypeMark == 4 && shapeContent != null && path != null && path.toLowerCase().endsWith(".bmp")) {
				beforeWrite(shapeContent);
			}
		} else {
			size = 0;
			sourceKind = 1;
			if (shapeTypeMark == 4 && shape != null) {
				if (!SheetObjectUtil.isSelectable(shape)) {
					BaseImage bImage = renderDya(shape, true);
					path = saveImage(bImage, BiffUtil.createTempFile(".png"));
				} else {
					BaseImage bImage = resolveShapeImage(shape);
					path = saveImage(bImage, BiffUtil.createTempFile(".png"));
				}
			} else {
				path = path8;
			}
		}
	}

	private void deflateTo(final File tFile, final BufferedRandomFile emfRaf, int len) throws IOException {

		FileOutputStream fos = new FileOutputStream(tFile);
		DeflaterOutputStream dfos = new DeflaterOutputStream(fos);
		byte buffer[] = new byte[2048];

		while (len > 0) {
			int n = len - 2048 > 0 ? 2048 : len;
			emfRaf.readBytes(buffer, 0, n);
			dfos.write(buffer, 0, n);
			len -= 2048;
		}
		dfos.close();
		fos.close();
	}

	private void beforeWrite(final Object picObj) {
		BufferedRandomFile emfRaf = null;
		try {
			emfRaf = new BufferedRandomFile(this.path, "r");
			// Parses the BMP headers: skipping 10 bytes reaches the pixel data offset, then the
			// info header size; only a 40-byte info header is examined further.
			emfRaf.skip(10);
			int offBits = (int) emfRaf.readUnsignedInt();
			long size1 = emfRaf.readUnsignedInt();
			if (size1 == 40L) {
				// Skips the width and height fields.
				emfRaf.skip(8);
				int biPlanes = emfRaf.readShort();
				int biBitCount = emfRaf.readShort();
				long biCompression = emfRaf.readUnsignedInt();
				long imageSize = emfRaf.readUnsignedInt();
				// A stated image size larger than the file length plus 14 causes the Picture to be
				// re-encoded as a temp PNG.
				if (imageSize > emfRaf.size() + 14) {
					BaseImage image = ((Picture) picObj).getImage();
					path = saveImage(image, BiffUtil.createTempFile(".png"));
					size = new File(this.path).length();
				}
				int biXPelsPerMeter = emfRaf.readIntLE();
				int biYPelsPerMeter = emfRaf.readIntLE();
				int biClrUsed = (int) emfRaf.readUnsignedInt();
				long biClrImportant = emfRaf.readUnsignedInt();
				if (((biCompression == 0) || (biCompression == 1) || (biCompression == 2) || (biCompression == 4)
						|| (biCompression == 5))) {
					// The palette entry count is (offBits - 14 - 40) / 4; offBits 54 gives 0
					// entries and passes, offBits 58 gives 1 and fails.
					int paletteSize = offBits - 14;
					if (((int) ((paletteSize - size1) / 4) == 0) && (biClrUsed == 0) && (biBitCount == 32)
							&& (biPlanes == 1) && (biXPelsPerMeter == 0) && (biYPelsPerMeter == 0)
							&& (biClrImportant == 0)) {
						BaseImage image1 = ((Picture) picObj).getImage();
						path = saveImage(image1, BiffUtil.createTempFile(".png"));
						size = new File(path).length();
					}
				}
			}
		} catch (Exception e) {
			// Errors are only printed and path keeps its current value; finally closes the file in
			// both cases.
			SheetObjectUtil.printError(e);
		} finally {
			if (emfRaf != null) {
				emfRaf.close();
			}
		}
	}

	/**
	 * Reads picObj according to the sourceKind set by setSource: a ShapeObject for -1, a path
	 * string for 1, an Integer index for 3, a texture id for 2, and picture content for 4 and 5.
	 */
	private void prepare(Object picObj, boolean cacheable) {
		if (sourceKind == -1) {
			ShapeObject shape = (ShapeObject) picObj;
			int shapeMode = shape.getModeValue();
			// Modes 0 and 17 carry Picture content; modes 5, 6 and 12 carry an ImageElement, whose
			// path counts only when the file exists.
			if (shapeMode == 0 || shapeMode == 17) {
				resolveSource(shape, shape.getContent(), 4);
			} else if (shapeMode == 5 || shapeMode == 6 || shapeMode == 12) {
				path = ((ImageElement) shape.getContent()).getImagePath();
				if (path != null) {
					File file = new File(path);
					if (file.exists()) {
						sourceKind = 1;
					}
				}
			}
			// Anything still unresolved is rendered through resolveShapeImage into a temp PNG and
			// then treated as a file.
			if (sourceKind == -1) {
				if (shape.getModeValue() == 1001) {
					BaseImage bImage;
					bImage = resolveShapeImage(shape);
					path = saveImage(bImage, BiffUtil.createTempFile(".png"));

				} else {
					BaseImage bImage;
					bImage = resolveShapeImage(shape);
					path = saveImage(bImage, BiffUtil.createTempFile(".png"));

				}
				sourceKind = 1;
			}
		} else if (sourceKind == 1) {
			path = (String) picObj;
			sourceKind = 1;
		} else if (sourceKind == 3) {
			// setResource runs init and caching itself, which is why setSource returns right after
			// prepare for mark 3.
			setResource(((Integer) picObj).intValue(), type, cacheable);
		} else if (sourceKind == 2) {
			sourceKind = 1;
			// E.g. picObj 7 gives the temp directory plus FILL_TEXTURE_7.png, and the kind becomes
			// a plain file.
			path = BiffUtil.tempPath().concat("FILL_TEXTURE_").concat(String.valueOf(picObj)).concat((".png"));
		} else {
			if (sourceKind == 5 || sourceKind == 4) {
				resolveSource(null, picObj, sourceKind);
			}
		}
	}

	/**
	 * supported true means the data needs no deflating: offset 0 gets 0 and the file is kept.
	 * Otherwise offset 0 gets the uncompressed size, the file is deflated into a temp .eoz that
	 * becomes path, and size becomes the compressed length.
	 */
	private void buildHeader(boolean supported) {
		trailer = new byte[34];
		boolean mark = false;
		if (supported) {
			putInt(trailer, 0, 0);
			mark = true;
		} else {
			putInt(trailer, 0, (int) size);
			mark = false;
		}

		String t2;
		if (mark == false) {
			t2 = BiffUtil.createTempFile(".eoz");
			File tFile = new File(t2);
			BufferedRandomFile emfRaf;
			try {
				emfRaf = new BufferedRandomFile(path, "r");
				if (format == 3 && emfRaf.readIntLE() == -1698247209) { // skip the 22-byte placeable header
					// size shrinks first so deflateTo reads only the rest; e.g. a 1022-byte file
					// deflates 1000 bytes.
					size -= 22;
					emfRaf.setPosition(22);
				} else {
					emfRaf.setPosition(0);
				}
				deflateTo(tFile, emfRaf, (int) size);
				path = t2;
				emfRaf.close();
				mark = true;
			} catch (Exception ex) {
			}

			if (mark) {
				size = tFile.length();
			}

		}

		putInt(trailer, 12, 513);
		putInt(trailer, 16, 281);
		if (width != -1) {
			// Width and height are scaled by a fixed factor and truncated; fixed defaults are used
			// when they are unknown.
			putInt(trailer, 20, (int) (width * 9507.1259765625));
		} else {
			putInt(trailer, 20, 4877155);
		}
		if (height != -1) {
			putInt(trailer, 24, (int) (height * 9507.1259765625));
		} else {
			putInt(trailer, 24, 2671502);
		}
		// Written after deflation, so it holds the compressed length when compression succeeded.
		putInt(trailer, 28, (int) size);
		if (mark == false) {
			trailer[32] = -2;
		}
		trailer[33] = -2;
	}

	/**
	 * Little-endian, low byte first; e.g. 513 is stored as 01 02 00 00.
	 */
	public static void putInt(byte[] array, int index, int sValue) {
		array[index] = (byte) (sValue >>> 0 & 0xFF);
		array[index + 1] = (byte) (sValue >>> 8 & 0xFF);
		array[index + 2] = (byte) (sValue >>> 16 & 0xFF);
		array[index + 3] = (byte) (sValue >>> 24 & 0xFF);
	}

	/**
	 * Queues a descriptor instead of writing bytes: obj[0] holds leading bytes, obj[1] the data
	 * source, and obj[2] -1 for none, 0 for a file path, 1 for a Picture or 2 for a PictureObject.
	 * cLen totals everything, and descriptors that are not cacheable are dropped.
	 */
	private void writeBody(BufferedRandomFile arraylist) throws IOException {
		byte[] buffer;
		int cLen = 0;
		Object[] obj = new Object[3];
		obj[2] = -1;
		if (sourceKind != 3) {
			obj[0] = prefix;
			cLen += prefix.length;
		}
		if (trailer != null) {
			// With a trailer, obj[0] becomes the prefix followed by the trailer, replacing the
			// plain prefix.
			buffer = new byte[prefix.length + trailer.length];
			System.arraycopy(prefix, 0, buffer, 0, prefix.length);
			System.arraycopy(trailer, 0, buffer, prefix.length, trailer.length);
			obj[0] = buffer;

			cLen += trailer.length;
		}
		if (SheetObjectUtil.isExistingFile(path)) {
			// Format 7 files are read into memory after the prefix with their first 14 bytes
			// skipped; e.g. a 1014-byte file and a 25-byte prefix give 1025 bytes.
			if (format == 7 && size > 0 && path != null) {
				File f = new File(path);
				int fLen = (int) f.length();
				buffer = new byte[prefix.length + fLen - 14];
				System.arraycopy(prefix, 0, buffer, 0, prefix.length);
				FileInputStream fIS = new FileInputStream(path);
				fIS.skip(14);
				fIS.read(buffer, prefix.length, fLen - 14);
				fIS.close();
				obj[0] = buffer;
				obj[1] = null;
				cLen += fLen - 14;
			} else {
				File f = new File(path);
				long fLen = f.length();
				obj[1] = path;
				obj[2] = 0;
				cLen += fLen;
			}

		} else if (sourceKind == 2) {
			// Classpath resources are copied into a temp .abs file, counting the bytes into cLen.
			String absPath = BiffUtil.createTempFile(".abs");
			obj[1] = absPath;
			obj[2] = 0;
			FileOutputStream fos = new FileOutputStream(absPath);

			InputStream ins = getClass().getResourceAsStream(path);
			buffer = new byte[4096];
			int len = 0;
			while ((len = ins.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				cLen += len;
			}
			fos.close();
		} else if (sourceKind == 3) {

			buffer = CellAttrUtil.getBlock(resourceIndex);
			obj[0] = buffer;
			obj[1] = null;
			cLen += buffer.length;
		} else if (sourceKind == 4) {
			obj[1] = source;
			obj[2] = 1;
			cLen += PictureFiles.getImageFileLength(source, 0);
		} else if (sourceKind == 5) {
			obj[1] = source;
			obj[2] = 2;
			cLen += PictureFiles.getImageFileLength(source, 3);
		}

		// Type 2 also advances the stream's offset by cLen, so the next picture's position
		// accounts for this one.
		if (cacheable && type == 2) {
			writer.getPendingObjects().add(obj);
			arraylist.addOffset(cLen);
		} else if (cacheable && (type == 1 || type == 3)) {
			cache.getObjectList().add(obj);
		}

	}

	/**
	 * Sets format and size for the resolved source. buildHeader runs first because buildFileHeader
	 * and buildPrefix both include the trailer length, and buildPrefix needs the ids created by
	 * buildFileHeader.
	 */
	private void init(Object picObj) {
		// Without an existing file, classpath resources get format 5 and a length measured from
		// the file or by skipping the whole stream, and built-in blocks get format 7 and a fixed
		// size of 80.
		if (!SheetObjectUtil.isExistingFile(path) && sourceKind != 4 && sourceKind != 5) {
			if (sourceKind == 2) {
				format = 5;
				try {
					URL url = getClass().getResource(path);
					String urlPath = url.getPath();
					if (SheetObjectUtil.isExistingFile(urlPath)) {
						File f2 = new File(urlPath);
						size = f2.length();
					} else {
						InputStream is = url.openStream();
						size = is.skip(Long.MAX_VALUE);
					}
				} catch (Exception localException2) {
				}
			} else {
				if (sourceKind == 3) {
					format = 7;
					size = 80;
					if ((resourceIndex < 0) || (resourceIndex > 47)) {
						resourceIndex = 0;
					}
				}
			}
		} else {
			String tPath = null;
			if (sourceKind == 1) {
				File tFileS = new File(path);
				size = tFileS.length();
			}
			// Kinds 4 and 5 take the object's own path so getImageType can classify it; tPath is
			// not lowercased here, so the .emz and .wmz checks are case-sensitive for them.
			if (sourceKind == 4) {
				tPath = ((source == null) ? null : ((Picture) source).getImagePath());
				path = tPath;
			} else if (sourceKind == 5) {
				tPath = ((source == null) ? null : ((PictureObject) source).normalizePath());
				path = tPath;
			} else {
				tPath = path.toLowerCase();
			}
			format = PictureFiles.getImageType(path);
			if (format == 2) {
				if (autoWrite) {
					fillMetrics(picObj);
					buildHeader(tPath.endsWith(".emz"));
				}
			} else if (format == 3) {
				if (autoWrite) {
					fillMetrics(picObj);
					buildHeader(tPath.endsWith(".wmz"));
				}
			} else if (format == 4) {
				format = 4;
				if (autoWrite) {
					fillMetrics(picObj);
					buildHeader(true);
				}
			} else if ((format == 7) || (format == 8)) {
				format = 7;
				size -= 14;
			} else if (format == 32) {
				format = 6;
			}
		}
		buildFileHeader();
		buildPrefix();
		// Exceptions from writeSequence are swallowed, leaving header and prefix built.
		if (type == 2) {
			try {
				writeSequence();
			} catch (Exception localException) {
			}
		} else if ((type == 1) || (type == 3))
			try {
				writeBody(null);
			} catch (Exception ex) {
				SheetObjectUtil.printError(ex);
			}
	}

	private void putShort(byte[] array, int index, int sValue) {
		array[index] = (byte) (sValue >>> 0 & 0xFF);
		array[index + 1] = (byte) (sValue >>> 8 & 0xFF);
	}

	/**
	 * Length at offset 4 for types 1 and 103 is 36 plus size, trailer and prefix length; e.g.
	 * format 2 with size 1000 gives 36+1000+34+24 = 1094, and offset 28 gets 24+1000+34 = 1058.
	 */
	private void buildFileHeader() {
		long size2 = 25;
		header = new byte[44];
		// E.g. format 2 stores 34.
		putShort(header, 0, format * 16 + 2);
		putShort(header, 2, 61447);
		if (format == 2 || format == 3 || format == 4) {
			size2 = 24;
		}
		if (type == 1 || type == 103) {
			long blockSize = 36 + this.size;
			if (trailer != null) {
				blockSize += trailer.length;
			}
			putInt(header, 4, (int) (blockSize + size2));
		} else {
			putInt(header, 4, 36);
		}

		if (format == 4) {
			header[8] = 3;
		} else {
			header[8] = format;
		}
		if (format == 2 || format == 3) {
			header[9] = 4;
		} else {
			header[9] = format;
		}
		ids = new int[4];
		// The second word of each pair is the same value shifted by 8 bits, so the two overlap.
		long t = System.currentTimeMillis();
		ids[0] = (int) t;
		ids[1] = (int) (t >> 8);
		t = BiffUtil.nextUniqueId();
		ids[2] = (int) t;
		ids[3] = (int) (t >> 8);
		if (type != 1) {
			putInt(header, 10, ids[0]);
			putInt(header, 14, ids[1]);
			putInt(header, 18, ids[2]);
			putInt(header, 22, ids[3]);
		}
		if (trailer != null) {
			putInt(header, 28, (int) (size2 + size + trailer.length));
		} else {
			putInt(header, 28, (int) (size2 + size));
		}
		putInt(header, 32, 1);
		if (format == 7) {
			// With a non-empty path, or a block shorter than 17 bytes, only byte 26 is set;
			// otherwise the block's first 17 bytes overwrite offsets 10..26.
			if (path != null && !"".equalsIgnoreCase(path) || CellAttrUtil.blocks[resourceIndex].length < 17) {
				header[26] = -1;
			} else {
				System.arraycopy(CellAttrUtil.blocks[resourceIndex], 0, header, 10, 17);
			}
		}
	}

	/**
	 * Metadata of type 11 for path wins; otherwise picObj supplies the size: a BaseImage's pixels,
	 * a mode-0 shape's Picture, other shapes' metadata, or a Picture. Nothing matching, including
	 * null picObj, leaves earlier values unchanged.
	 */
	private void fillMetrics(final Object picObj) {
		if (this.path != null) {
			final PictureService service = PictureUtil.getPictureService();
			IMetedata metedata = null;
			if (service != null) {
				metedata = service.getMetedata(this.path);
			}
			if (metedata != null && metedata.getPictureType() == 11) {
				this.width = metedata.getWidth();
				this.height = metedata.getHeight();
				return;
			}
		}
		if (picObj instanceof BaseImage) {
			this.width = ((BaseImage) picObj).getWidth(null);
			this.height = ((BaseImage) picObj).getHeight(null);
		} else if (picObj instanceof ShapeObject) {
			if (((ShapeObject) picObj).getModeValue() == 0) {
				final Picture p = (Picture) ((ShapeObject) picObj).getContent();
				if (p != null) {
					this.width = p.getBasicWidth();
					this.height = p.getBasicHeight();
				}
			} else {
				final PictureService service2 = PictureUtil.getPictureService();
				IMetedata metedata2 = null;
				if (service2 != null) {
					metedata2 = service2.getMetedata(this.path);
				}
				if (metedata2 != null && metedata2.getPictureType() == 11) {
					this.width = metedata2.getWidth();
					this.height = metedata2.getHeight();
				}
			}
		} else if (picObj instanceof Picture) {
			final Picture p2 = (Picture) picObj;
			if (p2 != null) {
				this.width = p2.getBasicWidth();
				this.height = p2.getBasicHeight();
			}
		}
	}

	/**
	 * Formats outside 2..7 share format 6's tag values. Offset 4 holds the length after the first
	 * 8 bytes; e.g. format 6 with size 1000 gives 1000+25-8 = 1017.
	 */
	private void buildPrefix() {
		if (format == 2 || format == 3 || format == 4) {
			prefix = new byte[24];
		} else {
			prefix = new byte[25];
		}
		if (format == 2) {
			putShort(prefix, 0, 15680);
			putShort(prefix, 2, 61466);
		} else if (format == 3) {
			putShort(prefix, 0, 8544);
			putShort(prefix, 2, 61467);
		} else if (format == 4) {
			putShort(prefix, 0, 21536);
			putShort(prefix, 2, 61468);
		} else if (format == 5) {
			putShort(prefix, 0, 18080);
			putShort(prefix, 2, 61469);
		} else if (format == 6) {
			putShort(prefix, 0, 28160);
			putShort(prefix, 2, 61470);
		} else if (format == 7) {
			putShort(prefix, 0, 31360);
			putShort(prefix, 2, 61471);
		} else {
			putShort(prefix, 0, 28160);
			putShort(prefix, 2, 61470);
		}
		if (trailer != null) {
			putInt(prefix, 4, (int) (size + prefix.length - 8 + trailer.length));
		} else {
			putInt(prefix, 4, (int) (size + prefix.length - 8));
		}
		if (trailer != null) {
			putInt(prefix, 8, ids[0]);
			putInt(prefix, 12, ids[1]);
			putInt(prefix, 16, ids[2]);
			putInt(prefix, 20, ids[3]);
		}
		if (format == 2 || format == 3 || format == 4) {
			return;
		} else {
			prefix[24] = -1;
		}
	}

	/**
	 * Records the stream length at offset 36 before writeBody adds this body's cLen to it.
	 */
	private void writeSequence() throws IOException {
		int len = writer.getPictureStream().getLength();
		putInt(header, 36, len);
		writeBody(writer.getPictureStream());
	}

	/**
	 * A cache hit keyed by the index string restores the stored count and increments the stored
	 * header's counter without running init, so this instance's header stays null. A miss runs
	 * init and stores the header with the buffer count plus one.
	 */
	public void setResource(int tResourceIdx, byte wType, boolean cacheable) {
		type = wType;
		resourceIndex = tResourceIdx;
		sourceKind = 3;
		this.cacheable = cacheable;
		if (cacheable && (wType == 2 || wType == 3 || wType == 1)) {
			Object[] obj = (Object[]) cache.getAttribute(String.valueOf(tResourceIdx));
			if (obj != null) {
				cache.setCount((Integer) obj[1]);
				byte[] buffer = (byte[]) obj[0];
				// bump the reference count of the cached entry
				putInt(buffer, 32, (BiffUtil.bytesToInt(buffer[32], buffer[33], buffer[34], buffer[35]) + 1));
				return;
			}
		}
		init(null);
		if (cacheable && (wType == 2 || wType == 3 || wType == 1)) {
			cache.setAttribute(String.valueOf(tResourceIdx), new Object[] { header, cache.getBuffers().size() + 1 });
		}
	}

	/**
	 * Works like setResource but is keyed by path after prepare resolves it. A .bmp key is saved
	 * before init so the entry is stored under the key that was looked up, even if init changes
	 * path.
	 */
	public void setSource(final Object sourceObj, final byte parseInfo, final int mark, final boolean cacheable) {
		this.type = parseInfo;
		this.sourceKind = mark;
		this.cacheable = cacheable;
		this.prepare(sourceObj, cacheable);
		if (mark == 3) {
			return;
		}
		String bmpPath = null;
		if (cacheable && (parseInfo == 2 || parseInfo == 3 || parseInfo == 1)) {
			final Object[] obj = (Object[]) this.cache.getAttribute(this.path);
			if (this.path.toLowerCase().endsWith(".bmp")) {
				bmpPath = this.path;
			}
			if (obj != null) {
				this.cache.setCount(((Integer) obj[1]));
				final byte[] buffer = (byte[]) obj[0];
				putInt(buffer, 32, BiffUtil.bytesToInt(buffer[32], buffer[33], buffer[34], buffer[35]) + 1);
				return;
			}
		}
		this.init(sourceObj);
		if (cacheable && (parseInfo == 2 || parseInfo == 3 || parseInfo == 1)) {
			if (bmpPath == null) 
				cache.setAttribute(this.path, new Object[] { this.header, this.cache.getBuffers().size() + 1 });
			else
				cache.setAttribute(bmpPath, new Object[] { this.header, this.cache.getBuffers().size() + 1 });
		}
	}

	public byte[] getHeader() {
		return this.header;
	}

	public String getPath() {
		return this.path;
	}

	/**
	 * Forces a plain file that is not cacheable, while type keeps its earlier value. Each path has
	 * backslashes converted when horizontalSign is 1, is inflated if emz or wmz, is adjusted by
	 * bulletAdjust if a metafile, and is rasterized to PNG if still one.
	 */
	public void writeAll(RecordEncoder rootOR, Vector v) throws IOException {
		int i1;
		sourceKind = 1;
		cacheable = false;
		i1 = rootOR.position();
		rootOR.writeRecordHeader(0, 15, 2040, 0);

		boolean horz = Theme.horizontalSign == 1;

		for (int i = 0, count = v.size(); i < count; i++) {
			String temp;
			path = (String) v.get(i);

			if (horz) {
				path = path.replace('\\', File.separatorChar);
			}
			temp = path.toLowerCase();
			if (temp.endsWith("emz") || temp.endsWith("wmz")) {
				String t = PictureFiles.withFExtension(path);
				if (ZlibFiles.inflateFile(path, t)) {
					path = t;
					temp = path.toLowerCase();
				}
			}
			if (temp.endsWith("emf") || temp.endsWith("wmf")) {
				path = ImageKit.bulletAdjust(path);
				temp = path.toLowerCase();
			}
			if (temp.endsWith("emf") || temp.endsWith("wmf")) {
				BaseImage image = ImageKit.getImage(path, false, null, false);
				String codeCHN = BiffUtil.createTempFile(".png");
				path = saveImage(image, codeCHN);
			}
			init(null);
			// Paths giving size 0 are skipped; the record length is size plus prefix plus the two
			// format bytes, e.g. 1000+25+2 = 1027.
			if (size > 0) {
				rootOR.writeRecordHeader(0, 0, 2041, (int) (size + prefix.length + 2));
				rootOR.writeInt8(format);
				rootOR.writeInt8(format);
				rootOR.writeBytes(prefix);
				// Passing false keeps the header out of the output.
				writeOut(rootOR.getOutput(), false);
			}
		}
		rootOR.endBlock(i1);
	}

	public void setWriter(final PptBinaryWriter writer) {
		this.writer = writer;
	}

	public void write(final BufferedRandomFile bos) throws IOException {
		writeOut(bos, false);
	}

	/**
	 * Header only when yes is true and type is 1 or 103; prefix unless kind 3; then trailer and
	 * payload. Types outside 1, 2, 3 and 103 get the payload alone.
	 */
	public void writeOut(final BufferedRandomFile bos, final boolean yes) throws IOException {
		if (type == 1 || type == 103) {
			if (yes) {
				bos.writeBytes(header);
			}
			if (sourceKind != 3) {
				bos.writeBytes(prefix);
			}
			if (trailer != null) {
				bos.writeBytes(trailer);
			}
		} else if (type == 3 || type == 2) {
			if (sourceKind != 3) {
				bos.writeBytes(prefix);
			}
			if (trailer != null) {
				bos.writeBytes(trailer);
			}
		}
		// A file on disk takes precedence over every source kind, then a classpath resource, a
		// built-in block or in-memory picture data.
		if (SheetObjectUtil.isExistingFile(this.path)) {
			this.copyFile(bos, this.path);
		} else if (this.sourceKind == 2) {
			this.copyFile(bos, this.path);
		} else if (this.sourceKind == 3) {
			bos.writeBytes(CellAttrUtil.getBlock(this.resourceIndex));
		} else if (this.sourceKind == 4) {
			PictureFiles.writeImageData(this.source, bos, 0);
		} else if (this.sourceKind == 5) {
			PictureFiles.writeImageData(this.source, bos, 3);
		}
	}
}
