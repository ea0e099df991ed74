/*
 * Binds a nullable Boolean to one parameter of a SQLite statement: null binds SQL NULL, true binds
 * 1 and false binds 0.
 */
package unnamed;

public final class NullableBooleanBinder implements UnaryFunction {
    public final Boolean value;
    public final int index;

    public NullableBooleanBinder(int index, Boolean value) {
        this.value = value;
        // index is zero-based, while binder positions start at 1, which is why 1 is added below.
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteStatementBinder sQLiteStatementBinder = (SQLiteStatementBinder) obj;
        ParameterChecksKt.checkNotNullParameter(sQLiteStatementBinder, "it");
        if (this.value == null) {
            // For example, index 0 binds parameter 1.
            sQLiteStatementBinder.bindNull(this.index + 1);
        } else {
            long j = 1;
            int i = this.index;
            if (!this.value.booleanValue()) {
                j = 0;
            }
            sQLiteStatementBinder.bindLong(i + 1, j);
        }
        return UnitValue.INSTANCE;
    }
}
