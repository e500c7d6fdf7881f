package emo.pg.layout2;

/**
 * The notes page of a slide: a page of sheet row 105, at the slot of its slide, that shows the
 * slide's picture and its notes text laid out on the notes master (ConnectorShape, row 103).
 * SheetFormatHelper.createCellObject builds it (type 5) and binds it to the notes master;
 * SlideLayout.setDocument attaches it to its slide.
 */
public final class ImageShape extends Table {

    /** The notes master this page is laid out on (the master of row 103 when none is bound). */
    private transient ConnectorShape master;
    /** The slide whose notes this page holds. */
    private transient SlideLayout slide;

    /** Binds the page to its notes master. */
    public void setLayout(ConnectorShape master) {
        this.master = master;
    }

    /** The notes master of the page (as SlideLayout.getSourceSlide is the master of a slide). */
    public ConnectorShape getSourceShape() {
        if (master == null && document != null) {
            master = document.createMasterPage();
        }
        return master;
    }

    /** Attaches the page to the slide whose notes it holds. */
    public void attachTo(SlideLayout slide) {
        this.slide = slide;
    }

    /** The slide whose notes this page holds (found by its slot when not attached yet). */
    public SlideLayout getNotesSlide() {
        if (slide == null && document != null) {
            slide = document.findPageById(getSheetIndex());
        }
        return slide;
    }

    @Override
    public int getTypeCode() {
        return 5;
    }

    @Override
    public void dispose() {
        super.dispose();
        master = null;
        slide = null;
    }

    /**
     * The placeholders a notes page takes from its notes master: the slide image (kind 11, showing
     * this page's slide) and the notes body (kind 12), built as the master builds its own kinds 4
     * and 5 (ConnectorShape.getNullElement) - the kinds ShapeImporter gives a notes slide's sldImg
     * and body.
     */
    public emo.draw.shape.ShapeObject[] getDefaultPlaceholders() {
        ConnectorShape notesMaster = getSourceShape();
        if (notesMaster == null) {
            return new emo.draw.shape.ShapeObject[0];
        }
        emo.draw.shape.ShapeObject image = notesMaster.getNullElement(4);
        image.setOthers16002(11);
        if (getNotesSlide() != null) {
            ((emo.pg.render.SlideThumbnail) image.getContent()).setTable(getNotesSlide());
        }
        emo.draw.shape.ShapeObject body = notesMaster.getNullElement(5);
        body.setOthers16002(12);
        return new emo.draw.shape.ShapeObject[] {image, body};
    }

    /** The page's placeholders of the given ones' kinds replaced by them; its other shapes stay. */
    public void setPlaceholders(emo.draw.shape.ShapeObject[] placeholders) {
        emo.draw.shape.ShapeObject[] shapes = getCellElements();
        for (int i = 0; shapes != null && i < shapes.length; i++) {
            for (emo.draw.shape.ShapeObject placeholder : placeholders) {
                if (shapes[i].getSmallValue() == placeholder.getSmallValue()) {
                    removeElement(shapes[i]);
                    break;
                }
            }
        }
        appendElements(placeholders);
    }
}
