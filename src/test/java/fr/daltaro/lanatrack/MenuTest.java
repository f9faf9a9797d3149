/*
 * Exercises the list opened by the menu button, and the Back key, through main's views. openMenu,
 * clickRow and pressBack are also used by LoginTest; rows are addressed by position, and some
 * labels change with state, such as a trace being shown or the wake lock being held. Each test
 * starts a new process and builds main afresh.
 */
package fr.daltaro.lanatrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private main a;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		a = Launch.startApp().get();
	}

	/** Clicks the menu button and returns the labels of the rows it opens. */
	static String[] openMenu(main a) {
		a._btnmenu.getObject().performClick();
		ListView lv = a._menu.getObject();
		String[] labels = new String[lv.getAdapter().getCount()];
		for (int i = 0; i < labels.length; i++)
			labels[i] = ((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString();
		return labels;
	}

	static void clickRow(main a, int row) {
		ListView lv = a._menu.getObject();
		// Position and id are both the row index; this fires the list's item listener as a tap
		// would.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
	}

	static void pressBack(main a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The 10 ms idle runs the work that the key handler posted.
		Launch.idle(10);
	}

	@Test
	public void traceAndMarkerRows() {
		// Provides a last fix so that showing the trace has a position for its marker.
		getpostrack._lat = "45.1";
		getpostrack._lon = "2.5";
		String[] labels = openMenu(a);
		assertEquals("Afficher trace,Effacer carte,Empêcher Veille,Utilisateur,Stopper Tracking", String.join(",", labels));
		// The button stays hidden while the list is open and comes back once a row is chosen.
		assertEquals(View.GONE, a._btnmenu.getObject().getVisibility());
		assertFalse(a._menu.getObject().isVerticalScrollBarEnabled());
		clickRow(a, 0);
		// The first row shows the trace and one marker, then closes the list.
		assertTrue(a._gmap.polylines.get(0).visible);
		assertEquals(1, a._gmap.markers.size());
		assertFalse(a._menu.IsInitialized());
		assertEquals(View.VISIBLE, a._btnmenu.getObject().getVisibility());

		// The label flips to "Effacer trace", and choosing it again removes the trace.
		assertEquals("Effacer trace", openMenu(a)[0]);
		clickRow(a, 0);
		assertEquals(0, a._gmap.polylines.size());
		openMenu(a);
		clickRow(a, 1);
		// Row 1 clears the markers.
		assertEquals(0, a._gmap.markers.size());
	}

	@Test
	public void wakeLockRow() {
		openMenu(a);
		clickRow(a, 2);
		// Row 2 takes a wake lock and its label flips; choosing it again releases the lock.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals("Autoriser Veille", openMenu(a)[2]);
		clickRow(a, 2);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void stopRow() {
		openMenu(a);
		clickRow(a, 2);
		openMenu(a);
		// Row 4 is chosen with the lock held, to check that stopping releases it, stops
		// getpostrack and kills the process, which Robolectric only records.
		clickRow(a, 4);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(getpostrack.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void backClosesListThenPanelThenActivity() {
		openMenu(a);
		pressBack(a);
		assertFalse(a._menu.IsInitialized());
		assertEquals(View.VISIBLE, a._btnmenu.getObject().getVisibility());
		openMenu(a);
		clickRow(a, 3);
		assertTrue(a._menuuser.getObject().isAttachedToWindow());
		pressBack(a);
		assertFalse(a._menuuser.IsInitialized());
		assertFalse(a.isFinishing());
		pressBack(a);
		assertTrue(a.isFinishing());
	}
}
