/*
 * Deferred action that closes the held modifier node and returns Unit. The node must implement
 * CloseableNode, or the cast throws. The owner argument is not stored.
 */
package unnamed;

public final class SessionCloser extends LambdaBase implements NoArgFunction {
  public final Modifier2.Node receiver;

  public SessionCloser(Modifier2.Node managedGenericModifierNode, NodeOwner owner) {
    super(0);
    this.receiver = managedGenericModifierNode;
  }

  @Override
  public final Object invoke() {
    ((CloseableNode) this.receiver).close();
    return UnitValue.INSTANCE;
  }
}
