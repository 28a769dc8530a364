package services.implementations.settings;

import static org.junit.jupiter.api.Assertions.assertNull;

import config.DefaultConfiguration;

import org.junit.jupiter.api.Test;

class SettingsServiceTest {
	@Test
	void nullJdkLocationRemovesTheSetting() throws Exception {
		SettingsService settings = new SettingsService(new DefaultConfiguration());
		settings.setJdkLocation("/some/jdk");
		settings.setJdkLocation(null);
		assertNull(new SettingsService(new DefaultConfiguration()).getJdkLocation());
	}
}
