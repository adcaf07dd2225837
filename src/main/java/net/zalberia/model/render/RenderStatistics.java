/*
 * Builds one row of display-ready statistics, either for the whole roster, for one Force or for
 * one Category, depending on which constructor is called. Each constructor gets an object from
 * d.c() and asks it for a count and a points value for each kind (UNIT, MODEL, UPGRADE) in its
 * scope. It then derives percentages from the points values and stores every result as a String.
 * The object is a snapshot taken at construction, and the getters only hand back those stored
 * Strings.
 */
package net.zalberia.model.render;

import net.zalberia.engine.a.d;
import net.zalberia.engine.a.e;
import net.zalberia.engine.constants.a;
import net.zalberia.model.roster.Category;
import net.zalberia.model.roster.Force;

public class RenderStatistics {

    /**
     * Display label: "Roster" for the whole roster, the category name, or a force label such as
     * "Alpha (Vanguard)".
     */
    private String name;
    /**
     * Exactly one of these three flags is true, set by whichever constructor built the object, so
     * a caller can tell which scope the row describes.
     */
    private boolean roster;
    private boolean force;
    private boolean category;

    /**
     * Counts are stored already converted with Integer.toString; totalCount is the int sum of the
     * three kinds, e.g. 3 units, 10 models and 2 upgrades give "15".
     */
    private String unitCount;
    private String modelCount;
    private String upgradeCount;
    private String totalCount;

    private String unitCountPercent;
    private String modelCountPercent;
    private String upgradeCountPercent;
    private String totalCountPercent;

    /* ~~~ Points ~~~ */
    private String unitPoints;
    /**
     * Points are kept only as Strings produced by net.zalberia.engine.b.d.a, so no numeric form of
     * them stays on the object after construction.
     */
    private String modelPoints;
    private String upgradePoints;
    private String totalPoints;

    /**
     * Each percent value comes from passing the matching raw points double to c on the object from
     * d.c(). totalPointsPercent is the sum of the three results, not c applied to the total
     * points.
     */
    private String unitPointsPercent;
    private String modelPointsPercent;
    private String upgradePointsPercent;
    private String totalPointsPercent;

    private RenderRoster renderRoster;

    /**
     * Empty constructor for the whole roster
     */
    public RenderStatistics() {
        // All three constructors follow the same order: flags and name, then counts, then points,
        // then percentages built from the raw point doubles (val, val2, val3) before those are
        // turned into Strings.
        e enumerator = d.c();

        this.name = "Roster";
        this.roster = true;
        this.force = false;
        this.category = false;

        // The single-argument overloads of b and a are used here, while the Force and Category
        // constructors pass their scope object as the first argument.
        int unit = enumerator.b(a.k.UNIT);
        this.unitCount = Integer.toString(unit);
        int model = enumerator.b(a.k.MODEL);
        this.modelCount = Integer.toString(model);
        int upgrade = enumerator.b(a.k.UPGRADE);
        this.upgradeCount = Integer.toString(upgrade);
        // The three ints are summed before conversion, so the total matches the three stored
        // counts.
        this.totalCount = Integer.toString(unit + model + upgrade);

        double val = enumerator.a(a.k.UNIT);
        this.unitPoints = net.zalberia.engine.b.d.a(val);
        double val2 = enumerator.a(a.k.MODEL);
        this.modelPoints = net.zalberia.engine.b.d.a(val2);
        double val3 = enumerator.a(a.k.UPGRADE);
        this.upgradePoints = net.zalberia.engine.b.d.a(val3);
        this.totalPoints = net.zalberia.engine.b.d.a(val + val2 + val3);

        // The raw doubles are reused here, so the percentages are computed from the numeric
        // points, not from the stored Strings.
        double val4 = enumerator.c(val);
        this.unitPointsPercent = net.zalberia.engine.b.d.a(val4);
        double val5 = enumerator.c(val2);
        this.modelPointsPercent = net.zalberia.engine.b.d.a(val5);
        double val6 = enumerator.c(val3);
        this.upgradePointsPercent = net.zalberia.engine.b.d.a(val6);
        this.totalPointsPercent = net.zalberia.engine.b.d.a(val4 + val5 + val6);
    }

