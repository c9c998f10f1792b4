/*
 * Keeps a shuffled permutation of the queue's indices and a cursor that next and previous walk
 * with wraparound.
 */
package com.prisario.music.model.playback;

import java.util.ArrayList;
import java.util.Collections;

final class RandomOrder {

	final MusicQueue queue;
	private int size, position;
	final ArrayList<Integer> order;

	RandomOrder(MusicQueue queue) {
		this.queue = queue;
		order = new ArrayList<Integer>();
	}

	public final void shuffle() {
		// Rebuilds only on a size change, so edits that keep the size keep the old order. For
		// example, 3 songs give a shuffle of [0,1,2] with the cursor at 0.
		if (size != queue.songs.size()) {
			size = queue.songs.size();
			position = 0;
			order.clear();
			for (int i = 0; i < size; i++) {
				order.add(i);
			}
			Collections.shuffle(order);
		}
	}

	public final int previous() {
		position--;
		if (position == -1) {
			position = size - 1;
		}
		return order.isEmpty() ? 0 : order.get(position);
	}

	public final int next() {
		position++;
		if (position == size) {
			position = 0;
		}
		// An empty order yields index 0.
		return order.isEmpty() ? 0 : order.get(position);
	}
}
