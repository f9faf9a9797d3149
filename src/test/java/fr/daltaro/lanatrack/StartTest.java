/*
 * Checks what main shows right after starting and that the camera survives pause, resume and
 * recreate. Each test starts from a new process. opensOnTheMap also checks that main starts
 * getpostrack and loads the saved credentials. assertCamera allows 1e-9 degrees on the target and
 * 1e-6 on the zoom, and TrackTest uses it too.
 */
package fr.daltaro.lanatrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import anywheresoftware.b4a.objects.MapFragmentWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
	}

	static void assertCamera(MapFragmentWrapper.GoogleMapWrapper map, double lat, double lon, float zoom) {
		MapFragmentWrapper.CameraPositionWrapper cp = map.getCameraPosition();
		assertEquals(lat, cp.getTarget().getLatitude(), 1e-9);
		assertEquals(lon, cp.getTarget().getLongitude(), 1e-9);
		assertEquals(zoom, cp.getZoom(), 1e-6);
	}

	@Test
	public void opensOnTheMap() throws Exception {
		Launch.writeUser("bob", "secret");
		main a = Launch.startApp().get();
		View panel = a._mappanel.getObject(), button = a._btnmenu.getObject();
		assertEquals(a.layout.getWidth(), panel.getWidth());
		assertEquals(a.layout.getHeight(), panel.getHeight());
		// The menu button's background bitmap is 200 px wide.
		assertEquals(200, ((BitmapDrawable) button.getBackground()).getBitmap().getWidth());
		// Centred horizontally within 1 px and resting on the bottom edge of the layout.
		assertEquals(a.layout.getWidth() / 2, (button.getLeft() + button.getRight()) / 2, 1);
		assertEquals(a.layout.getHeight(), button.getBottom());
		assertEquals(getpostrack.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals("bob", main._login);
		assertEquals("secret", main._pass);
		// With no fix yet, the camera opens at 46.75, 1.8 with zoom 5.
		assertCamera(a._gmap, 46.75, 1.8, 5);
	}

	@Test
	public void cameraComesBackAfterPause() throws Exception {
		ActivityController<main> app = Launch.startApp();
		MapFragmentWrapper.CameraPositionWrapper cp = new MapFragmentWrapper.CameraPositionWrapper();
		cp.Initialize(43.6, 3.9, 9);
		app.get()._gmap.MoveCamera(cp.getObject());
		// Pause then resume, with an idle so that the map's setup work can run again.
		app.pause().resume();
		Launch.idle(100);
		assertCamera(app.get()._gmap, 43.6, 3.9, 9);
		// A single child shows that the map was not added a second time on resume.
		assertEquals(1, app.get()._mappanel.getObject().getChildCount());
		// recreate replaces the activity instance, so app.get() now returns a new main, which must
		// still show the moved camera.
		app.recreate();
		Launch.idle(100);
		assertCamera(app.get()._gmap, 43.6, 3.9, 9);
	}
}
