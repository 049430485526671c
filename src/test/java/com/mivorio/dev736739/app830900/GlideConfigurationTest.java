/*
 * Checks that Glide's manifest parsing finds exactly one module, GlideConfiguration. It also
 * checks that applying that module's options sets the builder's decode format to PREFER_ARGB_8888.
 */
package com.mivorio.dev736739.app830900;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

    @Test
    public void glideFindsTheModuleInTheManifestAndItPrefersArgb8888() throws Exception {
        List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);

        GlideBuilder builder = new GlideBuilder(RuntimeEnvironment.getApplication());
        modules.get(0).applyOptions(RuntimeEnvironment.getApplication(), builder);
        // The decode format is read by reflection from each field of that type declared on
        // GlideBuilder.
        for (Field field : GlideBuilder.class.getDeclaredFields()) {
            if (field.getType() == DecodeFormat.class) {
                field.setAccessible(true);
                assertEquals(DecodeFormat.PREFER_ARGB_8888, field.get(builder));
            }
        }
    }
}
