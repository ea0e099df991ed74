/*
 * Concrete, instantiable LayoutOwnerBase that adds no state or behavior.
 */
package unnamed;

public class DefaultLayoutOwner extends LayoutOwnerBase {
  public DefaultLayoutOwner() {
  }
}