    public RenderStatistics(Force force){
        e enumerator = d.c();

        // Catalogue name "Alpha" and force type name "Vanguard" give "Alpha (Vanguard)"; if either
        // part is null, string concatenation writes the text "null" in its place.
        this.name = force.getCatalogueName() + " (" + force.getForceTypeName() + ")";
        this.roster = false;
        this.force = true;
        this.category = false;

        // Same queries as the roster constructor, each limited by passing this force first.
        int unit = enumerator.b(force, a.k.UNIT);
        this.unitCount = Integer.toString(unit);
        int model = enumerator.b(force, a.k.MODEL);
        this.modelCount = Integer.toString(model);
        int upgrade = enumerator.b(force, a.k.UPGRADE);
        this.upgradeCount = Integer.toString(upgrade);
        this.totalCount = Integer.toString(unit + model + upgrade);

        double val = enumerator.a(force, a.k.UNIT);
        this.unitPoints = net.zalberia.engine.b.d.a(val);
        double val2 = enumerator.a(force, a.k.MODEL);
        this.modelPoints = net.zalberia.engine.b.d.a(val2);
        double val3 = enumerator.a(force, a.k.UPGRADE);
        this.upgradePoints = net.zalberia.engine.b.d.a(val3);
        this.totalPoints = net.zalberia.engine.b.d.a(val + val2 + val3);

        double val4 = enumerator.c(val);
        this.unitPointsPercent = net.zalberia.engine.b.d.a(val4);
        double val5 = enumerator.c(val2);
        this.modelPointsPercent = net.zalberia.engine.b.d.a(val5);
        double val6 = enumerator.c(val3);
        this.upgradePointsPercent = net.zalberia.engine.b.d.a(val6);
        this.totalPointsPercent = net.zalberia.engine.b.d.a(val4 + val5 + val6);
    }

    public RenderStatistics(Category category) {
        e enumerator = d.c();

        // The category name is used as the label with nothing added, unlike the force label.
        this.name = category.getName();
        this.roster = false;
        this.force = false;
        this.category = true;


        // Each query is limited by passing this category first.
        int unit = enumerator.b(category, a.k.UNIT);
        this.unitCount = Integer.toString(unit);
        int model = enumerator.b(category, a.k.MODEL);
        this.modelCount = Integer.toString(model);
        int upgrade = enumerator.b(category, a.k.UPGRADE);
        this.upgradeCount = Integer.toString(upgrade);
        this.totalCount = Integer.toString(unit + model + upgrade);

        double val = enumerator.a(category, a.k.UNIT);
        this.unitPoints = net.zalberia.engine.b.d.a(val);
        double val2 = enumerator.a(category, a.k.MODEL);
        this.modelPoints = net.zalberia.engine.b.d.a(val2);
        double val3 = enumerator.a(category, a.k.UPGRADE);
        this.upgradePoints = net.zalberia.engine.b.d.a(val3);
        this.totalPoints = net.zalberia.engine.b.d.a(val + val2 + val3);

        double val4 = enumerator.c(val);
        this.unitPointsPercent = net.zalberia.engine.b.d.a(val4);
        double val5 = enumerator.c(val2);
        this.modelPointsPercent = net.zalberia.engine.b.d.a(val5);
        double val6 = enumerator.c(val3);
        this.upgradePointsPercent = net.zalberia.engine.b.d.a(val6);
        this.totalPointsPercent = net.zalberia.engine.b.d.a(val4 + val5 + val6);
    }

    public String getName() {
        return name;
    }

    public boolean isRoster() {
        return roster;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isCategory() {
        return category;
    }

    public String getUnitCount() {
        return unitCount;
    }

    public String getModelCount() {
        return modelCount;
    }

    public String getUpgradeCount() {
        return upgradeCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getUnitCountPercent() {
        return unitCountPercent;
    }

    public String getModelCountPercent() {
        return modelCountPercent;
    }

    public String getUpgradeCountPercent() {
        return upgradeCountPercent;
    }

    public String getTotalCountPercent() {
        return totalCountPercent;
    }

    /**
     * These return the preformatted Strings, so callers needing arithmetic must work from the
     * roster model rather than from this object.
     */
    public String getUnitPoints() {
        return unitPoints;
    }

    public String getModelPoints() {
        return modelPoints;
    }

    public String getUpgradePoints() {
        return upgradePoints;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public String getUnitPointsPercent() {
        return unitPointsPercent;
    }

    public String getModelPointsPercent() {
        return modelPointsPercent;
    }

    public String getUpgradePointsPercent() {
        return upgradePointsPercent;
    }

    public String getTotalPointsPercent() {
        return totalPointsPercent;
    }
}
