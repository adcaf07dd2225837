package net.zalberia.desktop.support.tree;

import java.util.Collection;
import java.util.LinkedHashSet;

import net.zalberia.desktop.support.CatalogueNode;
import net.zalberia.engine.data.CharacteristicLookup;

/** What the nodes of one catalogue tree share: the lookup and the link nodes known so far. */
public class NodeContext {

    private final CharacteristicLookup lookup;
    private final LinkedHashSet<CatalogueNode> linkNodes = new LinkedHashSet<>();

    public NodeContext(CharacteristicLookup lookup) {
        this.lookup = lookup;
    }

    public CharacteristicLookup getLookup() {
        return lookup;
    }

    public void register(CatalogueNode node) {
        linkNodes.add(node);
    }

    public Collection<CatalogueNode> getLinkNodes() {
        return linkNodes;
    }
}
