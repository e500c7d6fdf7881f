/*
 * Holds the note state of the presentation model's current slide. load reads the current index and
 * page, then refreshNote takes the element at position 12 of the page's unit, sets isEmpty and
 * stores that element's trimmed text.
 */
package emo.pg.view;

import emo.draw.shape.ShapeObject;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.SlideLayout;
import emo.wp.action.ShapeTextObject;

/** 备注功能：保存当前幻灯片备注的状态。 */
public class NoteEvn {
    // 备注隶属的幻灯片
    SlideLayout paragraph;
    ImageShape section;
    // 当前幻灯片的索引
    int lineCount;
    ShapeObject noteElement;
    // 判断备注是否为空
    public boolean isEmpty;
    // 所隶属的文档
    PresentationModel doc;
    // 幻灯片备注的内容
    String str;

    protected NoteEvn(PresentationModel doc) {
        this.doc = doc;
        load();
    }

    /** 备注功能：刷新备注的单元格 */
    private void refreshNote() {
        if (paragraph != null) {
            section = paragraph.getDoorsUnit();
            noteElement = (section != null) ? section.getElementAt(12)
                    : null;
            // isEmpty is true when there is no note element; otherwise it takes the page's
            // isLocked value, and text is read only when that is false.
            isEmpty = noteElement == null ? true : paragraph.isLocked();
            // When paragraph is null or the note counts as empty, str keeps its previous value.
            if (!isEmpty) {
                ShapeTextObject note = (ShapeTextObject) noteElement.getContent();
                str = note.getText().trim();
            }
        }
    }

    /** 备注功能：记载备注，刷新备注 */
    protected void load() {
        // The index is read before the page, both from the same model.
        lineCount = doc.getCurrentIndex();
        paragraph = doc.getCurrentPage();
        refreshNote();
    }
}
