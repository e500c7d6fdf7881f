package emo.textflow;

/** The text-flow context a sheet view holds for text that flows across cells (SheetView keeps one; no member is called yet). */
public class TextFlowContext {
}
