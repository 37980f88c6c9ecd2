package app.chips;

import D0.B_2;

import app.listeners.RefreshListener;

import app.ui.ListRowClickHandler;

import app.dialog.DimensionUtils;
import app.dialog.RowAdapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.P_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import e0.z_2;

import java.util.Iterator;
import java.util.List;

import app.R;
import app.databinding.ChangePasswordBinding;
import app.util.CoroutineUtils;
import x2.U_2;
import x2.Z_2;
import x2.s_2;

/**
 * Fragment with a list of rows, a topic dialog whose prompt chips rotate through fixed sets, and a
 * loading dialog backed by one cancellable job.
 */
public final class PhraseFragment extends z_2 {

    /**
     * Set in v() and cleared in w(), so it must not be read after the view is destroyed.
     */
    public ChangePasswordBinding binding;
    /**
     * Holds the current answer job so that a new request or w() can cancel it.
     */
    public Z_2 job;
    public i.f dialog;

    // Sets of prompt string resources; each refresh shows the next set
    public final List chipGroups = d2.j.S(new List[]{
            d2.j.S(new Integer[]{Integer.valueOf(R.string.phrase_prompt_1), Integer.valueOf(R.string.phrase_prompt_3), Integer.valueOf(R.string.phrase_prompt_5), Integer.valueOf(R.string.phrase_prompt_7), Integer.valueOf(R.string.phrase_prompt_9), Integer.valueOf(R.string.phrase_prompt_11)}),
            d2.j.S(new Integer[]{Integer.valueOf(R.string.phrase_prompt_2), Integer.valueOf(R.string.phrase_prompt_4), Integer.valueOf(R.string.phrase_prompt_6), Integer.valueOf(R.string.phrase_prompt_8), Integer.valueOf(R.string.phrase_prompt_10), Integer.valueOf(R.string.phrase_prompt_12)}),
            d2.j.S(new Integer[]{Integer.valueOf(R.string.phrase_prompt_13), Integer.valueOf(R.string.phrase_prompt_15), Integer.valueOf(R.string.phrase_prompt_17), Integer.valueOf(R.string.phrase_prompt_18), Integer.valueOf(R.string.phrase_prompt_19), Integer.valueOf(R.string.phrase_prompt_21)}),
            d2.j.S(new Integer[]{Integer.valueOf(R.string.phrase_prompt_14), Integer.valueOf(R.string.phrase_prompt_16), Integer.valueOf(R.string.phrase_prompt_20), Integer.valueOf(R.string.phrase_prompt_22), R.string.phrase_prompt_23, R.string.phrase_prompt_24})
    });

    /**
     * Kept in the range 0 to chipGroups.size() - 1 by addChips.
     */
    public int groupIndex;

    public final RowAdapter adapter = new RowAdapter(2, new ListRowClickHandler(2, this));

