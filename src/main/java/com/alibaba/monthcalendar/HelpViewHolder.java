/*
 * Caches the three child views of one help row so the adapter can rebind a recycled row directly.
 */
package com.alibaba.monthcalendar;

import android.widget.ImageView;
import android.widget.TextView;

class HelpViewHolder {	// 一个helpitem
    ImageView iconView;  
    TextView titleView;  
    TextView descriptionView;  
	final HelpAdapter owner;
	
	HelpViewHolder(HelpAdapter owner)
	{
		this.owner = owner;
	}
}
