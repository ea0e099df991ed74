package unnamed;

/**
 * On dispose, calls b() on the launcher held in launcherHolder.a, and throws IllegalStateException
 * while that launcher is still null.
 */
public final class LauncherDisposable implements am2 {

   public final ub launcherHolder;

   public LauncherDisposable(ub launcherHolder) {
      this.launcherHolder = launcherHolder;
   }

   @Override
   public final void dispose() {
      ac launcher = this.launcherHolder.a;
      if (launcher == null) throw new IllegalStateException("Launcher has not been initialized");
      launcher.b();
   }

}
