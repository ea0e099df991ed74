/*
 * Modifier node with a mutable enabled flag. Every instance returns the shared static Default
 * marker as its traverse key, so traversal by that key reaches all of them.
 */
package unnamed;

public final class BooleanNode
		extends Modifier2.Node
		implements TraversableNode {
	public static final Marker Default;
	public boolean enabled;
	public final Marker value;

	static {
		Default = new Marker();
	}

	public BooleanNode(boolean bl) {
		value = Default;
		enabled = bl;
	}

	@Override
	public final Object getTraverseKey() {
		return this.value;
	}

	public static final class Marker {}

}
