/*
 * Checks the user-agent string that UserAgentPublisher assembles from the library-version
 * components in a ComponentRuntime and from GlobalLibraryVersionRegistrar. The string is a
 * space-separated list of name/version entries. The component entries come first in no fixed
 * order, and globally registered versions are appended after them each time getUserAgent is
 * called.
 */
package com.google.firebase.platforminfo;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAgentPublisherTest {

    @Test
    public void userAgentNamesComponentVersionsAndThenGlobalOnes() {
        Context context = RuntimeEnvironment.getApplication();
        // One version is fixed; the other is computed from the injected Context when the runtime
        // resolves it. Both must end up in the user agent.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run,
                Collections.<ComponentRegistrar>emptyList(),
                Component.of(context, Context.class),
                UserAgentPublisherImpl.getComponent(),
                LibraryVersionComponent.create("fire-core", "19.3.0"),
                LibraryVersionComponent.createWithContext("android-target-sdk",
                        ctx -> String.valueOf(ctx.getApplicationInfo().targetSdkVersion)));
        UserAgentPublisher publisher = runtime.get(UserAgentPublisher.class);
        // The expected entry for the Context-derived version, in the same name/version form the
        // publisher writes.
        String targetSdk = "android-target-sdk/" + context.getApplicationInfo().targetSdkVersion;

        // Set order is not fixed, so the entries are compared as a set.
        String withoutGlobal = publisher.getUserAgent();
        // Splitting on single spaces yields one name/version entry per component, with no global
        // entries yet.
        assertEquals(new HashSet<>(Arrays.asList("fire-core/19.3.0", targetSdk)),
                new HashSet<>(Arrays.asList(withoutGlobal.split(" "))));

        // Global versions are read again on each call and come after the component ones.
        GlobalLibraryVersionRegistrar.getInstance().registerVersion("fire-unity", "6.1.0");
        // Equality with the earlier string plus a suffix proves two things: the component part is
        // unchanged, and the global entry is appended at the end after one space.
        assertEquals(withoutGlobal + " fire-unity/6.1.0", publisher.getUserAgent());
    }
}
