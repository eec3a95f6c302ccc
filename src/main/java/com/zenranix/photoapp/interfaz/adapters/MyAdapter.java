/*
 * Feeds a staggered grid of image files. Each row is a DynamicHeightImageView that ImageLoader
 * fills from the file path held in the list. getView asks getPositionRatio for the row's height
 * ratio before binding. The ratio is picked at random the first time a position is shown and then
 * reused, so a row keeps its shape when its view is recycled or the grid scrolls back.
 */
package com.zenranix.photoapp.interfaz.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenranix.photoapp.R;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Random;

public class MyAdapter extends ArrayAdapter<String>
{
    /**
     * Static, so the ratios are shared by every MyAdapter instance and outlive each one. They are
     * keyed by list position, not by path, so a position keeps its ratio even if a different file
     * later sits there.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();
    private final LayoutInflater mLayoutInflater;
    private final Random mRandom;

    public MyAdapter(Context context, int textViewResourceId, ArrayList<String> alImagenes)
    {
        super(context, textViewResourceId, alImagenes);
        mLayoutInflater = LayoutInflater.from(context);
        mRandom = new Random();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh;

        double positionHeight = getPositionRatio(position);

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_lista, parent, false);
            vh = new ViewHolder();
            vh.imagen = convertView.findViewById(R.id.image_view);
            convertView.setTag(vh);
        } else
        {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.imagen.setHeightRatio(positionHeight);

        ImageLoader.getInstance().displayImage("file://" + getItem(position), vh.imagen);

        return convertView;
    }

    static class ViewHolder
    {
        DynamicHeightImageView imagen;
    }

    private double getPositionRatio(final int position) {
        // A result of 0.0 means no ratio has been picked yet for this position. It works as a
        // marker because getRandomHeightRatio never returns less than 1.0.
        double ratio = sPositionHeightRatios.get(position, 0.0);
        // if not yet done generate and stash the columns height
        if (ratio == 0) {
            ratio = getRandomHeightRatio();
            sPositionHeightRatios.append(position, ratio);

        }
        return ratio;
    }

    private double getRandomHeightRatio() {
        // nextDouble is in [0, 1), so the result is in [1.0, 1.5); e.g. 0.6 gives 0.3 + 1.0 = 1.3.
        return (mRandom.nextDouble() / 2.0) + 1.0; // height will be 1.0 - 1.5 the width
    }
}
