/*
 * Padding helpers plus one composable. The $default functions zero each argument whose mask bit is
 * set, then delegate. The Modifier functions append a padding element to the given chain. The
 * start and end calculators map start and end onto left or right by layout direction.
 * ProvideContentWithBrush provides a content color and a merged text style to its content lambda,
 * and skips the body when the composer reports nothing changed.
 */
package unnamed;

public final class PaddingKt {

   /**
    * Bit 1 of mask means all was omitted, so it becomes 0. The same value goes to all four sides:
    * mask 0 with all 8 gives (8, 8, 8, 8).
    */
   public static PaddingValuesImpl paddingAll$default(int mask, float all) {
      if ((mask & 1) != 0) {
         all = 0;
      }

      float vertical = all;
      return new PaddingValuesImpl(all, vertical, all, vertical);
   }

   /**
    * Bits 1, 2, 4 and 8 zero left, top, right and bottom. Mask 5 with (4, 6, 8, 10) gives (0, 6,
    * 0, 10).
    */
   public static PaddingValuesImpl paddingOf$default(float left, float top, float right, float bottom, int mask) {
      if ((mask & 1) != 0) {
         left = 0;
      }

      if ((mask & 2) != 0) {
         top = 0;
      }

      if ((mask & 4) != 0) {
         right = 0;
      }

      if ((mask & 8) != 0) {
         bottom = 0;
      }

      return new PaddingValuesImpl(left, top, right, bottom);
   }

   public static final void ProvideContentWithBrush(long color, TextStyle textStyle, TwoArgFunction content, Composer composer, int changed) {
      ComposerImpl restartComposer = composer.startRestartGroup(-684938728);
      int dirty;
      // Each parameter owns two bits of changed and dirty. When the caller left them 0, the
      // composer is asked and 4, 32 or 256 (changed) or 2, 16 or 128 (same) is recorded for color,
      // textStyle and content.
      if ((changed & 6) == 0) {
         dirty = (restartComposer.changed(color) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }

      if ((changed & 48) == 0) {
         dirty |= restartComposer.changed(textStyle) ? 32 : 16;
      }

      if ((changed & 384) == 0) {
         dirty |= restartComposer.changedInstance(content) ? 256 : 128;
      }

      // The second argument is false only when all three parameters are marked same and bit 1 is
      // clear: 2 + 16 + 128 = 146 under the mask 147 = 146 + 1.
      if (restartComposer.D(dirty & 1, (dirty & 147) != 146)) {
         ProvidedValue[] values = new ProvidedValue[2];
         CompositionLocal textStyleLocal = TextLocals.LOCAL_TEXT_STYLE;
         // The caller's textStyle is merged onto the style currently provided rather than
         // replacing it.
         TextStyle mergedStyle = ((TextStyle)restartComposer.consume(textStyleLocal)).merge(textStyle);
         values[0] = ColorProviders.provide(color, ContentLocals.LOCAL_CONTENT_COLOR);
         values[1] = textStyleLocal.provides(mergedStyle);
         // dirty >> 3 & 112 shifts content's change bits down three places, so 128 and 256 become
         // 16 and 32.
         LocalProviders.provide(values, content, restartComposer, dirty >> 3 & 112 | 8);
      } else {
         restartComposer.skipToGroupEnd();
      }

      // A non-null restart scope receives a ProvideContentRestart holding the same arguments and
      // the original changed value, not dirty.
      RestartScope scope = restartComposer.endRestartGroup();
      if (scope != null) {
         scope.block = new ProvideContentRestart(color, textStyle, content, changed);
      }
   }

   /**
    * Start is the left edge only for Ltr; any other direction makes it the right edge.
    */
   public static final float calculateStartPadding(PaddingValues paddingValues, LayoutDirection layoutDirection) {
      if (layoutDirection == LayoutDirection.Ltr) {
         return paddingValues.calculateLeftPadding(layoutDirection);
      } else {
         return paddingValues.calculateRightPadding(layoutDirection);
      }
   }

   /**
    * Mirror of calculateStartPadding: end is the right edge only for Ltr, otherwise the left edge.
    */
   public static final float calculateEndPadding(PaddingValues paddingValues, LayoutDirection layoutDirection) {
      if (layoutDirection == LayoutDirection.Ltr) {
         return paddingValues.calculateRightPadding(layoutDirection);
      } else {
         return paddingValues.calculateLeftPadding(layoutDirection);
      }
   }

   public static final Modifier2 paddingWith(Modifier2 padding, PaddingValues paddingValues) {
      return padding.then(new PaddingValuesElement(paddingValues, new SelectorLambda(2, paddingValues)));
   }

   public static final Modifier2 padding(Modifier2 padding, float all) {
      return padding.then(new PaddingElement(all, all, all, all, new IndexedLambda(2)));
   }

   public static final Modifier2 paddingSymmetric(Modifier2 padding, float horizontal, float vertical) {
      return padding.then(new PaddingElement(horizontal, vertical, horizontal, vertical, new SymmetricPaddingInfo(horizontal, vertical)));
   }

   /**
    * Bit 1 zeroes horizontal and bit 2 zeroes vertical. Mask 2 with (4, 6) pads 4 horizontally and
    * 0 vertically.
    */
   public static Modifier2 paddingSymmetric$default(Modifier2 padding, float horizontal, float vertical, int mask) {
      return paddingSymmetric(padding, (mask & 1) != 0 ? 0 : horizontal, (mask & 2) != 0 ? 0 : vertical);
   }

   public static final Modifier2 paddingEach(Modifier2 padding, float left, float top, float right, float bottom) {
      return padding.then(new PaddingElement(left, top, right, bottom, new EdgePaddingInfo(left, top, right, bottom)));
   }

   /**
    * Bits 1, 2, 4 and 8 zero left, top, right and bottom, as in paddingOf$default.
    */
   public static Modifier2 paddingEach$default(Modifier2 padding, float left, float top, float right, float bottom, int mask) {
      return paddingEach(padding, (mask & 1) != 0 ? 0 : left, (mask & 2) != 0 ? 0 : top, (mask & 4) != 0 ? 0 : right, (mask & 8) != 0 ? 0 : bottom);
   }
}
