/*
 * Maps a value according to the index fixed at construction. Index 0 passes an entry selection to
 * its action handler. Any other index computes a cursor edit for a text session, or null when no
 * edit applies.
 */
package unnamed;

import com.jallevo.pass.EntryActionsKt;
import com.jallevo.pass.EntrySelection;

public final class EntrySelectionMapper implements Function1 {
    public final int index;

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                EntrySelection entrySelectionProvider = (EntrySelection) obj;

                return EntryActionsKt.handleEntrySelection(entrySelectionProvider);
            default:
                TextEditBase state = (TextEditSession) obj;

                String text = state.content.text;
                long selection = state.selection;
                int rangeMarker = TextRange.EMPTY;
                // The masking keeps the lower 32 bits of the packed selection, which serve as the
                // start offset.
                int start = (int) (selection & 4294967295L);
                int boundary = TextSearch.indexAfter(start, text);
                // A result of -1 yields no edit. Otherwise the edit moves by the distance from
                // start to boundary, for example start 5 and boundary 9 give TextRangeEdit(0, 4).
                if (boundary != -1) {
                    return new TextRangeEdit(0, boundary - (int) (state.selection & 4294967295L));
                }
                return null;
        }
    }

    public EntrySelectionMapper(int i) {
        this.index = i;
    }
}
