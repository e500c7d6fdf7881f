/*
 * Keeps a list of ActiveCellHost listeners and broadcasts to them: fireEvent passes its arguments
 * to each listener's confirmEdit, while fireChanged, also reached through notifyChanged, calls
 * each listener's finishEditing. The locked range and editing object are plain fields that
 * subclasses set and the getters return. dispose removes every listener and sets the list to null.
 */
package emo.ss.celledit;

import com.javax.swing.event.EventListenerList;

public abstract class ChangeNotifier implements ChangeSource
{
	protected EventListenerList listeners;

	{
		listeners = new EventListenerList();
	}

	@Override
	public void notifyChanged()
	{
		fireChanged();
	}

	@Override
	public void addListener(ActiveCellHost listener)
	{
		listeners.add(ActiveCellHost.class, listener);
	}

	public void fireEvent(Object... array)
	{
		Object[] cellHosts = listeners.getListenerList();
		// The listener list holds class and listener pairs, so the loop steps by two from the last
		// pair, visiting listeners newest first, and checks the class slot before the cast.
		for (int i = cellHosts.length - 2; i >= 0; i -= 2)
		{
			if (cellHosts[i] == ActiveCellHost.class)
			{
				((ActiveCellHost) cellHosts[i + 1]).confirmEdit(array);
			}
		}
	}

	public void fireChanged()
	{
		Object[] cellHosts = listeners.getListenerList();
		for (int i = cellHosts.length - 2; i >= 0; i -= 2)
		{
			if (cellHosts[i] == ActiveCellHost.class)
			{
				((ActiveCellHost) cellHosts[i + 1]).finishEditing();
			}
		}
	}

	/** The range locked while a range is picked (getLockedRange); nothing locks one so far. */
	protected Object lockedRange;

	/** The object edited while a range is picked (getEditingObject); none so far. */
	protected Object editingObject;

	@Override
	public Object getLockedRange()
	{
		return lockedRange;
	}

	@Override
	public Object getEditingObject()
	{
		return editingObject;
	}

	@Override
	public void removeListener(ActiveCellHost listener)
	{
		listeners.remove(ActiveCellHost.class, listener);
	}

	@Override
	public void dispose()
	{
		// The null check lets dispose run a second time without effect.
		if (listeners != null)
		{

			Object[] cellHosts = listeners.getListenerList();
			for (int i = cellHosts.length - 2; i >= 0; i -= 2)
			{
				if (cellHosts[i] == ActiveCellHost.class)
				{
					listeners.remove(ActiveCellHost.class, (ActiveCellHost) cellHosts[i + 1]);
					cellHosts[i + 1] = null;
				}
			}
			listeners = null;
		}
	}
}
