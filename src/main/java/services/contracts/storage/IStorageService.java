package services.contracts.storage;

import models.snippets.Snippet;

/** Perform load and save operations on the snippet. */
public interface IStorageService
{
	/**
	 * Dump the serialized Snippet object into a file.
	 *
	 * @param snippet The snippet to dump.
	 * @param savePath The path of the file to dump to.
	 */
	void save(Snippet snippet, String savePath) throws Exception;

	/**
	 * Load the dumped file into the snippet object.
	 *
	 * @param loadPath The path of the file to load from.
	 * @return The loaded Snippet object.
	 */
	Snippet load(String loadPath) throws Exception;
}
