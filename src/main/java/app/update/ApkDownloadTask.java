/*
 * Downloads an update package over HTTP into a file while hashing it, reporting progress and
 * enforcing size and checksum rules, as one step of a suspendable task. invoke builds a fresh copy
 * through create and runs invokeSuspend directly. invokeSuspend sends a GET request with the
 * client held by AppUpdater. It streams the body through one 8 KiB buffer into both the file and a
 * SHA-256 digest, and calls the DownloadProgressListener whenever the percentage changes. A
 * failure surfaces as a throwable from invokeSuspend after the stream, file and response are
 * closed; success returns the unit value.
 */
package app.update;

import calls.HttpCall;

import checks.Checks;

import collections.ArrayJoins;
import collections.EmptyMapHolder;

import core.UnitValue;

import coroutines.TaskScope;

import functions.BinaryFunction;

import headers.HeaderListBuilder;

import helpers.Closeables;
import helpers.Ranges;

import http.HeaderSet;
import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;
import http.ResponseContent;
import http.WebUrl;

import httputil.HttpUtil;

import kt.KtUtils;

import lambdas.MappingFunction;

import resume.Resumable;

import tasks.SuspendBlock;

import text.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ApkDownloadTask extends SuspendBlock implements BinaryFunction {
    public final AppUpdater updater;
    public final WebUrl url;
    public final long expectedSize;
    public final String expectedSha256;
    public final File file;
    public final DownloadProgressListener progressListener;

    public ApkDownloadTask(WebUrl webUrl, AppUpdater appUpdater, long expectedSize, String expectedSha256, File file, DownloadProgressListener downloadProgressListener, Resumable resumable) {
        super(2, resumable);
        this.url = webUrl;
        this.updater = appUpdater;
        this.expectedSize = expectedSize;
        this.expectedSha256 = expectedSha256;
        this.file = file;
        this.progressListener = downloadProgressListener;
    }

    @Override
    public final Resumable create(Object obj, Resumable resumable) {
        // Copies every field into a new task bound to the given continuation, so each run starts
        // from fresh state.
        return new ApkDownloadTask(this.url, this.updater, this.expectedSize, this.expectedSha256, this.file, this.progressListener, resumable);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the new task synchronously rather than through its continuation and returns the
        // unit value whatever invokeSuspend returned; failures still propagate as exceptions.
        ApkDownloadTask apkDownloadTask = (ApkDownloadTask) create((TaskScope) obj, (Resumable) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        apkDownloadTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows if the resume value carries a failure, before any network work starts.
            KtUtils.throwOnFailure(obj);
            Map map = new LinkedHashMap<>();
            HeaderListBuilder headersBuilder = new HeaderListBuilder(7);
            WebUrl webUrl = this.url;
            headersBuilder.add("Accept", "application/vnd.android.package-archive");
            HeaderSet headers = headersBuilder.build();
            byte[] emptyBytes = HttpUtil.EMPTY_BYTES;
            Map tags;
            // An empty map yields the shared empty instance; otherwise a read-only copy keeps
            // later changes to map out of the request.
            if (map.isEmpty()) {
                tags = EmptyMapHolder.INSTANCE;
            } else {
                tags = Collections.unmodifiableMap(new LinkedHashMap<>(map));
                Checks.checkNotNullValue(tags, "{\n    Collections.unmodi\u2026(LinkedHashMap(this))\n  }");
            }
            HttpRequest request = new HttpRequest(webUrl, "GET", headers, null, tags);
            HttpClient client = this.updater.client;
            client.getClass();
            // Executes the call on the current thread; the response is closed on both the failing
            // and the succeeding path by the handlers further down.
            HttpResponse response = new HttpCall(client, request).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("下载失败（HTTP " + response.code + "）");
                }
                ResponseContent body = response.body;
                if (body == null) {
                    throw new IOException("下载内容为空");
                }
                // A declared length over 100 MiB (104857600 bytes) is rejected before anything is
                // read; a non-positive length passes here and is bounded by the running-total
                // check in the loop.
                long contentLength = body.contentLength();
                if (contentLength > 104857600L) {
                    throw new IOException("安装包异常过大，已停止下载");
                }
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                InputStream inputStream = body.source().inputStream();
                long total;
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(this.file);
                    try {
                        byte[] buffer = new byte[8192];
                        // Starts at -2, a value progress never takes, so the first chunk always
                        // triggers a report, whether the percentage is known or -1.
                        int lastProgress = -2;
                        total = 0L;
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                            digest.update(buffer, 0, read);
                            total += (long) read;
                            // Checks the bytes actually read, since a server can send more than it
                            // declared or declare nothing.
                            if (total > 104857600L) {
                                throw new IOException("安装包异常过大，已停止下载");
                            }
                            int progress;
                            if (contentLength > 0L) {
                                // Integer percent of the declared length, capped at 100: 1000 of
                                // 2000 bytes gives 50, and 2100 of 2000 gives 105, capped to 100.
                                progress = Ranges.coerceAtMost((int) (100L * total / contentLength), 100);
                            } else {
                                progress = -1;
                            }
                            // Reports only when the percentage changes, so a large file triggers
                            // about one call per percent instead of one per chunk; with an unknown
                            // length progress stays -1 and only the first chunk reports.
                            if (progress != lastProgress) {
                                this.progressListener.invoke(new Integer(progress), new Long(total), new Long(contentLength));
                                lastProgress = progress;
                            }
                        }
                        fileOutputStream.flush();
                    } catch (Throwable th) {
                        // Closes the file with the pending throwable attached, then rethrows; the
                        // input stream and the response are closed by the enclosing handlers in
                        // turn.
                        Closeables.closeFinally(fileOutputStream, th);
                        throw th;
                    }
                    Closeables.closeFinally(fileOutputStream, null);
                } catch (Throwable th) {
                    Closeables.closeFinally(inputStream, th);
                    throw th;
                }
                Closeables.closeFinally(inputStream, null);
                // Size and hash checks run only after all streams are closed, so the file on disk
                // holds every byte read whether or not the checks pass.
                if (total == 0L) {
                    throw new IOException("下载内容为空");
                }
                long expected = this.expectedSize;
                // A non-positive expected size skips the exact-length check.
                if (expected > 0L && total != expected) {
                    throw new IOException("安装包大小校验失败，请重试");
                }
                // A blank expected hash skips verification; otherwise the digest text made by
                // joinToString with the mapping function is compared, ignoring case, with the
                // trimmed expected value.
                if (!Strings.isBlank(this.expectedSha256)) {
                    byte[] hash = digest.digest();
                    Checks.checkNotNullValue(hash, "digest(...)");
                    if (!ArrayJoins.joinToString(hash, new MappingFunction(4)).equalsIgnoreCase(Strings.trim(this.expectedSha256).toString())) {
                        throw new IOException("安装包 SHA-256 校验失败，请重试");
                    }
                }
            } catch (Throwable th) {
                Closeables.closeFinally(response, th);
                throw th;
            }
            Closeables.closeFinally(response, null);
            return UnitValue.INSTANCE;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
