package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Checks isMobileNumber on two valid numbers and on each reject in turn. Each reject is passed as
 * the assertion message so a failure names it; null and empty input are among the rejects.
 */
public class ToastUtilsTest {

    /** Mainland mobile numbers: 11 digits, 1 then 3 to 9. */
    @Test
    public void phoneNumberCheck() {
        assertTrue(ToastUtils.isMobileNumber("13012345678"));
        assertTrue(ToastUtils.isMobileNumber("19912345678"));
        for (String bad : new String[]{null, "", "12012345678", "1301234567", "130123456789", "1301234567a", " 13012345678", "23012345678"}) {
            assertFalse(bad, ToastUtils.isMobileNumber(bad));
        }
    }
}
