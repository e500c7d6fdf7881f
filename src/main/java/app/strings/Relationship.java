package app.strings;

/**
 * 关系文件中的一个关系: its id (e.g. "rId3"), its type (a relationship type URI), its target (a
 * path relative to the part, or a URL) and its target mode ("External" or null).
 */
public class Relationship {

	private final String id;
	private final String type;
	private final String target;
	private final String targetMode;

	public Relationship(String id, String type, String target, String targetMode) {
		this.id = id;
		this.type = type;
		this.target = target;
		this.targetMode = targetMode;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTarget() {
		return target;
	}

	public String getTargetMode() {
		return targetMode;
	}
}
