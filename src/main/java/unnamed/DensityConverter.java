package unnamed;

/**
 * Multiplies a size by the density from owner.k; a size of 2 at density 3 gives 6.
 */
public final class DensityConverter {

   public final fb8 owner;

   public DensityConverter(fb8 owner) {
      this.owner = owner;
   }

   public final float toPx(float size) {
      return owner.k.getDensity() * size;
   }
}
