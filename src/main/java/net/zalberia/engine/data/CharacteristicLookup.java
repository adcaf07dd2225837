/*
 * Holds one open catalogue and its game system, and gives the editor one place to read and change
 * the catalogue's tree. Reads walk the tree afresh on each call: getElements lists what an element
 * holds directly, collect flattens that depth-first, and find, getParent, getAncestors and
 * getMessages scan the result, so nothing is cached and each change is seen at once. The create,
 * add and remove methods change the model's lists directly. Lookups give null or an empty list
 * until open or create has run, while methods that use the catalogue field directly expect one to
 * be open.
 */
package net.zalberia.engine.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.zalberia.engine.constants.catalogue.LinkType;
import net.zalberia.engine.util.IdUtils;
import net.zalberia.engine.util.ValidationMessage;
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
import net.zalberia.model.gamesystem.GameSystem;

/**
 * The editor's controller over the open catalogue: creates, adds, removes and finds its elements, answers
 * where each one sits in the catalogue's tree and validates the catalogue.
 */
public class CharacteristicLookup {

    /**
     * Marker that getChildren takes in place of an element to mean the catalogue's top level; it
     * is compared with equals, so any string with this text works.
     */
    private static final String ROSTER = "roster";

    private Catalogue catalogue;
    private GameSystem gameSystem;

    /**
     * Sets both fields as given with no checks, so passing a null catalogue leaves the controller
     * unloaded again.
     */
    public void open(Catalogue catalogue, GameSystem gameSystem) {
        this.catalogue = catalogue;
        this.gameSystem = gameSystem;
    }

    /**
     * Builds an empty catalogue with a fresh id and the game system's id, then opens it, replacing
     * whatever this controller had open.
     */
    public void create(String name, GameSystem gameSystem) {
        Catalogue newCatalogue = new Catalogue();
        newCatalogue.setId(IdUtils.generateId());
        newCatalogue.setName(name);
        newCatalogue.setGameSystemId(gameSystem.getId());
        open(newCatalogue, gameSystem);
    }

    public boolean isLoaded() {
        return catalogue != null;
    }

    public Catalogue getCatalogue() {
        return catalogue;
    }

    public GameSystem getGameSystem() {
        return gameSystem;
    }

    /**
     * @return a message for each element with a blank id or an id used before, and for each link
     * with no target
     */
    public List<ValidationMessage> getMessages() {
        List<ValidationMessage> messages = new ArrayList<>();
        if (!isLoaded()) {
            return messages;
        }
        // The catalogue itself is not among getAllElements, so its id is checked here on its own
        // and never counted in the duplicate test.
        if (IdUtils.isBlank(catalogue.getId())) {
            messages.add(new ValidationMessage("Catalogue '" + catalogue.getName() + "' has no id", catalogue));
        }
        // Ids seen so far: Set.add returns false on a repeat, so the first holder of an id passes
        // and each later one gets a message. E.g. elements with ids a, b, a give one message, on
        // the third.
        Set<String> ids = new HashSet<>();
        for (Object element : getAllElements()) {
            String id = getId(element);
            // Only the five kinds that carry ids are checked; modifiers, conditions and condition
            // groups are walked but skipped here.
            if (!(element instanceof Entry || element instanceof EntryGroup
                    || element instanceof Profile || element instanceof Rule || element instanceof Link)) {
                continue;
            }
            String description = describe(element);
            // Blank ids never enter the set, so two elements with no id get two "has no id"
            // messages and no duplicate message.
            if (IdUtils.isBlank(id)) {
                messages.add(new ValidationMessage(description + " has no id", element));
            } else if (!ids.add(id)) {
                messages.add(new ValidationMessage(description + " uses the id '" + id + "' of another element", element));
            }
            if (element instanceof Link && getTarget((Link) element) == null) {
                messages.add(new ValidationMessage(description + " has no target", element));
            }
        }
        return messages;
    }

