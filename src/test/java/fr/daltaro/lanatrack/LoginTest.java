/*
 * Checks the login panel opened from the fourth menu row. Each test starts a new process with
 * bob/old saved, types new values, clicks a panel button by its text, and expects the panel to
 * close so that one Back press finishes the activity. Valider must write both values so a later
 * process loads them into main's statics; Annuler must leave the saved lines as they were.
 */
package fr.daltaro.lanatrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private main a;
	/**
	 * The same file that Launch.writeUser writes and that the app reads at start.
	 */
	private final File user = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".user");

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		Launch.writeUser("bob", "old");
		a = Launch.startApp().get();
	}

	/** Opens "Utilisateur", types login and pass, and clicks the panel's button with that text. */
	private void typeAndClick(String login, String pass, String button) {
		MenuTest.openMenu(a);
		// Row 3 is "Utilisateur" in the order that MenuTest checks.
		MenuTest.clickRow(a, 3);
		ViewGroup panel = a._menuuser.getObject();
		assertEquals("Login/Pass suivi", ((TextView) panel.getChildAt(0)).getText().toString());
		// The fields start filled with the values saved in setUp.
		assertEquals("bob", a._editlogin.getObject().getText().toString());
		assertEquals("old", a._editpass.getObject().getText().toString());
		a._editlogin.getObject().setText(login);
		a._editpass.getObject().setText(pass);
		// The button is found by its text, so its position in the panel does not matter.
		for (int i = 0; i < panel.getChildCount(); i++) {
			if (panel.getChildAt(i) instanceof Button && ((Button) panel.getChildAt(i)).getText().toString().equals(button))
				panel.getChildAt(i).performClick();
		}
		// Either button must close the panel.
		assertFalse(panel.isAttachedToWindow());
		MenuTest.pressBack(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void validerSavesForTheNextStart() throws Exception {
		typeAndClick("alice", "pw", "Valider");
		assertEquals(Arrays.asList("alice", "pw"), Files.readAllLines(user.toPath()));
		// Simulates a restart, so the assertions below can only pass if the values were read back
		// from the file.
		Launch.newProcess();
		Launch.startApp();
		assertEquals("alice", main._login);
		assertEquals("pw", main._pass);
	}

	@Test
	public void annulerKeepsTheFile() throws Exception {
		List<String> before = Files.readAllLines(user.toPath());
		typeAndClick("alice", "pw", "Annuler");
		assertEquals(before, Files.readAllLines(user.toPath()));
	}
}
