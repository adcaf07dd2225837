/*
 * Narrows a file chooser's view to folders and to files whose names end in a dot followed by one
 * of the given extensions, compared without regard to case.
 */
package net.zalberia.desktop.support;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file chooser filter that accepts directories and files with one of the given extensions. */
public class ExtensionFileFilter extends FileFilter {

    private final String description;
    private final String[] extensions;

    public ExtensionFileFilter(String description, String[] extensions) {
        this.description = description;
        // Cloned so later changes to the caller's array do not change what the filter accepts.
        this.extensions = extensions.clone();
    }

    @Override
    public boolean accept(File file) {
        // Directories always pass so the user can still navigate into them.
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (String extension : extensions) {
            // Both sides are lower-cased, so extension "Cat" accepts "army.CAT"; an empty
            // extension list accepts only directories.
            if (name.endsWith("." + extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
