/*
 * Shows the item lists of several ItemBinders one after another in a RecyclerView. A list position
 * becomes a binder index and a position within that binder by summing the sizes of the earlier
 * lists. The binder index is also the view type, so each holder is inflated from its binder's
 * layout and reused only for that binder. Binders keep the caller's lists, and their sizes are
 * read on every call.
 */
package com.beltevo.pianotiles.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that shows the items of its binders one after another, each binder's rows
 * inflated from its own layout with its binding.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

    private final List<ItemBinder<?, ?>> binders = new ArrayList<>();

    public void addBinder(ItemBinder<?, ?> binder) {
        binders.add(binder);
        // The new binder's rows go after all existing rows, and the whole list is refreshed.
        notifyDataSetChanged();
    }

    /** The number of rows that come before the given binder's rows. */
    private int firstPosition(int binderIndex) {
        int position = 0;
        // Sizes 3, 0 and 2 give starts 0, 3 and 3, and a total of 5.
        for (int i = 0; i < binderIndex; i++) position += binders.get(i).items.size();
        return position;
    }

    @Override
    public int getItemCount() {
        return firstPosition(binders.size());
    }

    @Override
    public int getItemViewType(int position) {
        int binderIndex = 0;
        while (position >= firstPosition(binderIndex + 1)) binderIndex++;
        return binderIndex;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemBinder<?, ?> binder = binders.get(viewType);
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), binder.layout, parent, false);
        Holder holder = new Holder(binding);
        // Listeners are attached only when a holder is created, so views must be registered before
        // the binder's rows first appear. Each registered id must exist in the layout.
        for (int id : binder.clickableViews) {
            binding.getRoot().findViewById(id).setOnClickListener(v ->
                    binder.click(v, binding, holder.getAdapterPosition() - firstPosition(viewType)));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        int binderIndex = holder.getItemViewType();
        binders.get(binderIndex).bind(holder.binding, position - firstPosition(binderIndex));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        Holder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * The items of one row layout, and what a row shows and does when one of its registered
     * views is tapped.
     */
    public abstract static class ItemBinder<T, B extends ViewDataBinding> {
        final int layout;
        final List<T> items;
        final List<Integer> clickableViews = new ArrayList<>();

        public ItemBinder(int layout, List<T> items) {
            this.layout = layout;
            this.items = items;
        }

        public void addClickableView(int id) {
            clickableViews.add(id);
        }

        public List<T> getItems() {
            return items;
        }

        protected abstract void bindItem(B binding, T item, int position);

        protected abstract void onItemClicked(View view, B binding, T item, int position);

        /**
         * The cast holds only while B is the binding class of layout; otherwise this throws
         * ClassCastException.
         */
        @SuppressWarnings("unchecked")
        void bind(ViewDataBinding binding, int position) {
            bindItem((B) binding, items.get(position), position);
        }

        @SuppressWarnings("unchecked")
        void click(View view, ViewDataBinding binding, int position) {
            onItemClicked(view, (B) binding, items.get(position), position);
        }
    }
}
