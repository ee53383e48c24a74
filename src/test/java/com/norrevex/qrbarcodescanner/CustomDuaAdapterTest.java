/*
 * Checks that CustomDuaAdapter takes a row's title from the English or the Urdu text, depending on
 * the language it was built with, and picks the detail line by the bean's type.
 */
package com.norrevex.qrbarcodescanner;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.norrevex.qrbarcodescanner.adapters.CustomDuaAdapter;
import com.norrevex.qrbarcodescanner.datamodels.DuaBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomDuaAdapterTest {

    /**
     * Inflates a fresh row, with no recycled view and no parent, and returns its title and detail
     * texts as a pair.
     */
    private static String[] row(CustomDuaAdapter adapter, int position) {
        View view = adapter.getView(position, null, null);
        return new String[]{((TextView) view.findViewById(R.id.textViewTitle)).getText().toString(),
                ((TextView) view.findViewById(R.id.textViewDetail)).getText().toString()};
    }

    @Test
    public void titleFollowsLanguageAndDetailFollowsType() {
        ArrayList<DuaBean> duas = new ArrayList<>();
        // Adds one bean per type, with index i as both numeric fields, so row i carries types[i].
        // For example, row 2 is "video_dua" and must read "20 Duas (video)".
        String[] types = {"quranic_dua", "simple_dua", "video_dua", "audio_dua"};
        for (int i = 0; i < types.length; i++) {
            duas.add(new DuaBean(i, i, "English " + i, "Urdu " + i, "", "", "", "", "", types[i]));
        }
        CustomDuaAdapter english = new CustomDuaAdapter(RuntimeEnvironment.getApplication(), "English", duas);
        CustomDuaAdapter urdu = new CustomDuaAdapter(RuntimeEnvironment.getApplication(), "Urdu", duas);

        assertEquals("English 0", row(english, 0)[0]);
        assertEquals("Urdu 0", row(urdu, 0)[0]);
        assertEquals("15 Quranic Duas", row(english, 0)[1]);
        assertEquals("83 Duas", row(english, 1)[1]);
        assertEquals("20 Duas (video)", row(english, 2)[1]);
        assertEquals("75 Duas (audio + video)", row(english, 3)[1]);
    }
}
