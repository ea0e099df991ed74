/*
 * Fixes HashMapBaseIterator's third type argument to V and passes both constructor arguments
 * straight to it.
 */
package unnamed;

public final class ArrayMapNode<K, V>
		extends HashMapBaseIterator<K, V, V> {
	public ArrayMapNode(TrieNode mutableOwnership, TrieNodeIterator[] mutableStructure) {
		super(mutableOwnership, mutableStructure);
	}
}
