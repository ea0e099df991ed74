/*
 * An immutable set of text styling attributes whose color may be a solid value, a brush or
 * unspecified. Equality is checked in two groups, font-related fields and paint-related fields,
 * and equals needs both to match. hashCode folds every field in a fixed order. merge overlays
 * another style's fields through SpanStyles.merge. The two secondary constructors take the color
 * as a packed long; the mask variant also replaces omitted arguments with unspecified or null
 * defaults.
 */
package unnamed;

public final class SpanStyle implements Candidates.Annotation {
   /**
    * Color source: the value, brush and alpha read from it feed hashing, printing and merging.
    */
   public final ColorLike color;
   /**
    * Packed text unit, compared with TextUnits.isEqual and hashed with HashCodes.mixLong rather
    * than by plain equality; letterSpacing is handled the same way.
    */
   public final long fontSize;
   public final FontWeight fontWeight;
   public final FontStyle fontStyle;
   public final FontSynthesis fontSynthesis;
   public final FontFamily fontFamily;
   public final String fontFeatureSettings;
   public final long letterSpacing;
   public final BaselineShift baselineShift;
   public final TextGeometricTransform textGeometricTransform;
   public final LocaleList localeList;
   /**
    * Packed color, compared with Colors.isEqual and counted among the font attributes, not the
    * paint attributes.
    */
   public final long background;
   public final TextDecoration textDecoration;
   public final Shadow shadow;
   public final PlatformSpanStyle platformStyle;
   /**
    * Only the primary constructor can set drawStyle; both other constructors pass null.
    */
   public final DrawStyle drawStyle;

   public SpanStyle(ColorLike color, long fontSize, FontWeight fontWeight, FontStyle fontStyle, FontSynthesis fontSynthesis, FontFamily fontFamily, String fontFeatureSettings, long letterSpacing, BaselineShift baselineShift, TextGeometricTransform textGeometricTransform, LocaleList localeList, long background, TextDecoration textDecoration, Shadow shadow, PlatformSpanStyle platformStyle, DrawStyle drawStyle) {
      this.color = color;
      this.fontSize = fontSize;
      this.fontWeight = fontWeight;
      this.fontStyle = fontStyle;
      this.fontSynthesis = fontSynthesis;
      this.fontFamily = fontFamily;
      this.fontFeatureSettings = fontFeatureSettings;
      this.letterSpacing = letterSpacing;
      this.baselineShift = baselineShift;
      this.textGeometricTransform = textGeometricTransform;
      this.localeList = localeList;
      this.background = background;
      this.textDecoration = textDecoration;
      this.shadow = shadow;
      this.platformStyle = platformStyle;
      this.drawStyle = drawStyle;
   }

   /**
    * A color of 16 becomes ColorLike.Unspecified, and any other value is wrapped in a SolidColor.
    * drawStyle is set to null.
    */
   public SpanStyle(long color, long fontSize, FontWeight fontWeight, FontStyle fontStyle, FontSynthesis fontSynthesis, FontFamily fontFamily, String fontFeatureSettings, long letterSpacing, BaselineShift baselineShift, TextGeometricTransform textGeometricTransform, LocaleList localeList, long background, TextDecoration textDecoration, Shadow shadow, PlatformSpanStyle platformStyle) {
      this(color != 16L ? new SolidColor(color) : ColorLike.Unspecified.INSTANCE, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings, letterSpacing, baselineShift, textGeometricTransform, localeList, background, textDecoration, shadow, platformStyle, null);
   }

   // Each set bit of mask replaces the matching argument with its default value.
   public SpanStyle(long color, long fontSize, FontWeight fontWeight, FontStyle fontStyle, FontSynthesis fontSynthesis, FontFamily fontFamily, String fontFeatureSettings, long letterSpacing, BaselineShift baselineShift, TextGeometricTransform textGeometricTransform, LocaleList localeList, long background, TextDecoration textDecoration, Shadow shadow, int mask) {
      // Bit k, with value 1 << k, maps to the (k+1)-th parameter. Colors fall back to
      // Colors.UNSPECIFIED, text units to TextUnits.UNSPECIFIED and objects to null, so mask 6
      // drops fontSize and fontWeight. platformStyle is always null, and the call then goes
      // through the long-color constructor.
      this((mask & 1) != 0 ? Colors.UNSPECIFIED : color,
            (mask & 2) != 0 ? TextUnits.UNSPECIFIED : fontSize,
            (mask & 4) != 0 ? null : fontWeight,
            (mask & 8) != 0 ? null : fontStyle,
            (mask & 16) != 0 ? null : fontSynthesis,
            (mask & 32) != 0 ? null : fontFamily,
            (mask & 64) != 0 ? null : fontFeatureSettings,
            (mask & 128) != 0 ? TextUnits.UNSPECIFIED : letterSpacing,
            (mask & 256) != 0 ? null : baselineShift,
            (mask & 512) != 0 ? null : textGeometricTransform,
            (mask & 1024) != 0 ? null : localeList,
            (mask & 2048) != 0 ? Colors.UNSPECIFIED : background,
            (mask & 4096) != 0 ? null : textDecoration,
            (mask & 8192) != 0 ? null : shadow,
            null);
   }

