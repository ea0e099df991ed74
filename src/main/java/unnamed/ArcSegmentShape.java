/*
 * Builds a quarter-circle corner. addArc resets the builder, records a 90-degree arc that starts
 * at 180 degrees inside a square oval, and updates the builder's shadow operations, shadow angle
 * and end point to where the arc finishes.
 */
package unnamed;

public final class ArcSegmentShape extends ShapeBase {

    public ArcSegmentShape() {
        super(3);
    }

    @Override
    public final void addArc(PathBuilder pathBuilder, float clipD, float clipR) {
        pathBuilder.reset(clipR * clipD, 180.0F, 90.0F);
        // The oval's side is twice the scaled radius; e.g. clipR 8 and clipD 1.5 give a 24 by 24
        // box at the origin.
        float w = clipR * 2.0F * clipD;
        float h = w;
        pathBuilder.getClass();
        PathBuilder.PathOval pathOval = new PathBuilder.PathOval(0.0F, 0.0F, w, h);
        float startAngle = 180.0F;
        float sweepAngle = 90.0F;

        pathOval.startAngle = startAngle;
        pathOval.sweepAngle = sweepAngle;
        pathBuilder.operations.add(pathOval);
        PathBuilder.PathArcCommand arcCommand = new PathBuilder.PathArcCommand(pathOval);
        float end = startAngle + sweepAngle;

        // A negative sweep draws the shadow on the opposite side.
        boolean negative = sweepAngle < 0.0F;

        float start = 0.0F + w;
        float top = 0.0F;
        float center = (top + start) * 0.5F;
        float inner = (top + start) / 2.0F;

        float shadowEnd = end;
        float shadowStart = startAngle;
        if (negative) {
            shadowEnd = (180.0F + end) % 360.0F;
            shadowStart = (180.0F + startAngle) % 360.0F;
        }

        pathBuilder.addConnectingShadow(shadowStart);
        pathBuilder.shadowOperations.add(arcCommand);
        pathBuilder.currentShadowAngle = shadowEnd;
        // The end point lies on the circle of radius w/2 centred at (w/2, w/2); with end at 270
        // degrees, cos is 0 and sin is -1, giving (w/2, 0), the middle of the top edge.
        pathBuilder.endX = (float) Math.cos(Math.toRadians(end)) * inner + center;
        pathBuilder.endY = (float) Math.sin(Math.toRadians(end)) * inner + center;
    }
}
