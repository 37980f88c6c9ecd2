/*
 * Downloads an update package to a file and proves it is complete, with a size cap while streaming
 * and then checks of size and SHA-256 once the stream ends. The suspend wrapper hands its
 * continuation to AppUpdater.downloadApk and returns what that call returns. The caller therefore
 * resumes when the download ends or fails.
 */
package app.update

import okhttp3.HttpUrl
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** 100 MiB: a larger APK, declared or streamed, stops the download. */
private const val MAX_APK_BYTES = 104857600L

/** DownloadUpdateJob's member-style call, made on the compiled [AppUpdater.downloadApk]. */
suspend fun AppUpdater.downloadApk(
    client: HttpUrl,
    sha256: String,
    expectedSizeBytes: Long,
    tempFile: File,
    listener: DownloadProgressListener,
) {
    suspendCoroutineUninterceptedOrReturn<Unit> { AppUpdater.downloadApk(this, client, sha256, expectedSizeBytes, tempFile, listener, it) }
}

/**
 * The blocking body that AppUpdater.downloadApk runs on the IO dispatcher (ApkDownloadTask is this
 * lambda as the compiler built it): streams the APK at [url] into [file], reporting progress to
 * [listener] whenever the percentage changes, then checks the size and SHA-256 of what it wrote.
 * Every failure is thrown to the caller, DownloadUpdateJob.
 */
fun AppUpdater.fetchApk(
    url: HttpUrl,
    expectedSha256: String,
    expectedSize: Long,
    file: File,
    listener: DownloadProgressListener,
) {
    val request = Request.Builder().url(url).header("Accept", "application/vnd.android.package-archive").build()
    client.newCall(request).execute().use { response ->
        if (!response.isSuccessful) throw IOException("下载失败（HTTP ${response.code}）")
        val body = response.body ?: throw IOException("下载内容为空")
        val contentLength = body.contentLength()
        // A body of unknown length reports -1 and passes this check; the streaming cap below still
        // applies.
        if (contentLength > MAX_APK_BYTES) throw IOException("安装包异常过大，已停止下载")
        val digest = MessageDigest.getInstance("SHA-256")
        var total = 0L
        body.byteStream().use { input ->
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(8192)
                // Progress runs from -1 to 100, so starting at -2 makes the first chunk always
                // report.
                var lastProgress = -2
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    digest.update(buffer, 0, read)
                    total += read
                    if (total > MAX_APK_BYTES) throw IOException("安装包异常过大，已停止下载")
                    // Example: 250 of 1000 bytes gives 25. With an unknown length every step is
                    // -1, so the listener hears only once.
                    val progress = if (contentLength > 0L) (100L * total / contentLength).toInt().coerceAtMost(100) else -1
                    if (progress != lastProgress) {
                        listener.invoke(progress, total, contentLength)
                        lastProgress = progress
                    }
                }
                output.flush()
            }
        }
        if (total == 0L) throw IOException("下载内容为空")
        // A non-positive expected size skips this check, and a blank expected hash skips the next
        // one.
        if (expectedSize > 0L && total != expectedSize) throw IOException("安装包大小校验失败，请重试")
        // The digest is written as lowercase hex and compared case-insensitively with the trimmed
        // expected value, so an uppercase hash with trailing spaces still matches.
        if (expectedSha256.isNotBlank() && !digest.digest().joinToString("") { "%02x".format(it) }.equals(expectedSha256.trim(), ignoreCase = true)) {
            throw IOException("安装包 SHA-256 校验失败，请重试")
        }
    }
}
