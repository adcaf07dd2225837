/*
 * Models a roll of numDice dice of one DiceType, scaled by multiplier and shifted by modifier,
 * that passes when the result meets targetValue under targetType. The exact pass probability is
 * computed eagerly: the constructor and the setters that change the roll call
 * calculateProbability, which lists every unmodified total, counts its dice combinations and adds
 * up those whose modified total passes. roll() draws from the shared Random with the same
 * modifiers and pass test, rerolling a failed result up to reRolls times.
 */
package net.zalberia.model.dicetools;

import java.util.Random;

import net.zalberia.engine.constants.DiceRollerConstants.DiceType;
import net.zalberia.engine.constants.DiceRollerConstants.TargetType;

public class DiceRoll {
    private String name;
    private DiceType diceType;
    private TargetType targetType;
    private int targetValue;
    private double passProbability;
    private int numDice;
    private int reRolls;
    private int multiplier;
    private int modifier;
    private Random random = new Random();

    public DiceRoll(String name, DiceType diceType) {
        this.name = name;
        this.diceType = diceType;

        this.targetType = TargetType.GREATER_THAN_OR_EQUAL;
        // The default target is just over half the sides under >=, e.g. 6 sides gives 6 / 2 + 1 =
        // 4, so faces 4 to 6 pass and a single die passes half the time.
        this.targetValue = (diceType.getSides() / 2) + 1;

        this.numDice = 1;
        this.reRolls = 0;
        this.multiplier = 1;
        this.modifier = 0;
        calculateProbability();
    }

    private long doRoll() {
        long roll = 0;
        for(int i = 0; i < this.numDice; i++) {
            // nextInt(sides) yields 0 to sides - 1, so adding 1 gives a face from 1 to sides;
            // modifiers apply once to the sum, not to each die.
            roll += random.nextInt(this.getDiceType().getSides()) + 1;
        }
        return applyModifiers(roll);
    }

    public long roll() {
        long result = doRoll();
        int numRolls = 0;
        // A reroll replaces the whole result and stops at the first pass, so at most reRolls + 1
        // rolls happen.
        while(numRolls < this.reRolls && !rollPasses(result)) {
            result = doRoll();
            numRolls++;
        }
        return result;
    }

    private void calculateProbability() {
        this.passProbability = 0;
        long[] possibleValues = getPossibleValues();

        long[] counts = new long[possibleValues.length];
        long total = 0;
        for(int i = 0; i < possibleValues.length; i++) {
            counts[i] = getNumPermutations(possibleValues[i]);
            total += counts[i];
        }

        for(int i = 0; i < possibleValues.length; i++) {
            long value = possibleValues[i];
            // Counts are indexed by the unmodified total, but the test must see the same
            // multiplied and shifted value that roll() produces.
            long modifiedValue = applyModifiers(value);

            if(rollPasses(modifiedValue)) {
                passProbability += counts[i];
            }
        }

        // The total equals sides to the power numDice, e.g. 36 for two six-sided dice, so this
        // turns the passing count into a fraction.
        this.passProbability = this.getPassProbability() / total;
        double singleRollProbability = this.getPassProbability();

        for(int i = 0; i < this.getReRolls(); i++) {
            // Each reroll adds the chance that every try so far failed and this one passes; with p
            // = 0.5 and one reroll, 0.5 + 0.5 * 0.5 = 0.75.
            this.passProbability += singleRollProbability * (1.0 - this.getPassProbability());
        }
    }

    public long[] getPossibleValues() {
        // Every unmodified total from numDice up to sides * numDice
        int n = 1 * numDice;

        // The length is sides * numDice - numDice + 1, e.g. two six-sided dice give 11 totals, 2
        // through 12.
        long[] values = new long[(diceType.getSides() * numDice) - n + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = n;
            n++;
        }
        return values;
    }

    private long applyModifiers(long result) {
        // Apply modifiers
        return result * this.multiplier + this.modifier;
    }

    public boolean rollPasses(long result) {
        switch(targetType) {
            case GREATER_THAN:
                return result > targetValue;
            case GREATER_THAN_OR_EQUAL:
                return result >= targetValue;
            case EQUAL_TO:
                return result == targetValue;
            case LESS_THAN_OR_EQUAL:
                return result <= targetValue;
            case LESS_THAN:
                return result < targetValue;
        }
        return false;
    }

    // Compute the number of k permutations for n dice
    private long getNumPermutations(long k) {
        // A single die shows each total in exactly one way.
        if(numDice == 1) {
            return 1;
        } else {
            // Counts ordered outcomes summing to k by inclusion-exclusion, adding (-1)^i C(n, i)
            // C(k - s*i - 1, n - 1) for each i; for two six-sided dice and k = 12, stop is 10 / 6
            // = 1, giving 11 - 2 * 5 = 1 way.
            long permutations = 0;
            long stop = (k - numDice) / diceType.getSides();
            for(long i = 0; i <= stop; i++) {
                long prefix = (long)Math.pow(-1, i);
                long bigCombo = getCombination(numDice, i);
                long littleCombo = getCombination((k - diceType.getSides() * i) - 1, numDice - 1);
                permutations += prefix * bigCombo * littleCombo;
            }
            return permutations;
        }
    }

    /**
     * Returns 0 when r exceeds n; otherwise it multiplies n down through r terms and divides by
     * r!, e.g. C(5, 2) = (5 * 4) / (2 * 1) = 10.
     */
    private long getCombination(long n, long r) {
        if(r > n) return 0;

        long top = 1;
        long bottom = 1;
        for(long i = 0; i < r; i++) {
            top = (n - i) * top;
            bottom = (r - i) * bottom;
        }

        return top / bottom;
    }

    public double getPassProbability() {
        return passProbability;
    }

    public TargetType getTargetType() {
        return targetType;
    }

    /**
     * Every setter here except setName reruns calculateProbability, so getPassProbability matches
     * the new settings at once.
     */
    public void setTargetType(TargetType targetType) {
        this.targetType = targetType;
        calculateProbability();
    }

    public int getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
        calculateProbability();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getReRolls() {
        return reRolls;
    }

    public void setReRolls(int reRolls) {
        this.reRolls = reRolls;
        calculateProbability();
    }

    public int getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
        calculateProbability();
    }

    public int getModifier() {
        return modifier;
    }

    public void setModifier(int modifier) {
        this.modifier = modifier;
        calculateProbability();
    }

    public DiceType getDiceType() {
        return diceType;
    }

    public void setDiceType(DiceType diceType) {
        this.diceType = diceType;
        calculateProbability();
    }

    public int getNumDice() {
        return numDice;
    }

    public void setNumDice(int numDice) {
        this.numDice = numDice;
        calculateProbability();
    }

}
