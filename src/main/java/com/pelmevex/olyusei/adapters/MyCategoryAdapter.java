/*
 * Binds a list of categories to inflated item_category rows, setting each row's name and loading
 * its image with Glide, with the launcher icon shown while loading and on error. A click captures
 * the bound category and passes it to the listener given at construction. The subcategory flag
 * takes effect only when rows are created.
 */
package com.pelmevex.olyusei.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmevex.olyusei.R;
import com.pelmevex.olyusei.models.Category;

import java.util.List;

/**
 * Rows of categories: the image and the name. A click hands the row's category to the listener.
 * Subcategory rows have their own background.
 */
public class MyCategoryAdapter extends RecyclerView.Adapter<MyCategoryAdapter.ViewHolder> {

    private List<Category> items;
    private final OnCategoryClickListener listener;
    private boolean subcategory = false;

    public MyCategoryAdapter(List<Category> items, OnCategoryClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Only the reference changes and no notify is sent here, so rows already on screen stay as
     * they were until the adapter is notified.
     */
    public void updateList(List<Category> items) {
        this.items = items;
    }

    /**
     * Only onCreateViewHolder reads this flag, so rows created before a change keep their old
     * background; onBindViewHolder never sets it.
     */
    public void isSubcategory(boolean subcategory) {
        this.subcategory = subcategory;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        view.setBackgroundResource(subcategory ? R.color.subcategory_background : R.color.category_background);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Category category = items.get(position);
        holder.name.setText(category.getName());
        Glide.with(holder.image.getContext()).load(category.getImage())
                .error(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.image);
        // The listener is set again on each bind, so a recycled row reports the category it now
        // shows, not the one it first held.
        holder.itemView.setOnClickListener(v -> listener.onCategoryClick(category));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category);
    }
}
