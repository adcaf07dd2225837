/*
 * Represents a named profile of a given profile type: one characteristic per characteristic of
 * that type, optional book and page references, a hidden flag and its own modifiers, all bound to
 * XML by Simple XML annotations. The ProfileType constructor builds a fresh profile with a
 * generated id and seeds its characteristics through changeProfileType. copy(Link) then duplicates
 * a profile under a parent link or with a new id.
 */
package net.zalberia.model.catalogue;

import java.io.Serializable;
import java.util.ArrayList;

import net.zalberia.engine.util.IdUtils;
import net.zalberia.model.gamesystem.ProfileType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Profile implements Serializable {

	@Attribute
	private String id;
	@Attribute
	private String profileTypeId;
	@Attribute
	private String name;
	@Attribute(required = false)
	private boolean hidden;
	@Attribute(required = false)
	private String book;
	@Attribute(required = false)
	private String page;
	@ElementList(required = false)
	private ArrayList<Characteristic> characteristics;
	@ElementList(required = false)
	private ArrayList<Modifier> modifiers;
	/**
	 * Not annotated, so it is neither read from nor written to XML. Every constructor path,
	 * including the one copy uses, starts it at true.
	 */
	private boolean requiresValidation;
	
	public Profile() {
		this(false);
	}
	
	public Profile(boolean generateId) {
		if (generateId) {
			this.id = IdUtils.generateId();
		}
		this.characteristics = new ArrayList<>(0);
		this.modifiers = new ArrayList<>(0);
		this.requiresValidation = true;
	}
	
	public Profile(ProfileType pt) {
		this(true);
		this.name = "New Profile";
		changeProfileType(pt);
	}
	
	/**
	 * Replaces rather than merges: the list is cleared and rebuilt with one new catalogue
	 * Characteristic per game-system characteristic, so earlier values are lost. Because the
	 * method is final, the constructor's call always runs this body. A null pt throws
	 * NullPointerException.
	 */
	public final void changeProfileType(ProfileType pt) {
		this.profileTypeId = pt.getId();
		characteristics.clear();
		for (net.zalberia.model.gamesystem.Characteristic c : pt.getCharacteristics()) {
			this.characteristics.add(new Characteristic(c));
		}
	}
	
	/**
	 * Unlike the other copy methods, there is no keepIds mode, so the id is always either prefixed
	 * with the parent link's id or freshly generated. Characteristics are copied without the link,
	 * while modifiers receive it.
	 */
	public Profile copy(Link parentLink) {
		Profile p = new Profile(false);
		if (parentLink != null) {
			p.setId(IdUtils.prefixedId(parentLink.getId(), id));
		}
		else {
			p.setId(IdUtils.generateId());
		}
		p.setName(name);
		p.setProfileTypeId(profileTypeId);
		p.setHidden(hidden);
		p.setBook(book);
		p.setPage(page);
		for (Characteristic c : characteristics) {
			p.getCharacteristics().add(c.copy());
		}
		for (Modifier m : modifiers) {
			p.getModifiers().add(m.copy(parentLink));
		}
		return p;
	}
	
	public Profile copy() {
		return copy(null);
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Characteristic> getCharacteristics() {
		return characteristics;
	}

	public ArrayList<Modifier> getModifiers() {
		return modifiers;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProfileTypeId() {
		return profileTypeId;
	}

	public void setProfileTypeId(String profileTypeId) {
		this.profileTypeId = profileTypeId;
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

	public boolean requiresValidation() {
		return requiresValidation;
	}

	public void setRequiresValidation(boolean requiresValidation) {
		this.requiresValidation = requiresValidation;
	}
	
}
