/*
 * Loads classpath icons once and reuses them through a static map that every instance shares.
 */
package seldanex;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ImageCache {

	private static final Map<String, ImageIcon> iconCache = new HashMap<String, ImageIcon>();

	ImageCache() {

	}

	public ImageIcon getIcon(String file) {
		return getIcon(getClass(), file);
	}

	public ImageIcon getIcon(Class nearClass, String file) {
		// The key joins class name and file, so equal file names near different classes are cached
		// apart.
		String key = nearClass.getCanonicalName() + ":" + file;

		if (!iconCache.containsKey(key)) {
			iconCache.put(key, new ImageIcon(nearClass.getResource("/" + file)));
		}

		return iconCache.get(key);
	}

}
