/*
 * Round-trips a catalogue that sets every kind of element and attribute through CatalogueIO in
 * three file forms and checks that nothing is lost. fullCatalogue builds the tree with small
 * helper factories. The test saves it as plain .cat and zipped .catz, builds a .cat.zip by hand
 * from the plain file's bytes, then loads each file and runs checkFull. checkFull joins many
 * fields into one string so each assertion covers several values.
 */
package net.zalberia.core.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.catalogue.Characteristic;
import net.zalberia.model.catalogue.Condition;
import net.zalberia.model.catalogue.ConditionGroup;
import net.zalberia.model.catalogue.Entry;
import net.zalberia.model.catalogue.EntryGroup;
import net.zalberia.model.catalogue.Link;
import net.zalberia.model.catalogue.Modifier;
import net.zalberia.model.catalogue.Profile;
import net.zalberia.model.catalogue.Rule;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CatalogueIOTest {

    /**
     * Written in full because Rule here names the catalogue model class. TemporaryFolder gives
     * each test a fresh directory and deletes it afterwards.
     */
    @org.junit.Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void everyElementKindSurvivesCatCatzAndCatZip() throws Exception {
        File cat = tmp.newFile("full.cat");
        File catz = tmp.newFile("full.catz");
        // Each save gets its own freshly built catalogue, so the two files are written from equal
        // but separate trees.
        CatalogueIO.save(fullCatalogue(), cat);
        CatalogueIO.save(fullCatalogue(), catz);
        // The bytes are decoded as UTF-8 and trimmed, so leading whitespace cannot fail the check
        // that plain .cat output starts with the catalogue root element.
        assertTrue(new String(Files.readAllBytes(cat.toPath()), "UTF-8").trim().startsWith("<catalogue"));
        try (ZipFile zip = new ZipFile(catz)) {
            // A .catz file must be a real zip archive holding exactly one entry.
            assertEquals(1, zip.size());
        }
        // CatalogueIO is never asked to write this form; the archive is built by hand with one
        // entry named full.cat holding the plain file's bytes, so only loading of .cat.zip is
        // covered.
        File catZip = tmp.newFile("full.cat.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(catZip))) {
            out.putNextEntry(new ZipEntry("full.cat"));
            // Leaving the try block closes the stream, which finishes the archive before the loop
            // below reads it.
            out.write(Files.readAllBytes(cat.toPath()));
        }
        for (File file : new File[] {cat, catz, catZip}) {
            checkFull(CatalogueIO.load(file));
        }
    }

    /**
     * Most values differ from the constructor defaults (revision 7 instead of 1, maxSelections 3
     * instead of -1, hidden true instead of false), so a field lost in the round trip would show
     * up as its default and fail an assertion.
     */
    private static Catalogue fullCatalogue() {
        Catalogue c = new Catalogue();
        c.setId("cat1");
        c.setName("Raiders");
        c.setRevision(7);
        c.setGameSystemId("gs1");
        c.setBooks("Core Book");
        c.setAuthorName("Ann");
        c.setAuthorContact("ann@example.org");
        c.setAuthorUrl("http://example.org");

        Entry unit = entry("e1", "Boss");
        unit.setPoints(15.5);
        unit.setType("unit");
        unit.setCategoryId("cat-hq");
        unit.setBook("Core");
        unit.setPage("12");
        unit.setMinSelections(1);
        unit.setMaxSelections(3);
        // Only maxInRoster among the force and roster limits is set; the others keep their
        // constructor defaults.
        unit.setMaxInRoster(2);
        unit.setMaxPoints(99.5);
        unit.setCollective(true);
        unit.setHidden(true);
        Entry sub = entry("e2", "Bodyguard");
        // Nests three levels (e1 holds e2, which holds e3) so that loading must rebuild entry
        // lists inside entries.
        sub.getEntries().add(entry("e3", "Banner"));
        unit.getEntries().add(sub);

        EntryGroup group = new EntryGroup();
        group.setId("g1");
        group.setName("Weapons");
        group.setDefaultEntryId("g1e");
        group.setMinSelections(1);
        group.setMaxInForce(4);
        group.setCollective(true);
        group.getEntries().add(entry("g1e", "Axe"));
        EntryGroup inner = new EntryGroup();
        inner.setId("g2");
        group.getEntryGroups().add(inner);
        group.getLinks().add(link("l2", "se1", "entry"));
        // A default modifier is added only so that checkFull can count it after loading.
        group.getModifiers().add(new Modifier());
        unit.getEntryGroups().add(group);

        Profile profile = new Profile();
        profile.setId("p1");
        profile.setName("Boss");
        profile.setProfileTypeId("pt-unit");
        profile.setBook("Core");
        profile.setPage("13");
        profile.getCharacteristics().add(characteristic("Move", "6", "c-move"));
        profile.getCharacteristics().add(characteristic("Save", "3+", "c-save"));
        unit.getProfiles().add(profile);
        unit.getRules().add(rule("r1", "Fearless", "Never flees."));

        Modifier modifier = new Modifier();
        modifier.setType("set");
        modifier.setField("points");
        modifier.setValue("20");
        modifier.setRepeat(true);
        modifier.setNumRepeats(2);
        modifier.setIncrementParentId("e1");
        modifier.setIncrementChildId("e2");
        modifier.setIncrementField("points");
        modifier.setIncrementValue(5);
        // Conditions sit at three depths: directly on the modifier, inside an or group, and inside
        // a nested group left at its default type.
        modifier.getConditions().add(condition("parent force", "e2", "points", "at least", 2));
        ConditionGroup or = new ConditionGroup();
        or.setType("or");
        or.getConditions().add(condition("roster", "se1", "selections", "at most", 1));
        ConditionGroup nested = new ConditionGroup();
        nested.getConditions().add(condition("e1", "g1e", "selections", "equal to", 0));
        or.getConditionGroups().add(nested);
        modifier.getConditionGroups().add(or);
        unit.getModifiers().add(modifier);
        // This link gets no category, so checkFull expects the text null in that position.
        unit.getLinks().add(link("l1", "sr1", "rule"));
        c.getEntries().add(unit);

        c.getRules().add(rule("r0", "Army Rule", "Once per game."));
        Link top = link("l0", "se1", "entry");
        top.setCategoryId("cat-troops");
        top.getModifiers().add(new Modifier());
        c.getLinks().add(top);
        c.getSharedEntries().add(entry("se1", "Mercenary"));
        EntryGroup shared = new EntryGroup();
        shared.setId("sg1");
        shared.setName("Gear");
        shared.getEntries().add(entry("sg1e", "Rope"));
        c.getSharedEntryGroups().add(shared);
        Profile sharedProfile = new Profile();
        sharedProfile.setId("sp1");
        sharedProfile.setName("Sword");
        sharedProfile.setProfileTypeId("pt-weapon");
        sharedProfile.getCharacteristics().add(characteristic("Range", "1", "c-range"));
        c.getSharedProfiles().add(sharedProfile);
        // The description contains a line break, which must come back unchanged.
        Rule sharedRule = rule("sr1", "Hatred", "Re-roll.\nOnce per turn.");
        sharedRule.getModifiers().add(new Modifier());
        c.getSharedRules().add(sharedRule);
        return c;
    }

    /**
     * Reads values back by list index, so these checks also require the load to keep the insertion
     * order used in fullCatalogue.
     */
    private static void checkFull(Catalogue c) {
        // The int revision is turned into text with "" + so that String.join can take it; 7
        // becomes "7".
        assertEquals("cat1 Raiders 7 gs1 Core Book Ann ann@example.org http://example.org",
                String.join(" ", c.getId(), c.getName(), "" + c.getRevision(), c.getGameSystemId(), c.getBooks(),
                        c.getAuthorName(), c.getAuthorContact(), c.getAuthorUrl()));

        Entry unit = c.getEntries().get(0);
        // Points are a double, so 15.5 prints as 15.5 and must match exactly after loading.
        assertEquals("e1 Boss 15.5 unit cat-hq Core 12", String.join(" ", unit.getId(), unit.getName(),
                "" + unit.getPoints(), unit.getType(), unit.getCategoryId(), unit.getBook(), unit.getPage()));
        assertEquals("1 3 2 99.5 true true", unit.getMinSelections() + " " + unit.getMaxSelections() + " "
                + unit.getMaxInRoster() + " " + unit.getMaxPoints() + " " + unit.isCollective() + " " + unit.isHidden());
        // Follows e1 to e2 to e3 to check that the entry two levels down kept its id.
        assertEquals("e3", unit.getEntries().get(0).getEntries().get(0).getId());

        EntryGroup group = unit.getEntryGroups().get(0);
        assertEquals("g1 Weapons g1e 1 4 true", String.join(" ", group.getId(), group.getName(),
                group.getDefaultEntryId(), "" + group.getMinSelections(), "" + group.getMaxInForce(), "" + group.isCollective()));
        assertEquals("g1e", group.getEntries().get(0).getId());
        assertEquals("g2", group.getEntryGroups().get(0).getId());
        assertEquals("l2", group.getLinks().get(0).getId());
        // Only the count is checked for default modifiers, because none of their fields were set.
        assertEquals(1, group.getModifiers().size());

        Profile profile = unit.getProfiles().get(0);
        assertEquals("p1 Boss pt-unit Core 13", String.join(" ", profile.getId(), profile.getName(),
                profile.getProfileTypeId(), profile.getBook(), profile.getPage()));
        assertEquals(2, profile.getCharacteristics().size());
        // Index 1 is Save, so the order of characteristics must survive as well as their values.
        Characteristic save = profile.getCharacteristics().get(1);
        assertEquals("Save 3+ c-save", save.getName() + " " + save.getValue() + " " + save.getCharacteristicId());
        assertEquals("r1 Fearless Never flees.", describe(unit.getRules().get(0)));

        Modifier m = unit.getModifiers().get(0);
        // The increment value was set as 5 and is expected as 5.0, matching how the model's number
        // is printed.
        assertEquals("set points 20 true 2 e1 e2 points 5.0", String.join(" ", m.getType(), m.getField(), m.getValue(),
                "" + m.isRepeat(), "" + m.getNumRepeats(), m.getIncrementParentId(), m.getIncrementChildId(),
                m.getIncrementField(), "" + m.getIncrementValue()));
        // The condition value is a double, so the 2 passed to the helper reads back as 2.0.
        assertEquals("parent force e2 points at least 2.0", describe(m.getConditions().get(0)));
        ConditionGroup or = m.getConditionGroups().get(0);
        assertEquals("or", or.getType());
        assertEquals("roster se1 selections at most 1.0", describe(or.getConditions().get(0)));
        // The nested group was never given a type, so this checks that its AND default is written
        // and read back as "and".
        assertEquals("and", or.getConditionGroups().get(0).getType());
        assertEquals("e1 g1e selections equal to 0.0", describe(or.getConditionGroups().get(0).getConditions().get(0)));
        // String concatenation renders the missing category as null.
        assertEquals("l1 sr1 rule null", describe(unit.getLinks().get(0)));

        assertEquals("r0 Army Rule Once per game.", describe(c.getRules().get(0)));
        assertEquals("l0 se1 entry cat-troops", describe(c.getLinks().get(0)));
        assertEquals(1, c.getLinks().get(0).getModifiers().size());
        assertEquals("Mercenary", c.getSharedEntries().get(0).getName());
        assertEquals("Gear sg1e", c.getSharedEntryGroups().get(0).getName() + " "
                + c.getSharedEntryGroups().get(0).getEntries().get(0).getId());
        assertEquals("Range 1", c.getSharedProfiles().get(0).getCharacteristics().get(0).getName() + " "
                + c.getSharedProfiles().get(0).getCharacteristics().get(0).getValue());
        // Checks that the line break in the shared rule's description survived the round trip.
        assertEquals("sr1 Hatred Re-roll.\nOnce per turn.", describe(c.getSharedRules().get(0)));
        assertEquals(1, c.getSharedRules().get(0).getModifiers().size());
    }

    /**
     * Uses the constructor that generates no id and sets the id explicitly, so the ids checked
     * later are known in advance.
     */
    private static Entry entry(String id, String name) {
        Entry e = new Entry();
        e.setId(id);
        e.setName(name);
        return e;
    }

    private static Link link(String id, String targetId, String type) {
        Link l = new Link();
        l.setId(id);
        l.setTargetId(targetId);
        l.setLinkType(type);
        return l;
    }

    private static Rule rule(String id, String name, String description) {
        Rule r = new Rule();
        r.setId(id);
        r.setName(name);
        r.setDescription(description);
        return r;
    }

    private static Characteristic characteristic(String name, String value, String id) {
        Characteristic ch = new Characteristic();
        ch.setName(name);
        ch.setValue(value);
        ch.setCharacteristicId(id);
        return ch;
    }

    /**
     * Sets all five fields so that none keep their constructor defaults unless a caller passes the
     * same values.
     */
    private static Condition condition(String parentId, String childId, String field, String type, double value) {
        Condition cond = new Condition();
        cond.setParentId(parentId);
        cond.setChildId(childId);
        cond.setField(field);
        cond.setType(type);
        cond.setValue(value);
        return cond;
    }

    private static String describe(Rule r) {
        return r.getId() + " " + r.getName() + " " + r.getDescription();
    }

    /**
     * value is a double, so "" + value gives text such as 0.0 or 2.0, which the expected strings
     * in checkFull match.
     */
    private static String describe(Condition c) {
        return String.join(" ", c.getParentId(), c.getChildId(), c.getField(), c.getType(), "" + c.getValue());
    }

    private static String describe(Link l) {
        return l.getId() + " " + l.getTargetId() + " " + l.getLinkType() + " " + l.getCategoryId();
    }
}
