/*
 * Feeds the home RecyclerView. Positions below items.size() are category tiles, and the position
 * after them, when present, is the games card. The flag is read once in the constructor, so a
 * Remote Config change takes effect only in a newly built adapter. Tapping a tile records its
 * position in the default preferences and starts the story list with the position and title as
 * extras.
 */
package home;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torvivan.hindistories.R;
import com.torvivan.hindistories.RecipeList_Activity;

import java.util.ArrayList;

import helper.AppHelper;

/**
 * The home grid: one tile (view type 0) per category and, when the remote flag
 * show_gamezop_cards is on, a games card (view type 1) after them.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<HomeItem> items;
    private final boolean showGames;

    public HomeAdapter(FirebaseRemoteConfig config, ArrayList<HomeItem> items) {
        this.items = items;
        this.showGames = config.getBoolean("show_gamezop_cards");
    }

    @Override
    public int getItemViewType(int position) {
        // With six items, positions 0 to 5 are tiles and 6 is the card; the card exists only when
        // getItemCount counts it.
        return position < items.size() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size() + (showGames ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.listview_item : android.R.layout.simple_list_item_1;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // A plain anonymous holder is enough because the views are looked up on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        Context context = view.getContext();
        if (getItemViewType(position) == 1) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(R.string.play_games);
            view.setOnClickListener(v -> AppHelper.openGames(context));
            return;
        }
        HomeItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.list_img)).setImageResource(item.getImage());
        ((TextView) view.findViewById(R.id.list_txt)).setText(item.getTitle());
        // position is captured at bind time and starts at 0, so the first category stores index 0.
        view.setOnClickListener(v -> {
            // Recipe_Details builds its favourite key from this "index".
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putInt("index", position).apply();
            // The extras carry the 0-based position and the title shown on the tile.
            Intent intent = new Intent(context, RecipeList_Activity.class);
            intent.putExtra("itempos", position);
            intent.putExtra("itemvalue", item.getTitle());
            context.startActivity(intent);
        });
    }
}
