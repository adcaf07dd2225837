/*
 * Checks modifier and condition copies made through a link, against a lookup built from one
 * catalogue, and checks the copy of a link itself. In the expected results the parent id gains the
 * link id and a double colon unless it is roster or parent force. The child id is prefixed unless
 * it names a top-level or shared entry or group, or its parent is roster or parent force.
 * Condition groups keep their type, and their nested groups are copied the same way.
 */
package net.zalberia.model.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import net.zalberia.engine.data.CharacteristicLookup;
import net.zalberia.engine.data.DataManager;

import org.junit.Test;

/** Copies made through a link: which ids get the link's prefix and which are kept. */
public class LinkedCopyTest {

    @Test
    public void modifierAndConditionIdsArePrefixedUnlessRosterOrKnownToTheOpenCatalogue() {
        Catalogue catalogue = new Catalogue();
        Entry top = new Entry();
        top.setId("top");
        top.getEntries().add(new Entry());
        top.getEntries().get(0).setId("inner");
        catalogue.getEntries().add(top);
        catalogue.getSharedEntries().add(new Entry());
        catalogue.getSharedEntries().get(0).setId("se");
        catalogue.getSharedEntryGroups().add(new EntryGroup());
        catalogue.getSharedEntryGroups().get(0).setId("sg");
        CharacteristicLookup lookup = new CharacteristicLookup();
        lookup.open(catalogue, null);
        // Clearing first stops lookups that other tests left in the shared list from changing
        // which ids count as known.
        DataManager.getLookups().clear();
        DataManager.getLookups().add(lookup);
        Link link = new Link();
        link.setId("L");

        // inner sits only inside top, so it is not treated as known and gets the prefix, while
        // top, se and sg below stay unprefixed.
        assertEquals("L::p L::inner", ids(modifier("p", "inner").copy(link)));
        assertEquals("L::p top", ids(modifier("p", "top").copy(link)));
        assertEquals("L::p se", ids(modifier("p", "se").copy(link)));
        assertEquals("L::p sg", ids(modifier("p", "sg").copy(link)));
        // With roster as parent the child keeps its plain id, even inner, which gets the prefix
        // under p above.
        assertEquals("roster inner", ids(modifier("roster", "inner").copy(link)));

        // Only this modifier's conditions are asserted, so its own child id needs no catalogue
        // match.
        Modifier withConditions = modifier("roster", "no child");
        withConditions.getConditions().add(condition("p", "inner"));
        withConditions.getConditions().add(condition("p", "sg"));
        withConditions.getConditions().add(condition("parent force", "inner"));
        ConditionGroup group = new ConditionGroup();
        group.setType("or");
        group.getConditionGroups().add(new ConditionGroup());
        group.getConditionGroups().get(0).getConditions().add(condition("roster", "top"));
        group.getConditionGroups().get(0).getConditions().add(condition("top", "inner"));
        withConditions.getConditionGroups().add(group);

        Modifier copy = withConditions.copy(link);
        assertEquals("L::p L::inner", ids(copy.getConditions().get(0)));
        assertEquals("L::p sg", ids(copy.getConditions().get(1)));
        assertEquals("parent force inner", ids(copy.getConditions().get(2)));
        assertEquals("or", copy.getConditionGroups().get(0).getType());
        ConditionGroup copiedGroup = copy.getConditionGroups().get(0).getConditionGroups().get(0);
        assertEquals("roster top", ids(copiedGroup.getConditions().get(0)));
        // Here top is the parent id and is prefixed, so being known to the catalogue does not
        // spare a parent id.
        assertEquals("L::top L::inner", ids(copiedGroup.getConditions().get(1)));
        // A condition copied on its own gives the same result as the modifier copied at the top of
        // this test.
        assertEquals("L::p top", ids(condition("p", "top").copy(link)));
    }

    @Test
    public void aPastedLinkKeepsTargetTypeAndCategoryUnderANewId() {
        Link link = new Link(true);
        link.setTargetId("se");
        link.setLinkType("entry group");
        link.setCategoryId("cat-troops");
        link.getModifiers().add(new Modifier());

        Link pasted = link.copy();
        // The copy must get an id different from the original's, while the target, link type,
        // modifier count and category carry over.
        assertNotEquals(link.getId(), pasted.getId());
        assertEquals("se entry group 1", pasted.getTargetId() + " " + pasted.getLinkType() + " " + pasted.getModifiers().size());
        assertEquals("cat-troops", pasted.getCategoryId());
    }

    private static Modifier modifier(String parentId, String childId) {
        Modifier m = new Modifier();
        m.setIncrementParentId(parentId);
        m.setIncrementChildId(childId);
        return m;
    }

    private static Condition condition(String parentId, String childId) {
        Condition c = new Condition();
        c.setParentId(parentId);
        c.setChildId(childId);
        return c;
    }

    /**
     * Joins both ids with a space so one assertion checks the pair.
     */
    private static String ids(Modifier m) {
        return m.getIncrementParentId() + " " + m.getIncrementChildId();
    }

    private static String ids(Condition c) {
        return c.getParentId() + " " + c.getChildId();
    }
}
