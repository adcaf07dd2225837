/*
 * Builds a named data repository index either through an interactive dialog or from the command
 * line. With no arguments it opens the Swing dialog; with exactly three it checks the source and
 * target directories, lists the source's data files and passes them to RepositoryIndexer. Results
 * and errors are printed to standard output.
 */
package net.zalberia.desktop.dataindexer;

import java.awt.EventQueue;
import java.io.File;
import java.util.List;

import net.zalberia.core.io.RepositoryIndexer;
import net.zalberia.desktop.dialogs.RepositoryUpdateDialog;
import net.zalberia.desktop.support.LayoutConstraintsFactory;
import net.zalberia.io.files.DataFileUtils;

/**
 * The entry point for the application.
 */
public class DataIndexer {
  /**
   * The main method.
   *
   * @param args
   *          Command line arguments
   */
  public static void main(String[] args) {
    if (args.length == 0) {
      // The look and feel is set before the dialog is queued on the event thread so that the
      // dialog uses it.
      LayoutConstraintsFactory.initLookAndFeel();
      EventQueue.invokeLater(new Runnable() {
        @Override
        public void run() {
          (new RepositoryUpdateDialog(null, true)).setVisible(true);
        }
      });
    } else if (args.length != 3 || (args.length == 1 && args[0].contains("?"))) {
      // Any argument count other than zero or three ends up here, so two arguments print only this
      // usage line.
      System.out.println();
      System.out.println("Usage: java -jar DataIndexer.jar <repository name> <source directory> <target directory>");
    } else {
      System.out.println();
      // Both directory checks run before giving up, so each problem is reported in a single run.
      boolean failed = false;
      File source = new File(args[1]);
      if (!source.exists() || !source.isDirectory()) {
        System.out.println("Source directory does not exist or is not a directory (" + args[1] + ")");
        failed = true;
      }
      File dest = new File(args[2]);
      if (!dest.exists()) {
        // A missing target is created along with its parents; if that fails, the isDirectory check
        // below reports it.
        dest.mkdirs();
      }
      if (!dest.isDirectory()) {
        System.out.println("Target directory is not a directory (" + args[2] + ")");
        failed = true;
      }
      if (failed) {
        System.out.println("FAILED!");
      } else {
        try {
          // Any exception from listing or indexing is caught below and reported as FAILED.
          List filesToIndex = DataFileUtils.listDataFiles(source);
          System.out.println("Creating data repository...");
          RepositoryIndexer.createRepository(args[0], null, null, filesToIndex, dest, false);
          System.out.println("SUCCESS! Data index created in " + args[2]);
        } catch (Exception ex) {
          System.out.println("An error occurred:");
          System.out.println(ex.getMessage());
          System.out.println("FAILED!");
        }
      }
    }
  }
}
