/*
 * Wraps one Serializable object as clipboard or drag content under a single custom flavor. It also
 * acts as its own clipboard owner and does nothing when ownership is lost.
 */
package net.zalberia.desktop.catalogueeditor;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

public class SerializableTransferable implements ClipboardOwner, Transferable {
	public static final DataFlavor SERIALIZABLE_FLAVOR =
            new DataFlavor(Serializable.class, "Serializable");

    private Serializable payload;

    /**
     * A payload that is not Serializable is not stored, so the field stays null and
     * getTransferData then returns null.
     */
    public SerializableTransferable(Object payload) {
        if (!(payload instanceof Serializable))
            return;
        this.payload = (Serializable)payload;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { SERIALIZABLE_FLAVOR };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(SERIALIZABLE_FLAVOR);
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
                    throws UnsupportedFlavorException, IOException {
        return payload;
    }

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        // do nothing
    }
}
