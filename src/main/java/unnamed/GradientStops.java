/*
 * Holds gradient colors and their stop positions as two arrays of equal length, where the entry at
 * index i of one pairs with the entry at index i of the other.
 */
package unnamed;

import java.util.ArrayList;

public final class GradientStops {
    public final int[] colors;
    public final float[] positions;

    /**
     * The color list sets the length. The position list must have at least that many entries, and
     * any extra entries are ignored. A null element fails when it is unboxed.
     */
    public GradientStops(ArrayList colorList, ArrayList positionList) {
        int size = colorList.size();
        int[] colorArray = new int[size];
        float[] positionArray = new float[size];

        for (int i = 0; i < size; i++) {
            colorArray[i] = (Integer) colorList.get(i);
            positionArray[i] = (Float) positionList.get(i);
        }
        this.colors = colorArray;
        this.positions = positionArray;
    }

    /**
     * Two colors are placed at the ends, at 0 and 1.
     */
    public GradientStops(int colorStart, int colorEnd) {
        this.colors = new int[]{colorStart, colorEnd};
        this.positions = new float[]{0.0f, 1.0f};
    }

    /**
     * Three colors are spaced evenly at 0, 0.5 and 1.
     */
    public GradientStops(int colorStart, int colorMid, int colorEnd) {
        int[] colors = {colorStart, colorMid, colorEnd};
        float[] positions = {0.0f, 0.5f, 1.0f};
        this.colors = colors;
        this.positions = positions;
    }
}
