// Part of the stand-in for the Paper API.
package org.bukkit.attribute;

public class AttributeInstance {
    private double base;

    public AttributeInstance(double base) { this.base = base; }

    public double getValue() { return base; }
    public void setBaseValue(double base) { this.base = base; }
}
