/*
 * Builds a header value from a fixed scope string, computed once in the constructor, plus the
 * scopes a ScopeRegistry currently holds. headerValue snapshots the registry entries while locking
 * that collection. It returns the fixed part alone when the snapshot is empty, and otherwise
 * appends a space and the joined snapshot.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ScopedAuthHeaderProvider implements HeaderValueProvider {

    public final String scopeHeader;

    public final ScopeRegistry scopeSource;

    public ScopedAuthHeaderProvider(Set<ScopeEntry> scopes, ScopeRegistry authModelSource) {
        // An empty scope set gives an empty fixed part, so the header would begin with a space
        // when the registry is not empty.
        this.scopeHeader = joinScopes(scopes);
        this.scopeSource = authModelSource;
    }

    @Override
    public final String headerValue() {
        String scopeAuthorizationHeader = this.scopeHeader;
        ScopeRegistry scopeStore = this.scopeSource;

        Set scopes;
        synchronized (scopeStore.entries) {
            // Copying under the lock gives a stable snapshot, so later iteration does not see
            // concurrent changes to the registry.
            scopes = Collections.unmodifiableSet(new LinkedHashSet(scopeStore.entries));
        }

        if (scopes.isEmpty()) {
            return scopeAuthorizationHeader;
        }

        StringBuilder header = new StringBuilder().append(scopeAuthorizationHeader).append(' ');

        Set scopes2;
        synchronized (scopeStore.entries) {
            scopes2 = scopes;
        }

        return header.append(joinScopes(scopes2)).toString();
    }

    // Joins the entries as "key/value", separated by spaces.
    public static String joinScopes(Set<ScopeEntry> source) {
        StringBuilder existingHeader = new StringBuilder();

        Iterator<ScopeEntry> iterator = source.iterator();
        while (iterator.hasNext()) {
            ScopeEntry scope = iterator.next();
            existingHeader.append(scope.getKey());
            existingHeader.append('/');
            existingHeader.append(scope.getValue());
            // The separator goes only between entries, so a→1 and b→2 join to "a/1 b/2" with no
            // trailing space, and an empty set yields an empty string.
            if (iterator.hasNext()) {
                existingHeader.append(' ');
            }
        }

        return existingHeader.toString();
    }
}
