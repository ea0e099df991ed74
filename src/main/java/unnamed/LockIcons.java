package unnamed;

public final class LockIcons {
   /**
    * This cache is filled on first use. Concurrent first calls may each build an icon, and the
    * last assignment is kept.
    */
   public static x54 cachedLockIcon;

   public static final x54 lockIcon() {
      x54 cachedIcon = cachedLockIcon;
      if (cachedIcon != null) {
         return cachedIcon;
      }
      x54.a builder = new x54.a("Filled.Lock", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
      int i = yd9.a;
      y68 brush = new y68(r61.b);
      me6 pathBuilder = new me6();

      // The path has two subpaths, each ended by c(), and both are filled with one brush.
      pathBuilder.k(18.0f, 8.0f);
      pathBuilder.h(-1.0f);
      pathBuilder.i(17.0f, 6.0f);
      pathBuilder.e(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f);
      pathBuilder.n(7.0f, 3.24f, 7.0f, 6.0f);
      pathBuilder.r(2.0f);
      pathBuilder.i(6.0f, 8.0f);
      pathBuilder.e(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
      pathBuilder.r(10.0f);
      pathBuilder.e(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
      pathBuilder.h(12.0f);
      pathBuilder.e(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
      pathBuilder.i(20.0f, 10.0f);
      pathBuilder.e(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
      pathBuilder.c();
      pathBuilder.k(12.0f, 17.0f);
      pathBuilder.e(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f);
      pathBuilder.o(0.9f, -2.0f, 2.0f, -2.0f);
      pathBuilder.o(2.0f, 0.9f, 2.0f, 2.0f);
      pathBuilder.o(-0.9f, 2.0f, -2.0f, 2.0f);
      hf.b(pathBuilder, 15.1f, 8.0f, 8.9f, 8.0f);
      pathBuilder.i(8.9f, 6.0f);
      pathBuilder.e(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f);
      pathBuilder.e(1.71f, 0.0f, 3.1f, 1.39f, 3.1f, 3.1f);
      pathBuilder.r(2.0f);
      pathBuilder.c();

      x54.a.b(builder, pathBuilder.a, 0, brush, null, 1.0f, 0, 2, 1.0f);
      x54 x = builder.c();
      // The icon is stored so later calls return this same instance without rebuilding the path.
      cachedLockIcon = x;
      return x;
   }
}