   /**
    * Compares twelve fields, from fontSize through background plus platformStyle, and stops at the
    * first difference. other must be non-null: after the identity check its fields are read
    * directly.
    */
   public final boolean equalsFontAttributes(SpanStyle other) {
      if (this == other) {
         return true;
      } else if (!TextUnits.isEqual(this.fontSize, other.fontSize)) {
         return false;
      } else if (!Intrinsics.areEqual(this.fontWeight, other.fontWeight)) {
         return false;
      } else if (!Intrinsics.areEqual(this.fontStyle, other.fontStyle)) {
         return false;
      } else if (!Intrinsics.areEqual(this.fontSynthesis, other.fontSynthesis)) {
         return false;
      } else if (!Intrinsics.areEqual(this.fontFamily, other.fontFamily)) {
         return false;
      } else if (!Intrinsics.areEqual(this.fontFeatureSettings, other.fontFeatureSettings)) {
         return false;
      } else if (!TextUnits.isEqual(this.letterSpacing, other.letterSpacing)) {
         return false;
      } else if (!Intrinsics.areEqual(this.baselineShift, other.baselineShift)) {
         return false;
      } else if (!Intrinsics.areEqual(this.textGeometricTransform, other.textGeometricTransform)) {
         return false;
      } else if (!Intrinsics.areEqual(this.localeList, other.localeList)) {
         return false;
      } else if (!Colors.isEqual(this.background, other.background)) {
         return false;
      } else {
         return Intrinsics.areEqual(this.platformStyle, other.platformStyle);
      }
   }

   /**
    * Covers the four fields equalsFontAttributes skips: color, textDecoration, shadow and
    * drawStyle. Together the two methods cover all sixteen fields.
    */
   public final boolean equalsPaintAttributes(SpanStyle other) {
      if (!Intrinsics.areEqual(this.color, other.color)) {
         return false;
      } else if (!Intrinsics.areEqual(this.textDecoration, other.textDecoration)) {
         return false;
      } else if (!Intrinsics.areEqual(this.shadow, other.shadow)) {
         return false;
      } else {
         return Intrinsics.areEqual(this.drawStyle, other.drawStyle);
      }
   }

   /**
    * A null other returns this unchanged. Otherwise the other style's color is split into value,
    * brush and alpha and passed with each of its remaining fields to SpanStyles.merge, together
    * with this.
    */
   public final SpanStyle merge(SpanStyle other) {
      if (other == null) {
         return this;
      } else {
         ColorLike otherColor = other.color;
         return SpanStyles.merge(this, otherColor.colorValue(), otherColor.brush(), otherColor.alpha(), other.fontSize, other.fontWeight, other.fontStyle, other.fontSynthesis, other.fontFamily, other.fontFeatureSettings, other.letterSpacing, other.baselineShift, other.textGeometricTransform, other.localeList, other.background, other.textDecoration, other.shadow, other.platformStyle, other.drawStyle);
      }
   }

