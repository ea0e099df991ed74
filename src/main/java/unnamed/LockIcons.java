package unnamed;

import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

/**
 * Builds a filled 24 by 24 vector icon on first use and keeps it in a static field, so later calls
 * return the stored instance. The path is assembled with PathBuilder and added to the builder with
 * a SolidColor brush through VectorPathAdder. The built ImageVector is then stored and returned.
 */
public final class LockIcons {
   public static ImageVector cachedLockIcon;

   public static final ImageVector lockIcon() {
      ImageVector cachedIcon = cachedLockIcon;
      // A non-null cache returns at once, so the path below is built only when nothing is stored
      // yet.
      if (cachedIcon != null) {
         return cachedIcon;
      }
      ImageVector.Builder builder = new ImageVector.Builder("Filled.Lock", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
      int i = yd9.a;
      SolidColor brush = new SolidColor(r61.b);
      PathBuilder pathBuilder = new PathBuilder();

      // The path has two subpaths, each ended by close(), and both are filled with one brush.
      pathBuilder.moveTo(18.0f, 8.0f);
      // Starting at (18, 8), the first subpath steps left to (17, 8) and arches over the top
      // between x 7 and 17, reaching y 1. It then runs round a rounded box spanning x 4 to 20 and
      // y 8 to 22 before close() returns to the start.
      pathBuilder.horizontalLineToRelative(-1.0f);
      pathBuilder.lineTo(17.0f, 6.0f);
      pathBuilder.curveToRelative(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f);
      pathBuilder.reflectiveCurveTo(7.0f, 3.24f, 7.0f, 6.0f);
      pathBuilder.verticalLineToRelative(2.0f);
      pathBuilder.lineTo(6.0f, 8.0f);
      pathBuilder.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
      pathBuilder.verticalLineToRelative(10.0f);
      pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
      pathBuilder.horizontalLineToRelative(12.0f);
      pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
      pathBuilder.lineTo(20.0f, 10.0f);
      pathBuilder.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
      pathBuilder.close();
      // The second subpath is a circle of radius 2 centred at (12, 15), drawn as four quarter
      // curves from (12, 17).
      pathBuilder.moveTo(12.0f, 17.0f);
      pathBuilder.curveToRelative(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f);
      pathBuilder.reflectiveCurveToRelative(0.9f, -2.0f, 2.0f, -2.0f);
      pathBuilder.reflectiveCurveToRelative(2.0f, 0.9f, 2.0f, 2.0f);
      pathBuilder.reflectiveCurveToRelative(-0.9f, 2.0f, -2.0f, 2.0f);
      // close() ends the circle, and the chained moveTo starts a third subpath. It goes from
      // (15.1, 8) to (8.9, 8), up to y 6, over a curve peaking at (12, 2.9), and down to (15.1,
      // 8).
      pathBuilder.close().moveTo(15.1f, 8.0f).lineTo(8.9f, 8.0f);
      pathBuilder.lineTo(8.9f, 6.0f);
      pathBuilder.curveToRelative(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f);
      pathBuilder.curveToRelative(1.71f, 0.0f, 3.1f, 1.39f, 3.1f, 3.1f);
      pathBuilder.verticalLineToRelative(2.0f);
      pathBuilder.close();

      // One call adds the nodes of all three subpaths as a single path filled by the one brush.
      VectorPathAdder.INSTANCE.addPath(builder, pathBuilder.getNodes(), 0, brush, null, 1.0f, 0, 2, 1.0f);
      ImageVector x = builder.build();
      cachedLockIcon = x;
      return x;
   }
}
