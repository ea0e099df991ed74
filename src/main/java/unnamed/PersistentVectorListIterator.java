/*
 * List iterator over a persistent vector stored as a trie of 32-element leaves plus a separate
 * tail array. Positions below the tail offset are served by a TrieIterator over the root.
 * Positions at or past it index the tail array directly. The inherited index tracks the overall
 * position in both regions.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class PersistentVectorListIterator<T> extends AbstractListIterator<T> {
    public final T[] elements;
    public final TrieIterator<T> trieIterator;

    public PersistentVectorListIterator(Object[] root, T[] elements, int index, int size, int rootShift) {
        super(index, size);
        this.elements = elements;
        // Rounds size - 1 down to a multiple of 32 to find where the tail begins. For size 70 this
        // gives 69 & ~31 = 64, so the trie covers elements 0 to 63. The trie iterator's start is
        // clamped to that offset.
        int tailOffset = size - 1 & ~0x1f;
        int trieIndex = index > tailOffset ? tailOffset : index;
        trieIterator = new TrieIterator<>(root, trieIndex, tailOffset, rootShift);
    }

    @Override
    public final T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        TrieIterator<T> trieIterator = this.trieIterator;
        if (trieIterator.hasNext()) {
            index++;
            return trieIterator.next();
        }
        // Once the trie is exhausted, the tail slot is the overall index minus the trie's size.
        // For example, index 66 with a trie of size 64 reads elements[2].
        int offset = index++ - trieIterator.size;
        return elements[offset];
    }

    @Override
    public final T previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        int index = this.index;
        TrieIterator<T> trieIterator = this.trieIterator;
        int trieOffset = trieIterator.size;
        // Positions past the trie size step back inside the tail. Otherwise the trie iterator
        // moves back.
        if (index > trieOffset) {
            index--;
            this.index = index;
            return elements[index - trieOffset];
        }
        index--;
        this.index = index;
        return trieIterator.previous();
    }
}
