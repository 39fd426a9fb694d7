package com.camera.function.main.indicator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IndicatorStateTest {
    @Test
    public void startsOnPhoto() {
        // The strip selects its child at this index on its first layout: 3 is "photo".
        assertEquals(3, IndicatorState.getCurrentIndex());
    }
}
