/*
 * Wraps a Rule for output. Name and description are fixed at construction, and book and page are
 * added only when references are rendered.
 */
package net.zalberia.model.render;

import net.zalberia.model.roster.Rule;

/**
 * Thin accessor wrapper for the rule objects
 */
public class RenderRule {

    private Rule rule;
    private RenderRoster renderRoster;

    private String name;
    private String description;
    private String book;
    private String page;

    public RenderRule(RenderRoster renderRoster, Rule rule) {
        this.rule = rule;
        this.renderRoster = renderRoster;

        name = net.zalberia.engine.b.d.e(rule.getName());
        description = net.zalberia.engine.b.d.e(rule.getDescription());

        // In HTML output, each newline in the description gets a <br/> inserted before it and is
        // kept, e.g. "a\nb" becomes "a<br/>\nb". The null check skips a null description.
        if (renderRoster.isRenderHtml() && description != null) {
            description = description.replace("\n", "<br/>\n");
        }
        if (renderRoster.isRenderReferences()) {
            book = net.zalberia.engine.b.d.e(rule.getBook());
            // Same page rule as profiles and selections: a page equal to "0", or one accepted by
            // net.zalberia.engine.b.d.d, leaves page null.
            if (!net.zalberia.engine.b.d.d(rule.getPage()) && !rule.getPage().equals("0")) {
                page = rule.getPage();
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getBook() {
        return book;
    }

    public String getPage() {
        return page;
    }

}
