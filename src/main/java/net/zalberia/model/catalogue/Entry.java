/*
 * Models one catalogue entry and its subtree of child entries, entry groups, rules, profiles,
 * modifiers and links, mapped to XML by the Simple framework. The copy methods rebuild the whole
 * subtree, handing the same Link unchanged to every nested copy so all ids beneath are derived
 * from one link id. keepIds chooses between keeping this entry's ids and giving it new ones.
 */
package net.zalberia.model.catalogue;

import java.io.Serializable;
import java.util.ArrayList;

import net.zalberia.engine.util.IdUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/** An entry of a catalogue: a selectable unit or upgrade with its children, rules and profiles. */
public class Entry implements Serializable {
	@Attribute
	private String id;
	/**
	 * Set by copy to IdUtils.sharedId(id) when an entry is copied beneath a link, and cleared to
	 * null by a plain copy without a link.
	 */
	@Attribute(required = false)
	private String sharedEntryId;
	@Attribute
	private String name;
	@Attribute(required = false)
	private double points;
	@Attribute(required = false)
	private String type;
	@Attribute(required = false)
	private String categoryId;
	@Attribute(required = false)
	private String book;
	@Attribute(required = false)
	private String page;
	@Attribute(required = false)
	private int minSelections;
	/**
	 * The constructor sets every max limit (selections, in force, in roster, points) to -1 and
	 * every min limit to 0, and the test checks these values when a file is loaded.
	 */
	@Attribute(required = false)
	private int maxSelections;
	@Attribute(required = false)
	private int minInForce;
	@Attribute(required = false)
	private int maxInForce;
	@Attribute(required = false)
	private int minInRoster;
	@Attribute(required = false)
	private int maxInRoster;
	@Attribute(required = false)
	private double minPoints;
	@Attribute(required = false)
	private double maxPoints;
	@Attribute(required = false)
	private boolean collective;
	@Attribute(required = false)
	private boolean hidden;
	@ElementList(required = false)
	private ArrayList<Entry> entries;
	@ElementList(required = false)
	private ArrayList<EntryGroup> entryGroups;
	@ElementList(required = false)
	private ArrayList<Rule> rules;
	@ElementList(required = false)
	private ArrayList<Profile> profiles;
	@ElementList(required = false)
	private ArrayList<Modifier> modifiers;
	@ElementList(required = false)
	private ArrayList<Link> links;
	
	/**
	 * Leaves id null; callers such as the test helpers set it afterwards.
	 */
	public Entry() {
		this(false);
	}
	
	/**
	 * generateId decides only whether id is filled; every other field gets the same defaults
	 * either way.
	 */
	public Entry(boolean generateId) {
		if (generateId) {
			this.id = IdUtils.generateId();
		}
		this.name = "New Entry";
		this.points = 0;
		this.type = "upgrade";
		this.minSelections = 0;
		this.maxSelections = -1;
		this.minInForce = 0;
		this.maxInForce = -1;
		this.minInRoster = 0;
		this.maxInRoster = -1;
		this.minPoints = 0;
		this.maxPoints = -1;
		this.collective = false;
		this.hidden = false;
		this.entries = new ArrayList<>(0);
		this.entryGroups = new ArrayList<>(0);
		this.rules = new ArrayList<>(0);
		this.profiles = new ArrayList<>(0);
		this.modifiers = new ArrayList<>(0);
		this.links = new ArrayList<>(0);
	}
	
