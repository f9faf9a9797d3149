// Stand-in for the B4A runtime's Msgbox: the app opens no message box, so there is none to close.
package anywheresoftware.b4a;

public class Msgbox {
	public static boolean isDismissing;

	public static void dismiss(boolean onlyNonActivity) {
		// No message box is ever open in this app.
	}
}
