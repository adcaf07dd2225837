/*
 * Keeps the roster selections saved as favourites for one catalogue id, mapped to XML as an
 * attribute plus an optional selection list.
 */
package net.zalberia.model.config;

import java.util.ArrayList;

import net.zalberia.model.roster.Selection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class FavouriteSet
{
    @Attribute
    private String catalogueId;
    @ElementList(required = false)
    private ArrayList<Selection> selections = new ArrayList<Selection>();

    public FavouriteSet()
    {
    }

    public FavouriteSet(String catalogueId)
    {
        this();
        this.catalogueId = catalogueId;
    }

    /**
     * Gives the new set its own list and adds selection.copy(true) for each selection, in order,
     * so adding to or removing from either list leaves the other unchanged.
     */
    public FavouriteSet copy()
    {
        FavouriteSet favouriteSet = new FavouriteSet(catalogueId);
        for (Selection selection : selections)
        {
            favouriteSet.getSelections().add(selection.copy(true));
        }
        return favouriteSet;
    }

    public String getCatalogueId()
    {
        return catalogueId;
    }

    public void setCatalogueId(String catalogueId)
    {
        this.catalogueId = catalogueId;
    }

    public ArrayList<Selection> getSelections()
    {
        return selections;
    }
}
