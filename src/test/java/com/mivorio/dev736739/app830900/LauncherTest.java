package com.mivorio.dev736739.app830900;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void listsTheSectionsAndOpensTheTappedGallery() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) launcher.findViewById(R.id.sections);
        List<Object> sections = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            sections.add(list.getItemAtPosition(i));
        }
        System.out.println("Sections: " + sections);
        assertEquals(Arrays.asList(launcher.getString(R.string.Gallery161107_activity_title),
                launcher.getString(R.string.Gallery199134_activity_title),
                launcher.getString(R.string.Gallery199138_activity_title),
                launcher.getString(R.string.Email28290_activity_title)), sections);

        shadowOf(list).performItemClick(2);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Gallery199138.class.getName(), started.getComponent().getClassName());
    }
}
