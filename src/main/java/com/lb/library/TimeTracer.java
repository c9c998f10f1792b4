package com.lb.library;

/**
 * Logs how long the code between begin and end took on the calling thread.
 */
public final class TimeTracer {

	/**
	 * Per thread, so begin and end must run on the same thread.
	 */
	private static final ThreadLocal<Long> START = new ThreadLocal<Long>();

	public static void begin() {
		START.set(System.currentTimeMillis());
	}

	public static void end(String label) {
		Long start = START.get();
		// end without an earlier begin on this thread logs nothing.
		if (start != null) {
			// The start is kept, so a second end measures from the same begin.
			LogUtil.log("TimeTracer", label + ": " + (System.currentTimeMillis() - start) + "ms");
		}
	}
}
