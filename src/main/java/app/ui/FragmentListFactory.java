/*
 * Produces, through Function0.invoke, the value that kind selects: for 0 a new list of the five
 * main tab fragments, otherwise a new OkHttpClient. Each call builds fresh objects.
 */
package app.ui;

import app.home.HomeFragment;

import app.profile.SettingsFragment;

import app.records.MedicalRecordFragment;

import app.care.DiaryOverviewFragment;
import app.chips.PhraseFragment;
import okhttp3.OkHttpClient;
import androidx.fragment.app.Fragment;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * 按 [kind] 区分：0 = 主页各标签页的 Fragment 列表，其他 = 新建 HttpRequest。
 */
public final class FragmentListFactory implements Function0 {
    /**
     * Fixed at construction. Only 0 selects the fragment list; every other value selects the HTTP
     * client.
     */
    public final int kind;

    public FragmentListFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Order must match MainActivity.TAB_KEYS, because tab switching adds fragment i
                // under tag i: home, diary overview, medical records, phrases, settings.
                return CollectionsKt.listOf(new Fragment[]{new HomeFragment(), new DiaryOverviewFragment(), new MedicalRecordFragment(), new PhraseFragment(), new SettingsFragment()});
            default:
                return new OkHttpClient();

        }
    }
}
