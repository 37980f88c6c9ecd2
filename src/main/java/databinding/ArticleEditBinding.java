package databinding;

import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;

/** Views of the article editor (layout article_edit), looked up by AdminArticleEditActivity. */
public final class ArticleEditBinding {
    public final LinearLayout root;
    public final MaterialButton saveButton;
    public final TextInputEditText categoryInput;
    public final TextInputEditText contentInput;
    public final TextInputEditText summaryInput;
    public final TextInputEditText tagsInput;
    public final TextInputEditText titleInput;
    public final MaterialSwitch publishSwitch;
    public final MaterialSwitch topSwitch;
    public final MaterialToolbar toolbar;

    public ArticleEditBinding(LinearLayout root, MaterialButton saveButton, TextInputEditText categoryInput,
            TextInputEditText contentInput, TextInputEditText summaryInput, TextInputEditText tagsInput,
            TextInputEditText titleInput, MaterialSwitch publishSwitch, MaterialSwitch topSwitch, MaterialToolbar toolbar) {
        this.root = root;
        this.saveButton = saveButton;
        this.categoryInput = categoryInput;
        this.contentInput = contentInput;
        this.summaryInput = summaryInput;
        this.tagsInput = tagsInput;
        this.titleInput = titleInput;
        this.publishSwitch = publishSwitch;
        this.topSwitch = topSwitch;
        this.toolbar = toolbar;
    }
}
