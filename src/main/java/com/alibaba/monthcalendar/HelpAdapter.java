/*
 * Supplies the help list rows. Each row shows an icon, a title and a description taken from the
 * HelpItem at that position. Row views are recycled through a holder stored in each view's tag, so
 * a reused row is rebound without looking its children up again. Resource ids are turned into
 * strings through the owning help activity.
 */
package com.alibaba.monthcalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class HelpAdapter extends BaseAdapter {
	
    final HelpActivity activity;
    private LayoutInflater inflater;
    /**
     * Raw list. Every element must be a HelpItem, because getView casts each one.
     */
    private ArrayList items; 
	
    public HelpAdapter(HelpActivity activity, Context context, ArrayList items)
	{
		super();
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return items.size(); 
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HelpViewHolder holder;
		
        // 如有缓存的convertView，直接利用  
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.help_row,  
                    null);
            // 给holder中的internal各个属性赋值，方便后来使用  
            holder = new HelpViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);  
            holder.titleView = (TextView) convertView  
                    .findViewById(R.id.title);  
            holder.descriptionView = (TextView) convertView  
                    .findViewById(R.id.description);  
  
            // 给convertView设置tag，以便后来利用  
            convertView.setTag(holder);  
        } else {  
            // 取得holder属性  
            holder = (HelpViewHolder) convertView.getTag();  
        }  
          
        // Binding runs for new and recycled rows alike and overwrites whatever a recycled row last
        // showed.
        holder.iconView.setImageResource( ((HelpItem)items.get(position)).getIconRes());	

        holder.titleView.setText(activity.getString(((HelpItem)items.get(position)).getTitleRes()));
        holder.descriptionView.setText(activity.getString(((HelpItem)items.get(position)).getDescriptionRes()));
		return convertView;
	}
}
