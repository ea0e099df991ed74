/*
 * Screen element that exposes its route, argument list and back-stack entry.
 */
package unnamed;

import java.util.ArrayList;

public interface ScreenArgsProvider extends ScreenElement {
  RouteInfo getRoute();

  ArrayList getArguments();

  BackStackEntryRef getBackStackEntry();
}
