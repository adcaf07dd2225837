/*
 * A serializable modifier, stored by Simple XML, holding a type, a target field and value, repeat
 * settings, an increment parent id, field and value, and optional lists of conditions and
 * condition groups. The constructor fills defaults from enum constants turned into strings, with
 * "roster" as the increment parent, and copy duplicates all of it deeply.
 */
package net.zalberia.model.gamesystem;

import java.io.Serializable;
import java.util.ArrayList;

import net.zalberia.engine.constants.catalogue.EntryModifierType;
import net.zalberia.engine.constants.catalogue.ModifierEntryField;
import net.zalberia.engine.constants.catalogue.RosterIncrementField;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Modifier implements Serializable {

    /**
     * Every scalar attribute here is required by Simple XML, so each must appear in the XML for
     * reading to succeed, unlike the two optional lists.
     */
    @Attribute
    private String type;

    @Attribute
    private String field;

    @Attribute
    private double value;

    @Attribute
    private boolean repeat;

    @Attribute
    private int numRepeats;

    @Attribute
    private String incrementParentId;

    @Attribute
    private String incrementField;

    @Attribute
    private double incrementValue;

    @ElementList(required = false)
    private ArrayList<Condition> conditions;

    @ElementList(required = false)
    private ArrayList<ConditionGroup> conditionGroups;

    /**
     * type, field and incrementField are plain strings set from enum toString values, and their
     * setters accept any string without checking it against those enums.
     */
    public Modifier() {
        this.type = EntryModifierType.INCREMENT.toString();
        this.field = ModifierEntryField.MIN_SELECTIONS.toString();
        this.value = 0;
        this.repeat = false;
        // numRepeats and incrementValue start at 1 while value starts at 0, so a default modifier
        // carries a zero value.
        this.numRepeats = 1;
        this.incrementParentId = "roster";
        this.incrementField = RosterIncrementField.POINTS_LIMIT.toString();
        this.incrementValue = 1;
        this.conditions = new ArrayList<>();
        this.conditionGroups = new ArrayList<>();
    }

    public Modifier copy() {
        Modifier copy = new Modifier();
        copy.setType(type);
        copy.setField(field);
        copy.setValue(value);
        copy.setRepeat(repeat);
        copy.setNumRepeats(numRepeats);
        copy.setIncrementParentId(incrementParentId);
        copy.setIncrementField(incrementField);
        copy.setIncrementValue(incrementValue);
        // Conditions and groups are copied through their own copy methods, and ConditionGroup.copy
        // recurses into nested groups, so the copy shares no condition objects.
        for (Condition condition : conditions) {
            copy.getConditions().add(condition.copy());
        }
        for (ConditionGroup conditionGroup : conditionGroups) {
            copy.getConditionGroups().add(conditionGroup.copy());
        }
        return copy;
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

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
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

    /**
     * Both getters return live lists; changes made through them alter this modifier.
     */
    public ArrayList<Condition> getConditions() {
        return conditions;
    }

    public ArrayList<ConditionGroup> getConditionGroups() {
        return conditionGroups;
    }

}
