package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.superdev.msica.R;

import java.util.ArrayList;

/**
 * Shows a song's timed lyrics, centred, with the line being sung highlighted in the middle.
 */
public class LrcView extends View {

	/**
	 * One lyric line and the time (ms) it starts.
	 */
	static final class Line implements Comparable<Line> {
		final int time;
		final String text;

		Line(int time, String text) {
			this.time = time;
			this.text = text;
		}

		@Override
		public int compareTo(Line other) {
			// Lines are ordered by time alone; two lines with the same time compare equal whatever
			// their text.
			return time < other.time ? -1 : (time == other.time ? 0 : 1);
		}
	}

	/** Sorted by time. */
	ArrayList<Line> lines = new ArrayList<Line>();
	/** Index of the line being sung; -1 before the first line starts. */
	int current = -1;
	private final Paint paint;
	private final Paint currentPaint;
	private final String emptyText;

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sp units follow the user's font scale.
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);
		paint.setColor(0xffaaaaaa);
		currentPaint = new Paint(paint);
		currentPaint.setColor(0xff2bcacd);
		currentPaint.setFakeBoldText(true);
		emptyText = context.getString(R.string.lrc_none);
	}

	/**
	 * Shows these lines from the start; an empty list shows the "no lyrics" text.
	 */
	void setLines(ArrayList<Line> lines) {
		// The list is kept as given, not copied, and must already be sorted by time.
		this.lines = lines;
		current = -1;
		invalidate();
	}

	public void setTime(int ms) {
		int index = -1;
		// Finds the last line that starts at or before ms. With times 0, 5000 and 9000, ms 6000
		// gives index 1; a time before the first line leaves -1.
		while (index + 1 < lines.size() && lines.get(index + 1).time <= ms) {
			index++;
		}
		// Redraws only when the highlighted line changes.
		if (index != current) {
			current = index;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		float middle = getHeight() / 2f;
		if (lines.isEmpty()) {
			// ascent is negative, so this baseline centres the text's height on the middle of the
			// view.
			canvas.drawText(emptyText, x, middle - (paint.ascent() + paint.descent()) / 2, paint);
			return;
		}
		float lineHeight = paint.getTextSize() * 1.8f;
		// The current line (the first one before any starts) sits in the middle.
		int centre = Math.max(current, 0);
		for (int i = 0; i < lines.size(); i++) {
			float y = middle + (i - centre) * lineHeight;
			// Only rows within one line height of the visible area are drawn.
			if (y > -lineHeight && y < getHeight() + lineHeight) {
				canvas.drawText(lines.get(i).text, x, y, i == current ? currentPaint : paint);
			}
		}
	}
}