    private String describe(Object element) {
        // Links are named by their id because getName gives null for them; e.g. an Entry named
        // Scout reads Entry 'Scout'.
        String name = element instanceof Link ? ((Link) element).getId() : getName(element);
        return element.getClass().getSimpleName() + " '" + name + "'";
    }

    private Object getTarget(Link link) {
        String targetId = link.getTargetId();
        // A blank target id gives null without a search, so getMessages reports such a link as
        // having no target.
        if (IdUtils.isBlank(targetId)) {
            return null;
        }
        LinkType type = LinkType.fromString(link.getLinkType());
        // Each known type searches only its own kind, so a link of the entry type whose target id
        // belongs to a rule still resolves to null.
        if (type == LinkType.ENTRY) {
            return getEntry(targetId);
        } else if (type == LinkType.ENTRY_GROUP) {
            return getEntryGroup(targetId);
        } else if (type == LinkType.PROFILE) {
            return getProfile(targetId);
        } else if (type == LinkType.RULE) {
            return getRule(targetId);
        }
        return findById(targetId);
    }

    // ---- Lookups by id

    public Entry getEntry(String id) {
        // Like the other typed lookups, returns the first element of this class with the id in
        // tree order, so when ids repeat the earlier element wins.
        return find(Entry.class, id);
    }

    public EntryGroup getEntryGroup(String id) {
        return find(EntryGroup.class, id);
    }

    public Profile getProfile(String id) {
        return find(Profile.class, id);
    }

    public Rule getRule(String id) {
        return find(Rule.class, id);
    }

    public Link getLink(String id) {
        return find(Link.class, id);
    }

    /**
     * @return the entry, entry group, profile, rule or link with this id, or null
     */
    public Object findById(String id) {
        return find(Object.class, id);
    }

    /**
     * Scans the whole flattened tree on each call, with no index. Object.class lets any kind
     * match, but only kinds getId knows can match at all, since it gives null for the rest and id
     * is never null past the first test.
     */
    private <T> T find(Class<T> type, String id) {
        if (id == null || !isLoaded()) {
            return null;
        }
        for (Object element : getAllElements()) {
            if (type.isInstance(element) && id.equals(getId(element))) {
                return type.cast(element);
            }
        }
        return null;
    }

    /**
     * @return the id of an entry, entry group, profile, rule or link, else null
     */
    public static String getId(Object element) {
        if (element instanceof Entry) {
            return ((Entry) element).getId();
        } else if (element instanceof EntryGroup) {
            return ((EntryGroup) element).getId();
        } else if (element instanceof Profile) {
            return ((Profile) element).getId();
        } else if (element instanceof Rule) {
            return ((Rule) element).getId();
        } else if (element instanceof Link) {
            return ((Link) element).getId();
        }
        return null;
    }

    /**
     * @return the name of an entry, entry group, profile or rule, else null
     */
    public static String getName(Object element) {
        if (element instanceof Entry) {
            return ((Entry) element).getName();
        } else if (element instanceof EntryGroup) {
            return ((EntryGroup) element).getName();
        } else if (element instanceof Profile) {
            return ((Profile) element).getName();
        } else if (element instanceof Rule) {
            return ((Rule) element).getName();
        }
        return null;
    }

    // ---- The tree

    /**
     * @return every element of the open catalogue below the catalogue itself, in tree order
     */
    private List<Object> getAllElements() {
        // Built anew from the live model lists on every call, so it reflects the latest adds and
        // removes; each lookup pays for a full walk.
        List<Object> all = new ArrayList<>();
        collect(catalogue, all);
        return all;
    }

    /**
     * Pre-order: each child goes in before what it holds. E.g. entry A holding entry B, which
     * holds profile P, and rule C gives A, B, P, C.
     */
    private void collect(Object element, List<Object> all) {
        for (Object child : getElements(element)) {
            all.add(child);
            collect(child, all);
        }
    }

