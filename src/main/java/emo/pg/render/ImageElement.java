/*
 * Extends the picture model with display settings (aspect ratio, crop, scale, rotation, content
 * kind), a file name resolved through FileCache, and extra properties packed into the inherited
 * others value. getPath resolves and caches the file name as a side effect, so any call to it can
 * change fileName. The save hooks swap fileName around serialisation: adjustBeforeSave keeps the
 * resolved path in savedName and may clear fileName, and adjustAfterSave puts it back. getBytes
 * runs that pair around writing its own fields after the picture's bytes.
 */
package emo.pg.render;

import emo.file.storage.DocumentHandler;
import emo.image.Picture;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.storage.FileCache;

import java.io.File;

import unnamed.BitmapCanvas;

/**
 * 图片元素
 */

public class ImageElement extends Picture{

    public boolean keepRatio;
    public boolean cropped;
    public float scale;
    public int rotation;
    /**
     * Selects the value getContentType reports: 2 gives 5, 1 gives 6, 4 gives 12, and anything
     * else gives -1.
     */
    public int contentKind;

    public transient boolean dirty;
    private String fileName;
    private String sourcePath;
    /**
     * Holds the path between adjustBeforeSave and adjustAfterSave, which copies it back into
     * fileName.
     */
    private transient String savedName;
    private transient boolean loaded;

