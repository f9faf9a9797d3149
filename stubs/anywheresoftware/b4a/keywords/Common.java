// Stand-in for the B4A runtime's keywords.Common: the keywords that main and getpostrack call.
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	/** Set by BALayout.setDeviceScale. */
	public static float Density = 1;

	public static class Colors {
		public static final int DarkGray = Color.DKGRAY;
		public static final int White = Color.WHITE;
		public static final int Blue = Color.BLUE;

		public static int RGB(int r, int g, int b) {
			return Color.rgb(r, g, b);
		}
	}

	public static class Gravity {
		public static final int CENTER = android.view.Gravity.CENTER;
		public static final int CENTER_VERTICAL = android.view.Gravity.CENTER_VERTICAL;
	}

	public static class KeyCodes {
		public static final int KEYCODE_BACK = KeyEvent.KEYCODE_BACK;
	}

	public static class Typeface {
		public static final android.graphics.Typeface DEFAULT = android.graphics.Typeface.DEFAULT;
	}

	/** Files, with a folder named as B4A names them: getDirAssets() is the app's assets. */
	public static class File {
		private static final String ASSETS = "AssetsDir";

		public static String getDirInternal() {
			return BA.applicationContext.getFilesDir().toString();
		}

		public static String getDirAssets() {
			return ASSETS;
		}

		public static boolean Exists(String dir, String name) {
			return new java.io.File(dir, name).exists();
		}

		private static InputStream open(String dir, String name) throws IOException {
			return dir.equals(ASSETS) ? BA.applicationContext.getAssets().open(name) : new FileInputStream(new java.io.File(dir, name));
		}

		/** One item a line. */
		public static List ReadList(String dir, String name) throws IOException {
			List list = new List();
			list.Initialize();
			BufferedReader reader = new BufferedReader(new InputStreamReader(open(dir, name), StandardCharsets.UTF_8));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine())
					list.Add(line);
			} finally {
				reader.close();
			}
			return list;
		}

		public static void WriteList(String dir, String name, List list) throws IOException {
			Writer writer = new OutputStreamWriter(new java.io.FileOutputStream(new java.io.File(dir, name)), StandardCharsets.UTF_8);
			try {
				for (int i = 0; i < list.getSize(); i++)
					writer.write(String.valueOf(list.Get(i)) + "\n");
			} finally {
				writer.close();
			}
		}
	}

	public static AbsObjectWrapper<Bitmap> LoadBitmap(String dir, String name) throws IOException {
		InputStream in = File.open(dir, name);
		try {
			return AbsObjectWrapper.ConvertToWrapper(new AbsObjectWrapper<Bitmap>(), BitmapFactory.decodeStream(in));
		} finally {
			in.close();
		}
	}

	public static int DipToCurrent(int length) {
		return (int) (Density * length);
	}

	/** Percent of the activity's width. */
	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (percent / 100 * ba.vg.getWidth());
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (percent / 100 * ba.vg.getHeight());
	}

	public static void StartService(BA ba, Object service) {
		ba.context.startService(new Intent(ba.context, (Class<?>) service));
	}

	public static void StopService(BA ba, Object service) {
		ba.context.stopService(new Intent(ba.context, (Class<?>) service));
	}

	public static void ExitApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void ToastMessageShow(String message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	/** Raises sub on the component's processBA: dropped while that activity is paused. */
	public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
		BA target = (BA) ((Class<?>) component).getField("processBA").get(null);
		return target.raiseEvent(component, sub);
	}
}
