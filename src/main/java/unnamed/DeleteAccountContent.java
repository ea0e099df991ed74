/*
 * Deferred action chosen by kind. Kind 0 resends the delete-account code and pops navigation.
 * Other kinds extend a chunk list: they take the chunks up to a cursor, fetch more items keyed by
 * the last chunk, and join the two lists.
 */
package unnamed;

import com.jallevo.pass.DeleteAccountNavigationKt;
import com.jallevo.pass.DeleteAccountViewModel;
import com.jallevo.pass.accounts.PasswordsAccountEntry;

import java.util.List;

public final class DeleteAccountContent implements NoArgFunction {
  public final int kind;
  public final Object paging;
  public final Object owner;
  public final Object source;

  public DeleteAccountContent(Object owner, Object source, Object paging, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.source = source;
    this.paging = paging;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        return DeleteAccountNavigationKt.resendCodeAndPop((DeleteAccountViewModel) this.owner, (PasswordsAccountEntry) this.source, (ContactsContext) this.paging);
      default:
        Anchor anchor = (Anchor) this.owner;
        Cursor cursor = (Cursor) this.source;
        ItemProvider itemProvider = (ItemProvider) this.paging;
        // Moves the cursor so its position equals the anchor's index. With a null anchor, the
        // current position is kept.
        if (anchor != null) {
          cursor.moveBy(cursor.indexOf(anchor) - cursor.position);
        }
        int position = cursor.position;
        Integer key = null;
        List chunks = ChunkBuilder.build(cursor, null, position, null);
        // The key of the last built chunk, or null when no chunks were built, decides which items
        // the provider returns.
        Chunk lastChunk = (Chunk) ListUtils.lastOrNull(chunks);
        if (lastChunk != null) {
          key = lastChunk.key;
        }
        List items = itemProvider.getItemsAt(key);
        // Only when a key exists and items came back. Otherwise the fetched items are appended as
        // they are.
        if (key != null && !items.isEmpty()) {
          // Give the first fetched chunk the known key, keeping its start.
          Chunk head = (Chunk) ListUtils.first(items);
          List rest = ListUtils.drop(items, 1);
          int start = head.start;
          items = ListUtils.plus(Lists.listOf(new Chunk(start, null, key)), rest);
        }
        // Built chunks come first, followed by the fetched ones.
        return new ChunkList(ListUtils.plus(chunks, items));
    }
  }
}
