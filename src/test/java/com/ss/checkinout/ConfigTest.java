package com.ss.checkinout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ConfigTest {
    @Test
    public void displayDateRemoveTimeKeepsOnlyTheDate() {
        assertEquals("2021-03-05", Config.DisplayDateRemoveTime("2021-03-05 14:30:00"));
        assertEquals("2021-03-05", Config.DisplayDateRemoveTime("2021-03-05"));
        assertNull(Config.DisplayDateRemoveTime("5 March"));
    }
}
