// Stand-in for the B4A runtime's IME: shows and hides the soft keyboard.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.BA;

public class IME {
	public void Initialize(String eventName) {
		// The app handles no keyboard event, so there is nothing to register.
	}

	public void ShowKeyboard(View view) {
		view.requestFocus();
		manager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public void HideKeyboard(BA ba) {
		manager(ba.context).hideSoftInputFromWindow(ba.vg.getWindowToken(), 0);
	}

	private static InputMethodManager manager(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
