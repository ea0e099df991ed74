/*
 * Builds a new ContextStore on each get() call from a Context, a ContextSettings and a
 * ConfigValues pulled from three injected providers, keeping no state beyond those providers.
 */
package unnamed;

import android.content.Context;

public final class ContextStoreProvider implements ValueFactory {

  public final ValueProvider<Context> contextProvider;
  public final ValueProvider<ContextSettings> settingsProvider;
  public final CachedProvider configProvider;

  public ContextStoreProvider(
      ValueProvider contextProvider,
      ValueProvider settingsProvider,
      CachedProvider configProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.configProvider = configProvider;
  }


  @Override
  public final Object get() {
    Context context = contextProvider.get();
    ContextSettings settings = settingsProvider.get();
    // The config provider is untyped, so its result is cast here, and any other type fails with
    // ClassCastException.
    ConfigValues config = (ConfigValues) configProvider.get();
    return (new ContextStore(context, settings, config));
  }
}
