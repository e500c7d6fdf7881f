package emo.fc.reader.drawing;

/**
 * What the binary presentation reader knows of a shape's picture fill before it reads the shape's
 * placeholder atom (3011): LayoutStateUpdater.parseObjectRecords takes it and applyPictureFlags reads
 * it to restore the default fill of a picture placeholder whose picture is gone. ShapeRecordReader,
 * which reads a slide shape's client data through the updater, gives an empty one: nothing fills
 * these from the shape's properties.
 */
public class BorderCodes {

    /**
     * The shape's picture, counted from 1 in the document's picture list (the curParaList the
     * updater is given: a path, or an array whose first entry is the path); 0 or less for none.
     */
    public int pictureIndex;

    /** The picture's own data when the shape carries it; null when only the list's file holds it. */
    public byte[] pictureData;

    /**
     * The level and kind applyPictureFlags tests above level 6 (only kind 3 with placeholder type 21
     * goes on there); what they stand for is given nowhere but that test.
     */
    public int borderLevel;

    /** See borderLevel. */
    public int borderType;
}
