/*
 * Describes an exit transition through a vy8 supplied by each subclass, and merges, compares and
 * prints transitions by that data. merge builds a new fc3 in which each of the four parts from the
 * argument wins when non-null and otherwise falls back to this one. Its hold flag is true if
 * either side's is, and the two effect maps are joined through we5.m. Equality and hash come from
 * getData alone, and toString names the two constants when the data matches them.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class ExitTransition {

   /**
    * The two constants differ only in the last vy8 constructor argument, 127 here and 95 below.
    */
   public static final fc3 None = new fc3(new vy8(null, null, null, null, null, 127));

   public static final fc3 KeepUntilTransitionsFinished = new fc3(new vy8(null, null, null, null, null, 95));

   public abstract vy8 getData();

   public final fc3 merge(ExitTransition exit) {
      ue3 fade = exit.getData().a;
      // Example: if exit has no fade and this one has one, this fade is kept; if both have one,
      // exit's fade wins. The same rule applies to slide, shrink and scale.
      ue3 mergedFade = fade == null ? getData().a : fade;
      f18 slide = exit.getData().b;
      f18 mergedSlide = slide == null ? getData().b : slide;
      cz0 shrink = exit.getData().c;
      cz0 mergedShrink = shrink == null ? getData().c : shrink;
      bg7 scale = exit.getData().d;
      bg7 mergedScale = scale == null ? getData().d : scale;
      exit.getData();
      getData();
      boolean hold = exit.getData().e || getData().e;
      // This transition's map goes first and exit's map second into we5.m.
      LinkedHashMap effects = we5.m(getData().f, exit.getData().f);
      vy8 data = new vy8(mergedFade, mergedSlide, mergedShrink, mergedScale, hold, effects);
      return new fc3(data);
   }

   @Override
   public final boolean equals(Object var1) {
      return var1 instanceof ExitTransition && zd4.c(((ExitTransition)var1).getData(), this.getData());
   }

   @Override
   public final int hashCode() {
      return this.getData().hashCode();
   }

   @Override
   public final String toString() {
      // Matching uses equals, so any transition whose data equals None's data prints as None, even
      // when it is a different instance.
      if (this.equals(None)) {
         return "ExitTransition.None";
      } else if (this.equals(KeepUntilTransitionsFinished)) {
         return "ExitTransition.KeepUntilTransitionsFinished";
      } else {
         vy8 data = this.getData();
         StringBuilder builder = new StringBuilder("ExitTransition: \nFade - ");
         ue3 fade = data.a;
         builder = builder.append(fade != null ? fade.toString() : null).append(",\nSlide - ");
         f18 slide = data.b;
         builder = builder.append(slide != null ? slide.toString() : null).append(",\nShrink - ");
         cz0 shrink = data.c;
         builder = builder.append(shrink != null ? shrink.toString() : null).append(",\nScale - ");
         bg7 scale = data.d;
         return builder.append(scale != null ? scale.toString() : null).append(",\nKeepUntilTransitionsFinished - ").append(data.e).toString();
      }
   }
}
