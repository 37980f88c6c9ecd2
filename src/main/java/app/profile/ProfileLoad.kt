/*
 * Fetches the profile and, when the call succeeds with a non-null user, fills the edit form, the
 * gender choice and the avatar. A failed call only shows an error toast.
 */
package app.profile

import app.dialog.ImageLoader2
import com.dranolio.diary.R
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.User
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.ui.profile.ProfileEditActivity
import com.dranolio.diary.util.ToastUtil

internal suspend fun ProfileEditActivity.profileLoad() {
    var user: User? = null
    val failure = apiCall { ApiClient.service.profile() }
    failure.onSuccess { user = it }
    run {
        user?.let { u ->
            // 填入输入框：profile返回的字段可能为null，统一按空串处理
            binding.nicknameInput.setText(u.nickname.orEmpty())
            binding.realNameInput.setText(u.realName.orEmpty())
            binding.birthdayInput.setText(u.birthday.orEmpty())
            // Any gender value other than male or female, including null, selects the unset
            // option.
            when (u.gender) {
                "male" -> binding.genderGroup.check(R.id.genderMale)
                "female" -> binding.genderGroup.check(R.id.genderFemale)
                else -> binding.genderGroup.check(R.id.genderUnset)
            }
            // 记下当前头像，保存的时候原样提交
            avatarUrl = u.avatar
            ImageLoader2.loadImage(binding.avatarImage, ImageLoader2.resolveUrl(u.avatar), R.color.avatar_tint, 16)
        }
    }
    // A successful call with a null body fills nothing and shows no toast.
    failure.exceptionOrNull()?.let { ToastUtil.showError(this, it, "资料加载失败") }
}
