/*
 * Groups modifier conditions and nested groups under one join type, defaulting to AND, so
 * conditions form a tree. copy(Link) rebuilds the whole tree depth first and passes the same link
 * to every condition and subgroup, so all ids beneath it are rewritten alike; copy() passes null.
 */
package net.zalberia.model.catalogue;

import java.io.Serializable;
import java.util.ArrayList;

import net.zalberia.engine.constants.conditions.ConditionGroupTypes;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/** A group of conditions of a modifier, joined by "and" or "or". */
public class ConditionGroup implements Serializable {

	@Attribute
	private String type;
	@ElementList(required = false)
	private ArrayList<Condition> conditions;
	@ElementList(required = false)
	private ArrayList<ConditionGroup> conditionGroups;
	
	public ConditionGroup() {
		this.type = ConditionGroupTypes.AND.toString();
		this.conditions = new ArrayList<>(0);
		this.conditionGroups = new ArrayList<>(0);
	}

	/**
	 * Only the type string is copied directly; each condition and subgroup is recreated through
	 * its own copy, so the new tree shares no objects with this one.
	 */
	public ConditionGroup copy(Link parentLink) {
		ConditionGroup cg = new ConditionGroup();
		cg.setType(type);
		for (Condition c : conditions) {
			cg.getConditions().add(c.copy(parentLink));
		}
		for (ConditionGroup group : conditionGroups) {
			cg.getConditionGroups().add(group.copy(parentLink));
		}
		return cg;
	}
	
	public ConditionGroup copy() {
		return copy(null);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<Condition> getConditions() {
		return conditions;
	}

	public ArrayList<ConditionGroup> getConditionGroups() {
		return conditionGroups;
	}
}
