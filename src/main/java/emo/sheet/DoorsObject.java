/*
 * Contract for compound objects in auxiliary sheets: clearing, handling before a move, cloning
 * into another auxiliary sheet, a byte form and a type code; clone is made public here.
 */
package emo.sheet;

/**
 * 辅助表中的复合对象
 */
public interface DoorsObject extends Cloneable{
	/**
     * 清除对象
     */
    public void clear(AuxSheet target , int range, int flag);
   
	/**
     * 在移动到目的辅助表前进行相应的处理
     */
    public void prepareMove(AuxSheet src, int range, AuxSheet dest, int offset, int off, int len);
    
	/**
	 * 将对象克隆到指定的目的辅助表中去
	 * @return DoorsObject 返回克隆新的对象
	 */
	public DoorsObject clone(AuxSheet as, int rcSrc, AuxSheet as0, int rcDes, int md);
	
	/**
	 * 返回对象的字节数据
	 */
	public byte[] getBytes(AuxSheet as, int rc);
	
	/**
	 * 获取对象类型
	 */
	public int getDoorsObjectType();
	
	public Object clone();
}
