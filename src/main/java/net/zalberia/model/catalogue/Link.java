/*
 * Models a reference from one catalogue element to another by target id, with a link type stored
 * as a string, an optional category id and its own modifiers, all bound to XML through Simple XML
 * annotations. copy(boolean, Link) gives the new link an id, then copies each modifier under the
 * same outer link.
 */
package net.zalberia.model.catalogue;

import java.io.Serializable;
import java.util.ArrayList;

import net.zalberia.engine.util.IdUtils;
import net.zalberia.engine.constants.catalogue.LinkType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Link implements Serializable {

	@Attribute
	private String id;
	@Attribute
	private String targetId;
	@Attribute
	private String linkType;
	@Attribute(required = false)
	private String categoryId;
	@ElementList(required = false)
	private ArrayList<Modifier> modifiers;
	
	public Link() {
		this(false);
	}

	public Link(boolean generateId) {
		if (generateId) {
			this.id = IdUtils.generateId();
		}
		// Defaults to the string form of the ENTRY link type. Since linkType is a required
		// attribute, Simple XML replaces this value whenever a link is read from XML.
		this.linkType = LinkType.ENTRY.toString();
		this.modifiers = new ArrayList<>(0);
	}

	/**
	 * The id is kept when keepIds is true. Otherwise it is prefixed with the outer link's id, or
	 * freshly generated when no outer link is given. targetId, linkType and categoryId are copied
	 * unchanged, so the copy points at the same target.
	 */
	public Link copy(boolean keepIds, Link outerParentLink) {
		Link link = new Link(false);
		if (keepIds) {
			link.setId(id);
		}
		else {
			if (outerParentLink != null) {
				link.setId(IdUtils.prefixedId(outerParentLink.getId(), id));
			}
			else {
				link.setId(IdUtils.generateId());
			}
		}
		link.setTargetId(targetId);
		link.setLinkType(linkType);
		link.setCategoryId(categoryId);
		for (Modifier m : modifiers) {
			link.getModifiers().add(m.copy(outerParentLink));
		}
		return link;
	}
	
	public Link copy() {
		return copy(false, null);
	}
	
	public Link copy(boolean keepIds) {
		return copy(keepIds, null);
	}
	
	public Link copy(Link outerParentLink) {
		return copy(false, outerParentLink);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public ArrayList<Modifier> getModifiers() {
		return modifiers;
	}

	public void setModifiers(ArrayList<Modifier> modifiers) {
		this.modifiers = modifiers;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}
