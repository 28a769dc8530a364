/*
 * Holds the single Snippet treated as current, starting with a freshly constructed one;
 * setCurrentSnippet replaces it without checks, so null can be stored and returned.
 */
package services.implementations.tabs;

import config.IConfiguration;

import models.snippets.Snippet;

import services.contracts.tabs.ITabService;

public class TabService implements ITabService {

    private IConfiguration _configuration;
    private Snippet _snippet;

    public TabService(IConfiguration configuration) {
        _configuration = configuration;
        _snippet = new Snippet();
    }

    @Override
    public Snippet getCurrentSnippet() {
        return _snippet;
    }

    @Override
    public void setCurrentSnippet(Snippet snippet) {
        _snippet = snippet;
    }
}
