/*
 * Groups image request settings: four dispatchers, a transition factory, a precision mode, a
 * bitmap config, a hardware flag and three size settings. The constructor fills every field from
 * shared defaults and constants. equals checks each field in turn and returns false at the first
 * mismatch, while hashCode folds the same fields in the same order.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ImageRequestOptions {
    public final Bitmap.Config config;
    public final TransitionSpec.Factory colorSpace;
    public final PrecisionMode scaleType;
    public final ImmediateDispatcher decoder;
    public final boolean allowHardware;
    public final TaskDispatcher placeholder;
    public final TaskDispatcher fallback;
    public final TaskDispatcher error;
    public final int memoryCacheSize;
    public final int diskCacheSize;
    public final int networkSize;

    public ImageRequestOptions(int i) {
        super();
        RequestDefaultsValue defaults = RequestDefaults.shared;
        // The decoder uses the immediate form of the main dispatcher, unlike the other three
        // dispatcher fields.
        this.decoder = DispatcherProvider.main.immediate();
        IoDispatcher ioDispatcher = IoDispatcher.instance;
        // The same IO dispatcher instance is stored in placeholder, error and fallback.
        this.placeholder = (TaskDispatcher)ioDispatcher;
        this.error = (TaskDispatcher)ioDispatcher;
        this.fallback = (TaskDispatcher)ioDispatcher;
        this.colorSpace = NoTransitionFactory.INSTANCE;
        this.scaleType = PrecisionMode.AUTOMATIC;
        this.config = BitmapDefaults.config;
        this.allowHardware = true;
        // All three size settings start at 1, and hashCode passes each one through EnumHashes.hash
        // instead of using the int directly.
        this.memoryCacheSize = 1;
        this.diskCacheSize = 1;
        this.networkSize = 1;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ImageRequestOptions)) {
            return false;
        } else if (!ParameterChecksKt.areEqual(this.decoder, ((ImageRequestOptions)other).decoder)) {
            return false;
        } else {
            if (!ParameterChecksKt.areEqual(this.placeholder, ((ImageRequestOptions)other).placeholder)) {
                return false;
            } else {
                if (!ParameterChecksKt.areEqual(this.error, ((ImageRequestOptions)other).error)) {
                    return false;
                } else {
                    if (!ParameterChecksKt.areEqual(this.fallback, ((ImageRequestOptions)other).fallback)) {
                        return false;
                    } else {
                        if (!ParameterChecksKt.areEqual(this.colorSpace, ((ImageRequestOptions)other).colorSpace)) {
                            return false;
                        } else {
                            if (this.scaleType != ((ImageRequestOptions)other).scaleType) {
                                return false;
                            } else {
                                if (this.config != ((ImageRequestOptions)other).config) {
                                    return false;
                                } else {
                                    // The remaining primitives are compared directly, so a single
                                    // difference, such as networkSize 1 versus 2, makes the
                                    // objects unequal.
                                    if (this.allowHardware != ((ImageRequestOptions)other).allowHardware) {
                                        return false;
                                    } else {
                                        if (this.memoryCacheSize != ((ImageRequestOptions)other).memoryCacheSize) {
                                            return false;
                                        } else {
                                            if (this.diskCacheSize != ((ImageRequestOptions)other).diskCacheSize) {
                                                return false;
                                            } else {
                                                if (this.networkSize != ((ImageRequestOptions)other).networkSize) {
                                                    return false;
                                                } else {
                                                    return true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final int hashCode() {
        // Each field joins as result times 31 plus its hash, in the order that equals checks them;
        // the multiply sits at the end of each line, so the next field is added to a total that is
        // already multiplied.
        int result = this.decoder.hashCode();
        result = (result * 31 + this.placeholder.hashCode()) * 31;
        result = (result + this.error.hashCode()) * 31;
        result = (result + this.fallback.hashCode()) * 31;

        TransitionSpec.Factory transition = this.colorSpace;
        // colorSpace is only null-checked here, and the hash adds the hash of the
        // TransitionSpec.Factory class object, so every colorSpace value adds the same amount and
        // equal objects still hash equally.
        transition.getClass();
        result = (result + TransitionSpec.Factory.class.hashCode()) * 31;
        result = (result + this.scaleType.hashCode()) * 31;
        // The config hash and allowHardware are folded in through HashUtils.mix, whose mixing is
        // defined in that class.
        result = HashUtils.mix(HashUtils.mix((result + this.config.hashCode()) * 31, 31, this.allowHardware), 923521, false);
        result = (EnumHashes.hash(this.memoryCacheSize) + result) * 31;
        result = (EnumHashes.hash(this.diskCacheSize) + result) * 31;

        return result + EnumHashes.hash(this.networkSize);
    }
}
