package emo.ss.trace;

import java.util.EventListener;

/**
 * Told when the formula auditing marks change; FormulaTraceController repaints its sheet view.
 */
public interface AuditingListener extends EventListener {

	void onTraceChanged(AuditingEvent event);
}
