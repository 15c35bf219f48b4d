/*
 * Shows each favourite as a row with its title and an image found through two parallel lists. grid
 * picks which typed-array resource in imageArrays to read, and list picks the drawable index
 * inside it. names, grid and list must have the same length and line up by position.
 */
package favourites;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivan.hindistories.R;

import java.util.ArrayList;

/** A favourite's row: its title and the picture at its row in its category's typed array. */
public class FavouriteAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList names, grid, list;
    private final Integer[] imageArrays;

    public FavouriteAdapter(Activity activity, int[] positions, ArrayList names,
                            Integer[] imageArrays, ArrayList grid, ArrayList list) {
        this.activity = activity;
        this.names = names;
        this.imageArrays = imageArrays;
        this.grid = grid;
        this.list = list;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is reused, and both of its views are set again on every call.
            view = activity.getLayoutInflater().inflate(R.layout.listview_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.list_txt)).setText((CharSequence) names.get(position));
        // For example, grid 2 and list 1 read index 1 of the array at imageArrays[2].
        TypedArray images = activity.getResources()
                .obtainTypedArray(imageArrays[(Integer) grid.get(position)]);
        ((ImageView) view.findViewById(R.id.list_img))
                .setImageDrawable(images.getDrawable((Integer) list.get(position)));
        // The system pools TypedArrays, so each one is recycled after its drawable is read.
        images.recycle();
        return view;
    }
}
