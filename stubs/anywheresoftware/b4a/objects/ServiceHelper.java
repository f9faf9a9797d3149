// Stand-in for the B4A runtime's ServiceHelper: the app has no starter service to wait for.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		/** True: the activity goes on at once, as there is no starter service. */
		public static boolean startFromActivity(BA ba, Runnable activityCreate, boolean fromActivity) {
			return true;
		}
	}
}
