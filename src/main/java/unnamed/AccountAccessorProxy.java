/*
 * Binder client proxy that fetches an Account from a remote IAccountAccessor service. It writes
 * the interface token, sends transaction code 2 with no arguments, and reads an optional typed
 * Account back from the reply parcel.
 */
package unnamed;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AccountAccessorProxy extends BinderProxyBase implements AccountAccessor {
    public AccountAccessorProxy(final IBinder binder) {
        super(binder);
    }

    @Override
    public final Account getAccount() throws RemoteException {
        final Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.common.internal.IAccountAccessor");
        final Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        }
        catch (final RuntimeException | RemoteException ex) {
            // On failure the reply is recycled here before the exception is rethrown. On success
            // it stays open until the Account has been read below.
            reply.recycle();
            throw ex;
        } finally {
            data.recycle();
        }
        final Account account = (Account) ParcelCodec.readTyped(reply, Account.CREATOR);
        reply.recycle();
        return account;
    }
}
