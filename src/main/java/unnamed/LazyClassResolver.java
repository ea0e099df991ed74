/*
 * Lazily resolves a deserialized class's companion object. It turns the stored companion name
 * index into a Name through the context's name resolver, then looks that name up among the class's
 * member classifiers.
 */
package unnamed;

public final class LazyClassResolver
		implements Function0 {
	public final DeserializedClassDescriptor descriptor;

	public LazyClassResolver(DeserializedClassDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	@Override
	public final Object invoke() {
		DeserializedClassDescriptor classDescriptor = this.descriptor;
		ClassProto proto = classDescriptor.classProto;
		// the companion object name is only present when this flag bit is set
		if ((proto.flags & 4) == 4) {
			Name name = NameResolverUtil.getName(classDescriptor.context.nameResolver, proto.companionObjectName);
			ClassifierDescriptor classifier = classDescriptor.getMemberScope().getContributedClassifier(name, LookupLocation.FROM_DESERIALIZATION);
			// Only a ClassDescriptor is returned. A classifier of another kind, or no classifier
			// at all, gives null just like an unset flag.
			if (classifier instanceof ClassDescriptor) {
				return (ClassDescriptor) classifier;
			}
		}
		return null;
	}
}
