/*
 * Maps cursor rows to stream values through static helpers, since the constructor and call both
 * throw. create wraps the mapper in a row adapter and pairs it with a more-data check inside a
 * stateful subscription; emitFirstRow advances the cursor one row and emits, completes or reports
 * an error.
 */
package com.jallevo.rx;

import android.database.Cursor;

import unnamed.CursorRowMapper;
import unnamed.HasMoreDataFunc;
import unnamed.RowActionAdapter;
import unnamed.RxFunc0;
import unnamed.RxFunc1;
import unnamed.RxObservable;
import unnamed.RxObserver;
import unnamed.RxSubscriber;
import unnamed.StatefulOnSubscribe;

public class CursorMapperOnSubscribe<T> implements RxObservable.OnSubscribe<T> {

	private CursorMapperOnSubscribe() {
		throw new UnsupportedOperationException();
	}

	public static void emitFirstRow(RxFunc1 mapper, Cursor cursor, StatefulOnSubscribe.Emitter emitter) {
		mapFirstRow(mapper, cursor, emitter);
	}

	public static <T> RxObservable.OnSubscribe<T> create(RxFunc0<? extends Cursor> cursorFactory, RxFunc1<Cursor, T> mapper) {
		CursorRowMapper iterator = new CursorRowMapper(mapper);
		HasMoreDataFunc hasMoreData = new HasMoreDataFunc();
		RowActionAdapter cursorSource = new RowActionAdapter(iterator);
		return new StatefulOnSubscribe.Impl<>(cursorSource, hasMoreData);
	}

	// Emits the mapped next row, or completes once the cursor is exhausted.
	private static void mapFirstRow(RxFunc1 mapper, Cursor cursor, RxObserver observer) {
		try {
			// moveToNext both tests and advances, so each call consumes one row; an empty cursor
			// completes on the first call.
			if (cursor.moveToNext()) {
				observer.onNext(mapper.call(cursor));
			} else {
				observer.onCompleted();
			}
		} catch (Throwable th) {
			// Failures from the cursor or the mapper reach onError rather than the caller.
			observer.onError(th);
		}
	}

	@Override
	public void call(RxSubscriber<? super T> subscriber) {
		throw new UnsupportedOperationException();
	}
}