    /**
     * @return every element held directly by this one
     */
    private static List<Object> getElements(Object element) {
        // The order of the addAll calls fixes tree order, and so which element find returns first;
        // in a catalogue, top-level entries, rules and links come before the shared lists.
        // Profiles give only their modifiers, not their characteristics, and conditions or any
        // other object give an empty list, ending the walk there.
        List<Object> elements = new ArrayList<>();
        if (element instanceof Catalogue) {
            Catalogue c = (Catalogue) element;
            elements.addAll(c.getEntries());
            elements.addAll(c.getRules());
            elements.addAll(c.getLinks());
            elements.addAll(c.getSharedEntries());
            elements.addAll(c.getSharedEntryGroups());
            elements.addAll(c.getSharedProfiles());
            elements.addAll(c.getSharedRules());
        } else if (element instanceof Entry) {
            Entry e = (Entry) element;
            elements.addAll(e.getEntries());
            elements.addAll(e.getEntryGroups());
            elements.addAll(e.getRules());
            elements.addAll(e.getProfiles());
            elements.addAll(e.getModifiers());
            elements.addAll(e.getLinks());
        } else if (element instanceof EntryGroup) {
            EntryGroup g = (EntryGroup) element;
            elements.addAll(g.getEntries());
            elements.addAll(g.getEntryGroups());
            elements.addAll(g.getModifiers());
            elements.addAll(g.getLinks());
        } else if (element instanceof Profile) {
            elements.addAll(((Profile) element).getModifiers());
        } else if (element instanceof Rule) {
            elements.addAll(((Rule) element).getModifiers());
        } else if (element instanceof Link) {
            elements.addAll(((Link) element).getModifiers());
        } else if (element instanceof Modifier) {
            elements.addAll(((Modifier) element).getConditions());
            elements.addAll(((Modifier) element).getConditionGroups());
        } else if (element instanceof ConditionGroup) {
            elements.addAll(((ConditionGroup) element).getConditions());
            elements.addAll(((ConditionGroup) element).getConditionGroups());
        }
        return elements;
    }

