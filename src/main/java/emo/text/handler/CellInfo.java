package emo.text.handler;

/**
 * The base of the text-editing callback set (TextHandler extends it). No member of its own is
 * named anywhere: its implementers (AttributeHandler and DeleteAction) override only TextHandler's
 * callbacks, and no caller reaches a handler through this type.
 */
public interface CellInfo {
}
