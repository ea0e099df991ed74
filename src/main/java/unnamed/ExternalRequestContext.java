/*
 * A value type for a request context that carries an optional origin product id, with equality and
 * hashing based only on that id.
 */
package unnamed;

public final class ExternalRequestContext extends ProductRequestContext {
    public final Integer originAssociatedProductId;

    public ExternalRequestContext(Integer originAssociatedProductId) {
        this.originAssociatedProductId = originAssociatedProductId;
    }

    @Override
    public final Integer getOriginAssociatedProductId() {
        return this.originAssociatedProductId;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            // Any ProductRequestContext qualifies, not only this class, so another subclass with a
            // matching id is equal; two null ids are equal as well.
            if (other instanceof ProductRequestContext) {
                if (this.originAssociatedProductId != null
                        ? this.originAssociatedProductId.equals(((ProductRequestContext)other).getOriginAssociatedProductId())
                        : null == ((ProductRequestContext)other).getOriginAssociatedProductId()) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The hash is the id's hash XOR 1000003, and a null id contributes 0, giving 1000003; id 0
        // also hashes to 0, so null and 0 collide without being equal.
        int i = 1000003;
        int result = 0;

        Object object = this.originAssociatedProductId;
        if (object != null) {
            object = this.originAssociatedProductId;
            return object.hashCode() ^ i;
        }

        return result ^ i;
    }

    @Override
    public final String toString() {
        return "ExternalPRequestContext{originAssociatedProductId=" + this.originAssociatedProductId + "}";
    }
}
