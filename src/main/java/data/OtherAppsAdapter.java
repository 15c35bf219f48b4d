/*
 * Binds a list of OtherApps into single-line cells of the platform's simple_list_item_1 layout,
 * one cell per entry in list order. Each bind sets the text to the app name and replaces the click
 * listener. A recycled cell therefore always opens the link of the entry it now shows. The link is
 * parsed into a VIEW intent that is started from the stored context.
 */
package data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivan.Model.OtherApps;

import java.util.List;

/** Cells of the splash screen's other-apps grid; a tap opens the app's store link. */
public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsAdapter.ViewHolder> {
    private final Context context;
    private final List<OtherApps> apps;

    public OtherAppsAdapter(Context context, List<OtherApps> apps) {
        this.context = context;
        this.apps = apps;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OtherApps app = apps.get(position);
        holder.name.setText(app.getName());
        holder.itemView.setOnClickListener(view -> {
            // The context is the application's, so the store page opens in a new task.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            // text1 is the TextView that simple_list_item_1 provides.
            name = view.findViewById(android.R.id.text1);
        }
    }
}
