/*
 * Holds one catalogue entry group: its limits on selections, force counts, roster counts and
 * points, its flags, and its nested entries, sub-groups, modifiers and links. Simple XML
 * annotations map these to XML attributes and element lists. Copies are built recursively:
 * copy(boolean, Link) decides how ids carry over, then asks each child to copy itself with the
 * same parent link. Validation state sits beside the XML data, and every copy starts from the
 * constructor, so a copy begins with requiresValidation true and an empty error map.
 */
package net.zalberia.model.catalogue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.zalberia.engine.util.IdUtils;
import net.zalberia.engine.util.ValidationMessage;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class EntryGroup implements Serializable {
	@Attribute
	private String id;
	@Attribute(required = false)
	private String sharedEntryGroupId;
	@Attribute
	private String name;
	@Attribute(required = false)
	private String defaultEntryId;
	@Attribute(required = false)
	private int minSelections;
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
	private ArrayList<Modifier> modifiers;
	@ElementList(required = false)
	private ArrayList<Link> links;
	/**
	 * Not annotated, so Simple XML neither reads nor writes this field or validationErrors. Both
	 * are set only by the constructor or the setters.
	 */
	private boolean requiresValidation;
	private Map<String, ValidationMessage> validationErrors;
	
	/**
	 * Leaves id null. Simple XML instantiates through the no-argument constructor before filling
	 * attributes from XML, so the defaults set below remain for any optional attribute the XML
	 * omits.
	 */
	public EntryGroup() {
		this(false);
	}
	
	public EntryGroup(boolean generateId) {
		if (generateId) {
			this.id = IdUtils.generateId();
		}
		this.name = "New Entry Group";
		this.minSelections = 0;
		// Each max field, including the double maxPoints, defaults to -1, while each min field
		// defaults to 0.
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
		this.modifiers = new ArrayList<>(0);
		this.links = new ArrayList<>(0);
		this.requiresValidation = true;
		this.validationErrors = new HashMap<>(0);
	}
	
	/**
	 * There are three id modes. With keepIds, the id, shared id and default entry id are copied
	 * verbatim. Otherwise, if a parent link is given, ids are prefixed with the link's id through
	 * IdUtils.prefixedId, and sharedEntryGroupId is derived from this group's own id. With
	 * neither, a fresh id is generated and the shared and default ids are cleared. keepIds takes
	 * precedence when both are given.
	 */
	public EntryGroup copy(boolean keepIds, Link parentLink) {
		EntryGroup eg = new EntryGroup(false);
		if (keepIds) {
			eg.setId(id);
			eg.setSharedEntryGroupId(sharedEntryGroupId);
			eg.setDefaultEntryId(defaultEntryId);
		}
		else if (parentLink != null) {
			eg.setId(IdUtils.prefixedId(parentLink.getId(), id));
			eg.setSharedEntryGroupId(IdUtils.sharedId(id));
			// A null default entry id stays null instead of being prefixed. The else branch only
			// restates the null the constructor already leaves.
			if (defaultEntryId != null) {
				eg.setDefaultEntryId(IdUtils.prefixedId(parentLink.getId(), defaultEntryId));
			}
			else {
				eg.setDefaultEntryId(null);
			}
		}
		else {
			eg.setId(IdUtils.generateId());
			eg.setSharedEntryGroupId(null);
			eg.setDefaultEntryId(null);
		}
		// Limits and flags are copied as plain values in every id mode.
		eg.setName(name);
		eg.setMinSelections(minSelections);
		eg.setMaxSelections(maxSelections);
		eg.setMinPoints(minPoints);
		eg.setMaxPoints(maxPoints);
		eg.setMinInRoster(minInRoster);
		eg.setMaxInRoster(maxInRoster);
		eg.setMinInForce(minInForce);
		eg.setMaxInForce(maxInForce);
		eg.setCollective(collective);
		eg.setHidden(hidden);
		// Entries and sub-groups receive both keepIds and parentLink, so the same id mode applies
		// all the way down the tree.
		for (Entry e : entries) {
			eg.getEntries().add(e.copy(keepIds, parentLink));
		}
		for (EntryGroup group : entryGroups) {
			eg.getEntryGroups().add(group.copy(keepIds, parentLink));
		}
		// Modifiers and links receive only the parent link. Link.copy(Link) runs with keepIds
		// false, so copied links get prefixed or fresh ids even when keepIds is true.
		for (Modifier m : modifiers) {
			eg.getModifiers().add(m.copy(parentLink));
		}
		for (Link l : links) {
			eg.getLinks().add(l.copy(parentLink));
		}
		return eg;
	}
	
	public EntryGroup copy(Link parentLink) {
		return copy(false, parentLink);
	}
	
	public EntryGroup copy(boolean keepIds) {
		return copy(keepIds, null);
	}
	
	public EntryGroup copy() {
		return copy(false, null);
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getDefaultEntryId() {
		return defaultEntryId;
	}
	
	public void setDefaultEntryId(String defaultEntryId) {
		this.defaultEntryId = defaultEntryId;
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

	public boolean isCollective() {
		return collective;
	}
	
	public void setCollective(boolean collective) {
		this.collective = collective;
	}
	
	/**
	 * Returns the live list, not a copy. copy adds children through this getter, and callers can
	 * change the group's contents the same way.
	 */
	public ArrayList<Entry> getEntries() {
		return this.entries;
	}
	
	public ArrayList<EntryGroup> getEntryGroups() {
		return this.entryGroups;
	}
	
	public ArrayList<Modifier> getModifiers() {
		return this.modifiers;
	}

	public String getId() {
		return this.id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public ArrayList<Link> getLinks() {
		return links;
	}

	public String getSharedEntryGroupId() {
		return sharedEntryGroupId;
	}

	public void setSharedEntryGroupId(String sharedEntryGroupId) {
		this.sharedEntryGroupId = sharedEntryGroupId;
	}

	public boolean requiresValidation() {
		return requiresValidation;
	}

	public void setRequiresValidation(boolean requiresValidation) {
		this.requiresValidation = requiresValidation;
	}

	public Map<String, ValidationMessage> getValidationErrors() {
		return validationErrors;
	}

	public void setValidationErrors(Map<String, ValidationMessage> validationErrors) {
		this.validationErrors = validationErrors;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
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
	
}