    /**
     * @return the element whose list holds this one (the catalogue for top-level and shared elements),
     * or null
     */
    public Object getParent(Object element) {
        // Nothing holds the catalogue, so asking for its parent, or for an element not in the
        // tree, gives null.
        if (!isLoaded()) {
            return null;
        }
        // Tested first because the catalogue is not in getAllElements, so top-level and shared
        // elements would otherwise find no parent.
        if (containsElement(getElements(catalogue), element)) {
            return catalogue;
        }
        // Builds each element's direct list in turn and returns the first holder in tree order;
        // the test is by identity, so an equal but distinct object is not found.
        for (Object candidate : getAllElements()) {
            if (containsElement(getElements(candidate), element)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Uses == rather than List.contains, which goes by equals, so elements are told apart whatever
     * equals the model classes define.
     */
    private static boolean containsElement(List<Object> elements, Object element) {
        for (Object o : elements) {
            if (o == element) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the entries and entry groups enclosing this element, nearest first
     */
    public List<Object> getAncestors(Object element) {
        // Climbs getParent one level at a time until null above the catalogue, keeping only
        // entries and entry groups. E.g. a condition in a modifier on entry B inside shared group
        // G gives B, G; the modifier and the catalogue are passed over. Each step is a full walk
        // of the tree.
        List<Object> ancestors = new ArrayList<>();
        Object parent = getParent(element);
        while (parent != null) {
            if (parent instanceof Entry || parent instanceof EntryGroup) {
                ancestors.add(parent);
            }
            parent = getParent(parent);
        }
        return ancestors;
    }

    /**
     * @param parent an entry, an entry group, or "roster" for the catalogue's top level
     * @return the entries, entry groups and links directly below it
     */
    public List<Object> getChildren(Object parent) {
        // Narrower than getElements: only entries, entry groups and links, and at the roster level
        // only top-level entries and links, leaving out rules and the shared lists. The Catalogue
        // object itself, a link or any other parent gives an empty list, as does the marker with
        // nothing open.
        List<Object> children = new ArrayList<>();
        if (ROSTER.equals(parent) && isLoaded()) {
            children.addAll(catalogue.getEntries());
            children.addAll(catalogue.getLinks());
        } else if (parent instanceof Entry) {
            Entry e = (Entry) parent;
            children.addAll(e.getEntries());
            children.addAll(e.getEntryGroups());
            children.addAll(e.getLinks());
        } else if (parent instanceof EntryGroup) {
            EntryGroup g = (EntryGroup) parent;
            children.addAll(g.getEntries());
            children.addAll(g.getEntryGroups());
            children.addAll(g.getLinks());
        }
        return children;
    }

    /**
     * @return the entries, entry groups and links at any depth below the parent, in tree order
     */
    public List<Object> getDescendants(Object parent) {
        // Pre-order like collect; links are listed but never expanded, since getChildren gives
        // nothing for them. E.g. for entry A whose only child is group G holding entry B and link
        // L, the result is G, B, L.
        List<Object> descendants = new ArrayList<>();
        for (Object child : getChildren(parent)) {
            descendants.add(child);
            descendants.addAll(getDescendants(child));
        }
        return descendants;
    }

    /**
     * With nothing open, a new empty list comes back instead of null, so callers can loop over the
     * result without a check.
     */
    public List<Entry> getSharedEntries() {
        return isLoaded() ? catalogue.getSharedEntries() : new ArrayList<Entry>();
    }

    public List<EntryGroup> getSharedEntryGroups() {
        return isLoaded() ? catalogue.getSharedEntryGroups() : new ArrayList<EntryGroup>();
    }

    /**
     * @return the topmost entry or entry group enclosing the modifier, or null
     */
    public Object getModifierRoot(Modifier modifier) {
        // Ancestors run nearest first, so the last is the outermost entry or group. A modifier on
        // a top-level rule or link, on a shared profile or rule, or not in the tree has no such
        // ancestor and gives null.
        List<Object> ancestors = getAncestors(modifier);
        return ancestors.isEmpty() ? null : ancestors.get(ancestors.size() - 1);
    }

    /**
     * @return the top element and the entries and entry groups below it
     */
    public List<Object> getIncrementParents(Object top) {
        // The top goes in first whatever it is, then its entries and entry groups at any depth in
        // pre-order. E.g. top A holding group G with entry B and link L gives A, G, B.
        List<Object> parents = new ArrayList<>();
        parents.add(top);
        for (Object descendant : getDescendants(top)) {
            if (!(descendant instanceof Link)) {
                parents.add(descendant);
            }
        }
        return parents;
    }

    /**
     * @return true when the link sits at the catalogue's top level
     */
    public boolean isCategoryEditable(Link link) {
        // Copies the links into a List<Object> only to fit containsElement; the test is by
        // identity, so a link inside an entry or group gives false.
        return isLoaded() && containsElement(new ArrayList<Object>(catalogue.getLinks()), link);
    }

    /**
     * Returns the first characteristic whose characteristicId equals the one given; a null profile
     * or no match gives null.
     */
    public Characteristic getCharacteristic(Profile profile, String characteristicId) {
        if (profile != null) {
            for (Characteristic characteristic : profile.getCharacteristics()) {
                if (characteristic.getCharacteristicId().equals(characteristicId)) {
                    return characteristic;
                }
            }
        }
        return null;
    }

    // ---- Creating elements

    public Entry createEntry(Catalogue parent) {
        // Each create method builds a new element, appends it at the end of the matching list of
        // the parent passed in and returns it; that parent need not be the open catalogue.
        Entry entry = new Entry(true);
        parent.getEntries().add(entry);
        return entry;
    }

    public Entry createEntry(Entry parent) {
        Entry entry = new Entry(true);
        parent.getEntries().add(entry);
        return entry;
    }

    public Entry createEntry(EntryGroup parent) {
        Entry entry = new Entry(true);
        parent.getEntries().add(entry);
        return entry;
    }

    public EntryGroup createEntryGroup(Entry parent) {
        EntryGroup group = new EntryGroup(true);
        parent.getEntryGroups().add(group);
        return group;
    }

    public EntryGroup createEntryGroup(EntryGroup parent) {
        EntryGroup group = new EntryGroup(true);
        parent.getEntryGroups().add(group);
        return group;
    }

    public Profile createProfile(Entry parent) {
        // The new profile takes the game system's first profile type, so open or create must have
        // set a game system with at least one; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        Profile profile = new Profile(gameSystem.getProfileTypes().get(0));
        parent.getProfiles().add(profile);
        return profile;
    }

    public Rule createRule(Entry parent) {
        Rule rule = new Rule(true);
        parent.getRules().add(rule);
        return rule;
    }

    public Rule createRule(Catalogue parent) {
        Rule rule = new Rule(true);
        parent.getRules().add(rule);
        return rule;
    }

    /**
     * Goes into the shared list, so getChildren with the roster marker does not show it, while
     * getAllElements and the lookups by id do.
     */
    public Entry createSharedEntry(Catalogue parent) {
        Entry entry = new Entry(true);
        parent.getSharedEntries().add(entry);
        return entry;
    }

    public EntryGroup createSharedEntryGroup(Catalogue parent) {
        EntryGroup group = new EntryGroup(true);
        parent.getSharedEntryGroups().add(group);
        return group;
    }

    public Profile createSharedProfile(Catalogue parent) {
        Profile profile = new Profile(gameSystem.getProfileTypes().get(0));
        parent.getSharedProfiles().add(profile);
        return profile;
    }

    public Rule createSharedRule(Catalogue parent) {
        Rule rule = new Rule(true);
        parent.getSharedRules().add(rule);
        return rule;
    }

    // ---- Adding elements

    public boolean add(Entry entry, Catalogue catalogue) {
        // Unlike the other adds this takes the entry first, and it adds to the catalogue passed
        // in, which hides the field of the same name. Every add appends and returns what List.add
        // returns; an element added to a new holder without being removed from the old one sits in
        // both lists.
        return catalogue.getEntries().add(entry);
    }

    public boolean add(Catalogue catalogue, Link link) {
        return catalogue.getLinks().add(link);
    }

    public boolean add(Entry parent, Entry entry) {
        return parent.getEntries().add(entry);
    }

    public boolean add(Entry parent, EntryGroup group) {
        return parent.getEntryGroups().add(group);
    }

    public boolean add(Entry parent, Profile profile) {
        return parent.getProfiles().add(profile);
    }

    public boolean add(Entry parent, Rule rule) {
        return parent.getRules().add(rule);
    }

    public boolean add(Entry parent, Modifier modifier) {
        return parent.getModifiers().add(modifier);
    }

    public boolean add(Entry parent, Link link) {
        return parent.getLinks().add(link);
    }

    public boolean add(EntryGroup parent, Entry entry) {
        return parent.getEntries().add(entry);
    }

    public boolean add(EntryGroup parent, EntryGroup group) {
        return parent.getEntryGroups().add(group);
    }

    public boolean add(EntryGroup parent, Modifier modifier) {
        return parent.getModifiers().add(modifier);
    }

    public boolean add(EntryGroup parent, Link link) {
        return parent.getLinks().add(link);
    }

    public boolean add(Profile parent, Modifier modifier) {
        return parent.getModifiers().add(modifier);
    }

    public boolean add(Rule parent, Modifier modifier) {
        return parent.getModifiers().add(modifier);
    }

    public boolean add(Link parent, Modifier modifier) {
        return parent.getModifiers().add(modifier);
    }

    public boolean add(Modifier parent, Condition condition) {
        return parent.getConditions().add(condition);
    }

    public boolean add(Modifier parent, ConditionGroup group) {
        return parent.getConditionGroups().add(group);
    }

    public boolean add(ConditionGroup parent, Condition condition) {
        return parent.getConditions().add(condition);
    }

    public boolean add(ConditionGroup parent, ConditionGroup group) {
        return parent.getConditionGroups().add(group);
    }

    /**
     * The shared adds and the removes without a parent act on the catalogue field, so a catalogue
     * must be open.
     */
    public boolean addSharedEntry(Entry entry) {
        return catalogue.getSharedEntries().add(entry);
    }

    public boolean addSharedEntryGroup(EntryGroup group) {
        return catalogue.getSharedEntryGroups().add(group);
    }

    public boolean addSharedProfile(Profile profile) {
        return catalogue.getSharedProfiles().add(profile);
    }

    public boolean addSharedRule(Rule rule) {
        return catalogue.getSharedRules().add(rule);
    }

    // ---- Removing elements

    public boolean removeEntry(Entry entry) {
        // Looks only in the catalogue's top-level entries, so a nested or shared entry stays and
        // false comes back. List.remove matches by equals, not by identity as getParent does, and
        // takes out only the first match.
        return catalogue.getEntries().remove(entry);
    }

    public boolean removeRule(Rule rule) {
        return catalogue.getRules().remove(rule);
    }

    public boolean removeSharedEntry(Entry entry) {
        return catalogue.getSharedEntries().remove(entry);
    }

    public boolean removeSharedEntryGroup(EntryGroup group) {
        return catalogue.getSharedEntryGroups().remove(group);
    }

    public boolean removeSharedProfile(Profile profile) {
        return catalogue.getSharedProfiles().remove(profile);
    }

    public boolean removeSharedRule(Rule rule) {
        return catalogue.getSharedRules().remove(rule);
    }

    public boolean remove(Catalogue parent, Link link) {
        return parent.getLinks().remove(link);
    }

    public boolean remove(Entry parent, Entry entry) {
        return parent.getEntries().remove(entry);
    }

    public boolean remove(Entry parent, EntryGroup group) {
        return parent.getEntryGroups().remove(group);
    }

    public boolean remove(Entry parent, Profile profile) {
        return parent.getProfiles().remove(profile);
    }

    public boolean remove(Entry parent, Rule rule) {
        return parent.getRules().remove(rule);
    }

    public boolean remove(Entry parent, Modifier modifier) {
        return parent.getModifiers().remove(modifier);
    }

    public boolean remove(Entry parent, Link link) {
        return parent.getLinks().remove(link);
    }

    public boolean remove(EntryGroup parent, Entry entry) {
        return parent.getEntries().remove(entry);
    }

    public boolean remove(EntryGroup parent, EntryGroup group) {
        return parent.getEntryGroups().remove(group);
    }

    public boolean remove(EntryGroup parent, Modifier modifier) {
        return parent.getModifiers().remove(modifier);
    }

    public boolean remove(EntryGroup parent, Link link) {
        return parent.getLinks().remove(link);
    }

    public boolean remove(Profile parent, Modifier modifier) {
        return parent.getModifiers().remove(modifier);
    }

    public boolean remove(Rule parent, Modifier modifier) {
        return parent.getModifiers().remove(modifier);
    }

    public boolean remove(Link parent, Modifier modifier) {
        return parent.getModifiers().remove(modifier);
    }

    public boolean remove(Modifier parent, Condition condition) {
        return parent.getConditions().remove(condition);
    }

    public boolean remove(Modifier parent, ConditionGroup group) {
        return parent.getConditionGroups().remove(group);
    }

    public boolean remove(ConditionGroup parent, Condition condition) {
        return parent.getConditions().remove(condition);
    }

    public boolean remove(ConditionGroup parent, ConditionGroup group) {
        return parent.getConditionGroups().remove(group);
    }
}
