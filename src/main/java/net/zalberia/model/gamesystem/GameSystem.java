/*
 * Holds a game system as the root of a gameSystem XML document: a required id and name, an
 * optional revision and lists of force types, categories and profile types. The constructor sets
 * revision 1 and empty lists but, unlike Catalogue, no id or name, so both stay null until set.
 * The getters return the live lists, so callers fill a game system by adding to them.
 */
package net.zalberia.model.gamesystem;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** A game system: the force types, categories and profile types its catalogues build on. */
@Root(name = "gameSystem")
public class GameSystem implements Serializable {

    @Attribute
    private String id;

    @Attribute
    private String name;

    @Attribute(required = false)
    private int revision;

    @ElementList(required = false)
    private ArrayList<ForceType> forceTypes;

    @ElementList(required = false)
    private ArrayList<Category> categories;

    @ElementList(required = false)
    private ArrayList<ProfileType> profileTypes;

    public GameSystem() {
        this.revision = 1;
        this.forceTypes = new ArrayList<>();
        this.categories = new ArrayList<>();
        this.profileTypes = new ArrayList<>();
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

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public ArrayList<ForceType> getForceTypes() {
        return forceTypes;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<ProfileType> getProfileTypes() {
        return profileTypes;
    }

}
