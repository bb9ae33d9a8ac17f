/*
 * Holds a list of DataPoint entries that subclasses fill in load, then summarizes them with
 * computeStats into min, max and average.
 */
package com.alibaba.mc.cycle;

import android.content.Context;

import java.util.ArrayList;

public abstract class CycleStats
{
    protected ArrayList entries;
    protected double min;
    protected double max;
    protected double average;
    
    public abstract void load(Context context);
    
    public CycleStats()
    {
        entries = new ArrayList();
        // Start values chosen so the first real value replaces both. With no entries they stay
        // 10000 and 0, and the average stays 0.
        setMin(10000);
        setMax(0);
    }
    
    public int size()
    {
        return entries.size();
    }
    
    public DataPoint getEntry(int index)
    {
        return (DataPoint)entries.get(index);
    }
    
    public void setMin(double min)
    {
        this.min = min;
    }
    
    /**
     * With withLastEntry false, the last entry is left out of the sum and the divisor is size-1.
     * For example, values 28, 30, 5 give average 29, min 5 and max 30. A single entry with false
     * leaves the average unchanged. min and max are not reset, so repeated calls keep earlier
     * extremes.
     */
    protected void computeStats(boolean withLastEntry)
    {
        if (entries.size() == 0)
        {
            return;
        }
        
        double sum = 0;
        
        for (int i = 0; i < entries.size(); i++)
        {
            if (i < entries.size() - 1 || withLastEntry)
            {
                sum += ((DataPoint)entries.get(i)).value;
            }
            
            if (max < ((DataPoint)entries.get(i)).value)
            {
                max = ((DataPoint)entries.get(i)).value;
            }

            if (min > ((DataPoint)entries.get(i)).value)
            {
                min = ((DataPoint)entries.get(i)).value;
            }
        }
        
        if (withLastEntry)
        {
            average = sum / entries.size();
        }
        else
        if (entries.size() > 1)
        {
            average = sum / (entries.size() - 1);            
        }
    }
    
    public double getMin()
    {
        return min;
    }
    
    public void setMax(double max)
    {
        this.max = max;
    }
    
    public double getMax()
    {
        return max;
    }
    
    public double getAverage()
    {
        return average;
    }

    @Override
    protected void finalize() throws Throwable
    {
        entries = null;
        super.finalize();
    }
}
