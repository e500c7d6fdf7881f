/*
 * Keeps a sequence of objects in fixed-capacity blocks, so an insert or removal shifts items
 * inside one or two blocks and rebuilds only the short array of block references instead of moving
 * every later item. A cursor made of cursorBlock and cursorBlockStart remembers the last block
 * found and the index of its first item. get, insert and removeRange scan from that cursor when
 * the target index is at or after its start, and from block 0 otherwise. removeRange drops emptied
 * blocks and then calls compact, which merges sparse blocks and clears the cursor.
 */
package emo.wp.buffer;

/**
 * 分块存储对象的列表.
 */
public class BlockList {
    /**
     * This is the capacity of every block, so each block holds between 0 and this many items.
     */
    private int blockSize;
    /**
     * The array length equals blockCount; each change in the number of blocks builds a new array.
     */
    private Block[] blocks;
    private int blockCount;
    private int size;
    /**
     * This is the index of the first item in cursorBlock; both cursor fields are -1 when no block
     * is cached.
     */
    private int cursorBlockStart;
    private int cursorBlock;
    public BlockList(int blockSize) {
        this.blockSize=blockSize;
        blocks=new Block[1];
        blocks[0]=new Block(this.blockSize);
        blockCount=1;
        size=0;
        cursorBlockStart=-1;
        cursorBlock=-1;
    }

    // 填充率低于一半时，把后面块的元素移到前面的块并去掉空块
    private void compact() {
        // Runs only with more than four blocks at under half fill. For example, 180 items in five
        // blocks of 100 gives 0.36, so it merges; the float cast keeps the ratio from truncating
        // to 0.
        if (!(((float)size/(blockCount*blockSize)<0.5)&&(blockCount>4)))
            return;
        // Items are about to move between blocks, so the cached block start would no longer be
        // valid.
        cursorBlock=-1;
        cursorBlockStart=-1;
        // With blockSize 100 the target is 70 items per block, and a block is topped up only when
        // it lacks more than 5.
        int minBlockCount=blockSize*7/10;
        int minAdjustGroupSize=blockSize/20;
        int emptyCount=0;
        for (int i = 0; i<blockCount; i++) {
            int needSize=minBlockCount-blocks[i].count;
            if (needSize>minAdjustGroupSize) {
            	int j;
                for (j = i+1; j<blockCount; j++) {
                    int moveSize;
                    // This local blockSize is the donor block's item count and shadows the field.
                    int blockSize=blocks[j].count;
                    if (blockSize>needSize)
                        moveSize=needSize;
                    else
                        moveSize=blockSize;
                    System.arraycopy(blocks[j].items, 0, blocks[i].items, blocks[i].count, moveSize);
                    if (blockSize>needSize)
                        System.arraycopy(blocks[j].items, moveSize, blocks[j].items, 0, blockSize-moveSize);
                    if (moveSize<blockSize) {
                        Object[] temp=blocks[j].items;
                        for (int k = blockSize-moveSize; k<blockSize; k++)
                            temp[k]=null;
                    }
                    blocks[i].count+=moveSize;
                    blocks[j].count-=moveSize;
                    // A block is counted only on the move that empties it, so a block scanned
                    // again later is not counted twice.
                    if ((moveSize>0)&&(blocks[j].count==0))
                        emptyCount++;
                    needSize-=moveSize;
                    // Scanning resumes at the donor block, or just after it when it was emptied,
                    // because the outer loop adds one to i.
                    if (needSize==0) {
                        if (blocks[j].count==0) {
                            i=j;
                        } else
                            i=j-1;
                        break;
                    }
                }
            }
        }
        if (emptyCount!=0) {
            Block[] newBlocks=new Block[blockCount-emptyCount];
            int k=0;
            for (int j = 0; j<blockCount; j++) {
                if (blocks[j].count==0)
                    continue;
                newBlocks[k]=blocks[j];
                k++;
            }
            blocks=newBlocks;
            blockCount-=emptyCount;
        }
    }

    public int getSize() {
        return size;
    }

    /**
     * Returns null for an index outside 0..size-1. With block counts 3, 4 and 2 and no cursor,
     * index 5 passes offsets 3 then 7, so it is item 2 of block 1, and the cursor becomes block 1
     * starting at 3.
     */
    public Object get(int index) {
        Object result=null;
        if ((index>=0)&&(index<size)) {
            if ((cursorBlock>=0)&&(index>=cursorBlockStart)&&(index<cursorBlockStart+blocks[cursorBlock].count)) {
                result=blocks[cursorBlock].items[index-cursorBlockStart];
            } else {
                int j=0;
                int offset=0;
                if ((cursorBlock>=0)&&(index>=cursorBlockStart)) {
                    j=cursorBlock;
                    offset=cursorBlockStart;
                }
                int prevOffset=offset;
                while (j<blockCount) {
                    offset+=blocks[j].count;
                    if (index<offset) {
                        cursorBlock=j;
                        cursorBlockStart=prevOffset;
                        return blocks[j].items[index-prevOffset];
                    }
                    prevOffset=offset;
                    j++;
                }
            }
        }
        return result;
    }

