package emo.pg.edit;

/**
 * The edit context a slide shape is given (ShapeObject.setEditContext keeps it in a transient
 * field). The code names the type only: nothing sets the context, and no member of it is called.
 */
public interface EditContext {
}
