/*
 * Roster copy of a catalogue profile: its id, name, type name, hidden flag, characteristics and
 * source reference, mapped to XML by Simple XML. The converting constructor looks up the profile
 * type name through d.a().e and turns each catalogue characteristic into a roster Characteristic.
 * copy duplicates the profile together with its characteristic list.
 */
package net.zalberia.model.roster;

import java.io.Serializable;
import java.util.ArrayList;

import net.zalberia.engine.a.d;
import net.zalberia.model.gamesystem.ProfileType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Profile implements Serializable {

    @Attribute(required = false) private String profileId;
    @Attribute private String name;
    @Attribute private String type;
    /**
     * Optional attribute: if it is absent, hidden keeps the Java default of false.
     */
    @Attribute(required = false) private boolean hidden;
    @ElementList(required = false) private ArrayList<Characteristic> characteristics = new ArrayList<>();
    @Attribute(required = false) private String book; //Source book of the profile
    @Attribute(required = false) private String page; //Page in the source book

    public Profile() {
    }

    /**
     * Converts a catalogue profile and fills every field, including type, which is a required
     * attribute.
     */
    public Profile(net.zalberia.model.catalogue.Profile profile) {
        this();
        this.profileId = profile.getId();
        this.name = profile.getName();
        ProfileType pt = d.a().e(profile.getProfileTypeId());
        // When the lookup gives null, for example because the profile type id is unknown, a fixed
        // placeholder is used, so type is never null after this constructor.
        if (pt != null) {
            this.type = pt.getName();
        } else {
            this.type = "Unknown profile type";
        }
        this.hidden = profile.isHidden();
        // Every characteristic is converted here, with no filtering, and they keep the catalogue
        // order.
        for (net.zalberia.model.catalogue.Characteristic c : profile.getCharacteristics()) {
            this.characteristics.add(new Characteristic(c));
        }

        this.book = profile.getBook();
        this.page = profile.getPage();
    }

    /**
     * Each characteristic is copied on its own, so editing a value on the copy does not change the
     * original profile.
     */
    public Profile copy() {
        Profile copy = new Profile();
        copy.setProfileId(this.profileId);
        copy.setName(this.name);
        copy.setType(this.type);
        copy.setHidden(this.hidden);
        for (Characteristic c : characteristics) {
            copy.getCharacteristics().add(c.copy());
        }
        copy.setBook(this.book);
        copy.setPage(this.page);
        return copy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the live list that is also serialized.
     */
    public ArrayList<Characteristic> getCharacteristics() {
        return characteristics;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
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

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
