/*
 * Checks that SettingsService persists its changes. Each test writes through one service instance
 * and reads back through a new one built on a fresh DefaultConfiguration. All instances share one
 * settings file, found through getConfigurationFilePath. The last test deliberately corrupts that
 * file, checks what the constructor does, and deletes the file afterwards.
 */
package services.implementations.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import config.DefaultConfiguration;
import config.KeyStrokeDescriptor;

import editor.ActionConstants;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class SettingsServiceTest {
	@Test
	void nullJdkLocationRemovesTheSetting() throws Exception {
		SettingsService settings = new SettingsService(new DefaultConfiguration());
		settings.setJdkLocation("/some/jdk");
		settings.setJdkLocation(null);
		// The second instance reads only what was saved, so null here shows that the earlier value
		// was removed and not merely hidden.
		assertNull(new SettingsService(new DefaultConfiguration()).getJdkLocation());
	}

	@Test
	void savedKeyBindingIsKeptAfterRestart() throws Exception {
		KeyStrokeDescriptor ctrlG = new KeyStrokeDescriptor();
		ctrlG.setKeyStroke(KeyEvent.VK_G);
		ctrlG.setKeyModifiers(InputEvent.CTRL_DOWN_MASK);
		new SettingsService(new DefaultConfiguration()).setActionKeyStroke(ActionConstants.FIND, ctrlG);
		KeyStrokeDescriptor find = new SettingsService(new DefaultConfiguration()).getActionKeyStroke(ActionConstants.FIND);
		assertEquals(List.of(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK), List.of(find.getKeyStroke(), find.getKeyModifiers()));
	}

	@Test
	void importStatementsSavedEmptyAreReadBackAsNone() throws Exception {
		new SettingsService(new DefaultConfiguration()).setDefaultImportStatements(List.of());
		// An empty list is saved but read back as null, not as an empty list.
		assertNull(new SettingsService(new DefaultConfiguration()).getDefaultImportStatements());
	}

	@Test
	void actionsWithDefaultBindingsCanBeRebound() throws Exception {
		SettingsService settings = new SettingsService(new DefaultConfiguration());
		// Each action's current binding is written back unchanged; the test passes as long as no
		// call throws.
		for (String action : List.of(ActionConstants.RUN, ActionConstants.OPEN_SETTINGS, ActionConstants.OPEN_SNIPPET_IMPORTS))
			settings.setActionKeyStroke(action, settings.getActionKeyStroke(action));
	}

	@Test
	void malformedSettingsFileStopsTheServiceAndIsKept() throws Exception {
		Path file = new DefaultConfiguration().getConfigurationFilePath();
		Files.createDirectories(file.getParent());
		// The closing entry tag lacks its final '>', so the XML cannot be parsed.
		String malformed = "<properties><entry key=\"jdk_folder\">/my/jdk</entry";
		Files.writeString(file, malformed);
		try {
			assertThrows(UncheckedIOException.class, () -> new SettingsService(new DefaultConfiguration()));
			// The constructor's failure must leave the unreadable file exactly as it was.
			assertEquals(malformed, Files.readString(file));
		} finally {
			// Deleting the file in finally keeps the malformed content from breaking the other
			// tests that share this path.
			Files.delete(file);
		}
	}
}
