/*
 * Turns a service location into an endpoint provider. The four values captured at construction,
 * together with the location passed to invoke, go to
 * BestProxyEndpointResourceProvider.createEndpointProvider, and its result is returned unchanged.
 */
package unnamed;

import com.jallevo.account.ResourceProvider;
import com.jallevo.networking.endpoint.BestProxyEndpointResourceProvider;
import com.jallevo.networking.location.ServiceLocation;

public final class BestProxyEndpointLookup implements FlowFactory {
    public final Function0 fallbackProvider;
    public final ResourceProvider resourceProvider;
    public final Function0 primaryProvider;
    public final Flow endpointOwner;

    public BestProxyEndpointLookup(Flow endpointOwner, ResourceProvider resourceProvider, Function0 fallbackProvider, Function0 primaryProvider) {
        this.fallbackProvider = fallbackProvider;
        this.resourceProvider = resourceProvider;
        this.primaryProvider = primaryProvider;
        this.endpointOwner = endpointOwner;
    }

    /**
     * The argument must be a ServiceLocation. Any other type fails the cast with
     * ClassCastException before any provider is built.
     */
    @Override
    public final Object invoke(Object serviceLocation) {
        Flow owner = this.endpointOwner;
        ServiceLocation location = (ServiceLocation) serviceLocation;
        return BestProxyEndpointResourceProvider.createEndpointProvider(fallbackProvider, resourceProvider, primaryProvider, owner, location);
    }
}
