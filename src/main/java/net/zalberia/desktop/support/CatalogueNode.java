package net.zalberia.desktop.support;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import net.zalberia.desktop.support.tree.NodeContext;
import net.zalberia.engine.data.CharacteristicLookup;
import net.zalberia.model.catalogue.Link;

/** A catalogue tree node holding one catalogue element (or folder constant) as its user object. */
public class CatalogueNode extends DefaultMutableTreeNode {

    private final NodeContext context;

    public CatalogueNode(Object object, NodeContext context) {
        super(object);
        this.context = context;
    }

    public Object getObject() {
        return getUserObject();
    }

    public void addChild(CatalogueNode child) {
        add(child);
    }

    public int indexOf(TreeNode child) {
        return getIndex(child);
    }

    /** Registers every link node of this subtree with the context. */
    public void rebuild() {
        Enumeration<TreeNode> nodes = depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            TreeNode node = nodes.nextElement();
            if (node instanceof CatalogueNode && ((CatalogueNode) node).getObject() instanceof Link) {
                context.register((CatalogueNode) node);
            }
        }
    }

    /** The link nodes in this node's tree that currently target this node's element. */
    public List<CatalogueNode> getDependents() {
        List<CatalogueNode> dependents = new ArrayList<>();
        String id = CharacteristicLookup.getId(getObject());
        if (id == null) {
            return dependents;
        }
        for (CatalogueNode node : context.getLinkNodes()) {
            if (node != this && node.getRoot() == getRoot()
                    && node.getObject() instanceof Link
                    && id.equals(((Link) node.getObject()).getTargetId())) {
                dependents.add(node);
            }
        }
        return dependents;
    }
}
