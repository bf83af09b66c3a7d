/*
 * Shows languages in item_language rows: a flag loaded by Glide, the name, and a playing mark that
 * is visible only on the row whose id equals playingId. setPlayOnLanguage changes that id and
 * rebinds every row, which rebuilds each click handler with the new state. A click then calls
 * OnLanguagePause for the marked row and OnLanguageClick for any other.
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
import com.pelmevex.olyusei.models.Language;

import java.util.List;

/**
 * Rows of languages: the flag and the name, and a mark on the one that plays. Tapping the playing
 * row asks to pause it, any other row to play that language.
 */
public class MyLanguagesAdapter extends RecyclerView.Adapter<MyLanguagesAdapter.ViewHolder> {

    private final List<Language> items;
    private final MyLanguageAdapterInterface listener;
    /**
     * Id of the playing language, -1 when none plays.
     */
    private int playingId = -1;

    public MyLanguagesAdapter(List<Language> items, MyLanguageAdapterInterface listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Adds to the same list object the constructor received and sends no notify, so the row
     * appears only after a later refresh such as setPlayOnLanguage.
     */
    public void addItem(Language language) {
        items.add(language);
    }

    public void setPlayOnLanguage(int id) {
        playingId = id;
        // A full rebind is needed because both the mark and the choice made on click are fixed for
        // each row when it is bound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Language language = items.get(position);
        boolean playing = language.id == playingId;
        holder.name.setText(language.getName());
        // INVISIBLE hides the mark but still reserves its space in the layout.
        holder.playing.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        Glide.with(holder.flag.getContext()).load(language.getFlag())
                .error(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.flag);
        // The playing value is captured at bind time; for example, with playingId 3 the row for id
        // 3 calls pause on click until setPlayOnLanguage rebinds it.
        holder.itemView.setOnClickListener(v -> {
            if (playing) {
                listener.OnLanguagePause(language);
            } else {
                listener.OnLanguageClick(language);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView name;
        final ImageView playing;

        ViewHolder(View view) {
            super(view);
            flag = view.findViewById(R.id.flag);
            name = view.findViewById(R.id.name);
            playing = view.findViewById(R.id.playing);
        }
    }

    public interface MyLanguageAdapterInterface {
        void OnLanguageClick(Language language);
        void OnLanguagePause(Language language);
    }
}
