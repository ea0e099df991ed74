/*
 * Forwards autofill events for a view to the held AutofillManager. Value changes pass straight
 * through. Visibility changes go through AutofillApi27Helper only on API 27 or later, and on older
 * devices they are dropped without any error.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;

public final class AutofillNotifier {
	public final AutofillManager manager;
	public AutofillNotifier(AutofillManager autofillManager) {
		this.manager = autofillManager;
	}

	public final void notifyValueChanged(androidx.compose.ui.platform.a ownerView, int n, AutofillValue autofillValue) {
		this.manager.notifyValueChanged(ownerView, n, autofillValue);
	}

	public final void notifyVisibilityChanged(View view, int n, boolean bl) {
		if (Build.VERSION.SDK_INT >= 27) {
			AutofillApi27Helper.notifyViewVisibilityChanged(view, this.manager, n, bl);
		}
	}
}
