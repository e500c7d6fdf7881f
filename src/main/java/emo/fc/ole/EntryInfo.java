package emo.fc.ole;

import emo.common.config.defaults.DefaultConsts;
import emo.text.style2.AttributeArraySet;

/**
 * 目录信息项。( 便捷类 )
 * 
 * 
 */
public class EntryInfo {

	/**
	 * 名字
	 */
	public String name = "";

	/**
	 * 属性表中的位置
	 */
	public int index = -1;

	/**
	 * 记录属性表中的偏移位置。
	 */
	public int offset = -1;

	/**
	 * 该目录项对应的属性表
	 */
	public AttributeArraySet format = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRIBUTES);

	/**
	 * A character style (a paragraph style otherwise).
	 */
	public boolean isCharacter;

	/**
	 * A style the user defined (not a built-in one).
	 */
	public boolean userDefined;

	/**
	 * The style that follows this one: the hash of its id, -1 for none.
	 */
	public int nextId = -1;

	/**
	 * The style takes the changes made to text formatted with it.
	 */
	public boolean autoRedefine;

	/**
	 * 标识该目录项是否从属性表里读到过
	 */
	public boolean valid;

	/**
	 * 标识该目录项是否在属性表里已改变
	 */
	public boolean dirty;
}
