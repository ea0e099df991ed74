/*
 * Turns a thirteen-column database row, passed as untyped arguments, into an account data pair by
 * casting each argument in order and handing them to createAccountDataPair.
 */
package unnamed;

import com.jallevo.pass.accounts.DatabaseAccountDataStore;

public final class AccountRowMapper implements ThirteenArgFunction {
    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3, final Object p4, final Object p5, final Object p6, final Object p7, final Object p8, final Object p9, final Object p10, final Object p11, final Object p12, final Object p13) {
        // The argument order must match the query's column order; any mismatch fails with
        // ClassCastException.
        return DatabaseAccountDataStore.createAccountDataPair((Long)p1, (Long)p2, (String)p3, (Boolean)p4, (String)p5, (byte[])p6, (byte[])p7, (byte[])p8, (byte[])p9, (String)p10, (Boolean)p11, (String)p12, (Long)p13);
    }
}
