// Stand-in for the B4A runtime's ButtonWrapper: a Button that raises <eventname>_click.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends TextViewWrapper<Button> {
	public void Initialize(BA ba, String eventName) {
		innerInitialize(ba, eventName, new Button(ba.context));
		getObject().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ba.raiseEvent(v, eventName + "_click");
			}
		});
	}
}