    // Inflates the layout and binds its views
    @Override
    public final View v(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        int i;
        LinearLayout root;
        MaterialButton button;
        MaterialCardView view1;
        LinearLayout layout;
        RecyclerView view2;
        SwipeRefreshLayout layout1;
        // Each lookup assigns i first, so when the chain stops at a null view the exception names
        // that view's id.
        if ((button = (MaterialButton) B_2.t(view, (i = R.id.generate_button))) != null &&
        (view1 = (MaterialCardView) B_2.t(view, (i = R.id.input_card))) != null &&
        (layout = (LinearLayout) B_2.t(view, (i = R.id.main))) != null &&
        (view2 = (RecyclerView) B_2.t(view, (i = R.id.recycler_view))) != null &&
        (layout1 = (SwipeRefreshLayout) B_2.t(view, (i = R.id.refresh))) != null) {
            binding = new ChangePasswordBinding((LinearLayout) (root = (LinearLayout) view), button, view1, layout, view2, layout1, 3);
            return root;
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
    }

    // Sets up the list, the refresh and the click listeners once the view exists
    @Override
    public final void D(View view) {
        LinearLayout root = (LinearLayout) binding.root;
        CoroutineUtils.applyWindowInsets(3, root, false);

        H();
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        ((RecyclerView) binding.recyclerView).setLayoutManager(layoutManager);
        ((RecyclerView) binding.recyclerView).setAdapter(adapter);
        ((SwipeRefreshLayout) binding.refreshLayout).setOnRefreshListener(new RefreshListener(2, this));
        ((MaterialCardView) binding.card).setOnClickListener(new DelegatingClickListener(this, 0));
        ((MaterialButton) binding.button).setOnClickListener(new DelegatingClickListener(this, 1));

        ShowArticleList task = new ShowArticleList(this, null);
        s_2.j(P_2.e(l()), null, task, 3);
    }

    public final void showInputDialog() {
        // The inflater is created once and cached in M for later dialogs.
        LayoutInflater l = M;
        if (l == null) {
            l = y(null);
            M = l;
        }
        View view = l.inflate(2131427385, null);
        ChipGroup chipGroup = (ChipGroup) view.findViewById(2131230863);
        TextInputEditText input = (TextInputEditText) view.findViewById(2131230994);
        MaterialButton searchButton = (MaterialButton) view.findViewById(2131230820);
        MaterialButton refreshButton = (MaterialButton) view.findViewById(2131230832);
        f1.b_2 builder = new f1.b_2(H());
        builder.g(R.string.please_select_topic);
        i.b_2 params = (i.b_2) builder.c;
        // The dialog gets a ready-made view, so the layout id is set to 0.
        params.t = view;
        params.s = 0;
        builder.e(R.string.close, null);
        i.f dialog = builder.a();

        addChips(chipGroup, dialog);
        refreshButton.setOnClickListener(new DialogClickListener(this, chipGroup, dialog, 0));

        input.addTextChangedListener(new SearchTextWatcher(searchButton, 0));
        searchButton.setOnClickListener(new DialogClickListener(input, dialog, this));
        input.setOnEditorActionListener(new SearchEditorActionListener(input, dialog, this));
        dialog.show();
    }

    public final void addChips(ChipGroup chipGroup, i.f dialog) {
        // Shows the current set and then moves on, wrapping. With 4 sets and groupIndex 3, set 3
        // is shown and the next call shows set 0.
        List list = (List) chipGroups.get(groupIndex % chipGroups.size());
        groupIndex = (groupIndex + 1) % chipGroups.size();

        // Clears the previous set so a refresh replaces the chips instead of appending to them.
        chipGroup.removeAllViews();
        Iterator iterator = ((Iterable) list).iterator(); while (iterator.hasNext()) {
            String value;
            Integer key = (Integer) iterator.next();
            value = k(key.intValue());
            // The callback captures the resolved text, not the resource id.
            ConfirmCallback queryCallback = new ConfirmCallback(dialog, this, value);
            Chip chip = new Chip(H(), null);
            chip.setText(value);
            chip.setCheckable(false);
            chip.setClickable(true);
            chip.setFocusable(true);
            chip.setTextSize(13.0F);
            // Both the view minimum and the chip's own minimum are set to 48dp, so neither can
            // shrink the chip below that height.
            chip.setMinHeight(DimensionUtils.dpToPx(H(), 48));
            chip.setChipMinHeight((float) DimensionUtils.dpToPx(H(), 48));
            t1.e_2 topEdge = new t1.e_2(0);
            t1.e_2 rightEdge = new t1.e_2(0);
            t1.e_2 bottomEdge = new t1.e_2(0);
            t1.e_2 leftEdge = new t1.e_2(0);
            float cornerRadius = (float) DimensionUtils.dpToPx(H(), 24);
            // One corner treatment is shared by all four corners. Each radius is 24dp, half of the
            // 48dp height, which gives a pill shape.
            B_2 corner = M0.f.p(0);
            t1.j.b(corner);
            t1.j.b(corner);
            t1.j.b(corner);
            t1.j.b(corner);
            t1.a_2 topLeftCornerSize = new t1.a_2(cornerRadius);
            t1.a_2 topRightCornerSize = new t1.a_2(cornerRadius);
            t1.a_2 bottomRightCornerSize = new t1.a_2(cornerRadius);
            t1.a_2 bottomLeftCornerSize = new t1.a_2(cornerRadius);
            t1.k shapeAppearanceModel = new t1.k(0);
            shapeAppearanceModel.a = corner;
            shapeAppearanceModel.b = corner;
            shapeAppearanceModel.c = corner;
            shapeAppearanceModel.d = corner;
            shapeAppearanceModel.e = topLeftCornerSize;
            shapeAppearanceModel.f_2 = topRightCornerSize;
            shapeAppearanceModel.g = bottomRightCornerSize;
            shapeAppearanceModel.h = bottomLeftCornerSize;
            shapeAppearanceModel.i = topEdge;
            shapeAppearanceModel.j_2 = rightEdge;
            shapeAppearanceModel.k = bottomEdge;
            shapeAppearanceModel.l = leftEdge;
            chip.setShapeAppearanceModel(shapeAppearanceModel);

            chip.setChipStrokeWidth((float) DimensionUtils.dpToPx(H(), 1));
            chip.setChipStrokeColor(ColorStateList.valueOf(F.b_2.a(chip.getContext(), R.color.md_theme_outline_variant)));

            chip.setChipBackgroundColor(ColorStateList.valueOf(F.b_2.a(chip.getContext(), R.color.md_theme_inverse_on_surface)));
            chip.setTextColor(F.b_2.a(chip.getContext(), R.color.md_theme_on_surface));
            chip.setOnClickListener(new ActionClickListener(1, queryCallback));
            chipGroup.addView(chip);
        }
    }

    public final void showLoadingDialog(String prompt) {
        // Cancels the earlier request and dismisses its dialog so that at most one answer request
        // and one loading dialog exist.
        U_2 running = job;
        if (running != null) {
            running.a(null);
        }

        i.f previous = dialog;
        if (previous != null) {
            previous.dismiss();
        }

        f1.b_2 builder = new f1.b_2(H());
        i.b_2 params = (i.b_2) builder.c;
        // This dialog uses a layout id instead of a view, the reverse of showInputDialog.
        params.t = null;
        params.s = 2131427386;
        params.m = true;
        i.f dialog = builder.a();
        dialog.setOnCancelListener(new CancelListener(this));
        this.dialog = dialog;

        dialog.show();
        // The job is kept so the next call or w() can cancel it.
        job = s_2.j(P_2.e(l()), null, new ShowAiAnswer(prompt, dialog, this, null), 3);
    }

    // Cancels pending work and releases the view binding
    @Override
    public final void w() {
        U_2 running = job;
        if (running != null) {
            running.a(null);
        }

        i.f current = dialog;
        if (current != null) {
            current.dismiss();
        }
        // Cleared so a later call does not dismiss a dialog that is already gone.
        dialog = null;
        F_3 = true;
        binding = null;
    }
}
