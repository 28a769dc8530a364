package models.settings;

/** The model used to store the theme object. */
public class GuiTheme
{
	private String _displayName;
	private String _resourcePath;
    private String _themeKey;

	public GuiTheme(String themeKey, String displayName, String resourcePath)
	{
        _themeKey = themeKey;
		_displayName = displayName;
		_resourcePath = resourcePath;
	}

	public void setDisplayName(String name)
	{
		_displayName = name;
	}

	public String getDisplayName()
	{
		return _displayName;
	}

	public void setResourcePath(String resourcePath)
	{
		_resourcePath = resourcePath;
	}

	/** Get the resource path of the theme. */
	public String getResourcePath()
	{
		return _resourcePath;
	}

    /** Gets the key of the theme. */
    public String getThemeKey()
    {
        return _themeKey;
    }

    public void setThemeKey(String themeKey)
    {
        _themeKey = themeKey;
    }

	@Override
	public String toString()
	{
		return getDisplayName();
	}

	/** Two themes are equal when their resource paths are equal. */
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)
		{
			return false;
		}
		if(!(obj instanceof GuiTheme))
		{
			return false;
		}
		String objResourcePath = ((GuiTheme)obj).getResourcePath();
		if(getResourcePath() == objResourcePath)
		{
			return true;
		}
		if(getResourcePath() == null)
		{
			return false;
		}
		return getResourcePath().equals(objResourcePath);
	}
}
