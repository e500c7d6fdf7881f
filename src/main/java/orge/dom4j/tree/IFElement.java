package orge.dom4j.tree;

import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;

/**
 * A conditional block such as {@code <!--[if gte mso 9]>...<![endif]-->}: its content is written
 * inside the conditional comment by {@link orge.dom4j.io.EXMLWriter}.
 */
public class IFElement extends DefaultElement {
	private final String condition;
	private final short type;

	public IFElement(String condition, short type) {
		super("if");
		this.condition = condition;
		this.type = type;
	}

	public String getCondition() {
		return condition;
	}

	public short getType() {
		return type;
	}

	/** Adds a conditional block to parent and returns it, for the content to go in. */
	public static Element addIFElement(Element parent, String condition, short type) {
		IFElement block = new IFElement(condition, type);
		parent.add(block);
		return block;
	}
}
