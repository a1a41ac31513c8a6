/*
 * Checks that, for the Robolectric test application, the singleton's getBackName gives "_wt".
 */
package com.weltaria.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenameBackTransferUtilsTest {

    @Test
    public void readsTheBackNameFromTheAsset() {
        assertEquals("_wt", RenameBackTransferUtils.getInstance().getBackName(RuntimeEnvironment.getApplication()));
    }
}
