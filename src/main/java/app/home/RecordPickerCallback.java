/*
 * Responds to a choice made in HomeFragment's record picker. One fixed label opens the editor with
 * no record. Any other label is looked up by its position in recordKeys, and the record at that
 * position in records is shown in an action sheet. The sheet's title is the record date, its body
 * summarizes diopter values, hospital and remark, and the two actions it offers are answered by
 * RecordDialogCallback with selector 1.
 */
package app.home;

import android.content.Context;

import app.dialog.DimensionUtils;
import com.dranolio.diary.data.VisionRecord;

import java.util.ArrayList;
import java.util.List;

import java.util.Arrays;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class RecordPickerCallback implements Function1 {
    public final HomeFragment fragment;
    public final ArrayList recordKeys;
    public final List records;

    /**
     * recordKeys and records are read as parallel lists: the label at index i belongs to the
     * record at index i.
     */
    public RecordPickerCallback(HomeFragment homeFragment, ArrayList recordKeys, List records) {
        this.fragment = homeFragment;
        this.recordKeys = recordKeys;
        this.records = records;
    }

    @Override
    public final Object invoke(Object object) {
        String selected = (String) object;
        HomeFragment homeFragment = this.fragment;
        if ("\u65b0\u589e\u4e00\u6761".equals(selected)) {
            homeFragment.showRecordEditor(null);
        } else {
            // indexOf returns the first match, so duplicate labels always resolve to the earliest
            // record. It returns -1 for an unknown label.
            int n = this.recordKeys.indexOf(selected);
            List records = this.records;
            // The bounds check covers a -1 index and a recordKeys list longer than records. In
            // either case the result is null and the selection is ignored.
            VisionRecord record = n >= 0 && n < records.size() ? (VisionRecord) records.get(n) : null;
            if (record != null) {
                Context context = homeFragment.requireContext();
                String recordDate = record.getRecordDate();
                // A missing date becomes an empty sheet title.
                if (recordDate == null) {
                    recordDate = "";
                }
                String leftMyopia = HomeFragment.formatDiopter(record.getLeftMyopia());
                String rightMyopia = HomeFragment.formatDiopter(record.getRightMyopia());
                String leftAstigmatism = HomeFragment.formatDiopter(record.getLeftAstigmatism());
                String rightAstigmatism = HomeFragment.formatDiopter(record.getRightAstigmatism());
                String hospitalName = record.getHospitalName();
                if (hospitalName == null) {
                    hospitalName = "";
                }
                // Null and whitespace-only values both display as "--". For example, a hospital
                // name of three spaces shows "--". The remark is handled the same way below.
                if (StringsKt.isBlank(hospitalName)) {
                    hospitalName = "--";
                }
                String remark = record.getRemark();
                if (remark == null) {
                    remark = "";
                }
                String remarkText;
                if (!StringsKt.isBlank(remark)) {
                    remarkText = remark;
                } else {
                    remarkText = "--";
                }
                // Builds a four-line body: left and right myopia, left and right astigmatism,
                // hospital, and remark. Each diopter value is formatted by
                // HomeFragment.formatDiopter.
                StringBuilder builder = new StringBuilder();
                builder.append("\u8fd1\u89c6\uff1a\u5de6 ");
                builder.append(leftMyopia);
                builder.append(" / \u53f3 ");
                builder.append(rightMyopia);
                builder.append("\n\u6563\u5149\uff1a\u5de6 ");
                builder.append(leftAstigmatism);
                builder.append(" / \u53f3 ");
                builder.append(rightAstigmatism);
                builder.append("\n\u533b\u9662\uff1a");
                builder.append(hospitalName);
                builder.append("\n\u5907\u6ce8\uff1a");
                builder.append(remarkText);
                List actions = Arrays.asList(new String[]{"\u7f16\u8f91", "\u5220\u9664"});
                // With selector 1, RecordDialogCallback receives the picked action label rather
                // than a values map.
                DimensionUtils.showActions(context, recordDate, builder.toString(), actions, new RecordDialogCallback(homeFragment, record, 1));
            }
        }
        return Unit.INSTANCE;
    }
}
