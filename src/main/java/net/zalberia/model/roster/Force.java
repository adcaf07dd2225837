/*
 * Holds one force of a roster, mapped to XML by Simple XML. A force records which catalogue and
 * revision it was built from, its force type, its categories and any nested forces. The building
 * constructor takes its catalogue details and force type from the objects passed in. It gets its
 * id from d.b() and creates one roster Category for each gamesystem category that
 * net.zalberia.engine.a.d.a().e returns for the force type. The getters hand out the live lists,
 * so callers add selections, sub-forces and favourites by changing them directly.
 */
package net.zalberia.model.roster;

import java.io.Serializable;
import java.util.ArrayList;

import net.zalberia.engine.b.d;
import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.gamesystem.ForceType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Force implements Serializable {

    @Attribute private String id;
    @Attribute private String catalogueId;
    @Attribute private int catalogueRevision;
    @Attribute private String catalogueName;
    @Attribute private String forceTypeId;
    @Attribute private String forceTypeName;
    /**
     * Each list item is written as a "category" element; required = false lets a force without
     * this list still load.
     */
    @ElementList(required = false, entry = "category") private ArrayList<Category> categories = new ArrayList<>();
    /**
     * Nested forces use this same class, so a force tree can go any number of levels deep.
     */
    @ElementList(required = false) private ArrayList<Force> forces = new ArrayList<>();

    /*
    * Favourite selections of the force; not written to the XML.
    * */
    private ArrayList<Selection> favourites = new ArrayList<>();

        /*~~~ constructors ~~~*/

    public Force() {
    }

    public Force(Catalogue catalogue, ForceType forceType){
        this();
        // The id comes from d.b() and is not derived from the catalogue or the force type.
        this.id = d.b();
        this.catalogueId = catalogue.getId();
        this.catalogueRevision = catalogue.getRevision();
        this.catalogueName = catalogue.getName();
        this.forceTypeId = forceType.getId();
        this.forceTypeName = forceType.getName();

        // Categories are added in the order e returns them; nested forces are not created here, so
        // that list starts empty.
        for (net.zalberia.model.gamesystem.Category category : net.zalberia.engine.a.d.a().e(forceType)) {
            this.categories.add(new Category(category));
        }
    }

        /*~~~ Getters and setters ~~~*/

    public String getCatalogueId() {
        return catalogueId;
    }

    public void setCatalogueId(String catalogueId) {
        this.catalogueId = catalogueId;
    }

    public int getCatalogueRevision() {
        return catalogueRevision;
    }

    public void setCatalogueRevision(int catalogueRevision) {
        this.catalogueRevision = catalogueRevision;
    }

    public String getCatalogueName() {
        return catalogueName;
    }

    public void setCatalogueName(String catalogueName) {
        this.catalogueName = catalogueName;
    }

    public String getForceTypeId() {
        return forceTypeId;
    }

    public void setForceTypeId(String forceTypeId) {
        this.forceTypeId = forceTypeId;
    }

    public String getForceTypeName() {
        return forceTypeName;
    }

    public void setForceTypeName(String forceTypeName) {
        this.forceTypeName = forceTypeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller go straight into this force
     * and into what gets serialized.
     */
    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<Force> getForces() {
        return forces;
    }

    /**
     * Live list as well; changes to it are not written to the XML.
     */
    public ArrayList<Selection> getFavourites() {
        return favourites;
    }

}
