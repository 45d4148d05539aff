/*
 * Shows a list of HorizantalViewModel scenes as a RecyclerView row of images and reports taps to
 * the owner through itemClick. The list is kept by reference and read on every bind, so a change
 * to a model's status appears only once that item is bound again. The adapter only reads the
 * models and never changes them or the list.
 */
package com.talsanor.nightmode.screen.Activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsanor.nightmode.screen.Adapter.HorizantalViewModel;
import com.talsanor.nightmode.screen.R;

import java.util.List;

/**
 * The scene list: each item shows its pressed image while its status is true, else its normal one,
 * and a tap hands its position to the itemClick.
 */
public class HorizantalAdapter extends RecyclerView.Adapter<HorizantalAdapter.ViewHolder> {

    /**
     * Callback for a tapped item: the owner receives the adapter position and decides what
     * choosing it means.
     */
    public interface itemClick {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<HorizantalViewModel> horizantalViewModels;
    private final itemClick click;

    public HorizantalAdapter(Context context, List<HorizantalViewModel> horizantalViewModels, itemClick click) {
        this.context = context;
        this.horizantalViewModels = horizantalViewModels;
        this.click = click;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. The cast in
        // onBindViewHolder needs the layout's root to be an ImageView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.horizantal_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Status picks the image: true shows the pressed drawable and false the normal one.
        HorizantalViewModel model = horizantalViewModels.get(position);
        ((ImageView) holder.itemView).setImageResource(model.getStatus() ? model.getPressedImg() : model.getNormalImg());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read from the holder at tap time, not from the bound position,
                // which may have shifted since binding. It can be RecyclerView.NO_POSITION while
                // the item is being removed.
                click.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The same list backs binding, so any position below this size has a model.
        return horizantalViewModels.size();
    }
}
