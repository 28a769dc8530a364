/*
 * Builds the find and replace dialogs and toolbars once, at construction, all reporting to the
 * same SearchListener, and hands them out through getters. All four share the find dialog's
 * SearchContext, so an option such as match case or regex set in one of them carries over to the
 * rest.
 */
package editor.actions;

import java.awt.Frame;

import org.fife.rsta.ui.search.FindDialog;
import org.fife.rsta.ui.search.FindToolBar;
import org.fife.rsta.ui.search.ReplaceDialog;
import org.fife.rsta.ui.search.ReplaceToolBar;
import org.fife.rsta.ui.search.SearchListener;
import org.fife.ui.rtextarea.SearchContext;

public class SearchDialogManager {
    private FindToolBar tbarFind;
    private ReplaceToolBar tbarReplace;
    private FindDialog dlgFind;
    private ReplaceDialog dlgReplace;
    private Frame _frame;
    private SearchListener _searchListener;
    
    /**
     * Both fields must be assigned before initDialogs runs, because it reads them to build every
     * component.
     */
    public SearchDialogManager(Frame frame, SearchListener searchListener) {
        _frame = frame;
        _searchListener = searchListener;
        
        initDialogs();
    }
    
    /**
     * Each getter returns the same instance on every call, built in the constructor, so callers
     * can add it to their layout once.
     */
    public FindToolBar getFindToolbar() {
        return tbarFind;
    }
    
    public ReplaceToolBar getReplaceToolbar() {
        return tbarReplace;
    }
    
    public FindDialog getFindDialog() {
        return dlgFind;
    }
    
    public ReplaceDialog getReplaceDialog() {
        return dlgReplace;
    }
    
    private void initDialogs() {
        dlgFind = new FindDialog(_frame, _searchListener);
        dlgReplace = new ReplaceDialog(_frame, _searchListener);

        // This ties the properties of the two dialogs together (match case,
        // regex, etc.).
        SearchContext context = dlgFind.getSearchContext();
        dlgReplace.setSearchContext(context);
        
        // The toolbars take the same context as the dialogs, so they search with the same options.
        tbarFind = new FindToolBar(_searchListener);
        tbarFind.setSearchContext(context);
        tbarReplace = new ReplaceToolBar(_searchListener);
        tbarReplace.setSearchContext(context);
    }
}
