package com.raltazo.kids.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.raltazo.kids.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class ScratchTmpTest {
    @Test
    public void t() {
        careservice.CareService s = TestEnv.service();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestEnv.login()).setup().get();
        TestEnv.idleUntil(() -> false);
        System.out.println("DEVICES " + s.data().getAsJsonArray("parents").get(0).getAsJsonObject().getAsJsonArray("devices"));
    }
}
