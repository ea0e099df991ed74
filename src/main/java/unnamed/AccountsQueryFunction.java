/*
 * Adapts a query callback: when invoked with a cursor, it passes the stored account name and time
 * window to AccountsQueries.mapAccountRow and returns that call's result.
 */
package unnamed;

import com.jallevo.pass.accounts.AccountsQueries;

public final class AccountsQueryFunction implements FlowFactory {
    public final String accountName;
    public final long fromTime;
    public final long toTime;

    public AccountsQueryFunction(String accountName, long fromTime, long toTime) {
        this.accountName = accountName;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    @Override
    public final Object invoke(Object p0) {
        // The argument is cast to QueryCursor, so any other type fails here with
        // ClassCastException.
        return AccountsQueries.mapAccountRow(
                this.fromTime,
                this.toTime,
                this.accountName,
                (QueryCursor)p0
        );
    }
}
