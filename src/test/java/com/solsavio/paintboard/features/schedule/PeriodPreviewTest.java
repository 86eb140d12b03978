package com.solsavio.paintboard.features.schedule;

import com.solsavio.paintboard.repository.pojo.AvailableOrderTime.SlotItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.threeten.bp.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The period preview's dates (SchedulePeriodViewModel.pickSlotKeys): from the start, the weekly
 * slots are taken in weekday and time order, the pattern repeating week after week, a slot of the
 * start's own day only when it is still ahead.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodPreviewTest {

    private static List<String> pick(LocalDateTime start, int count, SlotItem... slots) {
        ArrayList<SlotItem> items = new ArrayList<>(List.of(slots));
        return new ArrayList<>(SchedulePeriodViewModel.Companion.pickSlotKeys(items, start, count, new ArrayList<Date>()));
    }

    @Test
    public void theWeeklySlotsGiveTheClassDatesInTurn() {
        // Wednesday 2026-12-16 09:00; Thursday 10:00 and Tuesday 19:00 each week
        assertEquals(List.of("2026-12-17 10:00:00", "2026-12-22 19:00:00", "2026-12-24 10:00:00"),
                pick(LocalDateTime.of(2026, 12, 16, 9, 0), 3,
                        new SlotItem("19:00", true, 1), new SlotItem("10:00", true, 3)));
    }

    @Test
    public void aSlotOfTheStartDayThatHasPassedWaitsAWeek() {
        // Tuesday 2026-12-15 19:30: Tuesday 19:00 has passed, Tuesday 20:00 has not
        assertEquals(List.of("2026-12-15 20:00:00", "2026-12-22 19:00:00", "2026-12-22 20:00:00"),
                pick(LocalDateTime.of(2026, 12, 15, 19, 30), 3,
                        new SlotItem("19:00", true, 1), new SlotItem("20:00", true, 1)));
    }
}
