package com.lb.library;

/**
 * Sizes of a storage volume in bytes.
 */
public final class StorageInfo {
	public long availableSize;
	public long totalSize;
	/**
	 * Set on its own; nothing here ties it to totalSize minus availableSize.
	 */
	public long usedSize;
}
