package models.settings;

import javax.swing.DefaultComboBoxModel;

/**
 * A specific combobox model type for GUI themes.
 */
public class GuiThemeComboBoxModel extends DefaultComboBoxModel<GuiTheme>
{

}
