/*
 * Models one selection in a roster: a chosen catalogue entry with its points, quantity, type,
 * custom name and description, visible rules and profiles, and nested sub-selections, mapped to
 * XML by Simple XML. Constructors build a selection from an Entry, optionally recording an
 * EntryGroup. copy(keepId) duplicates the whole sub-selection tree, either keeping the ids or
 * taking fresh ones from d.b(). toString builds a display label using the points from
 * net.zalberia.engine.a.d.c().a(this). A validation flag and an error map travel with the object
 * but are not serialized.
 */
package net.zalberia.model.roster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.zalberia.engine.b.a_2;
import net.zalberia.engine.b.d;
import net.zalberia.model.catalogue.Entry;
import net.zalberia.model.catalogue.EntryGroup;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Selection implements Serializable {

    @Attribute private String id; //ID of the selection
    @Attribute private String entryId; //ID of the Entry on which the selection is based
    @Attribute(required = false) private String entryGroupId; //ID of the group on which the selection is based
    @Attribute private String name;
    @Attribute private double points;
    @Attribute private int number;
    @Attribute private String type; //Unit, model, Upgrade
    @Attribute(required = false) private String customName; //Shown before the name in toString
    @Element(required = false) private String customDescription;
    @Attribute(required = false) private String book; //Optional
    @Attribute(required = false) private String page; //Optional

    @ElementList(required = false) private ArrayList<Rule> rules = new ArrayList<>();
    @ElementList(required = false) private ArrayList<Profile> profiles = new ArrayList<>();

    @ElementList(required = false) private ArrayList<Selection> selections = new ArrayList<>(); //sub-selections

    /*~~~ Not written to the XML ~~~*/
    private boolean requiresValidation = true; //Constraints require validation again
    /**
     * Maps String keys to a_2 values. copy does not carry it over either, so a copy starts with an
     * empty map.
     */
    private Map<String, a_2> validationErrors = new HashMap<>();

    /*~~~ Constructors ~~~*/

    public Selection() {
    }

    /**
     * empty = true skips rules and profiles entirely; newId = false leaves id null until setId is
     * called. number always starts at 1, and entryGroupId stays null.
     */
    public Selection(Entry entry, boolean empty, boolean newId) {
        this();
        if(newId){
            this.id = d.b();
        }
        this.entryId = entry.getId();
        this.name = entry.getName();
        this.points = entry.getPoints();
        this.number = 1;
        this.type = entry.getType();
        this.book = entry.getBook();
        this.page = entry.getPage();

        if (!empty) {
            for (net.zalberia.model.catalogue.Rule r : entry.getRules()) {
                // Hidden catalogue rules and profiles are left out, so a selection holds only the
                // visible ones.
                if (!r.isHidden()) {
                    rules.add(new Rule(r));
                }
            }
            for (net.zalberia.model.catalogue.Profile p : entry.getProfiles()) {
                if (!p.isHidden()) {
                    profiles.add(new Profile(p));
                }
            }
        }
    }

    /**
     * Full content and a fresh id.
     */
    public Selection(Entry entry){
        this(entry, false, true);
    }

    public Selection(EntryGroup entryGroup, Entry entry) {
        this(entry);
        // The group id is the only thing added on top of the Entry-based constructor.
        this.entryGroupId = entryGroup.getId();
    }

    public Selection copy(){
        return copy(false);
    }

    /**
     * keepId is passed down to every sub-selection, so copy(false) gives the whole subtree new ids
     * and copy(true) keeps every id. Rules, profiles and sub-selections are copied one by one
     * rather than shared.
     */
    public Selection copy(boolean keepId) {
        Selection copy = new Selection();
        //New ID unless the original one is kept
        if(keepId){
            copy.setId(this.id);
        } else {
            copy.setId(d.b());
        }
        copy.setEntryId(this.entryId);
        copy.setEntryGroupId(this.entryGroupId);
        copy.setName(this.name);
        copy.setPoints(this.points);
        copy.setNumber(this.number);
        copy.setType(this.type);
        copy.setCustomName(this.customName);
        copy.setCustomDescription(this.customDescription);
        copy.setBook(this.book);
        copy.setPage(this.page);
        for (Rule r : rules) {
            copy.getRules().add(r.copy());
        }
        for (Profile p : profiles) {
            copy.getProfiles().add(p.copy());
        }
        for (Selection selection : selections) {
            copy.getSelections().add(selection.copy(keepId));
        }
        return copy;
    }

    @Override
    public String toString(){
        return toString(true);
    }

    /**
     * With number 3, customName "Leader" and name "Squad" the label starts "3x Leader - Squad",
     * followed by " (", the text d.a gives for the points, and "pts)" when points are shown.
     */
    public String toString(boolean points) {
        StringBuilder builder = new StringBuilder();
        // The prefix appears only when number is above 1, so a single selection shows no "1x".
        if (number > 1) {
            builder.append(number).append("x ");
        }
        // customName is added with a " - " separator unless d.d(customName) returns true.
        if(!d.d(customName)){
            builder.append(customName).append(" - ");
        }
        builder.append(name);

        // The points shown come from net.zalberia.engine.a.d.c().a(this), not from the points
        // field, and are added only when above zero and the points flag is true.
        double pts = net.zalberia.engine.a.d.c().a(this);
        if(pts > 0 && points){
            builder.append(" (").append(d.a(pts)).append("pts)");
        }

        return builder.toString();
    }



        /*~~~ Getters and setters ~~~*/

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getCustomDescription() {
        return customDescription;
    }

    public void setCustomDescription(String customDescription) {
        this.customDescription = customDescription;
    }

    public ArrayList<Rule> getRules() {
        return rules;
    }

    public ArrayList<Profile> getProfiles() {
        return profiles;
    }

    /**
     * Returns the live list of sub-selections that copy walks and that gets serialized.
     */
    public ArrayList<Selection> getSelections() {
        return selections;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getEntryGroupId() {
        return entryGroupId;
    }

    public void setEntryGroupId(String entryGroupId) {
        this.entryGroupId = entryGroupId;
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

    /**
     * This name does not follow the is/get pattern the other accessors use.
     */
    public boolean requiresValidation() {
        return requiresValidation;
    }

    public void setRequiresValidation(boolean requiresValidation) {
        this.requiresValidation = requiresValidation;
    }

    /**
     * Returns the live map, so callers may change the errors in place.
     */
    public Map<String, a_2> getValidationErrors() {
        return validationErrors;
    }

    public void setValidationErrors(Map<String, a_2> validationErrors) {
        this.validationErrors = validationErrors;
    }
}
