/*
 * Supplies a grid with one square cell per path in the given list, each cell half the screen's
 * width on a side. getView reuses a recycled ImageView when the grid passes one, clears it, and
 * asks the shared ImageLoader for the file. The loader answers through a consumer that sets the
 * bitmap on that same view.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import consumer.BitmapConsumer;
import loader.ImageLoader;

/**
 * The creations grid: one square image cell per saved file path.
 */
public class PathAdapter extends BaseAdapter {

    /**
     * The list is held, not copied, so the caller's changes to it are read on the next getCount or
     * getView.
     */
    private final ArrayList<String> paths;
    private final Context context;

    public PathAdapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int side = context.getResources().getDisplayMetrics().widthPixels / 2;
        imageView.setLayoutParams(new AbsListView.LayoutParams(side, side));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // If the load fails the loader never calls the consumer, so without this clear a recycled
        // cell would keep showing the previous path's picture.
        imageView.setImageDrawable(null);
        ImageLoader.getInstance().loadImage("file://" + paths.get(position), new BitmapConsumer() {
            @Override
            public void accept(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        });
        return imageView;
    }
}
