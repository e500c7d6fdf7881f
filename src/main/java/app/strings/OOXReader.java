/*
 * Opens an OOXML zip package and serves its parts by entry name. load() picks a fresh temp
 * directory and unzips the package: media, revision parts and very large entries go to disk, and
 * the rest stay in memory. It then reads [Content_Types].xml into contentTypes and the
 * package-level relationships into relations. openEntry looks in memory first and then falls back
 * to the temp directory. The resolve and find methods combine Relationships with contentTypes to
 * turn a relation id or type into an entry path, and each returns null until load has filled
 * contentTypes. openPart and onPartBegin make a part current and pass it to the lazily created
 * style and shape stores; release drops everything.
 */
package app.strings;

import android.util.Log;

import emo.fc.attr.BiffUtil;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.vml.ParseUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import emo.sheet.SheetContext;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import orge.dom4j.io.ESAXReader;

public class OOXReader {

	private static final String TAG = OOXReader.class.getSimpleName();

	/**
	 * Path of the source zip, taken from the File given to the constructor; load reads it and
	 * release nulls it.
	 */
	public String filePath;

	/**
	 * Directory for entries unzipped to disk, set only by load; it ends with a separator so
	 * openEntry can append an entry name directly.
	 */
	private String tempDir;

	/**
	 * First column holds Default entries keyed by extension; second column holds Override entries
	 * keyed by part name without its leading slash, which is the column every lookup here uses.
	 */
	public StringPairTable contentTypes;

	/**
	 * Package-level relationships read from the root "_rels/.rels" entry by load.
	 */
	public Relationships relations;

	public DocumentPart part;

	public String mainPartPath;

	/**
	 * Entry name to bytes for every entry unzip kept in memory; entries written to disk are
	 * absent, so openEntry falls back to tempDir for them.
	 */
	private HashMap<String, ByteArrayOutputStream> entryStreams;

	private ColorResolver styleStore;

	public boolean modified;

	/** Set while the properties of a table cell are read (ShapeImporter.parseCellProperties). */
	public boolean inTableCell;

	/**
	 * Created on first use by getShapeStore and told the current part on each part change.
	 */
	private ShapeStore shapeStore;

	/**
	 * Created on first use by getDrawingHandle with this reader and the document type.
	 */
	private TextBodyReader drawingHandle;

	/**
	 * Document type passed on to ColorResolver and TextBodyReader when they are created.
	 */
	private int type;

	/**
	 * Only records the path and type; nothing is read until load is called.
	 */
	public OOXReader(File file, int type) {
		filePath = file.getPath();
		this.type = type;
	}

