/*
 * A serializable node in a tree of conditions: its type string, AND by default, sits alongside a
 * list of Condition objects and child groups, both optional in XML and empty for new groups.
 */
package net.zalberia.model.gamesystem;

import java.io.Serializable;
import java.util.ArrayList;

import net.zalberia.engine.constants.conditions.ConditionGroupTypes;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class ConditionGroup implements Serializable {

    @Attribute
    private String type;

    @ElementList(required = false)
    private ArrayList<Condition> conditions;

    @ElementList(required = false)
    private ArrayList<ConditionGroup> conditionGroups;

    public ConditionGroup() {
        this.type = ConditionGroupTypes.AND.toString();
        this.conditions = new ArrayList<>();
        this.conditionGroups = new ArrayList<>();
    }

    /**
     * Copies recursively, calling copy on every condition and child group, so the whole subtree is
     * duplicated and no objects are shared.
     */
    public ConditionGroup copy() {
        ConditionGroup copy = new ConditionGroup();
        copy.setType(type);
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

    public ArrayList<Condition> getConditions() {
        return conditions;
    }

    public ArrayList<ConditionGroup> getConditionGroups() {
        return conditionGroups;
    }

}
