package orge.dom4j.tree;

import org.dom4j.tree.DefaultAttribute;

/** An attribute whose value is a {@link DefaultIValue}, read when the attribute is written. */
public class CompoundAttribute extends DefaultAttribute {
	private final DefaultIValue compound;

	public CompoundAttribute(String name, DefaultIValue value) {
		super(name, null);
		this.compound = value;
	}

	public DefaultIValue getCompoundValue() {
		return compound;
	}

	public String getValue() {
		return compound.toString();
	}
}
