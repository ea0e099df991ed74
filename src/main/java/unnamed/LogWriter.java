/*
 * A Writer that sends text to the Android debug log one line at a time under the tag
 * "FragmentManager", buffering characters until a newline arrives.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
	public final StringBuilder buffer;
	public final String tag;

	public LogWriter() {
		super();
		this.buffer = new StringBuilder(128);
		this.tag = "FragmentManager";
	}

	public final void flushLine() {
		StringBuilder builder = this.buffer;
		// Empty lines are skipped, and the buffer is cleared after each log call.
		if (builder.length() > 0) {
			Log.d(this.tag, builder.toString());
			builder.delete(0, builder.length());
		}
	}

	@Override
	public void close() {
		this.flushLine();
	}

	@Override
	public void flush() {
		this.flushLine();
	}

	@Override
	public void write(char[] cbuf, int off, int len) {
		for (int index = 0; index < len; index++) {
			char ch = cbuf[off + index];
			// The newline itself is never logged: writing "ab\ncd" logs "ab" and keeps "cd" until
			// the next newline, flush or close.
			if (ch == '\n') {
				this.flushLine();
			} else {
				this.buffer.append(ch);
			}
		}
	}
}
