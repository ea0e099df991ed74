package unnamed;

import com.jallevo.pass.login.LoginNavigationKt;
import com.jallevo.pass.login.LoginViewModel;

/**
 * Holds a view model, a navigation controller and three callbacks. On invoke it passes them, with
 * the argument cast to nt5, to LoginNavigationKt.buildLoginNavGraph and returns that result. The
 * constructor takes these values in a different order from the one the call forwards them in.
 */
public final class LoginNavigationCallback implements cv3 {
   public final LoginViewModel viewModel;
   public final cv3 callback;
   public final qt5 navController;
   public final ru3 action;
   public final cv3 otherCallback;

   public LoginNavigationCallback(ru3 action, cv3 callback, cv3 otherCallback, qt5 navController, LoginViewModel viewModel) {
      this.viewModel = viewModel;
      this.callback = callback;
      this.navController = navController;
      this.action = action;
      this.otherCallback = otherCallback;
   }

   @Override
   public final Object invoke(Object value) {
      return LoginNavigationKt.buildLoginNavGraph(this.viewModel, this.callback, this.navController, this.action, this.otherCallback, (nt5)value);
   }
}
