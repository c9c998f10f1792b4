package com.lb.library.image;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a background thread.
 */
public final class AsyncExecutor {

	/**
	 * One thread runs every task in order, so a slow task delays all later ones.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
