/*
 * Declares a view over a document's layout structure that answers, per long offset, which
 * paragraph and range rows and columns it falls in and which sheet or root element holds them,
 * builds TextRun arrays for an element, and offers operations named around editing (prevPaste,
 * postPaste, preInsertString, postRemove, removeSection, replace). Only its area start and end
 * lookups take the DocumentModel as an argument.
 */
package emo.text.style2;

import emo.clipboard.ClipItem;
import emo.sheet.AuxSheet;
import emo.text.layout.TextRun;
import emo.wp.model.ComposeElement;

public interface DocumentView {
    void dispose();

    long getAreaEndOffset(DocumentModel documentModel, long offset);

    long getAreaStartOffset(DocumentModel documentModel, long offset);

    int getDocParaEndRow(long offset);

    int getDocParaStartRow(long offset);

    int getEndParagraphRow(long offset);

    int getEndRangeCol(long offset);

    int getParagraphCount(long offset);

    AuxSheet getParagraphSheet(long offset);

    ComposeElement getRange(long offset, int index);

    int getRangeCount(long offset);

    int getRangeIndex(long offset);

    int getRangeRow(long offset);

    AuxSheet getRangeSheet(long offset);

    DocElement getRootElement(long offset);

    int getStartParaIndex(long offset);

    int getStartParagraphRow(long offset);

    int getStartRangeCol(long offset);

    TextRun[] getView(ElementInfo elementInfo, TextRun textRun);

    void initDocument();

    boolean isRemoveJoinPre(long offset, long length, ElementInfo elementInfo, short type);

    void postPaste(long offset, ClipItem clipItem);

    void postRemove(long offset, long length);

    String preInsertString(long offset, String text, TextAttributes textAttributes);

    void prevPaste(long offset, ClipItem clipItem);

    void removeSection(long offset, long length);

    void replace(long offset, long length, String text, TextAttributes textAttributes);

    void updateComposeElement(ElementInfo elementInfo, ComposeElement composeElement);
}
