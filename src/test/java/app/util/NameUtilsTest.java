/*
 * formatTime drops the milliseconds and shows total minutes, so 3,700,000 ms is 61:40 and
 * negatives show 00:00. formatDuration switches to h:mm:ss from 3,600,000 ms on, with unpadded
 * hours.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NameUtilsTest {

    @Test
    public void formatTimeIsMinutesAndSecondsEvenPastAnHour() {
        assertEquals("00:00", NameUtils.formatTime(999));
        assertEquals("01:01", NameUtils.formatTime(61000));
        assertEquals("61:40", NameUtils.formatTime(3700000));
        assertEquals("00:00", NameUtils.formatTime(-5000));
    }

    @Test
    public void formatDurationAddsHoursFromOneHourOn() {
        assertEquals("59:59", NameUtils.formatDuration(3599999));
        assertEquals("1:00:00", NameUtils.formatDuration(3600000));
        assertEquals("10:02:03", NameUtils.formatDuration(36123000));
    }
}
