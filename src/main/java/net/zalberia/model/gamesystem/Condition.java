/*
 * Holds one game system modifier condition with the same string fields and defaults as the
 * catalogue condition. copy duplicates all five fields unchanged and does no id rewriting.
 */
package net.zalberia.model.gamesystem;

import java.io.Serializable;

import net.zalberia.engine.constants.catalogue.ConditionField;
import net.zalberia.engine.constants.catalogue.ConditionType;

import org.simpleframework.xml.Attribute;

/** A condition of a game system modifier. */
public class Condition implements Serializable {

    @Attribute
    private String parentId;

    @Attribute
    private String childId;

    @Attribute
    private String field;

    @Attribute
    private String type;

    /**
     * Optional in XML; when absent, the constructor's 0 remains.
     */
    @Attribute(required = false)
    private double value;

    /**
     * Defaults are the roster parent, no child, the NUM_SELECTIONS field and the EQUAL_TO type,
     * each stored as the enum constant's toString text.
     */
    public Condition() {
        this.parentId = "roster";
        this.childId = "no child";
        this.field = ConditionField.NUM_SELECTIONS.toString();
        this.type = ConditionType.EQUAL_TO.toString();
        this.value = 0;
    }

    public Condition copy() {
        Condition copy = new Condition();
        copy.setParentId(parentId);
        copy.setChildId(childId);
        copy.setField(field);
        copy.setType(type);
        copy.setValue(value);
        return copy;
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
