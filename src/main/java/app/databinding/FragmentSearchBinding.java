/*
 * Gathers six views of the articles tab into final fields, so code can reach each one by name
 * after the views have been looked up.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** Views of the articles tab (layout fragment_search), looked up by PhraseFragment. */
public final class FragmentSearchBinding {
    public final LinearLayout root;
    public final MaterialButton button;
    public final MaterialCardView card;
    public final LinearLayout emptyLayout;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Stores its arguments exactly as given, nulls included; nothing here checks a view beyond its
     * type, so the caller must pass them in this order.
     */
    public FragmentSearchBinding(LinearLayout root, MaterialButton button, MaterialCardView card, LinearLayout emptyLayout, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        this.root = root;
        this.button = button;
        this.card = card;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
