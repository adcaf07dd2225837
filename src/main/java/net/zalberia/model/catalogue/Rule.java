/*
 * Holds one rule: a name, an optional description, a book reference, a hidden flag and the
 * modifiers attached to it. copy rebuilds the rule and its modifiers, deriving the new id from a
 * link or generating a fresh one.
 */
package net.zalberia.model.catalogue;

import java.io.Serializable;
import java.util.ArrayList;

import net.zalberia.engine.util.IdUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/** A rule of a catalogue: a named text with an optional book reference. */
public class Rule implements Serializable {

	@Attribute
	private String id;
	@Attribute
	private String name;
	/**
	 * The description is written as a child element rather than an attribute; the test checks that
	 * a line break in it survives a save and load.
	 */
	@Element(required = false)
	private String description;
	@Attribute(required = false)
	private String book;
	@Attribute(required = false)
	private String page;
	@Attribute(required = false)
	private boolean hidden;
	@ElementList(required = false)
	private ArrayList<Modifier> modifiers;
	
	public Rule() {
		this(false);
	}
	
	public Rule(boolean generateId) {
		if (generateId) {
			this.id = IdUtils.generateId();
		}
		this.name = "New Rule";
		this.hidden = false;
		this.modifiers = new ArrayList<>(0);
	}
	
	/**
	 * There is no keepIds option, so a copy never keeps this rule's id: with link l1 it becomes
	 * IdUtils.prefixedId("l1", id), and without a link it is newly generated. Each modifier is
	 * copied with the same link.
	 */
	public Rule copy(Link parentLink) {
		Rule r = new Rule(false);
		if (parentLink != null) {
			r.setId(IdUtils.prefixedId(parentLink.getId(), id));
		}
		else {
			r.setId(IdUtils.generateId());
		}
		r.setName(name);
		r.setDescription(description);
		r.setBook(book);
		r.setPage(page);
		r.setHidden(hidden);
		for (Modifier m : modifiers) {
			r.getModifiers().add(m.copy(parentLink));
		}
		return r;
	}
	
	public Rule copy() {
		return copy(null);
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public ArrayList<Modifier> getModifiers() {
		return modifiers;
	}
}
