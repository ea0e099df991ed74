package unnamed;

@n72(c = "com.google.firebase.sessions.InstallationId$Companion", f = "InstallationId.kt", l = {31, 39}, m = "create")
public final class InstallationIdCreateContinuation extends vu1 {
   public Object firstResult;
   public Object secondResult;
   public int label;
   public final fb4.a owner;

   public InstallationIdCreateContinuation(fb4.a owner, vu1 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.secondResult = result;
      // Setting the sign bit of label before re-entering owner.a with this continuation and a null
      // first argument.
      label |= Integer.MIN_VALUE;
      return owner.a(null, this);
   }
}
