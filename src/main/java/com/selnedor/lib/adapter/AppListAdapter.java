/*
 * Binds a list of AppItem entries to list rows that show a name, a description and an icon.
 * getView inflates a row only when no recycled view is given and keeps its three child views in a
 * ViewHolder tag, so later calls only rebind. The whole row is clickable: it opens the item's deep
 * link when one is set and otherwise, or when that attempt throws, the store page for the item's
 * package. The list is kept by reference, so the row count tracks its current size.
 */
package com.selnedor.lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.selnedor.lib.IntentUtils;
import com.selnedor.lib.model.AppItem;
import com.selnedor.res.AppResources;

import java.util.List;

public final class AppListAdapter extends BaseAdapter
{
    /**
     * Must be an Activity, because getView casts it to get the layout inflater.
     */
    Context context;
    List<AppItem> items;

    public AppListAdapter(Context context, List<AppItem> items)
    {
        super();
        this.context=context;
        this.items=items;
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Holds a row's child views so a recycled row is rebound without findViewById.
     */
    static final class ViewHolder
    {
        TextView  label;
        TextView  description;
        ImageView image;
    }

    /**
     * Creates new views if convertview is null or reuse and just populate data
     */
    public final View getView(final int position, View convertView, final ViewGroup parent)
    {
        // Looked up before the view is prepared; a null entry still gets a view back, just
        // unbound.
        final AppItem item=items.get(position);
        // ImageLoader
        final AQuery ac=new AQuery(parent);
        ViewHolder v;
        if(convertView==null) // view==null we need create
        {
            // Uses a row layout that has a description field, unlike the grid adapter.
            convertView=((Activity)context).getLayoutInflater().inflate(AppResources.Layout.item_apps_gris_menu_right,parent,false);
            v=new ViewHolder();
            v.label=(TextView)convertView.findViewById(AppResources.Id.grid_item_label);
            v.description=(TextView)convertView.findViewById(AppResources.Id.grid_item_des);
            v.image=(ImageView)convertView.findViewById(AppResources.Id.grid_item_image);
            // Storing the holder as the tag lets the else branch below recover it from a recycled
            // row.
            convertView.setTag(v);
        }
        else
        {
            v=(ViewHolder)convertView.getTag();
        }
        // A null entry is not bound: a new view stays empty, a recycled one unchanged.
        if(item==null)
            return convertView;
        // update data to view
        v.label.setText(item.name);
        v.description.setText(item.description);
        // Unlike the grid adapter, the memory cache is off here; the file cache stays on and the
        // target width is 100.
        ac.id(v.image).image(items.get(position).iconUrl,false,true,100,AQuery.PRESET);
        // The listener goes on the whole row and is replaced on every bind, so a reused row always
        // opens the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both a null and an empty deep link lead directly to the store page.
                if(item.deepLink!=null&&item.deepLink.length()>0)
                {
                    try
                    {
                        IntentUtils.openDeepLink(context,item.deepLink);
                    }
                    catch(Exception e)
                    {
                        // Any exception from the deep-link attempt falls back to the store page
                        // for the item's package.
                        e.printStackTrace();
                        IntentUtils.openStore(context,item.packageName); // fall back to the store page
                    }
                }
                else
                {
                    IntentUtils.openStore(context,item.packageName);
                }
            }
        });
        return convertView;
    }
}