   /**
    * Anything that is not a SpanStyle, null included, is unequal; otherwise both attribute groups
    * must match.
    */
   @Override
   public final boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof SpanStyle)) {
         return false;
      } else {
         SpanStyle other = (SpanStyle)object;
         if (this.equalsFontAttributes(other) && this.equalsPaintAttributes(other)) {
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Folds the fields in declaration order with multiplier 31, after first expanding the color
    * into its value, brush and alpha; null fields add 0. Some fields hash by a component rather
    * than by their own hashCode: fontWeight.weight, fontStyle and fontSynthesis values,
    * baselineShift.multiplier, textDecoration.mask and localeList's inner list.
    */
   @Override
   public final int hashCode() {
      ColorLike color = this.color;
      long colorValue = color.colorValue();
      int colorMarker = Colors.COMPANION_MARKER;
      // Starts as hash = hashCode(colorValue) * 31; each later field value h turns hash into (hash
      // + h) * 31.
      int hash = Long.hashCode(colorValue) * 31;
      Brush brush = color.brush();
      int empty = 0;
      hash = (hash + (brush != null ? brush.hashCode() : 0)) * 31;
      hash = (Float.hashCode(color.alpha()) + hash) * 31;
      TextUnitKind[] kinds = TextUnits.KINDS;
      hash = HashCodes.mixLong(this.fontSize, hash, 31);
      FontWeight fontWeight = this.fontWeight;
      hash = (hash + (fontWeight != null ? fontWeight.weight : 0)) * 31;
      FontStyle fontStyle = this.fontStyle;
      hash = (hash + (fontStyle != null ? Integer.hashCode(fontStyle.value) : 0)) * 31;
      FontSynthesis fontSynthesis = this.fontSynthesis;
      hash = (hash + (fontSynthesis != null ? Integer.hashCode(fontSynthesis.value) : 0)) * 31;
      FontFamily fontFamily = this.fontFamily;
      hash = (hash + (fontFamily != null ? fontFamily.hashCode() : 0)) * 31;
      String fontFeatureSettings = this.fontFeatureSettings;
      hash = (hash + (fontFeatureSettings != null ? fontFeatureSettings.hashCode() : 0)) * 31;
      hash = HashCodes.mixLong(this.letterSpacing, hash, 31);
      BaselineShift baselineShift = this.baselineShift;
      hash = (hash + (baselineShift != null ? Float.hashCode(baselineShift.multiplier) : 0)) * 31;
      TextGeometricTransform textGeometricTransform = this.textGeometricTransform;
      hash = (hash + (textGeometricTransform != null ? textGeometricTransform.hashCode() : 0)) * 31;
      LocaleList localeList = this.localeList;
      hash = (hash + (localeList != null ? localeList.localeList.hashCode() : 0)) * 31;
      hash = HashCodes.mixLong(this.background, hash, 31);
      TextDecoration textDecoration = this.textDecoration;
      hash = (hash + (textDecoration != null ? textDecoration.mask : 0)) * 31;
      Shadow shadow = this.shadow;
      hash = (hash + (shadow != null ? shadow.hashCode() : 0)) * 31;
      PlatformSpanStyle platformStyle = this.platformStyle;
      hash = (hash + (platformStyle != null ? platformStyle.hashCode() : 0)) * 31;
      DrawStyle drawStyle = this.drawStyle;
      // drawStyle is added last, without a further multiply by 31.
      return hash + (drawStyle != null ? drawStyle.hashCode() : empty);
   }

   /**
    * Prints the color as its value, brush and alpha rather than the ColorLike object, and prints
    * text units through TextUnits.asString.
    */
   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("SpanStyle(color=");
      ColorLike color = this.color;
      builder.append(Colors.asString(color.colorValue()));
      builder.append(", brush=");
      builder.append(color.brush());
      builder.append(", alpha=");
      builder.append(color.alpha());
      builder.append(", fontSize=");
      builder.append(TextUnits.asString(this.fontSize));
      builder.append(", fontWeight=");
      builder.append(this.fontWeight);
      builder.append(", fontStyle=");
      builder.append(this.fontStyle);
      builder.append(", fontSynthesis=");
      builder.append(this.fontSynthesis);
      builder.append(", fontFamily=");
      builder.append(this.fontFamily);
      builder.append(", fontFeatureSettings=");
      builder.append(this.fontFeatureSettings);
      builder.append(", letterSpacing=");
      builder.append(TextUnits.asString(this.letterSpacing));
      builder.append(", baselineShift=");
      builder.append(this.baselineShift);
      builder.append(", textGeometricTransform=");
      builder.append(this.textGeometricTransform);
      builder.append(", localeList=");
      builder.append(this.localeList);
      builder.append(", background=");
      // The separator for textDecoration is passed to appendColor along with the background
      // instead of being appended here, so the chain below starts with the textDecoration value.
      ColorFormatting.appendColor(this.background, ", textDecoration=", builder);
      return builder.append(this.textDecoration).append(", shadow=").append(this.shadow).append(", platformStyle=").append(this.platformStyle)
            .append(", drawStyle=").append(this.drawStyle).append(')').toString();
   }
}
