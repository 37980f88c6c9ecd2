package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranolio.diary.R;
import com.dranolio.diary.ui.widget.VisionTrendView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/** Views of the home tab (layout vision_fragment). */
public final class VisionFragmentBinding {
    public final SwipeRefreshLayout root;
    public final View header;
    public final NestedScrollView scrollContent;
    public final RecyclerView rvReminders;
    public final RecyclerView rvHospitals;
    public final SwipeRefreshLayout swipeRefresh;
    public final View btnAddRecord;
    public final View btnVisionRecords;
    public final View btnSelfTest;
    public final View btnLocate;
    public final View quickNearby;
    public final View quickLocate;
    public final View btnRecheck;
    public final View btnMedication;
    public final TextView tvLocationAction;
    public final TextView chipMyopia;
    public final TextView chipAstig;
    public final View chipGroup;
    public final VisionTrendView visionTrend;
    public final TextView tvGreeting;
    public final TextView tvDate;
    public final TextView tvTrendSummary;
    public final TextView tvProgress;
    public final TextView tvMinutes;
    public final TextView tvRecheck;
    public final TextView tvTodo;
    public final TextView tvMedTitle;
    public final TextView tvMedInfo;
    public final TextView tvReminderEmpty;
    public final TextView tvStreak;
    public final TextView tvLocation;
    public final LinearProgressIndicator progressToday;

    private VisionFragmentBinding(SwipeRefreshLayout root) {
        this.root = root;
        this.header = root.findViewById(R.id.header);
        this.scrollContent = root.findViewById(R.id.scroll_content);
        this.rvReminders = root.findViewById(R.id.rv_reminders);
        this.rvHospitals = root.findViewById(R.id.rv_hospitals);
        this.swipeRefresh = root.findViewById(R.id.swipe_refresh);
        this.btnAddRecord = root.findViewById(R.id.btn_add_record);
        this.btnVisionRecords = root.findViewById(R.id.btn_vision_records);
        this.btnSelfTest = root.findViewById(R.id.btn_self_test);
        this.btnLocate = root.findViewById(R.id.btn_locate);
        this.quickNearby = root.findViewById(R.id.quick_nearby);
        this.quickLocate = root.findViewById(R.id.quick_locate);
        this.btnRecheck = root.findViewById(R.id.btn_recheck);
        this.btnMedication = root.findViewById(R.id.btn_medication);
        this.tvLocationAction = root.findViewById(R.id.tv_location_action);
        this.chipMyopia = root.findViewById(R.id.chip_myopia);
        this.chipAstig = root.findViewById(R.id.chip_astig);
        this.chipGroup = root.findViewById(R.id.chip_group);
        this.visionTrend = root.findViewById(R.id.vision_trend);
        this.tvGreeting = root.findViewById(R.id.tv_greeting);
        this.tvDate = root.findViewById(R.id.tv_date);
        this.tvTrendSummary = root.findViewById(R.id.tv_trend_summary);
        this.tvProgress = root.findViewById(R.id.tv_progress);
        this.tvMinutes = root.findViewById(R.id.tv_minutes);
        this.tvRecheck = root.findViewById(R.id.tv_recheck);
        this.tvTodo = root.findViewById(R.id.tv_todo);
        this.tvMedTitle = root.findViewById(R.id.tv_med_title);
        this.tvMedInfo = root.findViewById(R.id.tv_med_info);
        this.tvReminderEmpty = root.findViewById(R.id.tv_reminder_empty);
        this.tvStreak = root.findViewById(R.id.tv_streak);
        this.tvLocation = root.findViewById(R.id.tv_location);
        this.progressToday = root.findViewById(R.id.progress_today);
    }

    public static VisionFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new VisionFragmentBinding((SwipeRefreshLayout) inflater.inflate(R.layout.vision_fragment, parent, attachToParent));
    }
}
