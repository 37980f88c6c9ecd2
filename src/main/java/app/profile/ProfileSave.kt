/*
 * Submits the edited profile fields plus avatarUrl, which profileLoad or avatarPick set earlier,
 * and closes with RESULT_OK on success.
 */
package app.profile

import android.app.Activity
import com.dranolio.diary.R
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import com.dranolio.diary.ui.profile.ProfileEditActivity
import com.dranolio.diary.util.ToastUtil

internal suspend fun ProfileEditActivity.profileSave(nickname: String, gender: String) {
    // The button is disabled during the request to block repeated submits. Only failure re-enables
    // it, because success finishes the activity.
    binding.saveButton.isEnabled = false
    val result = apiCall {
        // Real name and birthday are read straight from the inputs and trimmed, and null text is
        // sent as an empty string.
        ApiClient.service.updateProfile(
            bodyOf(
                "nickname" to nickname,
                "real_name" to binding.realNameInput.text?.toString()?.trim().orEmpty(),
                "gender" to gender,
                "birthday" to binding.birthdayInput.text?.toString()?.trim().orEmpty(),
                "avatar" to avatarUrl,
            ),
        )
    }
    result.onSuccess {
        ToastUtil.showToast(this, getString(R.string.toast_profile_saved))
        setResult(Activity.RESULT_OK)
        finish()
    }.onFailure {
        binding.saveButton.isEnabled = true
        ToastUtil.showError(this, it, "保存失败")
    }
}
