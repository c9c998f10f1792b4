package com.prisario.music.model.media;

/**
 * Counts of one library scan.
 */
public final class ScanResult {
	/**
	 * Every count is 0 until the scan fills it in.
	 */
	public int totalCount;
	public int addedCount;
	public int updatedCount;
	public int filteredCount;
}
