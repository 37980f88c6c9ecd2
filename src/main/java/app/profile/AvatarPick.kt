/*
 * Reads the chosen image's bytes off the main thread, uploads them as a multipart JPEG part, and
 * on success stores the returned URL in avatarUrl and previews those same bytes; unreadable or
 * empty input stops with a toast before any request is sent.
 */
package app.profile

import android.graphics.BitmapFactory
import android.net.Uri
import com.dranolio.diary.R
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.ui.profile.ProfileEditActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.dranolio.diary.util.ToastUtil

internal suspend fun ProfileEditActivity.avatarPick(uri: Uri) {
    val bytes = withContext(Dispatchers.IO) { avatarBytesLoader(this@avatarPick, uri) }
    Unit.also {
        if (bytes == null || bytes.isEmpty()) {
            ToastUtil.showToast(this, "无法读取所选图片")
            // This return leaves avatarPick itself, not just the inline also block, so no upload
            // is attempted.
            return
        }
    }
    // 统一按jpg上传
    val filePart = MultipartBody.Part.createFormData(
        "file",
        "avatar.jpg",
        bytes!!.toRequestBody("image/jpeg".toMediaTypeOrNull()),
    )
    val failure = apiCall { ApiClient.service.uploadAvatar(filePart) }
    failure.onSuccess {
        // 先记下头像地址，保存资料的时候跟其他字段一起提交
        avatarUrl = it?.url
        // 直接用刚选的图做预览
        binding.avatarImage.imageTintList = null
        binding.avatarImage.setPadding(0, 0, 0, 0)
        // The preview decodes the bytes already in memory rather than reloading the URI; if the
        // response is null, avatarUrl is set to null.
        binding.avatarImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes!!.size))
        ToastUtil.showToast(this, getString(R.string.toast_avatar_uploaded))
    }
    failure.exceptionOrNull()?.let { ToastUtil.showError(this, it, "头像上传失败") }
}
