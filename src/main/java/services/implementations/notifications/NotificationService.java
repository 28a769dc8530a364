package services.implementations.notifications;

import editor.Messages;
import editor.NoticeDialog;
import editor.UiNotice;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import services.contracts.notifications.INotificationService;

public class NotificationService implements INotificationService {

	private static final String SELECT_JDK_FOLDER = "select_jdk_folder";
	
	/**
	 * Shows a dialog that guides the user to select the JDK directory 
	 * @param parent parent frame for the notification dialog
	 * @param callbackOpenSettings a callback to be executed when the settings window should be opened.
	 */
	@Override
	public void notifyMissingJdk(JFrame parent, Runnable callbackOpenSettings) {
		// Building and showing the dialog is queued on the Swing event thread, so this method may
		// be called from any thread and returns before the dialog appears.
		SwingUtilities.invokeLater(() -> {
			NoticeDialog notificationDialog = new NoticeDialog(parent);
			
			UiNotice notification = new UiNotice(SELECT_JDK_FOLDER, ()->{
				notificationDialog.setVisible(false);
				// The callback is optional; with null the link only hides the dialog.
				if(callbackOpenSettings != null)
					callbackOpenSettings.run();
			});
			notificationDialog.setContent(notification.getContentPanel());
			// The link's query repeats the key given to UiNotice above, so both must use the same
			// constant.
			notification.showText(Messages.ERROR_COMPILER_IS_MISSING + "<br/><br/><a href='http://www.a.a?" + SELECT_JDK_FOLDER + "'>" + Messages.ACTION_SELECT_JDK_FOLDER + "</a>");
			
			notificationDialog.setSize(400, 300);
			notificationDialog.setVisible(true);
		});
	}

}
