/*
 * Keeps a BlockList of child runs in step with the tree edits made by the inherited
 * AbstractLayoutNode methods. Each override runs the inherited edit, then mirrors it in the list
 * by inserting, appending or removing entries. The flag field guards against nesting: only the
 * outermost call updates the list, so an inherited method that calls back into another override
 * does not change it twice. createList must run before any of these methods are used, and
 * getEndPos drops the list again.
 */
package emo.wp.layout;

import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.TextRun;

public abstract class RunGroup extends AbstractLayoutNode
{
    /**
     * True while an edit is in progress; each override saves it, sets it, and restores the saved
     * value on exit, so nested calls skip the list update.
     */
    private boolean flag;
    protected emo.wp.buffer.BlockList block;

    @Override
    public int getAttrIndex()
    {
        // The child count, read from the list that mirrors the children.
        return block.getSize();
    }

    protected void updateSelection(TextRun elem, boolean drag)
    {
        boolean valid = flag;
        flag = true;
        if (!valid)
        {
            int i;
            i = indexOfElement(elem);
            // With drag, the element and everything after it are removed: with size 5 and the
            // element at 2, 3 entries go, leaving 0 and 1.
            if (drag)
            {
                int end = block.getSize();
                block.removeRange(i, end - i);
            }
            else
                block.removeRange(i, 1);
        }
        flag = valid;
    }

    protected void createList(int capacity)
    {
        block = new emo.wp.buffer.BlockList(capacity);
    }

    public TextRun getElement(int index)
    {
        return (TextRun)block.get(index);
    }

    @Override
    public void replaceRange(TextRun start, TextRun end)
    {
        boolean valid = flag;
        flag = true;
        super.replaceRange(start, end);
        if (!valid)
        {
            int len;
            // The new run goes just after start, or at the front when start is null.
            len = start == null ? 0 : indexOfElement(start) + 1;
            block.insert(len, end);
        }
        flag = valid;
    }

    @Override
    public void addRunAt(TextRun end, boolean drag)
    {
        if (end != null)
        {
            boolean valid = flag;
            flag = true;
            super.addRunAt(end, drag);
            if (!valid)
            {
                int i = indexOfElement(end);
                if (drag)
                {
                    int count = block.getSize();
                    block.removeRange(i, count - i);
                }
                else
                    block.removeRange(i, 1);
            }
            flag = valid;
        }
    }

    @Override
    public void joinRun(TextRun elem)
    {
        boolean valid = flag;
        flag = true;
        super.joinRun(elem);
        if (!valid)
        {
            block.insert(0, elem);
        }
        flag = valid;
    }

    @Override
    public void mergeRun(TextRun elem)
    {
        boolean valid = flag;
        flag = true;
        super.mergeRun(elem);
        if (!valid)
        {
            block.append(elem);
        }
        flag = valid;
    }

    @Override
    public void getEndPos()
    {
        super.getEndPos();
        if (block != null)
        {
            block.clear();
            block = null;
        }
    }

    public abstract int indexOfElement(TextRun node);

}
