/*
 * Fragment with a refreshable list backed by a RowAdapter, plus an input card and a generate
 * button whose clicks go to DelegatingClickListener. showInputDialog offers rotating sets of
 * prompt chips and a free-text field. Picking a prompt leads to showLoadingDialog, which starts an
 * answer job through ChipJobs and keeps one loading dialog. The job and dialog fields hold the
 * single request in flight; they are cancelled and dismissed when a new request starts and when
 * the view is destroyed. binding is non-null only between onCreateView and onDestroyView.
 */
package app.chips;

import androidx.viewbinding.ViewBindings;

import app.listeners.RefreshListener;

import app.ui.ListRowClickHandler;

import app.dialog.DimensionUtils;
import app.dialog.RowAdapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AlertDialog;

import java.util.Iterator;
import java.util.List;

import com.dranolio.diary.R;
import app.databinding.FragmentSearchBinding;
import com.dranolio.diary.util.CoroutineUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import androidx.core.content.ContextCompat;
import android.os.Bundle;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.Job;

public final class PhraseFragment extends Fragment {

    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so it may only be used while
     * the view exists.
     */
    public FragmentSearchBinding binding;
    /**
     * Request started by ChipJobs.showAiAnswer. It is cancelled before a new request and in
     * onDestroyView.
     */
    public Job job;
    /**
     * Loading dialog currently shown. It is dismissed when replaced and when the view is
     * destroyed.
     */
    public AlertDialog dialog;
    /**
     * Text of the last AI answer shown, which the answer dialog's copy button puts on the clipboard.
     */
    public String answerText;

