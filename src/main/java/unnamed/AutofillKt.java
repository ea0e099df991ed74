/*
 * requireBoolean reads column i of a cursor as a Boolean and throws through the null checks when
 * the cursor or the value is null; asInlinePresentation only casts its argument.
 */
package unnamed;

import android.service.autofill.InlinePresentation;

public final class AutofillKt {
   public static boolean requireBoolean(QueryCursor toBooleanFrom, String name, int i) {
      Intrinsics.checkNotNullParameter(toBooleanFrom, name);
      Boolean value = toBooleanFrom.getBoolean(i);
      Intrinsics.checkNotNull(value);
      return value;
   }

   public static InlinePresentation asInlinePresentation(Object toInlinePresentation) {
      return (InlinePresentation)toInlinePresentation;
   }
}
