// Stand-in for the B4A runtime's ViewWrapper: what every view wrapper does to its Android view.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	/** The id of the last view made; main resets it for each new activity. */
	public static int lastId;
	protected BA ba;
	protected String eventName;

	protected void innerInitialize(BA ba, String eventName, T view) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		view.setId(++lastId);
		setObject(view);
	}

	public void RemoveView() {
		ViewGroup parent = (ViewGroup) getObject().getParent();
		if (parent != null)
			parent.removeView(getObject());
	}

	public void BringToFront() {
		getObject().bringToFront();
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void SetBackgroundImage(Bitmap bitmap) {
		getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
	}

	/** The size the view was added with (the root's is pinned to its first layout). */
	public int getWidth() {
		return getObject().getLayoutParams().width;
	}

	public int getHeight() {
		return getObject().getLayoutParams().height;
	}
}
