/*
 * Exercises CharacteristicLookup as the editing model of one catalogue. The test builds a tree
 * through the create and add methods, checks the id lookups and the parent, ancestor, child and
 * descendant queries against it, then takes the tree apart with the remove calls. getMessages must
 * stay empty while ids are unique and links resolve. It must report exactly the elements with a
 * blank or repeated id and the links with a missing or wrongly typed target.
 */
package net.zalberia.engine.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.zalberia.engine.util.ValidationMessage;
import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.catalogue.Condition;
import net.zalberia.model.catalogue.ConditionGroup;
import net.zalberia.model.catalogue.Entry;
import net.zalberia.model.catalogue.EntryGroup;
import net.zalberia.model.catalogue.Link;
import net.zalberia.model.catalogue.Modifier;
import net.zalberia.model.catalogue.Profile;
import net.zalberia.model.catalogue.Rule;
import net.zalberia.model.gamesystem.Characteristic;
import net.zalberia.model.gamesystem.GameSystem;
import net.zalberia.model.gamesystem.ProfileType;

import org.junit.Test;

public class CharacteristicLookupTest {

    /**
     * JUnit makes a new test object for each method, so every test starts with an empty lookup.
     */
    private final CharacteristicLookup c = new CharacteristicLookup();

    @Test
    public void editsFindsAndPlacesEveryElementKind() {
        c.create("Raiders", gameSystem());
        Catalogue cat = c.getCatalogue();
        assertTrue(c.isLoaded());
        // The name comes from the argument and the game system id from the game system passed in.
        assertEquals("Raiders gs1", cat.getName() + " " + cat.getGameSystemId());

        Entry unit = c.createEntry(cat);
        Entry sub = c.createEntry(unit);
        EntryGroup group = c.createEntryGroup(unit);
        Entry option = c.createEntry(group);
        EntryGroup inner = c.createEntryGroup(group);
        Profile profile = c.createProfile(unit);
        Rule rule = c.createRule(unit);
        Rule armyRule = c.createRule(cat);
        Entry shared = c.createSharedEntry(cat);
        EntryGroup sharedGroup = c.createSharedEntryGroup(cat);
        Profile sharedProfile = c.createSharedProfile(cat);
        Rule sharedRule = c.createSharedRule(cat);
        Modifier modifier = new Modifier();
        Condition condition = new Condition();
        ConditionGroup conditions = new ConditionGroup();
        Condition grouped = new Condition();
        ConditionGroup nested = new ConditionGroup();
        Link topLink = link(shared.getId());
        Link groupLink = link(shared.getId());
        Link unitLink = link(sharedRule.getId());
        unitLink.setLinkType("rule");
        Modifier[] modifiersOf = {new Modifier(), new Modifier(), new Modifier(), new Modifier()};
        // Each add must return true. A failure is reported by index, for example "call 3" for
        // add(conditions, grouped).
        allTrue(c.add(unit, modifier), c.add(modifier, condition), c.add(modifier, conditions),
                c.add(conditions, grouped), c.add(conditions, nested), c.add(cat, topLink),
                c.add(group, groupLink), c.add(unit, unitLink), c.add(group, modifiersOf[0]),
                c.add(profile, modifiersOf[1]), c.add(sharedRule, modifiersOf[2]), c.add(topLink, modifiersOf[3]));
        // The new profile carries the type's characteristics in type order, Move at index 0 and
        // Save at index 1.
        assertEquals("c-save", profile.getCharacteristics().get(1).getCharacteristicId());
        assertEquals("Save", c.getCharacteristic(profile, "c-save").getName());

        assertSame(option, c.getEntry(option.getId()));
        assertSame(inner, c.getEntryGroup(inner.getId()));
        assertSame(sharedProfile, c.getProfile(sharedProfile.getId()));
        assertSame(rule, c.getRule(rule.getId()));
        assertSame(groupLink, c.getLink(groupLink.getId()));
        assertSame(sharedGroup, c.findById(sharedGroup.getId()));
        // Typed lookups match only their own kind, so an entry-group id gives null from getEntry,
        // while findById matches any kind.
        assertNull(c.getEntry(group.getId()));
        assertNull(c.findById("missing"));

        assertSame(cat, c.getParent(unit));
        assertSame(group, c.getParent(option));
        assertSame(conditions, c.getParent(grouped));
        // Ancestors run nearest first and include only entries and groups. The catalogue, the
        // modifier and the condition group are left out.
        assertEquals(List.of(group, unit), c.getAncestors(inner));
        assertEquals(List.of(unit), c.getAncestors(grouped));
        // Top-level children of the catalogue are its entries and links. Shared elements and
        // catalogue rules are not included.
        assertEquals(List.of(unit, topLink), c.getChildren("roster"));
        // Only entries, groups and links count as children. The unit's profile, rule and modifier
        // do not.
        assertEquals(List.of(sub, group, unitLink), c.getChildren(unit));
        // Descendants are listed depth first, each parent before its children: group comes before
        // option, inner and groupLink, and unitLink comes last.
        assertEquals(List.of(sub, group, option, inner, groupLink, unitLink), c.getDescendants(unit));

        Entry pasted = unit.copy();
        // Adding the copy gives it and its descendants new ids, while the copied link keeps its
        // target. Index 2 is the copy of option and index 4 the copy of groupLink.
        assertTrue(c.add(pasted, cat));
        assertNotEquals(unit.getId(), pasted.getId());
        List<Object> copies = c.getDescendants(pasted);
        assertEquals(6, copies.size());
        assertNotEquals(option.getId(), ((Entry) copies.get(2)).getId());
        assertEquals(shared.getId(), ((Link) copies.get(4)).getTargetId());
        assertNotEquals(profile.getId(), pasted.getProfiles().get(0).getId());
        // No messages here means the copies introduced no repeated ids.
        assertEquals(List.of(), c.getMessages());

        // Removals run from the innermost element outwards, and each must return true. After
        // removeEntry(unit), only the pasted copy remains at the top level.
        allTrue(c.remove(conditions, nested), c.remove(conditions, grouped), c.remove(modifier, conditions),
                c.remove(modifier, condition), c.remove(unit, modifier), c.remove(group, modifiersOf[0]),
                c.remove(profile, modifiersOf[1]), c.remove(sharedRule, modifiersOf[2]),
                c.remove(topLink, modifiersOf[3]), c.remove(group, groupLink), c.remove(group, inner),
                c.remove(group, option), c.remove(unit, group), c.remove(unit, sub), c.remove(unit, profile),
                c.remove(unit, rule), c.remove(unit, unitLink), c.remove(cat, topLink), c.removeRule(armyRule),
                c.removeSharedEntry(shared), c.removeSharedEntryGroup(sharedGroup),
                c.removeSharedProfile(sharedProfile), c.removeSharedRule(sharedRule), c.removeEntry(unit));
        assertEquals(List.of(pasted), c.getChildren("roster"));
        // Removal clears the parents' own lists, so the detached originals end up empty.
        assertTrue(unit.getEntries().isEmpty() && unit.getEntryGroups().isEmpty() && unit.getLinks().isEmpty()
                && unit.getModifiers().isEmpty() && unit.getProfiles().isEmpty() && unit.getRules().isEmpty()
                && modifier.getConditions().isEmpty() && topLink.getModifiers().isEmpty());
        assertTrue(cat.getRules().isEmpty() && cat.getSharedEntries().isEmpty() && cat.getSharedEntryGroups().isEmpty()
                && cat.getSharedProfiles().isEmpty() && cat.getSharedRules().isEmpty());
    }

