package editor;

import models.buildresults.BuildResultTableRow;

/**
 * Interface to be implemented by the GUI editor if he wants to receive parsing notifications.
 */
public interface IParserListener
{
  /**
   * Method called on single-threaded parsing result delivery.
   * @param entries
   */
    void onParsed(Iterable<BuildResultTableRow> entries);
}
