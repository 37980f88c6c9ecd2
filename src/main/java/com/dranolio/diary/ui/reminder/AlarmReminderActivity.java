/*
 * Shows a full-screen reminder that rings and vibrates until stopped. Both onCreate and
 * onNewIntent pass the launching intent to loadIntent, which copies its extras into the fields and
 * finishes the activity when there is no item ID or no logged-in session. Otherwise refreshViews
 * fills the screen from those fields, and startAlarm begins looping sound and vibration and
 * schedules stopAlarm 90 seconds later. stopAlarm runs on destroy, before each new intent is
 * handled and from that timeout, and tears down whichever player and vibrator are held.
 */
package com.dranolio.diary.ui.reminder;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.viewbinding.ViewBindings;

import app.reminder.DisabledBackCallback;
import app.reminder.LockScreenHelper;
import app.reminder.ReminderActivityClickListener;

import com.google.android.material.button.MaterialButton;
import com.dranolio.diary.data.Session;
import com.dranolio.diary.notification.ReminderActionReceiver;

import android.os.VibrationEffect;
import kotlin.ResultKt;
import kotlin.text.StringsKt;
import panels.AdminBinding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AlarmReminderActivity extends AppCompatActivity {
    public AdminBinding binding;

    /** Read by ReminderActivityClickListener; always 0. */
    public static final int ZERO = 0;

    /**
     * Bound to the main looper, so the delayed stopAlarm runs on the UI thread; stopAlarm empties
     * it, which cancels any pending timeout.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by startAlarm on API 28 and later; it may be null even after a start when no ringtone
     * could be made.
     */
    public Ringtone ringtone;

    public MediaPlayer mediaPlayer;

    public Vibrator vibrator;

    /**
     * itemId through refId are all overwritten by loadIntent for each intent, and broadcastAction
     * sends them on; these defaults apply only before the first intent is read.
     */
    public String itemId = "";

    public String kind = "care";

    public String title = "";

    public String body = "";

    public long refId;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show above the lock screen and turn the screen on.
        if (Build.VERSION.SDK_INT >= 27) {
            LockScreenHelper.showOnLockScreen(this);
            LockScreenHelper.turnScreenOn(this);
        } else {
            getWindow().addFlags(6815744);
        }
        getWindow().addFlags(128);
        setVolumeControlStream(4);

        View view = getLayoutInflater().inflate(2131427358, null, false);
        // missingId advances with each lookup, so the exception names the first view that is
        // missing, for instance 2131231331 when everything before the time text exists.
        int missingId = 2131230831;
        MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131230831);
        if (actionButton != null) {
            missingId = 2131230837;
            MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131230837);
            if (secondaryButton != null) {
                missingId = 2131231004;
                ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, 2131231004);
                if (iconView != null) {
                    missingId = 2131231308;
                    TextView bodyText = (TextView) ViewBindings.findChildViewById(view, 2131231308);
                    if (bodyText != null) {
                        missingId = 2131231312;
                        TextView kindText = (TextView) ViewBindings.findChildViewById(view, 2131231312);
                        if (kindText != null) {
                            missingId = 2131231331;
                            TextView timeText = (TextView) ViewBindings.findChildViewById(view, 2131231331);
                            if (timeText != null) {
                                missingId = 2131231362;
                                TextView titleText = (TextView) ViewBindings.findChildViewById(view, 2131231362);
                                if (titleText != null) {
                                    FrameLayout root = (FrameLayout) view;
                                    AdminBinding binding = new AdminBinding(root, actionButton, secondaryButton,
                                            iconView, bodyText, kindText, timeText, titleText);
                                    this.binding = binding;
                                    setContentView(root);

                                    Intent intent = getIntent();
                                    // loadIntent has already called finish when it returns false,
                                    // so returning here leaves the buttons without listeners and
                                    // never starts the alarm.
                                    if (!loadIntent(intent)) {
                                        return;
                                    }

                                    refreshViews();

                                    ((MaterialButton) binding.actionButton)
                                            .setOnClickListener(new ReminderActivityClickListener(this, 0));
                                    ((MaterialButton) binding.secondaryButton)
                                            .setOnClickListener(new ReminderActivityClickListener(this, 1));

                                    startAlarm();

                                    // Registered with this activity as lifecycle owner, so the
                                    // dispatcher drops it when the activity is destroyed; while it
                                    // is enabled, back presses go to it instead of to the default
                                    // finish.
                                    getOnBackPressedDispatcher().addCallback(this, new DisabledBackCallback(true));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        // Stops sound and vibration and drops the pending timeout before the activity goes away,
        // so no player, vibration or delayed stopAlarm outlives it.
        stopAlarm();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // created the activity.
        setIntent(intent);

        // The running alarm is stopped before the new intent is checked, so a new reminder does
        // not overlap the old sound, and an invalid one finishes the activity in silence.
        stopAlarm();

        if (!loadIntent(intent)) {
            return;
        }

        refreshViews();
        startAlarm();
    }

    public final boolean loadIntent(Intent intent) {
        String id = intent.getStringExtra("item_id");
        // Each missing extra gets a default: an empty ID, kind "care", the string resource
        // 2131820635 as title, an empty body and ref ID 0.
        itemId = id != null ? id : "";

        String reminderKind = intent.getStringExtra("kind");
        kind = reminderKind != null ? reminderKind : "care";

        String reminderTitle = intent.getStringExtra("title");
        title = reminderTitle != null ? reminderTitle : getString(2131820635);

        String reminderBody = intent.getStringExtra("body");
        body = reminderBody != null ? reminderBody : "";

        refId = intent.getLongExtra("ref_id", 0L);

        // The activity continues only with a non-blank ID and a logged-in session; a blank ID
        // finishes at once, while ID "abc" with no session first cancels the notification numbered
        // "abc".hashCode(), a value that depends only on the characters.
        if (StringsKt.isBlank(itemId) || !Session.INSTANCE.isLoggedIn()) {
            if (!StringsKt.isBlank(itemId)) {
                int stableId = itemId.hashCode();

                try {
                    NotificationManagerCompat notifier = NotificationManagerCompat.from(this);
                    notifier.cancel(stableId);
                } catch (Throwable throwable) {
                    // createFailure only wraps the throwable in a value that is discarded, so a
                    // failed cancel is ignored and the activity still finishes.
                    ResultKt.createFailure(throwable);
                }
            }

            finish();
            return false;
        }

        return true;
    }

    /**
     * Fills the screen from the fields loadIntent set. Kinds other than "medication" and
     * "recheck", including the default "care", take the third choice for the label, the icon and
     * the button text. The button text is kind-specific only with a positive refId, so
     * "medication" with refId 0 gets the third one. The clock shows the time of this call in
     * 24-hour HH:mm under Locale.CHINA, and a blank or whitespace-only body falls back to the
     * string used as the default title.
     */
    public final void refreshViews() {
        AdminBinding binding = this.binding;

        ((TextView) binding.kindText).setText(kind.equals("medication")
                ? getString(2131820636)
                : kind.equals("recheck")
                ? getString(2131820637)
                : getString(2131820635));

        ((TextView) binding.timeText).setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
        ((TextView) binding.titleText).setText(title);
        ((TextView) binding.bodyText).setText(StringsKt.isBlank(body) ? getString(2131820635) : body);

        int iconRes = kind.equals("medication")
                ? 2131165364
                : kind.equals("recheck")
                ? 2131165342
                : 2131165354;

        ((ImageView) binding.iconView).setImageResource(iconRes);

        ((MaterialButton) binding.actionButton).setText(kind.equals("medication") && refId > 0L
                ? getString(2131820633)
                : kind.equals("recheck") && refId > 0L
                ? getString(2131820630)
                : getString(2131820631));
    }

    public final void broadcastAction(String action) {
        // An explicit intent to ReminderActionReceiver carries the caller's action plus every
        // field loadIntent filled, so the receiver gets the whole reminder without a reference to
        // this activity.
        Intent intent = new Intent(this, ReminderActionReceiver.class);
        intent.setAction(action);
        intent.putExtra("item_id", itemId);
        intent.putExtra("kind", kind);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        intent.putExtra("ref_id", refId);
        sendBroadcast(intent);
    }

    public final void startAlarm() {
        // The default URI for type 4 is tried first and type 2 only if that gives null; with
        // neither, sound is skipped and vibration still runs.
        Uri alarmUri = RingtoneManager.getDefaultUri(4);

        if (alarmUri == null) {
            alarmUri = RingtoneManager.getDefaultUri(2);
        }

        if (alarmUri != null) {
            try {
                // API 28 and later play through a Ringtone, whose looping setter exists from that
                // level on; earlier releases use a MediaPlayer instead.
                if (Build.VERSION.SDK_INT >= 28) {
                    Ringtone player = RingtoneManager.getRingtone(this, alarmUri);

                    if (player != null) {
                        AudioAttributes attributes = new AudioAttributes.Builder()
                                .setUsage(4)
                                .setContentType(4)
                                .build();

                        player.setAudioAttributes(attributes);
                        player.setLooping(true);
                        player.play();
                    }

                    ringtone = player;
                } else {
                    MediaPlayer player = new MediaPlayer();
                    // Stored at once, so stopAlarm releases it even when the setup below throws.
                    mediaPlayer = player;

                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setUsage(4)
                            .setContentType(4)
                            .build();

                    player.setAudioAttributes(attributes);
                    player.setDataSource(this, alarmUri);
                    player.setLooping(true);
                    player.prepare();
                    player.start();
                }
            } catch (Throwable throwable) {
                // Any failure in sound setup is swallowed, so vibration and the timeout still run.
                ResultKt.createFailure(throwable);
            }
        }

        try {
            if (Build.VERSION.SDK_INT >= 31) {
                VibratorManager vibratorManager = (VibratorManager) getSystemService(VibratorManager.class);
                vibrator = vibratorManager != null ? vibratorManager.getDefaultVibrator() : null;
            } else {
                vibrator = (Vibrator) getSystemService(Vibrator.class);
            }

            // Entries alternate off and on times in milliseconds: start at once, vibrate 800,
            // pause 500, vibrate 800, a 2100 ms cycle that repeat index 0 restarts from the
            // beginning until cancel is called.
            long[] pattern = {0L, 800L, 500L, 800L};

            if (Build.VERSION.SDK_INT >= 26) {
                if (vibrator != null) {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
                }
            } else {
                if (vibrator != null) {
                    vibrator.vibrate(pattern, 0);
                }
            }
        } catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }

        // Scheduled last, so the 90,000 ms timeout is set even when sound or vibration failed; a
        // restart through onNewIntent first clears the old timeout in stopAlarm.
        handler.postDelayed(this::stopAlarm, 90_000L);
    }

    public final void stopAlarm() {
        // Passing null removes every callback and message on this handler, including the pending
        // 90-second stop.
        handler.removeCallbacksAndMessages(null);

        // Each release step has its own try, so a failure in one does not skip the others, and
        // each field is nulled afterwards, so a second call finds nothing to stop.
        try {
            if (ringtone != null) {
                ringtone.stop();
            }
        } catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }

        ringtone = null;

        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }

        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }

        mediaPlayer = null;

        try {
            if (vibrator != null) {
                vibrator.cancel();
            }
        } catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }

        vibrator = null;
    }
}
