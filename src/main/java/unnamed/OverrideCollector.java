/*
 * Receives override-resolution callbacks for callable member descriptors. It records fake
 * overrides into a caller-owned insertion-ordered set, reports members whose visibility cannot be
 * inferred through the error reporter, and attaches overridden descriptors. Each callback checks
 * its required argument first and throws IllegalArgumentException with a formatted message when it
 * is null. The fakeOverridesOnly flag limits setOverriddenDescriptors to descriptors of kind
 * FAKE_OVERRIDE.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;

public final class OverrideCollector extends AnnotationKey {
    public final ErrorReporter collector;
    /**
     * Filled in place and shared with the caller. LinkedHashSet keeps descriptors in the order
     * addFakeOverride received them and ignores duplicates.
     */
    public final LinkedHashSet collectedDescriptors;
    public final boolean fakeOverridesOnly;

    public OverrideCollector(ErrorReporter collector, LinkedHashSet collectedDescriptors, boolean fakeOverridesOnly) {
        super(18);
        this.collector = collector;
        this.collectedDescriptors = collectedDescriptors;
        this.fakeOverridesOnly = fakeOverridesOnly;
    }

    /**
     * Builds the message from kind. Kind 1 names fromSuper, 2 fromCurrent, 3 member and 4
     * overridden, and any other kind names fakeOverride. The method part is conflict for kinds 1
     * and 2, setOverriddenDescriptors for 3 and 4, and addFakeOverride otherwise. For example,
     * kind 3 yields parameter 'member' of setOverriddenDescriptors. It never returns normally.
     */
    public static void createArgumentException(int kind) {
        Object[] messageArgs = new Object[3];
        if (kind != 1) {
            if (kind != 2) {
                if (kind != 3) {
                    if (kind != 4) {
                        messageArgs[0] = "fakeOverride";
                    } else {
                        messageArgs[0] = "overridden";
                    }
                } else {
                    messageArgs[0] = "member";
                }
            } else {
                messageArgs[0] = "fromCurrent";
            }
        } else {
            messageArgs[0] = "fromSuper";
        }
        messageArgs[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils$1";
        if (kind != 1 && kind != 2) {
            if (kind != 3 && kind != 4) {
                messageArgs[2] = "addFakeOverride";
            } else {
                messageArgs[2] = "setOverriddenDescriptors";
            }
        } else {
            messageArgs[2] = "conflict";
        }
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", messageArgs);
        throw new IllegalArgumentException(message);
    }

    @Override
    public final void setOverriddenDescriptors(CallableMemberDescriptor descriptor, Collection<? extends CallableMemberDescriptor> overridden) {
        if (descriptor == null) {
            createArgumentException(3);
            throw null;
        }
        // When the flag is set, descriptors of any other kind are left untouched.
        if (fakeOverridesOnly && descriptor.getKind() != CallableMemberDescriptor.Kind.FAKE_OVERRIDE) {
            return;
        }
        descriptor.setOverriddenDescriptors(overridden);
    }

    @Override
    public final void addFakeOverride(CallableMemberDescriptor descriptor) {
        if (descriptor == null) {
            createArgumentException(0);
            throw null;
        }
        // Visibility is resolved before the descriptor is stored. The callback reports each
        // descriptor the resolver passes it to the error reporter as one whose visibility cannot
        // be inferred.
        OverridingUtil.resolveUnknownVisibilityForMember(descriptor, new FlowFactory() {
            @Override
            public final Object invoke(Object o) {
                CallableMemberDescriptor descriptor = (CallableMemberDescriptor) o;
                if (descriptor == null) {
                    throw new IllegalArgumentException("Argument for @NotNull parameter 'descriptor' of kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils$1$1.invoke must not be null");
                }
                OverrideCollector.this.collector.reportCannotInferVisibility(descriptor);
                return Unit.INSTANCE;
            }
        });
        collectedDescriptors.add(descriptor);
    }

    @Override
    public final void conflict(CallableMemberDescriptor overriding, CallableMemberDescriptor overridden) {
        if (overridden == null) {
            createArgumentException(2);
            throw null;
        }
    }
}
