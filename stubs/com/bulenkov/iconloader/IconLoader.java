/*
 * Stand-in for com.bulenkov.iconloader.IconLoader, which no registry serves with both calls littleJ makes.
 * It holds only those two calls and loads the named class-path resource.
 */
package com.bulenkov.iconloader;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconLoader {
	/** The icon of the class-path resource at the given absolute path. */
	public static Icon getIcon(String path) {
		return new ImageIcon(IconLoader.class.getResource(path));
	}

	/** The image of the class-path resource at the given absolute path. */
	public static Image loadFromResource(String path) {
		return new ImageIcon(IconLoader.class.getResource(path)).getImage();
	}
}
