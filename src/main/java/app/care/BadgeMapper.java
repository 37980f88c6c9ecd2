/*
 * Function1 whose behavior is chosen by the id passed to the constructor. Each case casts its
 * argument to the type it expects, so an id used with the wrong argument type throws
 * ClassCastException. The cases return a badge name, a no-op result for a Row, a formatted badge
 * line, a two-digit hex string for a byte, or the dispatcher from a coroutine context element.
 */
package app.care;

import app.dialog.Row;

import com.dranolio.diary.data.Badge;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineDispatcher;

public final class BadgeMapper implements Function1 {
    public final int $r8$classId;

    public BadgeMapper(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.$r8$classId) {
            case 0:
                String badgeName = ((Badge) p0).getName();
                return badgeName == null ? "" : badgeName;
            case 1:
                Row row = (Row) p0;
                // Ids 1 and 2 ignore the row and return Unit. RowAdapter uses them as its default
                // click and long-click handlers.
                return kotlin.Unit.INSTANCE;
            case 2:
                Row row2 = (Row) p0;
                return kotlin.Unit.INSTANCE;
            case 3:
                Badge badge2 = (Badge) p0;
                String name = badge2.getName();
                if (name == null) {
                    name = "";
                }
                String earnedAt = badge2.getEarnedAt();
                // A longer earnedAt keeps only its first 10 characters, while shorter values stay
                // whole. A null earnedAt becomes empty, so the line then ends after the separator.
                String strR0 = kotlin.text.StringsKt.take(earnedAt != null ? earnedAt : "", 10);
                StringBuilder sb = new StringBuilder();
                sb.append("· ");
                sb.append(name);
                sb.append("　");
                sb.append(strR0);
                return sb.toString();
            case 4:
                Object[] objArr = new Object[1];
                byte byteValue = ((Byte) p0).byteValue();
                // Masking with 255 maps the signed byte into 0..255 so that negative bytes still
                // format as two hex digits. For example, byte -1 gives 255, which prints as ff.
                objArr[0] = Integer.valueOf(byteValue & 255);
                return String.format(Locale.US, "%02x", Arrays.copyOf(objArr, 1));
            default:
                // Every id other than 0 to 4 lands here. The element is returned only when it is a
                // CoroutineDispatcher, and null is returned otherwise.
                kotlin.coroutines.CoroutineContext.Element element = (kotlin.coroutines.CoroutineContext.Element) p0;
                return element instanceof CoroutineDispatcher ? (CoroutineDispatcher) element : null;
        }
    }
}
