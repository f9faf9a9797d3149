// Stand-in for the B4A runtime's EditTextWrapper: an EditText that raises <eventname>_textchanged(old, new).
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
	public void Initialize(BA ba, String eventName) {
		innerInitialize(ba, eventName, new EditText(ba.context));
		getObject().addTextChangedListener(new TextWatcher() {
			private String old;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				old = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				ba.raiseEvent(getObject(), eventName + "_textchanged", old, s.toString());
			}
		});
	}
}
