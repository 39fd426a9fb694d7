/*
 * Binds the model's filter groups to rows showing a name, a size and one action button. Which
 * groups are downloaded is kept in LocalState, filled from preferences at construction and on
 * refresh; each group's isDownloading flag drives the in-progress label. Clicks go to the
 * listener. The hosting screen reports back through onFilterGroupDownloaded, onNetworkUnavailable
 * and onRewardAdClosed, and each of these redraws every row.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.shop;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterGroup;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Lists the filter groups; each row downloads its group, or applies it once downloaded. */
public class FilterShopAdapter extends RecyclerView.Adapter<FilterShopAdapter.Holder> {

    public interface FilterShopAdapterListener {
        void onApplyFilter(String flag);

        void onDownloadClick(FilterGroup filterGroup);
    }

    /**
     * May stay null; rows then ignore clicks.
     */
    public FilterShopAdapterListener listener;
    public final LocalState localState = new LocalState();
    private final Activity activity;
    private final List<FilterGroup> groups;

    public FilterShopAdapter(Activity activity, FilterShopModel model) {
        this.activity = activity;
        // The model's own list is kept by reference, so changes to it show after the next notify.
        this.groups = model.filterGroups;
        localState.refresh();
    }

    /** The groups downloaded before, as recorded in the preference named by each flag (1). */
    public final class LocalState {
        final Set<String> downloaded = new HashSet<>();

        public void refresh() {
            downloaded.clear();
            for (FilterGroup group : groups) {
                // A flag counts as downloaded only when its preference is exactly 1; a missing key
                // reads as 0.
                if (PreferenceManager.getDefaultSharedPreferences(activity).getInt(group.flag, 0) == 1) {
                    downloaded.add(group.flag);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void onNetworkUnavailable() {
        for (FilterGroup group : groups) {
            group.isDownloading = false;
        }
        notifyDataSetChanged();
    }

    public void onRewardAdClosed() {
        notifyDataSetChanged();
    }

    public void onFilterGroupDownloaded(String flag) {
        for (FilterGroup group : groups) {
            if (group.flag.equals(flag)) {
                group.isDownloading = false;
            }
        }
        // Only the in-memory set is updated here; a later refresh rebuilds it from preferences
        // alone.
        localState.downloaded.add(flag);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_filter_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final FilterGroup group = groups.get(position);
        final boolean downloaded = localState.downloaded.contains(group.flag);
        holder.name.setText(group.name);
        holder.size.setText(group.size);
        // Downloaded takes priority over downloading, so the label is Apply, else Downloading,
        // else Download; the button is disabled only while a group that is not yet downloaded is
        // downloading.
        holder.button.setText(downloaded ? R.string.filter_apply : group.isDownloading ? R.string.filter_downloading : R.string.filter_download);
        holder.button.setEnabled(downloaded || !group.isDownloading);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // downloaded is captured at bind time; after onFilterGroupDownloaded the row is
                // rebound, so the next click sees the new state.
                if (downloaded) {
                    listener.onApplyFilter(group.flag);
                } else {
                    listener.onDownloadClick(group);
                    // Rebinds this row so a change the listener made to the group, such as setting
                    // isDownloading, shows at once.
                    notifyItemChanged(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Caches the row's three views so binding does no lookups.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView size;
        final Button button;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.filter_group_name);
            size = itemView.findViewById(R.id.filter_group_size);
            button = itemView.findViewById(R.id.filter_group_button);
        }
    }
}
