package unnamed;

public final class MinIntValueNode extends Placeable {
	/**
	 * The mask stops a negative height from sign-extending into the width bits. For example, width
	 * 3 and height 5 pack to 0x0000000300000005.
	 */
	public MinIntValueNode(int width, int height) {
		// width in the high 32 bits, height in the low 32 bits
		setMeasuredSize(height & 0xffffffffL | (long) width << 32);
	}

	@Override
	public final int get(AlignmentLine alignmentLine) {
		// Integer.MIN_VALUE tells the caller that this node gives no position for any alignment
		// line.
		return Integer.MIN_VALUE;
	}

	/**
	 * Placement is ignored. Position, z-index and layer block are all dropped.
	 */
	@Override
	public final void placeAt(long j, float f, Function1<? super GraphicsLayerScope, Unit> function1) {}
}
