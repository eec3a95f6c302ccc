/*
 * Gives each string a stable id equal to the index it had in the list passed to the constructor,
 * looked up by the item's value in getItemId.
 */
package com.zenranix.photoapp.interfaz.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.HashMap;
import java.util.List;

public class StableArrayAdapter extends ArrayAdapter<String>
{
    HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

    public StableArrayAdapter(Context context, int textViewResourceId, List<String> objects)
    {
        super(context, textViewResourceId, objects);
        for (int i = 0; i < objects.size(); ++i)
        {
            // A string that appears twice keeps the later index, so both of its positions report
            // the same id.
            mIdMap.put(objects.get(i), i);
        }
    }

    @Override
    public long getItemId(int position)
    {
        String item = getItem(position);
        return mIdMap.get(item);
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

}
