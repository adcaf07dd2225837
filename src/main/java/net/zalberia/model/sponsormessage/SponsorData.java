/*
 * Holds the sponsor messages for one country code as an XML root element, with the code as an
 * attribute and an optional message list.
 */
package net.zalberia.model.sponsormessage;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class SponsorData
{
    @Attribute
    private String countryCode;
    @ElementList(required = false)
    private ArrayList<SponsorMessage> sponsorMessages = new ArrayList<SponsorMessage>();

    /**
     * Returns the live list, so callers' changes alter this object.
     */
    public ArrayList<SponsorMessage> getSponsorMessages()
    {
        return sponsorMessages;
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }
}
