package app.care;

import app.dialog.Row;

import com.dranolio.diary.data.Badge;

import java.util.Arrays;
import java.util.Locale;

import o2.l_2;
import x2.n_2;

/**
 * Maps one input to a display value; the id given at construction picks the mapping, and any id
 * above 4 takes the default branch.
 */
public final class BadgeMapper implements l_2 {
    public final int $r8$classId;

    public BadgeMapper(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final Object g(Object p0) {
        switch (this.$r8$classId) {
            case 0:
                String badgeName = ((Badge) p0).getName();
                return badgeName == null ? "" : badgeName;
            case 1:
                Row row = (Row) p0;
                p2.h_2.f(row, "it");
                return c2.h_2.a;
            case 2:
                Row row2 = (Row) p0;
                p2.h_2.f(row2, "it");
                return c2.h_2.a;
            case 3:
                Badge badge2 = (Badge) p0;
                String name = badge2.getName();
                if (name == null) {
                    name = "";
                }
                String earnedAt = badge2.getEarnedAt();
                String strR0 = w2.e_2.r0(10, earnedAt != null ? earnedAt : "");
                StringBuilder sb = new StringBuilder();
                sb.append("· ");
                sb.append(name);
                // The separator is a full-width space (U+3000), not an ASCII space.
                sb.append("　");
                sb.append(strR0);
                return sb.toString();
            case 4:
                Object[] objArr = new Object[1];
                byte byteValue = ((Byte) p0).byteValue();
                // Masking with 255 maps the signed byte to 0..255, so -1 prints as "ff"; %02x pads
                // to two digits, e.g. 10 gives "0a".
                objArr[0] = Integer.valueOf(byteValue & 255);
                return String.format(Locale.US, "%02x", Arrays.copyOf(objArr, 1));
            default:
                g2.g_2 element = (g2.g_2) p0;
                // Any element that is not an n_2 maps to null.
                return element instanceof n_2 ? (n_2) element : null;
        }
    }
}
