/*
 * Fills PersonsInformationsActivity through its dialogs. Tapping a field opens a name or birth
 * dialog whose label names the person. Its OK button writes the value back, while Cancel leaves
 * the field as it was. Next is expected to start FingerScanActivity with both names and both dates
 * joined by "#", or to show a toast asking for the missing fields when one is empty.
 */
package com.alrerex.fingercalculator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alrerex.fingercalculator.R;
import com.alrerex.fingercalculator.customComponent.DateTimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonsInformationsActivityTest {

    /**
     * Taps a field, takes the latest dialog and checks its label before returning it.
     */
    private static Dialog open(PersonsInformationsActivity activity, int field, int label, String expectedLabel) {
        activity.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(expectedLabel, ((TextView) dialog.findViewById(label)).getText().toString());
        return dialog;
    }

    private static void press(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Idles so that anything the button posted, such as writing the field, has run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void enterName(PersonsInformationsActivity activity, int field, String label, String typed, int button) {
        Dialog dialog = open(activity, field, R.id.txtPersonNameDialogName, label);
        ((EditText) dialog.findViewById(R.id.etxPersonNameDialogName)).setText(typed);
        press(dialog, button);
    }

    private static String text(PersonsInformationsActivity activity, int field) {
        return ((TextView) activity.findViewById(field)).getText().toString();
    }

    @Test
    public void fillingBothPeopleOpensTheScanWithNamesAndBirthDates() {
        PersonsInformationsActivity activity = Robolectric.buildActivity(PersonsInformationsActivity.class).setup().get();
        // Spaces around the typed name are expected to be trimmed.
        enterName(activity, R.id.etxPersonNameOne, activity.getString(R.string.person_one_name_text), "  Anna Maria  ", R.id.btnOkDialogName);
        enterName(activity, R.id.etxPersonNameTwo, activity.getString(R.string.person_two_name_text), "Ben", R.id.btnOkDialogName);
        // Cancel must leave the earlier name in place.
        enterName(activity, R.id.etxPersonNameOne, activity.getString(R.string.person_one_name_text), "Zed", R.id.btnCancelDialogName);
        assertEquals("Anna Maria", text(activity, R.id.etxPersonNameOne));
        assertEquals("Ben", text(activity, R.id.etxPersonNameTwo));

        Dialog birth = open(activity, R.id.etxPersonBirthOne, R.id.txtPersonBirthDialogBirth, activity.getString(R.string.person_one_birth_date_text));
        DateTimePicker picker = birth.findViewById(R.id.dtpBirthDate);
        // The month is zero-based, so this is 5 March 1990. The next clicks give April, then the
        // 4th, then 1989, which OK writes as "04/Apr/1989" in dd/MMM/yyyy.
        picker.setDate(1990, 2, 5);
        birth.findViewById(R.id.month_plus).performClick();
        birth.findViewById(R.id.date_minus).performClick();
        birth.findViewById(R.id.year_minus).performClick();
        press(birth, R.id.btnOkDialogBirth);
        assertEquals("04/Apr/1989", text(activity, R.id.etxPersonBirthOne));

        // The returned dialog is ignored, because the test expects the same dialog and picker to
        // come back, still showing the date that OK took.
        open(activity, R.id.etxPersonBirthOne, R.id.txtPersonBirthDialogBirth, activity.getString(R.string.person_one_birth_date_text));
        assertEquals("04 Apr 1989", picker.date_display.getText() + " " + picker.month_display.getText() + " " + picker.year_display.getText());
        press(birth, R.id.btnCancelDialogBirth);

        // Person two's birth dialog is expected to reuse that picker too, so setting it here fills
        // the second field while the first keeps its date.
        birth = open(activity, R.id.etxPersonBirthTwo, R.id.txtPersonBirthDialogBirth, activity.getString(R.string.person_two_birth_date_text));
        picker.setDate(1992, 11, 24);
        press(birth, R.id.btnOkDialogBirth);
        assertEquals("04/Apr/1989", text(activity, R.id.etxPersonBirthOne));
        assertEquals("24/Dec/1992", text(activity, R.id.etxPersonBirthTwo));

        activity.findViewById(R.id.btnNext).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FingerScanActivity.class.getName(), started.getComponent().getClassName());
        // Each extra joins person one and person two with "#", in that order.
        assertEquals("Anna Maria#Ben", started.getStringExtra("personsNames"));
        assertEquals("04/Apr/1989#24/Dec/1992", started.getStringExtra("personsBirths"));
    }

    @Test
    public void nextWithAnEmptyFieldAsksToFillAllFields() {
        PersonsInformationsActivity activity = Robolectric.buildActivity(PersonsInformationsActivity.class).setup().get();
        enterName(activity, R.id.etxPersonNameOne, activity.getString(R.string.person_one_name_text), "Anna", R.id.btnOkDialogName);
        // Only one of the four fields is filled.
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("Please, fill all fields", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
