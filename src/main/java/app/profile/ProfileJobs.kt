/*
 * Wraps each suspend operation of the profile screens in a coroutine and returns its Job, so
 * callers can cancel it. Fragment work uses the view's lifecycle scope and stops when the view
 * goes; activity work uses the activity's scope and stops when the activity is destroyed.
 */
@file:JvmName("ProfileJobs")

package app.profile

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.dranolio.diary.ui.profile.ChangePasswordActivity
import com.dranolio.diary.ui.profile.ProfileEditActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Header and stats of the profile tab, in the tab's view scope. */
fun loadProfile(fragment: SettingsFragment): Job =
    fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.loadProfile() }

fun showBadges(fragment: SettingsFragment): Job =
    fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.showBadges() }

fun showStatistics(fragment: SettingsFragment): Job =
    fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.showStatistics() }

fun changePasswordSubmit(activity: ChangePasswordActivity, oldPassword: String, newPassword: String): Job =
    activity.lifecycleScope.launch { activity.changePasswordSubmit(oldPassword, newPassword) }

fun profileLoad(activity: ProfileEditActivity): Job =
    activity.lifecycleScope.launch { activity.profileLoad() }

fun profileSave(activity: ProfileEditActivity, nickname: String, gender: String): Job =
    activity.lifecycleScope.launch { activity.profileSave(nickname, gender) }

/**
 * RefreshListener calls this only with a non-null picked image.
 */
fun avatarPick(activity: ProfileEditActivity, uri: Uri): Job =
    activity.lifecycleScope.launch { activity.avatarPick(uri) }
