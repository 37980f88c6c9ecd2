/*
 * Looks up the fragment registered under the third tab key and, only if it is the records fragment
 * with a live view, selects sub-tab [tab].
 */
package tasks

import app.records.MedicalRecordFragment
import com.dranolio.diary.ui.MainActivity

/**
 * Posted by MainActivity.openPendingRecordTab once the records page is shown: selects the records
 * sub-tab [tab] (0 手术, 1 复查, 2 用药, 3 检查, 4 费用). [kind] is 1, the only kind posted.
 */
class TabSelectRunnable(private val activity: MainActivity, private val tab: Int, private val kind: Int) : Runnable {
    override fun run() {
        val fragment = activity.supportFragmentManager.findFragmentByTag(MainActivity.TAB_KEYS[2] as String)
        // The view check skips a fragment whose view is not created yet or is already gone, and an
        // index out of range gives null, so nothing is selected.
        if (fragment is MedicalRecordFragment && fragment.view != null) {
            fragment.binding.tabLayout.getTabAt(tab)?.select()
        }
    }
}
