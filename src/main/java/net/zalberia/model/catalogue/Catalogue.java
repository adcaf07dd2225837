/*
 * Holds one catalogue as an object tree that the Simple XML framework maps to and from a catalogue
 * element: scalar fields become attributes and each list becomes a child element list. A new
 * instance gets a generated id, the name New Catalogue, revision 1 and an empty list for every
 * collection, so callers can add to any list straight away. No setters exist for the lists, so a
 * catalogue is filled by adding to the lists the getters return.
 */
package net.zalberia.model.catalogue;

import java.io.Serializable;
import java.util.ArrayList;

import net.zalberia.engine.util.IdUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** A catalogue: the entries, rules and shared elements written for one game system. */
@Root(name = "catalogue")
public class Catalogue implements Serializable {

	/**
	 * Only id and name are required attributes; every attribute marked required = false may be
	 * absent from a file.
	 */
	@Attribute
	private String id;
	@Attribute
	private String name;
	@Attribute(required = false)
	private int revision;
	@Attribute(required = false)
	private String gameSystemId;
	@Attribute(required = false)
	private String books;
	@Attribute(required = false)
	private String authorName;
	@Attribute(required = false)
	private String authorContact;
	@Attribute(required = false)
	private String authorUrl;
	/**
	 * The element lists are optional as well, so a catalogue with no entries, rules or shared
	 * elements is still valid XML for this mapping.
	 */
	@ElementList(required = false)
	private ArrayList<Entry> entries;
	@ElementList(required = false)
	private ArrayList<Rule> rules;
	@ElementList(required = false)
	private ArrayList<Link> links;
	@ElementList(required = false)
	private ArrayList<Entry> sharedEntries;
	@ElementList(required = false)
	private ArrayList<EntryGroup> sharedEntryGroups;
	@ElementList(required = false)
	private ArrayList<Profile> sharedProfiles;
	@ElementList(required = false)
	private ArrayList<Rule> sharedRules;
	
	/**
	 * A new catalogue gets its own generated id, so two new instances do not share one unless a
	 * caller sets it.
	 */
	public Catalogue() {
		this.id = IdUtils.generateId();
		this.name = "New Catalogue";
		this.revision = 1;
		// Initial capacity 0 keeps each unused list empty until something is added.
		this.entries = new ArrayList<>(0);
		this.rules = new ArrayList<>(0);
		this.links = new ArrayList<>(0);
		this.sharedEntries = new ArrayList<>(0);
		this.sharedEntryGroups = new ArrayList<>(0);
		this.sharedProfiles = new ArrayList<>(0);
		this.sharedRules = new ArrayList<>(0);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRevision() {
		return revision;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	public String getGameSystemId() {
		return gameSystemId;
	}

	public void setGameSystemId(String gameSystemId) {
		this.gameSystemId = gameSystemId;
	}

	public String getBooks() {
		return books;
	}

	public void setBooks(String books) {
		this.books = books;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getAuthorContact() {
		return authorContact;
	}

	public void setAuthorContact(String authorContact) {
		this.authorContact = authorContact;
	}

	public String getAuthorUrl() {
		return authorUrl;
	}

	public void setAuthorUrl(String authorUrl) {
		this.authorUrl = authorUrl;
	}

	/**
	 * Returns the catalogue's own list rather than a copy, so adding to or removing from it
	 * changes this catalogue; the same holds for every list getter below.
	 */
	public ArrayList<Entry> getEntries() {
		return entries;
	}

	public ArrayList<Rule> getRules() {
		return rules;
	}

	public ArrayList<Link> getLinks() {
		return links;
	}

	public ArrayList<Entry> getSharedEntries() {
		return sharedEntries;
	}

	public ArrayList<EntryGroup> getSharedEntryGroups() {
		return sharedEntryGroups;
	}

	public ArrayList<Profile> getSharedProfiles() {
		return sharedProfiles;
	}

	public ArrayList<Rule> getSharedRules() {
		return sharedRules;
	}
}