    public void removeRange(int offset, int count) {
        // A negative offset shortens the range, so offset -2 with count 5 becomes offset 0 with
        // count 3.
        if (offset<0) {
            count=count+offset;
            offset=0;
        }
        if (count<1)
            return;
        boolean startBlockFound=false;
        boolean endBlockFound=false;
        int j=0;
        int prevOffset=0;
        int startBlock=-1;
        int startItem=-1;
        int endBlock=-1;
        int endItem=-1;
        // The scan records the block and in-block position of the first and last removed items,
        // and moves the cursor to the first.
        if ((cursorBlock>=0)&&(offset>=cursorBlockStart)) {
            j=cursorBlock;
            prevOffset=cursorBlockStart;
        }
        int curOffset=prevOffset;
        while (j<blockCount) {
            curOffset+=blocks[j].count;
            if ((offset<curOffset)&&(!startBlockFound)) {
                startItem=offset-prevOffset;
                startBlock=j;
                cursorBlock=j;
                cursorBlockStart=prevOffset;
                startBlockFound=true;
            }
            if (((offset+count-1)<curOffset)&&(!endBlockFound)) {
                endItem=(offset+count-1)-prevOffset;
                endBlock=j;
                endBlockFound=true;
            }
            if (startBlockFound&&endBlockFound)
                break;
            prevOffset=curOffset;
            j++;
        }
        // An offset at or beyond size removes nothing.
        if (!startBlockFound) return;
        // A range past the end is cut at the last item: with size 10, offset 7 and count 10, count
        // becomes 3 and size ends at 7.
        if (!endBlockFound) {
            endBlock=blockCount-1;
            endItem=blocks[endBlock].count-1;
            count=size-offset;
        }
        // Within one block, the items after the range slide down to startItem and the freed tail
        // is set to null.
        if (startBlock==endBlock) {
            int remainItemCount=blocks[endBlock].count-1-endItem;
            if (remainItemCount>0)
                System.arraycopy(blocks[endBlock].items, endItem+1, blocks[endBlock].items, startItem, remainItemCount);
            int temp1=blocks[endBlock].count;
            int temp2=temp1-(endItem-startItem+1);
            if (temp2!=temp1) {
                Object[] temp=blocks[endBlock].items;
                for (int k = temp2; k<=temp1-1; k++)
                    temp[k]=null;
            }
            blocks[endBlock].count=temp2;
        } else {
            // Across blocks, the start block is cut at startItem, the end block keeps only the
            // items after endItem moved to its front, and the blocks in between get count 0.
            Object[] temp=blocks[startBlock].items;
            int temp1=blocks[startBlock].count;
            for (int k = startItem; k<temp1; k++)
                temp[k]=null;
            blocks[startBlock].count=startItem;
            int remainItemCount=blocks[endBlock].count-1-endItem;
            if (remainItemCount>0)
                System.arraycopy(blocks[endBlock].items, endItem+1, blocks[endBlock].items, 0, remainItemCount);
            int temp2=blocks[endBlock].count;
            int temp3=temp2-(endItem+1);
            if (temp3!=temp2) {
                temp=blocks[endBlock].items;
                for (int k = temp3; k<=temp2-1; k++)
                    temp[k]=null;
            }
            blocks[endBlock].count=temp3;
            for (int k = startBlock+1;k<endBlock;k++)
                blocks[k].count=0;
        }
        // Counts the blocks left after dropping an emptied start block, an emptied end block and
        // every block strictly between them.
        int newBlockCount=blockCount;
        if (blocks[startBlock].count==0)
            newBlockCount--;
        if ((endBlock!=startBlock)&&(blocks[endBlock].count==0))
            newBlockCount--;
        if (endBlock-startBlock>=2)
            newBlockCount-=endBlock-startBlock-1;
        // At least one block stays even when everything was removed.
        if (newBlockCount<1)
            newBlockCount=1;
        if (newBlockCount!=blockCount) {
            Block[] newBlocks=new Block[newBlockCount];
            // Copies the blocks before startBlock, then the start block if it still has items,
            // then the end block if it still has items, then all blocks after endBlock.
            int pos=0;
            if (blocks[startBlock].count==0)
                pos=startBlock;
            else
                pos=startBlock+1;
            System.arraycopy(blocks, 0, newBlocks, 0, pos);
            if ((endBlock!=startBlock)&&(blocks[endBlock].count!=0)) {
                newBlocks[pos]=blocks[endBlock];
                pos++;
            }
            if (endBlock<blockCount-1)
                System.arraycopy(blocks, endBlock+1, newBlocks, pos, blockCount-1-endBlock);
            // When the range spans from the first block to the last and no block is left, the
            // first block object is kept as slot 0.
            if ((startBlock==0)&&(endBlock==blockCount-1)&&(newBlocks[0]==null))
                newBlocks[0]=blocks[0];
            blocks=newBlocks;
            blockCount=newBlockCount;
        }
        // size must be updated before compact runs, because compact uses it for the fill ratio.
        size-=count;
        compact();
    }

