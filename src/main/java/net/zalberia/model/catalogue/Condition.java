/*
 * Describes one modifier condition as strings: which parent scope and child to look at, which
 * field to measure, how to compare, and a numeric value. copy(Link) rewrites ids for use beneath a
 * link, while copy() resets non-scope ids to the defaults.
 */
package net.zalberia.model.catalogue;

import java.io.Serializable;

import net.zalberia.engine.a.Registry;
import net.zalberia.engine.constants.catalogue.ConditionField;
import net.zalberia.engine.constants.catalogue.ConditionScope;
import net.zalberia.engine.constants.catalogue.ConditionType;
import net.zalberia.engine.util.IdUtils;

import org.simpleframework.xml.Attribute;

/** A condition of a modifier: compares a field of a child within a parent scope with a value. */
public class Condition implements Serializable {

	@Attribute
	private String parentId;
	@Attribute
	private String childId;
	@Attribute
	private String field;
	@Attribute
	private String type;
	@Attribute(required = false)
	private double value;
	
	/**
	 * Defaults point at the roster with no child, counting selections equal to 0; field and type
	 * store the enum constants' toString text.
	 */
	public Condition() {
		parentId = "roster";
		childId = "no child";
		field = ConditionField.NUM_SELECTIONS.toString();
		type = ConditionType.EQUAL_TO.toString();
		value = 0.0;
	}

	/**
	 * When ConditionScope recognises parentId, both ids are kept as they are. Otherwise, with a
	 * link, the parent id is prefixed with the link id, and the child id is prefixed too unless
	 * the Registry reports it as known. Without a link, both ids fall back to roster and no child.
	 */
	public Condition copy(Link parentLink) {
		Condition c = new Condition();
		ConditionScope scope = ConditionScope.fromString(parentId);
		if (scope != null) {
			c.setParentId(parentId);
		}
		else {
			if (parentLink != null) {
				c.setParentId(IdUtils.prefixedId(parentLink.getId(), parentId));
			}
			else {
				c.setParentId("roster");
			}
		}
		if (scope != null) {
			c.setChildId(childId);
		}
		else {
			if (parentLink != null) {
				Registry registry = Registry.getInstance();
				if (registry.isKnown(childId)) {
					c.setChildId(childId);
				}
				else {
					c.setChildId(IdUtils.prefixedId(parentLink.getId(), childId));
				}
			}
			else {
				c.setChildId("no child");
			}
		}
		c.setField(field);
		c.setType(type);
		c.setValue(value);
		return c;
	}
	
	public Condition copy() {
		return copy(null);
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
