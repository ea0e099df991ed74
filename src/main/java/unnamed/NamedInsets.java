/*
 * Insets provider whose values live in an observable state holder. Reads through the side getters
 * are therefore state reads, and setInsets replaces the whole value. Density and layout direction
 * are ignored: each side returns the stored integer.
 */
package unnamed;

import java.util.Objects;

public final class NamedInsets implements InsetsProvider {
  public final String name;
  public final MutableStateHolder insetsState;

  public NamedInsets(InsetValues insets, String str) {
    this.name = str;
    this.insetsState = StateFactory.stateOf(insets);
  }

  @Override
  public final int getTop(DensityProvider density) {
    return getInsets().top;
  }

  @Override
  public final int getRight(
      DensityProvider density, LayoutDirectionType layoutDirection) {
    return getInsets().right;
  }

  @Override
  public final int getBottom(DensityProvider density) {
    return getInsets().bottom;
  }

  @Override
  public final int getLeft(
      DensityProvider density, LayoutDirectionType layoutDirection) {
    return getInsets().left;
  }

  public final InsetValues getInsets() {
    return (InsetValues) this.insetsState.getValue();
  }

  /**
   * Equality and hash use only the current insets, not the name. Two instances with different
   * names but equal values are therefore equal. Because setInsets can change the value, both
   * results can change over time.
   */
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof NamedInsets) {
      return ParameterChecksKt.areEqual(getInsets(), ((NamedInsets) obj).getInsets());
    }
    return false;
  }

  public final void setInsets(InsetValues insets) {
    this.insetsState.setValue(insets);
  }

  public final int hashCode() {
    return Objects.hashCode(getInsets());
  }

  /**
   * Example result: status(left=0, top=24, right=0, bottom=48) for an instance named status.
   */
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(this.name);
    sb.append("(left=");
    sb.append(getInsets().left);
    sb.append(", top=");
    sb.append(getInsets().top);
    sb.append(", right=");
    sb.append(getInsets().right);
    sb.append(", bottom=");
    return StringBuilderUtils.appendValueAndClose(sb, getInsets().bottom, ')');
  }
}
