/*
 * Reads the scope value held by the class data and returns the owner's members in that scope with
 * the DECLARED belonging.
 */
package unnamed;

public final class ResolverSupplier implements Function0 {
    public final ReflectedClass owner;
    public final ReflectedClass.Data data;

    public ResolverSupplier(ReflectedClass.Data data, ReflectedClass owner) {
        this.owner = owner;
        this.data = data;
    }

    @Override // unnamed.Function0
    public final Object invoke() {
        LazyValues.SoftValue scopeValue = this.data.scope;
        PropertyRef<Object> property = ReflectedClass.Data.properties[1];
        Object value = scopeValue.invoke();
        // Throws if the scope value is null, naming the getter in the message.
        ParameterChecksKt.checkNotNullExpressionValue(value, "getValue(...)");
        return this.owner.membersIn((MemberScopeView) value, MemberOwner.Belonging.DECLARED);
    }
}
