package emo.text.layout;

import emo.dialog.CrashLogger;
import emo.main.MainApp;

/**
 * 布局后台线程，负责异步执行布局工作而不阻塞主线程。
 * <p>
 * 当 {@link LayoutContainer#isEmpty()} 返回 true 时，
 * 该线程执行 {@link LayoutContainer#invalidate()}，
 * 否则进入等待状态。通过 {@link #dispose()} 支持停止。
 * </p>
 */
public class LayoutThread extends Thread {

	/** 段落布局容器 */
	private LayoutContainer layout;
	/** 是否已请求停止 */
	private boolean stopRequested;
	/** 是否正在等待唤醒 */
	private boolean waiting;
	/** 是否正在布局 */
	private boolean layouting;
	/** 是否有尚未处理的唤醒请求 */
	private boolean wakePending;
	/** 每次布局后的延迟时间（毫秒） */
	private long idleDelay = 200;

    /**
     * 创建布局线程。
     *
     * @param layout 段落布局容器
     */
    public LayoutThread(LayoutContainer layout) {
		this.layout = layout;
		stopRequested = false;
		waiting = false;
		// Priority 6 is one above Thread.NORM_PRIORITY.
		setPriority(6);
		setName("WPLayoutThread");
		// 设置未捕获异常处理器
		setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				// The loop already catches Exception, so this handler mainly sees Errors.
				CrashLogger.writeLog(e);
			}
		});
    }

	/**
	 * 请求线程停止。
	 */
	public void requestStop() {
		stopRequested = true;
	}

	/**
	 * 唤醒线程。
	 * <p>如果线程尚未启动，则启动它；否则记录唤醒请求并通过 notifyAll 唤醒。</p>
	 */
	public void wake() {
		if (!isAlive()) {
			try {
				// A thread can start only once; after it has ended, start throws and the catch
				// makes wake do nothing.
				start();
			} catch (IllegalThreadStateException e) {
				// 线程已启动时的防御性处理
			}
		} else {
			synchronized (this) {
				wakePending = true;
				notifyAll();
			}
		}
	}

	/**
	 * 释放线程资源，请求停止并解除对 layout 的引用。
	 */
	public void dispose() {
		if (isAlive()) {
			requestStop();
			// 唤醒线程以使其检测到停止请求并退出
			synchronized (this) {
				notifyAll();
			}
		}
		// Cleared after the stop request; if the loop still reaches layout.isEmpty, the
		// NullPointerException is swallowed and the next pass exits on stopRequested.
		layout = null;
	}

	/**
	 * 线程主循环。
	 * <p>需要布局时执行 invalidate() 后立即再次检查，
	 * 否则进入等待直到被 wake() 唤醒；收到停止请求或应用实例不存在时退出。</p>
	 */
	@Override
	public void run() {
		while (true) {
			try {
				if (stopRequested || MainApp.getInstance() == null) {
					break;
				}
			// 判断是否需要执行布局
			if (layout.isEmpty()) {
				layouting = true;
				layout.invalidate();
				layouting = false;

				// 延迟一段时间释放 CPU，防止过度占用
				try {
					sleep(idleDelay);
				} catch (InterruptedException e) {
					// 忽略中断
				}

				// 通知可能的等待者布局已完成
				synchronized (this) {
					notifyAll();
					// Back to the top so a stop request is checked before the next layout pass.
					continue;
				}
			}

			// 等待新的唤醒信号
			waiting = true;
			synchronized (this) {
				try {
					if (!wakePending && !stopRequested) {
						wait();
					}
				} catch (InterruptedException e) {
					// 忽略中断，继续检查状态
				}
				wakePending = false;
			}
			waiting = false;
			} catch (Exception e) {

			}
		}
	}
}
