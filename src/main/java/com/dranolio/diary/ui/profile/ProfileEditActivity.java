/*
 * Runs the profile editing screen. onCreate looks up eleven views in the inflated layout and fails
 * with the ID of the first one absent. It builds a ProfileEditBinding from eight of them plus the
 * root, gives five views a ProfileEditClickListener each, numbered 0 to 4, and finally starts
 * loading the profile through ProfileJobs. An image picker is registered as a field, so picked
 * content comes back to a RefreshListener.
 */
package com.dranolio.diary.ui.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;

import app.profile.ProfileEditClickListener;
import app.profile.ProfileJobs;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;

import app.listeners.RefreshListener;
import androidx.activity.result.contract.ActivityResultContracts;
import editors.ProfileEditBinding;
import com.dranolio.diary.util.CoroutineUtils;

public final class ProfileEditActivity extends AppCompatActivity {
    public ProfileEditBinding binding;
    public String nickname;
    /** Server address of the avatar, from the load or an upload, sent again with the save. */
    public String avatarUrl;
    /** Read by the listeners of this screen to make sure this class is loaded. */
    public static final int ZERO = 0;

    /**
     * Registered in a field initializer, which runs while the activity is constructed, meeting the
     * AndroidX rule that result launchers be registered before the activity is started; the
     * GetContent contract delivers the chosen content Uri, or null when the user backs out, to the
     * RefreshListener created with 6 and this activity.
     */
    public final ActivityResultLauncher<String> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            new RefreshListener(6, this));

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(2131427366, null, false);
        // missingId tracks the lookup in progress, so the exception reports the first absent view;
        // if all five buttons and the first text input exist but the next input does not, the
        // message names 2131230938.
        int missingId = 2131230824;
        MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131230824);
        if (primaryButton != null) {
            missingId = 2131230828;
            // This button and the ones at 2131230830 and 2131230840 are only checked for presence
            // and never passed to the binding, yet a layout without any of them still ends in the
            // exception.
            if ((MaterialButton) ViewBindings.findChildViewById(view, 2131230828) != null) {
                missingId = 2131230830;
                if ((MaterialButton) ViewBindings.findChildViewById(view, 2131230830) != null) {
                    missingId = 2131230833;
                    MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131230833);
                    if (secondaryButton != null) {
                        missingId = 2131230840;
                        if ((MaterialButton) ViewBindings.findChildViewById(view, 2131230840) != null) {
                            missingId = 2131230932;
                            TextInputEditText pickerInput =
                                    (TextInputEditText) ViewBindings.findChildViewById(view, 2131230932);
                            if (pickerInput != null) {
                                missingId = 2131230938;
                                TextInputEditText firstInput =
                                        (TextInputEditText) ViewBindings.findChildViewById(view, 2131230938);
                                if (firstInput != null) {
                                    missingId = 2131230941;
                                    TextInputEditText secondInput =
                                            (TextInputEditText) ViewBindings.findChildViewById(view, 2131230941);
                                    if (secondInput != null) {
                                        missingId = 2131231001;
                                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131231001);
                                        if (imageView != null) {
                                            missingId = 2131231286;
                                            MaterialButtonToggleGroup toggleGroup =
                                                    (MaterialButtonToggleGroup) ViewBindings.findChildViewById(view,
                                                            2131231286);
                                            if (toggleGroup != null) {
                                                missingId = 2131231287;
                                                MaterialToolbar toolbar =
                                                        (MaterialToolbar) ViewBindings.findChildViewById(view, 2131231287);
                                                if (toolbar != null) {
                                                    LinearLayout root = (LinearLayout) view;
                                                    ProfileEditBinding binding = new ProfileEditBinding(root,
                                                            primaryButton, secondaryButton, pickerInput, firstInput,
                                                            secondInput, imageView, toggleGroup, toolbar);
                                                    this.binding = binding;
                                                    // setContentView receives the root the binding
                                                    // wraps, so views reached through binding are the
                                                    // ones shown; the listeners attached below each get
                                                    // this activity and their own number: 0 for toolbar
                                                    // navigation, 1 for the avatar image, 2 for the
                                                    // primary button, 3 for tapping the birthday input
                                                    // and 4 for the save button.
                                                    setContentView(root);

                                                    CoroutineUtils.applyInsets(3, (MaterialToolbar) binding.toolbar, false);
                                                    CoroutineUtils.applyEdgeInsets(binding.root);

                                                    ((MaterialToolbar) binding.toolbar).setNavigationOnClickListener(
                                                            new ProfileEditClickListener(this, 0));
                                                    ((ImageView) binding.avatarImage).setOnClickListener(
                                                            new ProfileEditClickListener(this, 1));
                                                    ((MaterialButton) binding.primaryButton).setOnClickListener(
                                                            new ProfileEditClickListener(this, 2));
                                                    ((TextInputEditText) binding.birthdayInput).setOnClickListener(
                                                            new ProfileEditClickListener(this, 3));
                                                    ((MaterialButton) binding.saveButton).setOnClickListener(
                                                            new ProfileEditClickListener(this, 4));

                                                    // Called last, after binding is assigned and every
                                                    // listener is attached, with the activity as its
                                                    // only argument.
                                                    ProfileJobs.profileLoad(this);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name in the message is resolved
        // from missingId.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
