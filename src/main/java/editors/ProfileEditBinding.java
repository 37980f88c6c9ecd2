/*
 * Holds the profile editor's views in final fields that the constructor sets once and nothing
 * changes afterwards. The class only stores them and does no lookup or logic, so the caller must
 * pass each view in its matching parameter position.
 */
package editors;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;

/** Views of the profile editor, looked up by ProfileEditActivity. */
public final class ProfileEditBinding {
    public final LinearLayout root;
    public final MaterialButton primaryButton;
    public final MaterialButton saveButton;
    public final TextInputEditText birthdayInput;
    public final TextInputEditText nicknameInput;
    public final TextInputEditText realNameInput;
    public final ImageView avatarImage;
    public final MaterialButtonToggleGroup genderGroup;
    public final MaterialToolbar toolbar;

    /**
     * The constructor checks nothing and binds its arguments by position. Three TextInputEditText
     * and two MaterialButton parameters sit next to each other, so swapping two of the same type
     * still compiles and puts the view in the wrong field.
     */
    public ProfileEditBinding(LinearLayout root, MaterialButton primaryButton, MaterialButton saveButton, TextInputEditText birthdayInput, TextInputEditText nicknameInput,
            TextInputEditText realNameInput, ImageView avatarImage, MaterialButtonToggleGroup genderGroup, MaterialToolbar toolbar) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.saveButton = saveButton;
        this.birthdayInput = birthdayInput;
        this.nicknameInput = nicknameInput;
        this.realNameInput = realNameInput;
        this.avatarImage = avatarImage;
        this.genderGroup = genderGroup;
        this.toolbar = toolbar;
    }
}
