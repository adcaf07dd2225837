/*
 * A game-system category that the Simple XML framework reads and writes as attributes plus a
 * modifier list, carrying minimum and maximum limits on selections, points and percentage, and
 * flags for whether each limit also counts toward a parent. The constructor sets every minimum to
 * 0 and every maximum to -1 and creates an empty modifier list; Simple XML builds instances
 * through it, so optional attributes missing from the XML keep those values. copy produces a
 * separate category with its own modifier objects, keeping or replacing the id as asked.
 */
package net.zalberia.model.gamesystem;

import java.io.Serializable;
import java.util.ArrayList;

import net.zalberia.engine.util.IdUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Category implements Serializable {

    /**
     * Required attribute; a new id is generated on every construction, including during XML
     * reading and copying, before any stored or copied id overwrites it.
     */
    @Attribute
    private String id = IdUtils.generateId();

    /**
     * Required, so XML without a name fails to read; new categories start as "New Category".
     */
    @Attribute
    private String name = "New Category";

    /**
     * Optional limits; any omitted from the XML keep the constructor's 0 or -1.
     */
    @Attribute(required = false)
    private int minSelections;

    @Attribute(required = false)
    private int maxSelections;

    @Attribute(required = false)
    private double minPoints;

    @Attribute(required = false)
    private double maxPoints;

    @Attribute(required = false)
    private int minPercentage;

    @Attribute(required = false)
    private int maxPercentage;

    /**
     * The constructor never sets these six flags, so they default to false both in new objects and
     * when absent from the XML.
     */
    @Attribute(required = false)
    private boolean countTowardsParentMinSelections;

    @Attribute(required = false)
    private boolean countTowardsParentMaxSelections;

    @Attribute(required = false)
    private boolean countTowardsParentMinPoints;

    @Attribute(required = false)
    private boolean countTowardsParentMaxPoints;

    @Attribute(required = false)
    private boolean countTowardsParentMinPercentage;

    @Attribute(required = false)
    private boolean countTowardsParentMaxPercentage;

    /**
     * Optional in XML; it starts as the empty list made by the constructor.
     */
    @ElementList(required = false)
    private ArrayList<Modifier> modifiers;

    public Category() {
        this.minSelections = 0;
        this.maxSelections = -1;
        this.minPoints = 0;
        this.maxPoints = -1;
        this.minPercentage = 0;
        this.maxPercentage = -1;
        this.modifiers = new ArrayList<>();
    }

    public Category copy(boolean copyId) {
        Category copy = new Category();
        // Both branches replace the id the new Category already generated for itself; passing true
        // keeps this id, so the copy and the original then share it.
        if(copyId) {
            copy.setId(id);
        } else {
            copy.setId(IdUtils.generateId());
        }
        copy.setName(name);
        copy.setMinPoints(minPoints);
        copy.setMaxPoints(maxPoints);
        copy.setMinSelections(minSelections);
        copy.setMaxSelections(maxSelections);
        copy.setMinPercentage(minPercentage);
        copy.setMaxPercentage(maxPercentage);
        copy.setCountTowardsParentMinSelections(countTowardsParentMinSelections);
        copy.setCountTowardsParentMaxSelections(countTowardsParentMaxSelections);
        copy.setCountTowardsParentMinPoints(countTowardsParentMinPoints);
        copy.setCountTowardsParentMaxPoints(countTowardsParentMaxPoints);
        copy.setCountTowardsParentMinPercentage(countTowardsParentMinPercentage);
        copy.setCountTowardsParentMaxPercentage(countTowardsParentMaxPercentage);

        // Each modifier goes through Modifier.copy, so editing the copy's modifiers leaves this
        // category's list and objects untouched.
        for (Modifier modifier : modifiers) {
            copy.getModifiers().add(modifier.copy());
        }

        return copy;
    }

    /**
     * Defaults to a fresh id, so the result differs from this category by id.
     */
    public Category copy() {
        return copy(false);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getMinPercentage() {
        return minPercentage;
    }

    public void setMinPercentage(int minPercentage) {
        this.minPercentage = minPercentage;
    }

    public int getMaxPercentage() {
        return maxPercentage;
    }

    public void setMaxPercentage(int maxPercentage) {
        this.maxPercentage = maxPercentage;
    }

    /**
     * Returns the live list, not a copy; copy adds to it directly, and any change by a caller
     * alters this category.
     */
    public ArrayList<Modifier> getModifiers() {
        return modifiers;
    }

    public String getId() {
        return id;
    }

    /**
     * Replaces the id with no check for uniqueness or null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public boolean isCountTowardsParentMinSelections() {
        return countTowardsParentMinSelections;
    }

    public void setCountTowardsParentMinSelections(boolean countTowardsParentMinSelections) {
        this.countTowardsParentMinSelections = countTowardsParentMinSelections;
    }

    public boolean isCountTowardsParentMaxSelections() {
        return countTowardsParentMaxSelections;
    }

    public void setCountTowardsParentMaxSelections(boolean countTowardsParentMaxSelections) {
        this.countTowardsParentMaxSelections = countTowardsParentMaxSelections;
    }

    public boolean isCountTowardsParentMinPoints() {
        return countTowardsParentMinPoints;
    }

    public void setCountTowardsParentMinPoints(boolean countTowardsParentMinPoints) {
        this.countTowardsParentMinPoints = countTowardsParentMinPoints;
    }

    public boolean isCountTowardsParentMaxPoints() {
        return countTowardsParentMaxPoints;
    }

    public void setCountTowardsParentMaxPoints(boolean countTowardsParentMaxPoints) {
        this.countTowardsParentMaxPoints = countTowardsParentMaxPoints;
    }

    public boolean isCountTowardsParentMinPercentage() {
        return countTowardsParentMinPercentage;
    }

    public void setCountTowardsParentMinPercentage(boolean countTowardsParentMinPercentage) {
        this.countTowardsParentMinPercentage = countTowardsParentMinPercentage;
    }

    public boolean isCountTowardsParentMaxPercentage() {
        return countTowardsParentMaxPercentage;
    }

    public void setCountTowardsParentMaxPercentage(boolean countTowardsParentMaxPercentage) {
        this.countTowardsParentMaxPercentage = countTowardsParentMaxPercentage;
    }
}