	/**
	 * 解压缩文件
	 *
	 * @throws java.io.IOException
	 *             读取文件或写文件时发生错误
	 */
	private void unzip(String srcPath, String targetPath) throws IOException {
		// Recreated on every call, so a second load drops the entries the first one held in
		// memory.
		entryStreams = new HashMap<String, ByteArrayOutputStream>();

		ZipFile zipFile = new ZipFile(srcPath);
		ZipEntry entry;
		String entryName;
		InputStream stream;
		ByteArrayOutputStream outputStream;
		int count = -1;
		byte[] buffer = new byte[1024 * 10];

		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		while (entries.hasMoreElements()) {
			entry = (ZipEntry) entries.nextElement();
			entryName = entry.getName();
			stream = null;
			try {
				stream = zipFile.getInputStream(entry);
				// Media paths, revision parts and entries whose stream reports more than 10 MB
				// (10485760 bytes) available are written under targetPath; every other entry is
				// buffered in entryStreams.
				if (CellFormatUtil.isMediaPath(entryName) || entryName.contains("xl/revisions/") || (stream.available() > 1024 * 1024 * 10)) {
					// 跳过指向目标目录之外的条目
					if (!new File(targetPath, entryName).getCanonicalPath().startsWith(new File(targetPath).getCanonicalPath() + File.separator)) {
						// An entry such as "../x.png" resolves outside the target directory and is
						// neither written nor kept in memory; continue still runs the finally
						// block, so its stream is closed.
						continue;
					}
					// Only names with a slash after the first character create parent directories;
					// "a.png" or "/a.png" is written directly under targetPath.
					int p = entryName.lastIndexOf("/");
					if (p > 0) {
						// 先确保目标目录已经存在
						new File(targetPath + File.separator + entryName.substring(0, p)).mkdirs();
						// A trailing slash marks a directory entry, e.g. "xl/media/" gives p equal
						// to length minus one, so only the directory is made.
						if (p == entryName.length() - 1) {
							// 只写目录名
							continue;
						}
					}

					File file = new File(targetPath + File.separator + entryName);
					FileOutputStream fileOutputStream = new FileOutputStream(file);
					try {
						count = -1;
						while ((count = stream.read(buffer)) > -1) {
							fileOutputStream.write(buffer, 0, count);
						}
					} finally {
						fileOutputStream.close();
					}
				} else {
					if (stream != null) {
						outputStream = new ByteArrayOutputStream();
						count = -1;
						while ((count = stream.read(buffer)) > -1) {
							outputStream.write(buffer, 0, count);
						}
						outputStream.flush();
						entryStreams.put(entryName, outputStream);
					} else {
						// A null value still makes containsKey true, but openEntry then finds no
						// bytes and tries the temp directory.
						entryStreams.put(entryName, null);
					}
				}
			} catch (Exception e) {
				// A failing entry is logged and left out, and the loop goes on with the next entry
				// rather than aborting the load.
				Log.e("OOXReader", entryName + " decompress failed!!!");
				emo.fc.drawing.SheetObjectUtil.printError(e);
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		zipFile.close();
	}

	/** Whether the part at path opens; the stream opened for the test is closed. */
	public boolean canOpen(String path) {
		// Goes through openEntry, so a part counts as present whether it was kept in memory or
		// written to the temp directory.
		InputStream entry = openEntry(path);
		if (entry == null) {
			return false;
		}
		try {
			entry.close();
		} catch (IOException e) {
		}
		return true;
	}

	/**
	 * 判断指定路径所指示的部件是否存在
	 *
	 * @param path
	 *            部件路径
	 * @param mime
	 *            部件的媒体类型
	 * @return 若存在返回路径，否则返回 null
	 */
	private String findPartPath(String path, String mime) {
		// Looks only at Override entries, so a part known only through an extension default is not
		// found here.
		String mt = contentTypes.findSecondValue(path);
		if (mt != null) {
			// A null mime accepts any content type; otherwise the match ignores case.
			if ((mime == null) || mt.equalsIgnoreCase(mime)) {
				// getBasePath(true) is empty, so the returned path is the relative entry name
				// itself.
				path = getBasePath(true) + path;
				if (canOpen(path)) {
					return path;
				}
			}
		}
		return null;
	}

	/**
	 * 读取Content_Types文件
	 *
	 * @param contentPath
	 *            文件路径
	 */
	private void readContentTypes(String contentPath) {
		try {
			// load passes an empty prefix, so this reads the root "[Content_Types].xml" entry.
			InputStream stream = openEntry(contentPath + "[Content_Types].xml");
			if (stream != null) {
				ESAXReader reader = new ESAXReader();
				Document document = reader.read(stream);
				List list = document.getRootElement().elements();
				// Returning here leaves contentTypes null, which makes every resolve and find
				// method return null.
				if (list == null) {
					return;
				}

				contentTypes = new StringPairTable();
				int len = list.size();
				for (int i = 0; i < len; i++) {
					Element elem = (Element) list.get(i);
					if (elem != null) {
						String name = elem.getName();
						if ("Default".equalsIgnoreCase(name)) {
							String ext = elem.attributeValue("Extension");
							String ct = elem.attributeValue("ContentType");
							contentTypes.addFirst(ext, ct);
						} else if ("Override".equalsIgnoreCase(name)) {
							// Drops the leading slash so keys match zip entry names, e.g.
							// "/word/document.xml" is stored as "word/document.xml".
							String pn = elem.attributeValue("PartName").substring(1);
							String ct = elem.attributeValue("ContentType");
							contentTypes.addSecond(pn, ct);
						}
					}
				}
			}
		} catch (Exception e) {
			// contentTypes is already assigned before the loop, so a parse error can leave it
			// partly filled.
			emo.fc.drawing.SheetObjectUtil.printError(e);
		}
	}

	public Relationships getRelationsFor(String path) {
		// Splits "word/document.xml" into "word/" and "document.xml" so parseRelations reads
		// "word/_rels/document.xml.rels"; a path with no slash after the first character returns
		// null.
		int p = path.lastIndexOf('/');
		if (p > 0) {
			String par = path.substring(0, p + 1);
			String name = path.substring(p + 1);
			return parseRelations(par, name);
		}

		return null;
	}

	/**
	 * 解析关系文件
	 *
	 * @param parentPath
	 *            关系文件的父目录
	 * @param fileName
	 *            关系文件主文件名,不包含".rels"
	 * @return 保存了关系对象的关系对象集合
	 */
	public Relationships parseRelations(String parentPath, String fileName) {
		try {
			InputStream stream;
			// For the root call with both arguments empty this opens "_rels" + separator +
			// ".rels".
			stream = openEntry(parentPath + "_rels" + File.separator + fileName + ".rels");
			if (stream != null) {
				ESAXReader reader = new ESAXReader();
				Document doc = reader.read(stream);
				List list = doc.getRootElement().elements();
				if (list == null) {
					return null;
				}

				Relationships rlns = new Relationships();
				if (parentPath.length() > 0) {
					// The stored base path loses its trailing slash, e.g. "word/" becomes "word";
					// resolveTargetPath adds the slash back.
					rlns.setBasePath(parentPath.substring(0, parentPath.length() - 1));
				} else {
					rlns.setBasePath("");
				}
				int len = list.size();
				for (int i = 0; i < len; i++) {
					Element elem = (Element) list.get(i);
					if (elem != null) {
						String name = elem.getName();
						if ("Relationship".equalsIgnoreCase(name)) {
							String id = elem.attributeValue("Id");
							String type = elem.attributeValue("Type");
							String target = elem.attributeValue("Target");
							String targetMode = elem.attributeValue("TargetMode");
							// A Relationship missing Id, Type or Target is skipped; TargetMode may
							// be absent.
							if (ParseUtil.isNotEmpty(id) && ParseUtil.isNotEmpty(type) && ParseUtil.isNotEmpty(target)) {
								rlns.addRelationWithId(id, type, target, targetMode);
							}
						}
					}
				}
				return rlns;
			}
		} catch (Exception e) {
			emo.fc.drawing.SheetObjectUtil.printError(e);
		}

		return null;
	}

	/**
	 * 获取 Relationship 对象的 Target 属性值
	 *
	 * @param rels
	 *            关系文件的关系集合对象
	 * @param relId
	 *            关系对象的ID
	 * @param basePath
	 *            关系目标所在的基本路径
	 * @return 部件路径
	 */
	public String resolveRelationTarget(Relationships rels, String relId, String basePath) {
		if (contentTypes != null && rels != null) {
			String target = rels.getTargetById(relId);
			if (target != null) {
				// First tries the target as relative to basePath.
				String path = findPartPath(basePath + target, null);
				if (path != null) {
					return path;
				}

				// Retries when the target already carries basePath, e.g. basePath "xl/" and target
				// "/xl/worksheets/sheet1.xml": the first try "xl//xl/worksheets/sheet1.xml" fails,
				// lastIndexOf gives 1, and the retry uses "xl/worksheets/sheet1.xml".
				int p = target.lastIndexOf(basePath);
				if (p >= 0) {
					path = findPartPath(basePath + target.substring(p + basePath.length()), null);
					if (path != null) {
						return path;
					}
				}
			}
		}

		return null;
	}

	/**
	 * 由指定的 Relationship 对象获得 Target 属性包含的路径解析得到的绝对路径
	 *
	 * @param rels
	 *            关系集合对象
	 * @param id
	 *            关系对象ID或类型值
	 * @param mime
	 *            关系目标的媒体类型
	 * @param typ
	 *            指示 id 的类型，为 0 表示关系ID，否则表示类型
	 * @return 绝对路径
	 */
	public String resolveTargetPath(Relationships rels, String id, String mime, int typ) {
		String target;
		if (rels == null) {
			return null;
		} else {
			// typ 0 treats id as a relation Id; any other value treats it as a relation type and
			// takes the first match.
			if (typ == 0) {
				target = rels.getTargetById(id);
			} else {
				target = rels.getTargetByType(id);
			}
		}

		if (target == null) {
			return null;
		}

		String path = rels.getBasePath(); // 保存关系文件的目录，由关系对象的Target值可以获得绝对路径
		// Turns platform separators into '/' so the path matches zip entry names.
		if (path.indexOf(File.separatorChar) != -1) {
			path = path.replace(File.separatorChar, '/');
		}
		// Removes a trailing "/_rels/..." so targets resolve against the owning part's folder.
		int p = path.lastIndexOf("/_rels/");
		if (p != -1) {
			path = path.substring(0, p);
		}

		// ../相对路径的解析方法
		while (target.startsWith("../")) {
			target = target.substring(3);
			p = path.lastIndexOf('/');
			if (p != -1) {
				path = path.substring(0, p);
			}
		}

		// With an empty base, as for root relationships, the target alone is the path.
		path = path.length() > 0 ? path + "/" + target : target;

		if (contentTypes == null) {
			return null;
		}
		String type = contentTypes.findSecondValue(path);
		// Rejects the path only when it has an Override of a different type; a null mime or a path
		// with no Override passes. Unlike findPartPath, it does not check that the entry opens.
		if (mime == null || type == null || mime.equalsIgnoreCase(type)) {
			return path;
		}

		return null;
	}

	/**
	 * 返回关系集合中与指定类型匹配的第一个部件的完整路径
	 *
	 * @param rels
	 *            关系集合
	 * @param relType
	 *            关系类型
	 * @param mime
	 *            媒体类型
	 * @param basePath
	 *            部件路径所在的父目录
	 * @return 组件路径，为 null 表示没有匹配的结果
	 */
	public String findPartByType(Relationships rels, String relType, String mime, String basePath) {
		if (contentTypes != null && rels != null) {
			// Only the first relation of that type is considered.
			String target = rels.getTargetByType(relType);
			if (target != null) {
				if (basePath != null) {
					target = basePath + target;
				}

				String type = contentTypes.findSecondValue(target);
				// Requires an Override entry whose type equals mime ignoring case, so a null mime
				// never matches.
				if (type != null && type.equalsIgnoreCase(mime)) {
					String path = getBasePath(true) + target;

					if (canOpen(path)) {
						return path;
					}
				}
			}
		}

		return null;
	}

	/**
	 * 获取指定元素中与属性名匹配的属性的属性值
	 *
	 * @param elem 元素对象
	 * @param attrName 属性名
	 * @return 与属性名匹配的属性值
	 */
	public String getAttributeValue(Element elem, String attrName) {
		// Compares the qualified name, so a prefixed attribute must be asked for with its prefix,
		// e.g. "r:id"; the first match wins.
		int len = elem.attributeCount();
		if (len == 0) {
			return null;
		}
		Attribute attr = null;
		for (int i = 0; i < len; i++) {
			attr = elem.attribute(i);
			if (attrName.equals(attr.getQualifiedName())) {
				return attr.getValue();
			}
		}

		return null;
	}

	/**
	 * 获取指定的目录，需要指明是否是相对目录
	 *
	 * @param isRla
	 *            是否是相对目录
	 * @return 目录全路径
	 */
	public String getBasePath(boolean isRla) {
		// true gives "" so paths stay relative entry names; false gives tempDir, which is null
		// before load.
		return isRla ? "" : tempDir;
	}

	/**
	 * 把给定的XML元素的属性名和属性值添加到哈希表中
	 *
	 * @param ele
	 *            XML元素
	 * @return 以属性名为键属性值为值的哈希表
	 */
	public HashMap<String, String> getAttributes(Element ele) {
		HashMap<String, String> attributes = new HashMap<String, String>();
		int ac = ele.attributeCount();
		for (int i = 0; i < ac; i++) {
			// Keys are local names without prefix, so two attributes sharing a local name keep the
			// later value.
			attributes.put(ele.attribute(i).getName(), ele.attribute(i).getValue());
		}
		return attributes;
	}

	/**
	 * 载入文件，包括解压缩、读取内容类型等
	 *
	 * @throws java.io.IOException
	 *             解析文件时发生错误
	 */
	public void load() throws IOException {
		// 注意首尾
		tempDir = BiffUtil.getTempDir() + (int) (Math.random() * 1000000000) + System.currentTimeMillis() + File.separator + filePath.substring(filePath.lastIndexOf(File.separator) + 1) + File.separator;
		// Entries must be unzipped before the content types and relationships can be opened from
		// them.
		unzip(filePath, tempDir);
		readContentTypes(getBasePath(true));

		// Empty parent and name read the package-level "_rels/.rels".
		relations = parseRelations(getBasePath(true), "");
	}

	public void onPartBegin(SheetContext context) {
	}

	public void onPartBegin(DocumentPart part) {
		// The part is stored first, and the style and shape stores are then pointed at it.
		this.part = part;
		getStyleStore().setColorScheme(part);
		// 设置部件
		getShapeStore().setPart(part);
	}

	public void onPartEnd(SheetContext context) {
	}

	public void openPart(String partPath) {
		// Builds the part from this reader, so content types and entries must already be loaded.
		part = new DocumentPart(this, partPath);
		if (styleStore == null) {
			styleStore = getStyleStore();
		}
		styleStore.setColorScheme(part);
		if (shapeStore == null) {
			shapeStore = getShapeStore();
		}
		shapeStore.setPart(part);
	}

	public boolean isWordDocument() {
		String mime;
		String path;
		if (contentTypes != null && relations != null) {
			// Accepts the main part of word-processing, spreadsheet and presentation packages
			// (documents, templates, macro-enabled forms and the slideshow type), and needs an
			// Override entry for the officeDocument target.
			path = relations.getTargetByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
			if (path != null && ((mime = contentTypes.findSecondValue(path)) != null
					&& (mime.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml") || mime
							.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml")
							|| mime.equalsIgnoreCase("application/vnd.ms-word.document.macroEnabled.main+xml")
							|| mime.equalsIgnoreCase("application/vnd.ms-word.template.macroEnabledTemplate.main+xml")
							// 下面判断的是Excel文档
							|| mime.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml")
							|| mime.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template.main+xml")
							|| mime.equalsIgnoreCase("application/vnd.ms-excel.sheet.macroEnabled.main+xml")
							|| mime.equalsIgnoreCase("application/vnd.ms-excel.template.macroEnabled.main+xml")
							// 下面判断的是powerpoint文档
							|| mime.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml")
							|| mime.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template.main+xml")
							|| mime.equalsIgnoreCase("application/vnd.ms-powerpoint.presentation.macroEnabled.main+xml")
                            || mime.equalsIgnoreCase("application/vnd.ms-powerpoint.template.macroEnabled.main+xml")
                            || mime.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml"))))
            {
				// Records the main part as a relative entry name for later opening.
				this.mainPartPath = getBasePath(true) + path;
				return true;
			}
		}

		return false;
	}

	/**
	 * 获取文件中的条目数据。条目数据以输入流返回
	 * @param name 条目名，即为文件的相对路径
	 * @return 条目数据流。若找不到返回null
	 */
	public InputStream openEntry(String name) {
		ByteArrayOutputStream bos;
		ByteArrayInputStream is = null;
		// Memory is tried first; each call wraps a fresh copy of the bytes, so callers can read
		// and close their stream independently.
		if (entryStreams != null && entryStreams.containsKey(name)) {
			bos = entryStreams.get(name);
			if (bos != null) {
				is = new ByteArrayInputStream(bos.toByteArray());
			}
		}

		// Falls back to the temp directory for entries unzip wrote to disk, or those stored with
		// no bytes.
		if (is == null && SheetObjectUtil.isExistingFile(tempDir + name)) {
			String path = tempDir + name;
			try {
				return new FileInputStream(path);
			} catch (Exception e) {
				// An open failure is printed and null is returned, the same as a missing entry.
				e.printStackTrace();
			}
		}
		return is;
	}

	public void release() {
		// After this, openEntry and every lookup return null until load is called again.
		filePath = null;
		tempDir = null;
		mainPartPath = null;
		if (part != null) {
			part.release();
			part = null;
		}
		if (contentTypes != null) {
			contentTypes.release();
			contentTypes = null;
		}
		if (relations != null) {
			relations.clear();
			relations = null;
		}
		if (styleStore != null) {
			styleStore.clear();
			styleStore = null;
		}
		if (shapeStore != null) {
			shapeStore.release();
			shapeStore = null;
		}
		if (drawingHandle != null) {
			drawingHandle.reset();
			drawingHandle = null;
		}

		if (entryStreams != null) {
			Collection<ByteArrayOutputStream> oss = entryStreams.values();
			Iterator<ByteArrayOutputStream> iterator = oss.iterator();
			while (iterator.hasNext()) {
				try {
					iterator.next().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			entryStreams.clear();
			entryStreams = null;
		}
	}

    public void onPartSave(SheetContext context) {

    }

    public int getType() {
		return type;
	}


    /**
     * Returns the root element of the entry, or null when it is missing or fails to parse.
     */
    public Element parseXml(String ref) {
        InputStream stream = openEntry(ref);
        Element ele = null;
        if (stream != null) {
            try {
                ESAXReader reader = new ESAXReader();
                Document doc = reader.read(stream);
                ele = doc.getRootElement();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ele;
    }

    public ColorResolver getStyleStore() {
		if (styleStore == null) {
			// Created once with the document type; openPart and onPartBegin then give it the
			// current part.
			styleStore = new ColorResolver(getType());
		}
		return styleStore;
	}

    public ShapeStore getShapeStore() {
        if (shapeStore == null) {
            shapeStore = new ShapeStore();
        }
		return shapeStore;
	}

    public TextBodyReader getDrawingHandle() {
		if (drawingHandle == null) {
            // Passes this reader so the text reader can open entries and resolve relations through
            // it.
            drawingHandle = new TextBodyReader(getType(), this);
		}
		return drawingHandle;
	}
}
