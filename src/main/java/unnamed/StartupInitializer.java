package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Interface for initializing various components or services at app startup.
 *
 * @param <T> The type of object created by the initializer.
 */
public interface StartupInitializer<T> {

    /**
     * Creates an instance of the object managed by this initializer.
     *
     * @param context The Android Context.
     * @return An instance of the object.
     */
    T create(Context context);

    /**
     * Specifies the dependencies that this initializer relies on.
     *
     * @return A list of initializer classes that this initializer depends on.
     */
    List<Class<? extends StartupInitializer<?>>> dependencies();
}
