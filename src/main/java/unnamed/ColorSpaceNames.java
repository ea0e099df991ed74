/*
 * Packs color-model ids into longs and maps them back to display names.
 */
package unnamed;

@InlineClass
public final class ColorSpaceNames {
    public static final int DEFAULT_ID;
    public static final long RGB;
    public static final long XYZ;
    public static final long LAB;
    public static final long CMYK;

    public static final boolean equalsId(final long first, final long second) {
        return first == second;
    }

    public static String nameOf(final long id) {
        // Any id that equals none of the four constants gives "Unknown"; DEFAULT_ID is one of
        // these, because 0 has nothing in the high 32 bits.
        return equalsId(id, RGB) ? "Rgb" : (equalsId(id, XYZ) ? "Xyz" : (equalsId(id, LAB) ? "Lab" : (equalsId(id, CMYK) ? "Cmyk" : "Unknown")));
    }

    static {
        DEFAULT_ID = 0;
        final long three = 3;
        // Each id holds one value in the low 32 bits and another in the high 32 bits. RGB is 0 |
        // 3<<32, XYZ is 1 | 3<<32, LAB is 2 | 3<<32 and CMYK is 3 | 4<<32.
        RGB = ((0L & 0xFFFFFFFFL) | three << 32);
        final long xyzIndex = 1L;
        XYZ = ((xyzIndex & 0xFFFFFFFFL) | three << 32);
        final long labIndex = 2L;
        LAB = ((labIndex & 0xFFFFFFFFL) | three << 32);
        CMYK = ((three & 0xFFFFFFFFL) | (4L << 32));
    }
}
