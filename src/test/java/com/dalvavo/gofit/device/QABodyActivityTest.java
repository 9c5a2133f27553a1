package com.dalvavo.gofit.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.config.SeventeenGoFitApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the help answer screen the way QAListAdapter does, with its three extras, from the
 * manifest and the packaged resources, and reads the three texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QABodyActivityTest {

    @Test
    public void showsTheQuestionItWasOpenedWith() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SeventeenGoFitApplication);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QABodyActivity.class);
        intent.putExtra("str_QAHome_Sort_Key", "Band");
        intent.putExtra("str_QAHome_Title_Key", "How do I charge the band?");
        intent.putExtra("str_QAHome_Message_Key", "Clip it to the charger for two hours.");

        QABodyActivity activity = Robolectric.buildActivity(QABodyActivity.class, intent).setup().get();

        assertEquals("Band", ((TextView) activity.findViewById(R.id.tv_qabody_sort)).getText().toString());
        assertEquals("How do I charge the band?", ((TextView) activity.findViewById(R.id.tv_qabody_title)).getText().toString());
        assertEquals("Clip it to the charger for two hours.", ((TextView) activity.findViewById(R.id.tv_qahome_message)).getText().toString());
    }
}
