/*
 * Pairs a chart label with a numeric value; the no-argument form starts empty and at zero.
 */
package com.alibaba.mc.cycle;

public class DataPoint
{
    public String label;
    public double value;
    
    public DataPoint()
    {
        label = "";
        value = 0;
    }
    
    public DataPoint(String label, double value)
    {
        this.label = label;
        this.value = value;
    }
}
