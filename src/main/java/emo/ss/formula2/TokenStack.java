/*
 * Growable Token array read two ways: next() consumes from the front at readPos, while pop() takes
 * the newest item at writePos. Only items between the two count as present.
 */
package emo.ss.formula2;

/**
 * <p>堆栈</p>
 */
class TokenStack
{
    private int capacity = 10;
    private Token[] items = new Token[capacity];
    private int readPos;
    private int writePos;

    /**
     * 获得下一项
     */
    Token next()
    {
        return isEmpty() ? null : items[readPos++];
    }
    
    /**
     * 压入一颗新的Token
     * @param t
     */
    void add( Token t )
    {
    	// Null tokens are dropped silently.
    	if( t == null )
    		return;
        if( writePos == capacity )
        {
        	Token[] old = items;
            // Capacity grows by half the stored count: 10, 15, 22, 33.
            items = new Token[capacity += writePos/2];// 自动增长
            System.arraycopy( old , 0 , items , 0 , writePos );
        }
        items[writePos++] = t;
    }
    
    /**
     * 从栈中弹出最顶部的Token
     */
    Token pop()
    {
    	return isEmpty() ? null : items[--writePos];
    }

    /**
     * 判断是否已无下一项
     * @return 如果无下一项返回true,有返回false
     */
    boolean isEmpty()
    {
    	return readPos == writePos;
    }
     
    /**
     * 将当前存在的令牌全部消耗
     */
    void markConsumed()
    {
    	// Skips the unread items without clearing the array.
    	readPos = writePos;    	
    }
    
    /**
     * 获得未读取的项数
     */
    int size()
    {
        return writePos - readPos;
    }
    
    /**
     * 把栈当前未读取的数据转为数组输出
     * @return Token[]
     */
    Token[] toArray()
    {
    	// Copies the unread items in insertion order.
    	final int size = writePos - readPos;    	
    	Token ts[] = size < 0 ? null : new Token[size];
        if( ts != null )
        {
        	System.arraycopy( items , readPos , ts , 0 , size );
        }
        return ts;
    }
}
