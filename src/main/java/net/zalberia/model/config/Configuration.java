/*
 * Holds the application configuration as an XML root element mapped by the Simple XML framework: a
 * version attribute plus optional lists of settings, data index URLs and favourite sets. The
 * getters return the live lists, so changes made through them are what gets serialized.
 */
package net.zalberia.model.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
@Namespace(reference = "http://www.zalberia.net/schema/configSchema")
public class Configuration implements Serializable
{
    /**
     * Written as an attribute of the root element; a new object holds "1.15" until reading a
     * document or the setter replaces it.
     */
    @Attribute
    private String zalbeRiaVersion = "1.15";

    @ElementList(required = false)
    private ArrayList<Setting> settings = new ArrayList<Setting>();

    /**
     * With required = false a document may omit this list, and the field then keeps its empty
     * initial list; each URL is written as its own dataIndexUrl entry.
     */
    @ElementList(required = false, entry = "dataIndexUrl")
    private ArrayList<String> dataIndexUrls = new ArrayList<String>();

    @ElementList(required = false, entry = "favouriteSet")
    private ArrayList<FavouriteSet> favouriteSets = new ArrayList<FavouriteSet>();

    public List<Setting> getSettings()
    {
        return settings;
    }

    public String getZalbeRiaVersion()
    {
        return zalbeRiaVersion;
    }

    public void setZalbeRiaVersion(String zalbeRiaVersion)
    {
        this.zalbeRiaVersion = zalbeRiaVersion;
    }

    public List<String> getDataIndexUrls()
    {
        return dataIndexUrls;
    }

    public ArrayList<FavouriteSet> getFavouriteSets()
    {
        return favouriteSets;
    }

    public void setFavouriteSets(ArrayList<FavouriteSet> favouriteSets)
    {
        this.favouriteSets = favouriteSets;
    }
}
