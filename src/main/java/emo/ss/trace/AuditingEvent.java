package emo.ss.trace;

import java.util.EventObject;

/**
 * The formula auditing marks of a workbook have changed (AbstractETableModel.fireChangeAuditing).
 */
public class AuditingEvent extends EventObject {

	public AuditingEvent(Object source) {
		super(source);
	}
}
