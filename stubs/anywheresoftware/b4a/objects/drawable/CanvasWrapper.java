// Stand-in for the B4A runtime's CanvasWrapper: measures text as it would be drawn on a view.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

public class CanvasWrapper {
	private float density;

	public void Initialize(View view) {
		density = view.getResources().getDisplayMetrics().density;
	}

	private Paint paint(Typeface typeface, float size) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface);
		paint.setTextSize(size * density);
		return paint;
	}

	public float MeasureStringWidth(String text, Typeface typeface, float size) {
		return paint(typeface, size).measureText(text);
	}

	public float MeasureStringHeight(String text, Typeface typeface, float size) {
		Rect bounds = new Rect();
		paint(typeface, size).getTextBounds(text, 0, text.length(), bounds);
		return bounds.height();
	}
}