    public void setRotation2(int rotation) {
        this.rotation = rotation;

    }

    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }

    /**
     * The int argument is stored in the float field, so fractional scales cannot be set through
     * this method.
     */
    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setFileName(String uri) {
        this.fileName = uri;
    }

    public void setContentKind(int kind) {
        this.contentKind = kind;
    }

    public void setCellName(String recordName){
        // Without a sheet there is no object table to store the name in, so nothing is recorded.
        if (getISheet() == null) {
            return;
        }

        // 只保留文件名部分
        if (recordName != null && recordName.length() > 0) {
            // Only the part after the last separator is kept: with '/' as the separator,
            // "a/b/c.png" becomes "c.png". A name without a separator is stored unchanged, and a
            // null name is still passed to the table.
            int index = recordName.lastIndexOf(File.separatorChar);
            if (index != -1) {

                recordName = recordName.substring(index + 1, recordName.length());
            }
        }

        int indexb = getISheet().setCellObject(24, recordName);
        others = CellOps.setIntEntryNoFlags(others, 32694, indexb, false);
    }

    public boolean isOutlined() {
        int result = CellOps.getEncodedCellRef(others, 16273);
        // True only for a valid, nonzero entry, so an unset flag reads as false.
        if (CellOps.isValidInt(result) && (result != 0) ) {
            return true;
        }
        return false;
    }

    public void setOutlined(boolean outlined) {
        others = CellOps.setIntEntryNoFlags(others, 16273,
                outlined ? 1 : 0, false);
    }

    public int getNaturalWidth() {
        int result = CellOps.getEncodedCellRef(others, 16271);
        // Natural width and height default to 0 when no entry is stored.
        return CellOps.isValidInt(result) ? result : 0;
    }

    public void setNaturalWidth(int width) {
        others = CellOps.setIntEntryNoFlags(others, 16271,
                width, false);
    }

    public int getNaturalHeight() {
        int result = CellOps.getEncodedCellRef(others, 16272);
        return CellOps.isValidInt(result) ? result : 0;
    }

    public void setNaturalHeight(int height) {
        others = CellOps.setIntEntryNoFlags(others, 16272,
                height, false);
    }

    public void updateBasicSize() {
        // The basic size follows the loaded bitmap; with no bitmap the previous basic size stays.
        BitmapCanvas image = getSrcImage();
        if (image != null) {
            setBasicWidth(image.getWidth());
            setBasicHeight(image.getHeight());
        }
    }

    @Override
    public BitmapCanvas getSrcImage() {
        return super.getSrcImage();
    }



    @Override
    public int getDoorsObjectType() {
        return 1716224;
    }

    @Override
    public void clearContent() {
        fileName = null;
        super.clearContent();
    }

    @Override
    public Object clone() {
        ImageElement obj = (ImageElement) super.clone();
        if (getPath() != null) {
            // The clone gets its own copy of the resolved path; when getPath gives null, the clone
            // keeps whatever fileName super.clone gave it.
            obj.fileName = new String(getPath());
        }
        return obj;
    }

    @Override
    public int getContentType() {
        if (contentKind == 2) {
            // 与声音组件绑定
            return 5;
        }
        if (contentKind == 1) {
            // 与媒体组件绑定
            return 6;
        }
        if (contentKind == 4) {
            // 占位图片
            return 12;
        }
        return -1;
    }

    public boolean isCropped() {
        return cropped;
    }

    public int getContentKind() {
        return contentKind;
    }

    public boolean isKeepRatio() {
        return keepRatio;
    }

    public void setKeepRatio(boolean keepRatio) {
        this.keepRatio = keepRatio;
    }

    public String getPath() {

        if (fileName == null) {
            // A missing name is resolved from the source path first.
            fileName =  FileCache.resolve(sourcePath, fileName);
        }

        // check result for external uri, and local uri
        if (!FileCache.isExternalPath(sourcePath, fileName)) {
            // Non-external names are replaced by the result of FileCache.openStream, and the
            // trimmed value is written back to fileName, so each call can change the stored name.
            fileName = FileCache.openStream(sourcePath, fileName);
        }
        if (fileName == null) {
            return null;
        }

        fileName = fileName.trim();
        return fileName;
    }

    @Override
    public boolean hasContent() {
        // getPath runs twice here, each time with its caching side effects.
        return getPath() != null && !getPath().equals("");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void adjustAfterOpen(AuxSheet sheet, int oriSheet, int oriRow) {
        super.adjustAfterOpen(sheet, oriSheet, oriRow);
        // The order matters: the source path is imported before getPath resolves the name. Then
        // the name is opened, the source is unregistered from the sheet, and the basic size is
        // taken from the bitmap.
        sourcePath = FileCache.importPath(sourcePath, fileName);
        getPath();
        fileName = FileCache.openStream(sourcePath, fileName);
        FileCache.unregister(sourcePath, sheet);
        updateBasicSize();
    }

    @Override
    public void adjustAfterSave(AuxSheet sheet, int oriSheet, int oriRow) {
        super.adjustAfterSave(sheet, oriSheet, oriRow);
        fileName = this.savedName;
    }

    @Override
    public void adjustBeforeSave(AuxSheet sheet, int oriSheet, int oriRow) {
        super.adjustBeforeSave(sheet, oriSheet, oriRow);
        // The resolved path is kept before fileName may be cleared below, so adjustAfterSave can
        // restore it.
        this.savedName = getPath();
        sourcePath = FileCache.resolveForParent(sourcePath, fileName, sheet);
        // fileName is dropped from the saved state when the document sequence is 1 or when
        // FileCache already knows the source path and name.
        if (DocumentHandler.getSequence() == 1 || FileCache.isKnown(sourcePath, fileName)) {
            fileName = null;
        }
    }

    @Override
    public int getAttrType() {
        return 0;
    }

    @Override
    public byte[] getBytes(AuxSheet sheet, int operationCode) {

        // The before-save and after-save hooks bracket the whole record, so fileName is replaced
        // only while the bytes are built.
        adjustBeforeSave(sheet, -1, -1);
        ByteBuilder builder = new ByteBuilder();
        byte[] content = super.getBytes(sheet, operationCode);
        if (content != null) {
            builder.appendAll(content);
        }

        // 宽高比
        builder.advance(4);
        int kIndex = keepRatio ? 1 : 0;
        Bytes.putInt(builder.data, builder.size - 4, kIndex);

        // crop
        builder.advance(4);
        int cIndex = cropped ? 1 : 0;
        Bytes.putInt(builder.data, builder.size - 4, cIndex);

        // scale
        builder.advance(4);
        // Scale is written as its raw float bits, so it is read back exactly.
        int scaleIndex = Float.floatToIntBits(scale);
        Bytes.putInt(builder.data, builder.size - 4, scaleIndex);

        // rotation2
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, rotation);
        // uri字符串
        if (getPath() != null) {
            // The path bytes appear only when getPath is non-null, so the record length varies.
            // getPath here sees the fileName that adjustBeforeSave left and may resolve it again.
            builder.appendAll(Bytes.stringToBytes(getPath()));
        }

        builder.advance(4);
        int kind = contentKind;
        Bytes.putInt(builder.data, builder.size - 4, kind);
        // The content kind, followed by the source path if there is one, closes the record.
        String src = sourcePath;
        if (src != null) {
            byte[] bytes = Bytes.stringToBytes(src);
            builder.appendAll(bytes);
        }
        adjustAfterSave(sheet, -1, -1);
        return builder.toByteArray();

    }

    /** Whether the element is playing (a media element playing in place); a picture never is. */
    protected transient boolean playing;

    public boolean isPlaying() {
        return playing;
    }
}
