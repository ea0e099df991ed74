/*
 * Holds two separate pieces of logic. The instance methods read and write the Preference table:
 * getLongValue runs a one-parameter SELECT, and insertPreference writes through a
 * PreferenceInsertAdapter inside a transaction. The static dispatchHierarchy walks a TreeNode tree
 * and passes each position-aware modifier node its coordinator. The preference methods cast
 * database to SqlDatabase and dao to PreferenceInsertAdapter, so they need an instance built with
 * the WorkDatabase constructor. The no-argument constructor stores a TreeNode vector in database
 * and leaves dao null.
 */
package unnamed;

import android.database.Cursor;

import androidx.work.impl.WorkDatabase;

public final class PreferenceDao implements PreferenceStore {
    /**
     * Holds either a WorkDatabase or, from the no-argument constructor, a TreeNode vector with
     * room for 16 entries.
     */
    public final Object database;
    public Object dao;

    public PreferenceDao() {
        database = new GrowableVector<>(new TreeNode[16]);
    }

    public PreferenceDao(final WorkDatabase workDatabase) {
        this.database = workDatabase;
        // The null check runs after the field is assigned but before the adapter is built, so a
        // null database throws before dao is set.
        ParameterChecksKt.checkNotNullParameter(workDatabase, "database");
        dao = new PreferenceInsertAdapter(workDatabase);
    }

    // Notifies the position-aware nodes (kind 0x100) of the tree, delegates included, then recurses into the children.
    public static void dispatchHierarchy(final TreeNode node) {
        // A subtree with no position observers is skipped entirely, children included, and its
        // needsPositionDispatch flag is left as it is.
        if (node.positionObservers > 0) {
            final TreeNode.Phase phase = node.layoutDelegate.phase;
            final TreeNode.Phase idle = TreeNode.Phase.Idle;
            int i = 0;
            // Only an idle, settled node has its own modifier nodes notified: no layout or measure
            // pending, not deactivated, and placed. Any other node still has its flag cleared and
            // its children visited.
            if (phase == idle && !node.isLayoutPending() && !node.isMeasurePending() && !node.deactivated && node.isPlaced()) {
                Modifier2.Node head = node.nodeChain.head;
                // The walk stops when the head's aggregateKindSet lacks bit 0x100, and it also
                // stops after any later node whose aggregate lacks that bit.
                if ((head.aggregateKindSet & 0x100) != 0) {
                    for (; head != null; head = head.child) {
                        if ((head.kindSet & 0x100) != 0) {
                            Modifier2.Node current = head;
                            // The stack is created only when a second matching delegate appears,
                            // so a single match is followed directly without allocating.
                            GrowableVector stack = null;
                            while (current != null) {
                                if (current instanceof PositionAwareNode) {
                                    final PositionAwareNode aware = (PositionAwareNode) current;
                                    aware.onPositioned(NodeHelpers.requireCoordinator(aware, 256));
                                } else if ((current.kindSet & 0x100) != 0 && current instanceof DelegatingNodeRef) {
                                    Modifier2.Node delegate = ((DelegatingNodeRef) current).delegate;
                                    int count = 0;
                                    for (; delegate != null; delegate = delegate.child) {
                                        if ((delegate.kindSet & 0x100) != 0) {
                                            // The first matching delegate becomes current. From
                                            // the second match on, current and each further match
                                            // are pushed, and all of them are later popped from
                                            // the end.
                                            if (++count == 1) {
                                                current = delegate;
                                            } else {
                                                if (stack == null) {
                                                    stack = new GrowableVector<>(new Modifier2.Node[16]);
                                                }
                                                if (current != null) {
                                                    stack.add(current);
                                                    current = null;
                                                }
                                                stack.add(delegate);
                                            }
                                        }
                                    }
                                    // With exactly one match, the loop runs again on that
                                    // delegate. With zero or several matches, it falls through to
                                    // take the next saved node.
                                    if (count == 1) {
                                        continue;
                                    }
                                }
                                // Takes the next node saved on the stack; the inner loop ends when
                                // this gives null.
                                current = NodeHelpers.popLast(stack);
                            }
                        }
                        if ((head.aggregateKindSet & 0x100) == 0) {
                            break;
                        }
                    }
                }
            }
            // Cleared once this node is handled and before its children are visited.
            node.needsPositionDispatch = false;
            final GrowableVector children = node.getChildren();
            final Object[] content = children.content;
            final int size = children.size;
            // Recurses depth-first over the children's backing array, stopping at size rather than
            // at the array's length.
            for (; i < size; i++) {
                dispatchHierarchy((TreeNode) content[i]);
            }
        }
    }

    @Override
    public Long getLongValue(final String key) {
        final SqlDatabase database = (SqlDatabase) this.database;
        // The statement has one bind argument. It is released in the finally block together with
        // the cursor.
        final QueryStatement statement = QueryStatement.acquire(1, "SELECT long_value FROM Preference where `key`=?");
        statement.bindString(1, key);
        database.assertNotSuspending();
        final Cursor cursor = DbQueries.query(database, statement, false);
        try {
            final boolean moveToFirst = cursor.moveToFirst();
            Long value = null;
            // Returns null both when no row matches the key and when the stored long_value is SQL
            // NULL.
            if (moveToFirst && !cursor.isNull(0)) {
                value = cursor.getLong(0);
            }
            return value;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insertPreference(final PreferenceEntry entry) {
        final SqlDatabase database = (SqlDatabase) this.database;
        database.assertNotSuspending();
        // If insert throws, setTransactionSuccessful is never reached, so endTransaction rolls the
        // write back and the table stays unchanged.
        database.beginTransaction();
        try {
            ((PreferenceInsertAdapter)this.dao).insert(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