    /**
     * A negative index is ignored, and an index at or past size adds the token at the end, so
     * index 100 on a list of 3 stores it at position 3.
     */
    public void insert(int index, Object token) {
        if (index<0)
            return;
        int prevOffset=0;
        int j=0;
        int offset=0;
        if ((cursorBlock>=0)&&(index>=cursorBlockStart)) {
            j=cursorBlock;
            prevOffset=cursorBlockStart;
            offset=prevOffset;
        }
        boolean exitFlag=false;
        while (j<blockCount) {
            offset+=blocks[j].count;
            if (!(index>=offset)) {
                int itemIndex = index - prevOffset;
                // A full block passes its last item on, either to the front of the next block when
                // that block has room, or to a new block inserted right after it. With blockSize
                // 4, inserting x at item 1 of [a,b,c,d] moves d on and leaves [a,x,b,c].
                if (!(blocks[j].count<blockSize)) {
                    if (!((j+1<blockCount)&&(blocks[j+1].count<blockSize))) {
                        Block[] newBlocks = new Block[blockCount+1];
                        System.arraycopy(blocks, 0, newBlocks, 0, j+1);
                        if (j+1<blockCount)
                            System.arraycopy(blocks, j+1, newBlocks, j+2, blockCount-j-1);
                        newBlocks[j+1] = new Block(blockSize);
                        newBlocks[j+1].items[0] = blocks[j].items[blocks[j].count-1];
                        newBlocks[j+1].count++;
                        // The shift length leaves out the last item, which has already been copied
                        // to the next block.
                        if (blocks[j].count-itemIndex-1>0)
                            System.arraycopy(blocks[j].items, itemIndex, blocks[j].items, itemIndex+1, blocks[j].count-itemIndex-1);
                        blocks[j].items[itemIndex] = token;
                        blocks = newBlocks;
                        blockCount++;
                    } else {
                        System.arraycopy(blocks[j+1].items, 0, blocks[j+1].items, 1, blocks[j+1].count);
                        blocks[j+1].items[0] = blocks[j].items[blocks[j].count-1];
                        blocks[j+1].count++;
                        if (blocks[j].count-itemIndex-1>0)
                            System.arraycopy(blocks[j].items, itemIndex, blocks[j].items, itemIndex+1, blocks[j].count-itemIndex-1);
                        blocks[j].items[itemIndex] = token;
                    }
                } else {
                    if (blocks[j].count-itemIndex>0)
                        System.arraycopy(blocks[j].items, itemIndex, blocks[j].items, itemIndex+1, blocks[j].count-itemIndex);
                    blocks[j].items[itemIndex] = token;
                    blocks[j].count++;
                }
                cursorBlock=j;
                cursorBlockStart=prevOffset;
                exitFlag=true;
                break;
            }
            prevOffset=offset;
            j++;
        }
        if (!exitFlag) {
            // Appends to the last block, or to a new one when it is full; the cursor block's start
            // is not affected.
            if (blocks[blockCount-1].count<blockSize) {
                blocks[blockCount-1].items[blocks[blockCount-1].count]=token;
                blocks[blockCount-1].count++;
            } else {
                Block[] newBlocks=new Block[blockCount+1];
                System.arraycopy(blocks, 0, newBlocks, 0, blockCount);
                newBlocks[blockCount]=new Block(blockSize);
                newBlocks[blockCount].items[0]=token;
                newBlocks[blockCount].count++;
                blocks=newBlocks;
                blockCount++;
            }
        }
        size++;
    }

    /**
     * Adds after the last item and opens a new block when the last one is full; earlier block
     * starts do not change, so the cursor is left as it is.
     */
    public void append(Object token) {
    	Block[] newBlocks;
        if (blocks[blockCount-1].count==blockSize) {
            newBlocks=new Block[blockCount+1];
            System.arraycopy(blocks,0,newBlocks,0,blockCount);
            newBlocks[blockCount]=new Block(blockSize);
            blocks=newBlocks;
            blockCount++;
        }
        Block block=blocks[blockCount-1];
        block.items[block.count]=token;
        block.count++;
        size++;
    }

    public void clear() {
        // Leaves one empty block and size 0, as after construction.
        blocks=new Block[1];
        blocks[0]=new Block(blockSize);
        blockCount=1;
        size=0;
        cursorBlockStart=-1;
        cursorBlock=-1;
    }

    /**
     * Holds up to blockSize items in slots 0..count-1; removeRange and compact set vacated slots
     * to null so removed objects are not kept reachable.
     */
    static class Block {
        public Object[] items;
        public int count;

        public Block(int blockSize) {
            items=new Object[blockSize];
            count=0;
        }
    }
}