    @Test
    public void blankAndDoubledIdsAndLinksWithoutTargetAreReported() {
        c.create("Raiders", gameSystem());
        Catalogue cat = c.getCatalogue();
        Entry unit = c.createEntry(cat);
        EntryGroup group = c.createEntryGroup(unit);
        Profile profile = c.createProfile(unit);
        Rule rule = c.createSharedRule(cat);
        Link[] links = {link(unit.getId()), link(group.getId()), link(profile.getId()), link(rule.getId())};
        String[] types = {"entry", "entry group", "profile", "rule"};
        for (int i = 0; i < links.length; i++) {
            links[i].setLinkType(types[i]);
            c.add(cat, links[i]);
        }
        // Links of each kind whose type matches their target raise no message.
        assertEquals(List.of(), c.getMessages());

        Entry blank = c.createEntry(unit);
        // An id of only whitespace counts as blank.
        blank.setId(" ");
        Rule twin = c.createRule(unit);
        // The rule reuses an entry group's id, so ids are compared across kinds.
        twin.setId(group.getId());
        Link dangling = link("missing");
        // This link keeps the type the Link(true) constructor gives it, which the test expects not
        // to match a rule.
        Link wrongType = link(rule.getId());
        c.add(unit, dangling);
        c.add(group, wrongType);

        Set<Object> targets = new HashSet<>();
        List<String> texts = new ArrayList<>();
        for (ValidationMessage message : c.getMessages()) {
            targets.add(message.getTarget());
            texts.add(message.getText());
        }
        assertEquals(texts.toString(), 4, texts.size());
        // Only the later element of a repeated id is reported: the group whose id twin copies is
        // not among the targets.
        assertEquals(Set.of(blank, twin, dangling, wrongType), targets);
    }

    /**
     * Checks every result and fails on the first false one, naming its index.
     */
    private static void allTrue(boolean... results) {
        for (int i = 0; i < results.length; i++) {
            assertTrue("call " + i, results[i]);
        }
    }

    private static Link link(String targetId) {
        Link link = new Link(true);
        link.setTargetId(targetId);
        return link;
    }

    private static GameSystem gameSystem() {
        GameSystem gs = new GameSystem();
        gs.setId("gs1");
        gs.setName("Skirmish");
        ProfileType type = new ProfileType();
        type.setId("pt-unit");
        type.setName("Unit");
        for (String name : new String[] {"Move", "Save"}) {
            Characteristic ch = new Characteristic();
            ch.setId("c-" + name.toLowerCase());
            ch.setName(name);
            type.getCharacteristics().add(ch);
        }
        gs.getProfileTypes().add(type);
        return gs;
    }
}
