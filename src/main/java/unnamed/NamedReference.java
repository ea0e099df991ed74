/*
 * Property reference that passes the receiver, owner class, name, signature and flags unchanged to
 * its base.
 */
package unnamed;

public class NamedReference extends PropertyBase {
    public NamedReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
