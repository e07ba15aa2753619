/*
 * Shows a title-less dialog that cannot be cancelled, with a date picker and OK/Cancel buttons;
 * every text view uses the font asset named by R.string.font. The caller shows it and, after it is
 * dismissed, reads okClicked and, when that is true, personBirth, which OK fills with the date
 * formatted by getDate. setType picks the label for the first or second person and only works once
 * onCreate has run, since txtBirth is assigned there.
 */
package com.alrerex.fingercalculator.customComponent;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alrerex.fingercalculator.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DialogBirth extends Dialog implements View.OnClickListener {
    Context mContext;
    Button btnOk, btnCancel;
    TextView txtBirth;
    /**
     * True only when OK closed the dialog last; it keeps its old value until a button is pressed
     * again.
     */
    public boolean okClicked;

    public DialogBirth(Context context) {
        super(context);
        mContext = context;
    }

    public DialogBirth(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected DialogBirth(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public DateTimePicker datePicker;
    /**
     * Set only by OK, so after Cancel it still holds the previous date, or null if OK was never
     * pressed.
     */
    public String personBirth;
    Typeface tf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_birth);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside touches cannot close the dialog, so the two buttons are the
        // user's only way out.
        setCancelable(false);
        tf = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font));
        Init();
    }

    private void Init() {
        btnOk = (Button) findViewById(R.id.btnOkDialogBirth);
        btnOk.setOnClickListener(this);
        btnOk.setTypeface(tf);

        btnCancel = (Button) findViewById(R.id.btnCancelDialogBirth);
        btnCancel.setOnClickListener(this);
        btnCancel.setTypeface(tf);

        txtBirth = (TextView) findViewById(R.id.txtPersonBirthDialogBirth);
        txtBirth.setTypeface(tf);

        datePicker = (DateTimePicker) findViewById(R.id.dtpBirthDate);
        datePicker.date_display.setTypeface(tf);
        datePicker.month_display.setTypeface(tf);
        datePicker.year_display.setTypeface(tf);
    }

    private String getDate() {
        int day = datePicker.getDay();
        int month = datePicker.getMonthInt();
        int year = datePicker.getYear();

        Calendar cal = Calendar.getInstance();
        // Calendar treats month as zero-based, so 2 here means March; hour and minute keep the
        // current time of day.
        cal.set(year, month, day);

        // MMM gives the default locale's short month name, e.g. day 5, month 2 and year 1990
        // format as 05/Mar/1990 in English.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy");
        return sdf.format(cal.getTime());
    }

    private void setDate(String date) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOkDialogBirth:
                personBirth = getDate();
                okClicked = true;
                this.dismiss();
                break;
            case R.id.btnCancelDialogBirth:
                okClicked = false;
                this.dismiss();
                break;
        }
    }

    public void setType(int type) {
        if (type == 1)
            txtBirth.setText(mContext.getString(R.string.person_one_birth_date_text));
        else
            txtBirth.setText(mContext.getString(R.string.person_two_birth_date_text));
    }
}
