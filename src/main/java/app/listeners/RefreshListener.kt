/*
 * One object serves both as a pull-to-refresh listener and as the picker's result callback; kind
 * decides which cast applies to target.
 */
package app.listeners

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chips.PhraseFragment
import app.chips.showArticleList
import app.profile.avatarPick
import com.dranolio.diary.ui.profile.ProfileEditActivity
import com.dranolio.diary.ui.hospital.HospitalListActivity

/**
 * kind 2: pull-to-refresh of the articles tab reloads the list; kind 5: the hospital list; kind 6: the image picked for the
 * avatar (null when the picker was cancelled) is uploaded.
 */
class RefreshListener(private val kind: Int, private val target: Any) :
    SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<Uri?> {

    /**
     * Every kind other than 5 treats target as a PhraseFragment and starts the article list load.
     */
    override fun onRefresh() {
        // kind 5: the hospital list reloads with the current search text.
        if (kind == 5) (target as HospitalListActivity).run { loadHospitals(binding.searchInput.text?.toString().orEmpty()) }
        else showArticleList(target as PhraseFragment)
    }

    /**
     * A cancelled pick is ignored; otherwise the upload runs as a job in the activity's scope.
     */
    override fun onActivityResult(result: Uri?) {
        if (result != null) avatarPick(target as ProfileEditActivity, result)
    }
}
