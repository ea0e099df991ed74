/*
 * Creates a registry entry each time it is invoked. It reads the registry from the owner's session
 * config and wraps a new EntryProducer, built from the owner, source and scope, in a fresh
 * Registry.Entry.
 */
package unnamed;

public final class ProviderFactory implements Function0 {
    public final ProviderOwner owner;
    public final EntrySource source;
    public final EntryScope scope;

    public ProviderFactory(ProviderOwner owner, EntrySource source, EntryScope scope) {
        this.owner = owner;
        this.source = source;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        ProviderOwner owner = this.owner;
        Registry registry = owner.session.config.registry;
        EntryProducer factory = new EntryProducer(owner, this.source, this.scope);
        registry.getClass();
        return new Registry.Entry<>(registry, factory);
    }
}
