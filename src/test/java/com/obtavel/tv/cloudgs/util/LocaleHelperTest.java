/*
 * Tests how LocaleHelper picks a locale. onAttach follows the JVM default until a locale is set, a
 * set locale survives later default changes, and a persisted system locale replaces it once
 * applied. Locale.setDefault is JVM-wide, so the starting default is restored after each test.
 */
package com.obtavel.tv.cloudgs.util;

import static org.junit.Assert.*;

import android.content.Context;

import com.obtavel.tv.cloudgs.AppTestCase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

public class LocaleHelperTest extends AppTestCase {

    private final Locale initial = Locale.getDefault();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void restoreLocale() {
        Locale.setDefault(initial);
    }

    /**
     * The first locale of the context's configuration, the one its resources resolve with.
     */
    private static Locale of(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void chosenLocalePersistsUntilTheSystemOneIsTakenBack() {
        Locale.setDefault(Locale.JAPAN);
        assertEquals(Locale.JAPAN, of(LocaleHelper.onAttach(app)));
        Context english = LocaleHelper.setLocale(app, "en", "US");
        assertEquals(Locale.US, of(english));
        assertSame(english, LocaleHelper.getContext());
        Locale.setDefault(Locale.FRANCE);
        // After en-US was set, changing the default to France no longer affects onAttach.
        assertEquals(Locale.US, of(LocaleHelper.onAttach(app)));
        // Persisting zh-TW and applying it replaces the chosen en-US, and later onAttach calls
        // keep zh-TW.
        LocaleHelper.persistSys("zh", "TW");
        LocaleHelper.setSysLocale(app);
        assertEquals(Locale.TAIWAN, of(LocaleHelper.getContext()));
        Locale.setDefault(Locale.FRANCE);
        assertEquals(Locale.TAIWAN, of(LocaleHelper.onAttach(app)));
    }

    @Test
    public void emptyLanguageOrCountryTakesTheSystemOneSeparately() {
        LocaleHelper.onAttach(app);
        LocaleHelper.persistSys("zh", "CN");
        // An empty part is filled from the persisted zh-CN: ("", "TW") gives zh-TW and ("en", "")
        // gives en-CN.
        assertEquals(Locale.TAIWAN, of(LocaleHelper.setLocale(app, "", "TW")));
        assertEquals(new Locale("en", "CN"), of(LocaleHelper.setLocale(app, "en", "")));
    }
}
