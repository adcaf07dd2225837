/*
 * Describes one modifier: a type, the field it changes, a string value, repeat settings, and an
 * increment rule made of a parent id, a child id, an increment field and a step, plus lists of
 * conditions and condition groups. Every scalar attribute is required in XML, so reading from XML
 * replaces all the constructor defaults. copy(Link) rewrites the increment ids for the copy's
 * context and copies each condition and condition group with the same parent link.
 */
package net.zalberia.model.catalogue;

import java.io.Serializable;
import java.util.ArrayList;

import net.zalberia.engine.a.Registry;
import net.zalberia.engine.util.IdUtils;
import net.zalberia.engine.constants.catalogue.EntryModifierType;
import net.zalberia.engine.constants.catalogue.IncrementField;
import net.zalberia.engine.constants.catalogue.IncrementParentType;
import net.zalberia.engine.constants.catalogue.ModifierEntryField;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Modifier implements Serializable {

	@Attribute
	private String type;
	@Attribute
	private String field;
	@Attribute
	private String value;
	@Attribute
	private boolean repeat;
	@Attribute
	private int numRepeats;
	@Attribute
	private String incrementParentId;
	@Attribute
	private String incrementChildId;
	@Attribute
	private String incrementField;
	@Attribute
	private double incrementValue;
	@ElementList(required = false)
	private ArrayList<Condition> conditions;
	@ElementList(required = false)
	private ArrayList<ConditionGroup> conditionGroups;
	
	public Modifier() {
		// Defaults are type INCREMENT on the MIN_SELECTIONS field with value "0.0", no repeat,
		// numRepeats 1, parent id "roster", child id "no child", increment field NUM_SELECTIONS
		// and a step of 1.0.
		type = EntryModifierType.INCREMENT.toString();
		field = ModifierEntryField.MIN_SELECTIONS.toString();
		value = "0.0";
		repeat = false;
		numRepeats = 1;
		incrementParentId = "roster";
		incrementChildId = "no child";
		incrementField = IncrementField.NUM_SELECTIONS.toString();
		incrementValue = 1.0;
		conditions = new ArrayList<>(0);
		conditionGroups = new ArrayList<>(0);
	}

	public Modifier copy(Link parentLink) {
		Modifier m = new Modifier();
		m.setType(type);
		m.setField(field);
		m.setValue(value);
		m.setRepeat(repeat);
		m.setNumRepeats(numRepeats);
		// A non-null result means the parent id names an IncrementParentType rather than an
		// element, and then the parent and child ids are both copied unchanged. A null result
		// treats both ids as element ids, which are rewritten below for the copy's context.
		IncrementParentType parentType = IncrementParentType.fromString(incrementParentId);
		if (parentType != null) {
			m.setIncrementParentId(incrementParentId);
		}
		else {
			// Under a parent link, the parent id gets the link's id as a prefix. Without one, it
			// falls back to "roster", the constructor's default.
			if (parentLink != null) {
				m.setIncrementParentId(IdUtils.prefixedId(parentLink.getId(), incrementParentId));
			}
			else {
				m.setIncrementParentId("roster");
			}
		}
		if (parentType != null) {
			m.setIncrementChildId(incrementChildId);
		}
		else {
			if (parentLink != null) {
				// Child ids that the singleton Registry reports as known are kept as they are. Any
				// other child id is prefixed with the link's id, like the parent id.
				Registry registry = Registry.getInstance();
				if (registry.isKnown(incrementChildId)) {
					m.setIncrementChildId(incrementChildId);
				}
				else {
					m.setIncrementChildId(IdUtils.prefixedId(parentLink.getId(), incrementChildId));
				}
			}
			else {
				// With no parent link, the child id resets to "no child", matching the
				// constructor's default.
				m.setIncrementChildId("no child");
			}
		}
		m.setIncrementField(incrementField);
		m.setIncrementValue(incrementValue);
		// Conditions and condition groups receive the same parent link used for this modifier's
		// own increment ids.
		for (Condition c : conditions) {
			m.getConditions().add(c.copy(parentLink));
		}
		for (ConditionGroup cg : conditionGroups) {
			m.getConditionGroups().add(cg.copy(parentLink));
		}
		return m;
	}
	
	public Modifier copy() {
		return copy(null);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public int getNumRepeats() {
		return numRepeats;
	}

	public void setNumRepeats(int numRepeats) {
		this.numRepeats = numRepeats;
	}

	public String getIncrementParentId() {
		return incrementParentId;
	}

	public void setIncrementParentId(String incrementParentId) {
		this.incrementParentId = incrementParentId;
	}

	public String getIncrementChildId() {
		return incrementChildId;
	}

	public void setIncrementChildId(String incrementChildId) {
		this.incrementChildId = incrementChildId;
	}

	public String getIncrementField() {
		return incrementField;
	}

	public void setIncrementField(String incrementField) {
		this.incrementField = incrementField;
	}

	public double getIncrementValue() {
		return incrementValue;
	}

	public void setIncrementValue(double incrementValue) {
		this.incrementValue = incrementValue;
	}

	public ArrayList<Condition> getConditions() {
		return conditions;
	}

	public ArrayList<ConditionGroup> getConditionGroups() {
		return conditionGroups;
	}	
}
