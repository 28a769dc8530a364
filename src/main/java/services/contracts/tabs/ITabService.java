package services.contracts.tabs;

import models.snippets.Snippet;

/**
 * Service that keeps track of the current tab.
 */
public interface ITabService
{
	/** Get the snippet associated with the current tab. */
	Snippet getCurrentSnippet();

	/** Set the snippet associated with the current tab. */
	void setCurrentSnippet(Snippet snippet);
}
