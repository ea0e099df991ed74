package unnamed;

@lm4
@wp7
public final class UriString {
   public static final UriStringCompanion Companion = new UriStringCompanion();
   public final String value;

   /**
    * value must be non-null, since hashCode calls value.hashCode() directly.
    */
   public UriString(String value) {
      this.value = value;
   }

   public static String describe(String param0) {
      return ll7.c(')', "UriString(value=", param0);
   }

   @Override
   public final boolean equals(Object var1) {
      if (var1 instanceof UriString) {
         if (zd4.c(this.value, ((UriString)var1).value)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      return this.value.hashCode();
   }

   @Override
   public final String toString() {
      return describe(this.value);
   }

   @pf2
   public static final class UriStringSerializer implements mw3 {
      public static final UriStringSerializer instance = new UriStringSerializer();
      private static final mp7 descriptor;

      static {
         yj6 var1 = new m84("com.renvoza.uri.core.UriString", instance);
         // Registers the single element named value, passing false as the second argument to k.
         var1.k("value", false);
         descriptor = var1;
      }

      @Override
      public final cr4<?>[] childSerializers() {
         return new cr4[]{ee8.a};
      }

      @Override
      public final Object deserialize(e82 decoder) {
         String value = decoder.H(descriptor).K();
         UriStringCompanion companion = UriString.Companion;
         // zd4.h is applied to the decoded string with the name value before it is wrapped.
         zd4.h(value, "value");
         return new UriString(value);
      }

      @Override
      public final mp7 getDescriptor() {
         return descriptor;
      }

      @Override
      public final void serialize(yt2 encoder, Object o) {
         String value = ((UriString)o).value;
         yt2 inlineEncoder = encoder.w(descriptor);
         // When encoder.w returns null, nothing is written and serialize returns without error.
         if (inlineEncoder == null) {
            return;
         }
         inlineEncoder.m0(value);
      }
   }

   public static final class UriStringCompanion {
      public final cr4<UriString> serializer() {
         return UriStringSerializer.instance;
      }
   }
}