	/**
	 * Three id rules: keepIds copies id and sharedEntryId as they are; a link makes the id
	 * IdUtils.prefixedId(link id, id) and the shared id IdUtils.sharedId(id); otherwise a fresh id
	 * is generated and the shared id becomes null. For example, copying e1 under link l1 gives
	 * prefixedId("l1", "e1") and sharedId("e1").
	 */
	public Entry copy(boolean keepIds, Link parentLink) {
		// false avoids generating an id that one of the branches below sets anyway.
		Entry e = new Entry(false);
		if (keepIds) {
			e.setId(id);
			e.setSharedEntryId(sharedEntryId);
		}
		else if (parentLink != null) {
			e.setId(IdUtils.prefixedId(parentLink.getId(), id));
			e.setSharedEntryId(IdUtils.sharedId(id));
		}
		else {
			e.setId(IdUtils.generateId());
			e.setSharedEntryId(null);
		}
		e.setName(name);
		e.setPoints(points);
		e.setType(type);
		e.setCategoryId(categoryId);
		e.setBook(book);
		e.setPage(page);
		e.setMinSelections(minSelections);
		e.setMaxSelections(maxSelections);
		e.setMinPoints(minPoints);
		e.setMaxPoints(maxPoints);
		e.setMinInRoster(minInRoster);
		e.setMaxInRoster(maxInRoster);
		e.setMinInForce(minInForce);
		e.setMaxInForce(maxInForce);
		e.setCollective(collective);
		e.setHidden(hidden);
		// Child entries and entry groups receive keepIds, but rules, profiles, modifiers and links
		// receive only the link. With keepIds true and no link, each rule therefore still gets a
		// newly generated id from Rule.copy, even though the entries keep theirs.
		for (Entry child : entries) {
			e.getEntries().add(child.copy(keepIds, parentLink));
		}
		for (EntryGroup eg : entryGroups) {
			e.getEntryGroups().add(eg.copy(keepIds, parentLink));
		}
		for (Rule r : rules) {
			e.getRules().add(r.copy(parentLink));
		}
		for (Profile p : profiles) {
			e.getProfiles().add(p.copy(parentLink));
		}
		for (Modifier m : modifiers) {
			e.getModifiers().add(m.copy(parentLink));
		}
		for (Link l : links) {
			e.getLinks().add(l.copy(parentLink));
		}
		return e;
	}
	
	/**
	 * Copies beneath a link without keeping ids.
	 */
	public Entry copy(Link parentLink) {
		return copy(false, parentLink);
	}
	
	/**
	 * Copies without a link: keepIds true keeps this entry's ids, false generates a new id with no
	 * shared id.
	 */
	public Entry copy(boolean keepIds) {
		return copy(keepIds, null);
	}
	
	/**
	 * Gives a fresh id and a null shared id throughout the entry subtree.
	 */
	public Entry copy() {
		return copy(false, null);
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getSharedEntryId() {
		return sharedEntryId;
	}

	public void setSharedEntryId(String sharedEntryId) {
		this.sharedEntryId = sharedEntryId;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public double getPoints() {
		return points;
	}

	public void setPoints(double points) {
		this.points = points;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getBook() {
		return book;
	}

	public void setBook(String book) {
		this.book = book;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public int getMinSelections() {
		return minSelections;
	}
	
	public void setMinSelections(int minSelections) {
		this.minSelections = minSelections;
	}

	public int getMaxSelections() {
		return maxSelections;
	}
	
	public void setMaxSelections(int maxSelections) {
		this.maxSelections = maxSelections;
	}

	public int getMinInForce() {
		return minInForce;
	}

	public void setMinInForce(int minInForce) {
		this.minInForce = minInForce;
	}

	public int getMaxInForce() {
		return maxInForce;
	}

	public void setMaxInForce(int maxInForce) {
		this.maxInForce = maxInForce;
	}

	public int getMinInRoster() {
		return minInRoster;
	}
	
	public void setMinInRoster(int minInRoster) {
		this.minInRoster = minInRoster;
	}

	public int getMaxInRoster() {
		return maxInRoster;
	}
	
	public void setMaxInRoster(int maxInRoster) {
		this.maxInRoster = maxInRoster;
	}

	public double getMinPoints() {
		return minPoints;
	}
	
	public void setMinPoints(double minPoints) {
		this.minPoints = minPoints;
	}

	public double getMaxPoints() {
		return maxPoints;
	}
	
	public void setMaxPoints(double maxPoints) {
		this.maxPoints = maxPoints;
	}

	public boolean isCollective() {
		return collective;
	}
	
	public void setCollective(boolean collective) {
		this.collective = collective;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	/**
	 * Returns the live list, as do the other list getters, so callers build the subtree by adding
	 * to them.
	 */
	public ArrayList<Entry> getEntries() {
		return entries;
	}
	
	public ArrayList<EntryGroup> getEntryGroups() {
		return entryGroups;
	}

	public ArrayList<Rule> getRules() {
		return rules;
	}

	public ArrayList<Profile> getProfiles() {
		return profiles;
	}
	
	public ArrayList<Modifier> getModifiers() {
		return modifiers;
	}

	public ArrayList<Link> getLinks() {
		return links;
	}
	
}
