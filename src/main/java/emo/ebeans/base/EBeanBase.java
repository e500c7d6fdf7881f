package emo.ebeans.base;

/**
 * An embedded bean object of a document (a shape's content that TypeRegistry codes as a bean, and
 * that the shape copies).
 */
public interface EBeanBase {
	/** The bean's value. */
	Object getValue();

	/** The bean's bytes, as a shape writes its content. */
	byte[] getData();

	/** A copy of the bean for a copied shape. */
	Object cloneObject();

	/** A copy of the bean. */
	EBeanBase copy();
}
