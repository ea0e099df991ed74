/*
 * Sealed hierarchy for one change to the contact list: a member contact updated, added or removed,
 * or an invite added or removed. Each branch narrows target to its own type, and an update also
 * carries the contact as it was before the change.
 */
package com.jallevo.pass

public sealed class ContactsChange {
    public abstract val target: ContactMetadata

    public sealed class Member : ContactsChange() {
        public abstract override val target: Contact

        public data class Updated(
            val before: Contact,
            override val target: Contact
        ) : Member()

        public data class Added(
            override val target: Contact
        ) : Member()

        public data class Removed(
            override val target: Contact
        ) : Member()
    }

    public sealed class Invite : ContactsChange() {
        /**
         * Fully qualified because the nested Invite class shadows the top-level Invite type inside
         * this scope.
         */
        public abstract override val target: com.jallevo.pass.Invite

        public data class Added(
            override val target: com.jallevo.pass.Invite
        ) : Invite()

        public data class Removed(
            override val target: com.jallevo.pass.Invite
        ) : Invite()
    }
}
