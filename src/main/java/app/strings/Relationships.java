package app.strings;

import java.util.Vector;

/**
 * 由关系文件获得的关系对象的集合
 */
public class Relationships {

	/**
	 * 保存关系文件的目录
	 */
	private String basePath;

	/**
	 * Relationships loaded from one .rels file. nextId counts relations added through either add
	 * method. Every lookup scans indexes 0 to nextId - 1, so it must equal the vector's size.
	 */
	private boolean modified; // 指示集合中是否有关系被改变了


	/**
	 * 当前的关系个数值，当以追加的方式增加关系时，该属性可以取唯一的ID值
	 */
	private int nextId;

	/**
	 * 存储所有的关系对象
	 */
	private Vector<Relationship> relations = new Vector<Relationship>();

	/**
	 * 获取该关系所在路径
	 * @return 关系所在路径
	 */
	public String getBasePath() {
		return basePath;
	}

	/**
	 * 添加一个新的关系对象，Id使用追加的方式自动创建
	 *
	 * @param type 类型
	 * @param target 目标位置
	 * @param mode 模式
	 *
	 * @return 关系的Id值
	 */
	public String addRelation(String type, String target, String mode) {
		// Ids follow the count. For example, after three relations are loaded, the next id is
		// "rId4".
		String id = "rId" + (++nextId);
		relations.addElement(new Relationship(id, type, target, mode));
		modified = true;
		return id;
	}

	/**
	 * 为关系集合指定名字所在的父目录
	 * @param basePath 指定的名字所在的父目录
	 */
	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	/**
	 * 按原样添加一个新的关系对象，Id不修改
	 * @param id 关系id
	 * @param type 类型
	 * @param target 目标位置
	 * @param mode 模式
	 */
	public void addRelationWithId(String id, String type, String target, String mode) {
		relations.addElement(new Relationship(id, type, target, mode));
		// Counted even though the id is kept, so lookups cover loaded relations.
		nextId++;
	}

	/**
	 * 获取指定id的关系
	 * @param id 关系id
	 * @return 对应id的关系；若没找到返回null
	 */
	public Relationship getRelationById(String id) {
		Relationship r;
		// Returns the first match. Later relations with the same id are not reached.
		for (int i = 0; i < nextId; i++) {
			r = relations.get(i);
			if (r.getId().equals(id)) {
				return r;
			}
		}
		return null;
	}

	/**
	 * 判断当前中是否有关系
	 * @return true 表示有关系，false表示没有关系
	 */
	public boolean hasRelations() {
		return (nextId > 0);
	}

	/**
	 * 根据给定的类型找到关系的目标所在位置
	 * @param type 关系类型
	 * @return 返回关系的目标所在位置；若没找到返回null
	 */
	public String getTargetByType(String type) {
		Relationship r;
		for (int i = 0; i < nextId; i++) {
			r = relations.get(i);
			if (r.getType().equals(type)) {
				return r.getTarget();
			}
		}
		return null;
	}

	/**
	 * 获取所有的关系
	 * @return 所有的关系
	 */
	public Vector<Relationship> getRelations() {
		// Returns the live vector. Elements added through it are not counted in nextId, so lookups
		// never see them.
		return relations;
	}

	/**
	 * 属性是否被改变
	 * @return 是否被改变
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * 获取指定类型的关系目标所在位置集合
	 * @param type 给定的类型
	 * @return 指定类型的关系目标所在位置集合
	 */
	public String[] getTargetsByType(String type) {
		Vector<String> vec = new Vector<String>();
		Relationship r;
		for (int i = 0; i < nextId; i++) {
			r = relations.get(i);
			if (r.getType().equals(type)) {
				vec.addElement(r.getTarget());
			}
		}
		String[] ret = new String[vec.size()];
		return (String[]) vec.toArray(ret);
	}

	/**
	 * 获取指定id的关系的目标所在位置
	 * @param id 给定的关系id
	 * @return 该id的关系的目标所在位置
	 */
	public String getTargetById(String id) {
		Relationship r;
		for (int i = 0; i < nextId; i++) {
			r = relations.get(i);
			if (r.getId().equals(id)) {
				return r.getTarget();
			}
		}
		return null;
	}

	/**
	 * 释放关系
	 */
	public void clear() {
		// nextId is not reset, so hasRelations still reports the earlier count.
		basePath = null;
		if (relations != null) {
			relations.clear();
			relations = null;
		}
	}

	/**
	 * 获取指定id的关系的目标模式
	 * @param id 指定id的关系
	 * @return 该id的关系的目标模式
	 */
	public String getTargetModeById(String id) {
		Relationship r;
		for (int i = 0; i < nextId; i++) {
			r = relations.get(i);
			if (r.getId().equals(id)) {
				return r.getTargetMode();
			}
		}
		return null;
	}
}
