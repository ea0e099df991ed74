package unnamed;

import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import com.jallevo.compose.ErrorStateSpecsKt;
import com.jallevo.pass.SwitchActiveDeviceDialogKt;

import java.lang.reflect.Method;

/**
 * Returns one of four values chosen by the index fixed at construction, computing it again on
 * every invoke. Indexes 0 and 2 call fixed factory functions, index 1 reflects on a Method held by
 * iu3.h, and any other index returns l69.a_4.
 */
public final class LazyLookup implements ru3 {
   public final int index;

   public LazyLookup(int index) {
      this.index = index;
   }

   @Override
   public final Object invoke() {
      switch (this.index) {
         case 0:
            return ErrorStateSpecsKt.defaultErrorStateSpec();
         case 1:
            // Looks up beginTransaction(int, SQLiteTransactionListener, int, CancellationSignal)
            // on the return type of the reflected method; null when anything is unavailable.
            try {
               // iu3.h is cast to ky4 and its getValue result to Method; a failing cast also ends
               // in the catch.
               Method method = (Method) ((ky4) iu3.h).getValue();
               if (method != null) {
                  Class returnType = method.getReturnType();
                  if (returnType != null) {
                     return returnType.getDeclaredMethod("beginTransaction", new Class[]{int.class, SQLiteTransactionListener.class, int.class, CancellationSignal.class});
                  }
               }
            } catch (Throwable e) {
            }
            // Reached when the method or its return type is null, or when any Throwable escapes
            // the reflective steps, including NoSuchMethodException from getDeclaredMethod.
            return null;
         case 2:
            return SwitchActiveDeviceDialogKt.noOpContinueDialogAlternate();
         default:
            return l69.a_4;
      }
   }
}
