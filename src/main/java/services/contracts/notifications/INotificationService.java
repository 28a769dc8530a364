package services.contracts.notifications;

import javax.swing.JFrame;

/** Service used to send notification messages to GUI. */
public interface INotificationService
{
	/** Notify that the JDK isn't set or wrong, and ask the user for the JDK location. */
	void notifyMissingJdk(JFrame rootFrame, Runnable action);
}