    // Sets of prompt string resources; each refresh shows the next set
    public final List chipGroups = CollectionsKt.listOf(new List[]{
            CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.string.phrase_prompt_1), Integer.valueOf(R.string.phrase_prompt_3), Integer.valueOf(R.string.phrase_prompt_5), Integer.valueOf(R.string.phrase_prompt_7), Integer.valueOf(R.string.phrase_prompt_9), Integer.valueOf(R.string.phrase_prompt_11)}),
            CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.string.phrase_prompt_2), Integer.valueOf(R.string.phrase_prompt_4), Integer.valueOf(R.string.phrase_prompt_6), Integer.valueOf(R.string.phrase_prompt_8), Integer.valueOf(R.string.phrase_prompt_10), Integer.valueOf(R.string.phrase_prompt_12)}),
            CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.string.phrase_prompt_13), Integer.valueOf(R.string.phrase_prompt_15), Integer.valueOf(R.string.phrase_prompt_17), Integer.valueOf(R.string.phrase_prompt_18), Integer.valueOf(R.string.phrase_prompt_19), Integer.valueOf(R.string.phrase_prompt_21)}),
            CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.string.phrase_prompt_14), Integer.valueOf(R.string.phrase_prompt_16), Integer.valueOf(R.string.phrase_prompt_20), Integer.valueOf(R.string.phrase_prompt_22), R.string.phrase_prompt_23, R.string.phrase_prompt_24})
    });

    /**
     * Index of the next prompt set to show, kept in [0, chipGroups.size()) by addChips. With four
     * sets it runs 0, 1, 2, 3, 0.
     */
    public int groupIndex;

    /**
     * Created once per fragment instance, not per view, so the same adapter is reattached to each
     * new RecyclerView in onViewCreated.
     */
    public final RowAdapter adapter = new RowAdapter(2, new ListRowClickHandler(2, this));

    // Inflates the layout and binds its views
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // i holds the id of the current lookup, so when the && chain stops at the first null view,
        // the exception names that view.
        int i;
        LinearLayout root;
        MaterialButton button;
        MaterialCardView view1;
        LinearLayout layout;
        RecyclerView view2;
        SwipeRefreshLayout layout1;
        if ((button = (MaterialButton) ViewBindings.findChildViewById(view, (i = R.id.generate_button))) != null &&
        (view1 = (MaterialCardView) ViewBindings.findChildViewById(view, (i = R.id.input_card))) != null &&
        (layout = (LinearLayout) ViewBindings.findChildViewById(view, (i = R.id.main))) != null &&
        (view2 = (RecyclerView) ViewBindings.findChildViewById(view, (i = R.id.recycler_view))) != null &&
        (layout1 = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, (i = R.id.refresh))) != null) {
            // The inflated root must be a LinearLayout; the cast fails otherwise.
            binding = new FragmentSearchBinding((LinearLayout) (root = (LinearLayout) view), button, view1, layout, view2, layout1);
            return root;
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
    }

    // Sets up the list, the refresh and the click listeners once the view exists
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) binding.root;
        CoroutineUtils.applyWindowInsets(3, root, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        ((RecyclerView) binding.recyclerView).setLayoutManager(layoutManager);
        ((RecyclerView) binding.recyclerView).setAdapter(adapter);
        ((SwipeRefreshLayout) binding.refreshLayout).setOnRefreshListener(new RefreshListener(2, this));
        ((MaterialCardView) binding.card).setOnClickListener(new DelegatingClickListener(this, 0));
        ((MaterialButton) binding.button).setOnClickListener(new DelegatingClickListener(this, 1));

        // Runs last, after the adapter and all listeners are in place.
        ChipJobs.showArticleList(this);
    }

    /**
     * Builds a new topic dialog on every call. The chip group gets the next prompt set, the
     * refresh button gets a DialogClickListener holding the chip group and dialog, and both the
     * search button and the keyboard action get listeners holding the input, dialog and fragment.
     */
    public final void showInputDialog() {
        LayoutInflater l = getLayoutInflater();
        View view = l.inflate(2131427385, null);
        ChipGroup chipGroup = (ChipGroup) view.findViewById(2131230863);
        TextInputEditText input = (TextInputEditText) view.findViewById(2131230994);
        MaterialButton searchButton = (MaterialButton) view.findViewById(2131230820);
        MaterialButton refreshButton = (MaterialButton) view.findViewById(2131230832);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(R.string.please_select_topic);
        builder.setView(view);
        // A null listener is enough, because AlertDialog dismisses itself when one of its buttons
        // is pressed.
        builder.setNegativeButton(R.string.close, null);
        AlertDialog dialog = builder.create();

        // Filled before show so the chips are present when the dialog appears. The call also
        // advances groupIndex, so reopening the dialog shows the next set.
        addChips(chipGroup, dialog);
        refreshButton.setOnClickListener(new DialogClickListener(this, chipGroup, dialog, 0));

        input.addTextChangedListener(new SearchTextWatcher(searchButton, 0));
        searchButton.setOnClickListener(new DialogClickListener(input, dialog, this));
        input.setOnEditorActionListener(new SearchEditorActionListener(input, dialog, this));
        dialog.show();
    }

    public final void addChips(ChipGroup chipGroup, AlertDialog dialog) {
        // Reads the current set and then advances the index with wraparound. With four sets and
        // groupIndex 3, set 3 is shown and groupIndex becomes 0.
        List list = (List) chipGroups.get(groupIndex % chipGroups.size());
        groupIndex = (groupIndex + 1) % chipGroups.size();

        // Clears the old chips so a refresh replaces the set instead of appending to it.
        chipGroup.removeAllViews();
        Iterator iterator = ((Iterable) list).iterator(); while (iterator.hasNext()) {
            String value;
            Integer key = (Integer) iterator.next();
            value = getString(key.intValue());
            // Each chip gets its own callback carrying that chip's resolved text.
            ConfirmCallback queryCallback = new ConfirmCallback(dialog, this, value);
            Chip chip = new Chip(requireContext(), null);
            chip.setText(value);
            chip.setCheckable(false);
            chip.setClickable(true);
            chip.setFocusable(true);
            chip.setTextSize(13.0F);
            chip.setMinHeight(DimensionUtils.dp(requireContext(), 48));
            chip.setChipMinHeight((float) DimensionUtils.dp(requireContext(), 48));
            // 24dp is half the 48dp minimum height, so chips at the minimum height get fully
            // rounded ends.
            float cornerRadius = (float) DimensionUtils.dp(requireContext(), 24);
            ShapeAppearanceModel shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, cornerRadius).build();
            chip.setShapeAppearanceModel(shapeAppearanceModel);

            chip.setChipStrokeWidth((float) DimensionUtils.dp(requireContext(), 1));
            chip.setChipStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(chip.getContext(), R.color.md_theme_outline_variant)));

            chip.setChipBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(chip.getContext(), R.color.md_theme_inverse_on_surface)));
            chip.setTextColor(ContextCompat.getColor(chip.getContext(), R.color.md_theme_on_surface));
            chip.setOnClickListener(v -> queryCallback.invoke());
            chipGroup.addView(chip);
        }
    }

    /**
     * Only one answer request is kept. The previous job is cancelled and the previous dialog
     * dismissed before the new cancelable dialog, with its CancelListener, is created.
     */
    public final void showLoadingDialog(String prompt) {
        Job running = job;
        if (running != null) {
            // A null cause lets the coroutine library use its default CancellationException.
            running.cancel((java.util.concurrent.CancellationException) null);
        }

        AlertDialog previous = dialog;
        if (previous != null) {
            previous.dismiss();
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setView(R.layout.dialog_ai_loading);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(new CancelListener(this));
        // Stored before the job starts, so a later call or onDestroyView can dismiss it.
        this.dialog = dialog;

        dialog.show();
        // The job receives the dialog it is meant to update.
        job = ChipJobs.showAiAnswer(this, prompt, dialog);
    }

    // Cancels pending work and releases the view binding
    @Override
    public final void onDestroyView() {
        // The request is cancelled first, so no work for this view continues after it is torn
        // down.
        Job running = job;
        if (running != null) {
            running.cancel((java.util.concurrent.CancellationException) null);
        }

        AlertDialog current = dialog;
        if (current != null) {
            current.dismiss();
        }
        // Drops the dismissed dialog so the fragment no longer holds it once the view is gone.
        dialog = null;
        super.onDestroyView();
        // Cleared after super.onDestroyView, so later access to binding sees null rather than
        // stale views.
        binding = null;
    }
}
