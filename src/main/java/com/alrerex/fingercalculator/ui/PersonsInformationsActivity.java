/*
 * Collects two people's names and birth dates through a shared name dialog and a shared birth-date
 * dialog, then opens FingerScanActivity. Tapping a field opens the matching dialog and sets a flag
 * that records which person is being edited. The dismiss listeners read that flag to decide which
 * field gets the entered value. Dates are stored as text, and ParseDate turns the text back into
 * picker values. The Next button sends both names and both dates, each pair joined by "#".
 */
package com.alrerex.fingercalculator.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrerex.fingercalculator.R;
import com.alrerex.fingercalculator.customComponent.DialogBirth;
import com.alrerex.fingercalculator.customComponent.DialogName;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PersonsInformationsActivity extends WAMSActivity implements View.OnClickListener {

    RelativeLayout BannerHolder;
    Typeface tf;
    TextView txtNameOne, txtNameTwo;
    EditText etxNameOne, etxNameTwo;
    EditText etxDateOne, etxDateTwo;

    DialogName dialogName;
    DialogBirth dialogBirth;

    /**
     * Picks the field the shared name dialog writes to on dismiss: true for person one, false for
     * person two. onClick sets it each time the dialog opens.
     */
    private boolean nameFirst = true;
    /**
     * Same role as nameFirst for the shared birth-date dialog.
     */
    private boolean birthFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persons_informations);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        Init();
    }

    private void Init(){
        tf = Typeface.createFromAsset(getAssets(), getString(R.string.font));
        // Banner
        BannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);
        // Button
        Button btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setTypeface(tf);
        btnNext.setOnClickListener(this);
        // Name 1
        txtNameOne = (TextView) findViewById(R.id.txtPersonNameOne);
        txtNameOne.setTypeface(tf);
        // Name 2
        txtNameTwo = (TextView) findViewById(R.id.txtPersonNameTwo);
        txtNameTwo.setTypeface(tf);
        // Name 1
        etxNameOne = (EditText) findViewById(R.id.etxPersonNameOne);
        etxNameOne.setOnClickListener(this);
        etxNameOne.setTypeface(tf);
        // Name 2
        etxNameTwo = (EditText) findViewById(R.id.etxPersonNameTwo);
        etxNameTwo.setOnClickListener(this);
        etxNameTwo.setTypeface(tf);
        // Date of Birth 1
        etxDateOne = (EditText) findViewById(R.id.etxPersonBirthOne);
        etxDateOne.setOnClickListener(this);
        etxDateOne.setTypeface(tf);
        // Date of Birth 2
        etxDateTwo = (EditText) findViewById(R.id.etxPersonBirthTwo);
        etxDateTwo.setOnClickListener(this);
        etxDateTwo.setTypeface(tf);

        // One dialog serves both persons. Its result is copied only when okClicked is set, so
        // cancelling leaves the field unchanged.
        dialogName = new DialogName(this);
        dialogName.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogName.okClicked){
                    if(nameFirst) {
                        etxNameOne.setText(dialogName.personName);
                    }else{
                        etxNameTwo.setText(dialogName.personName);
                    }
                }
            }
        });

        dialogBirth = new DialogBirth(this);
        dialogBirth.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogBirth.okClicked){
                    if (birthFirst){
                        etxDateOne.setText(dialogBirth.personBirth);
                        // The picked date is parsed back from the field. ParseDate returns day,
                        // month, year in that order, so setDate receives them reversed as year,
                        // month, day.
                        int [] vals = ParseDate(etxDateOne.getText().toString());
                        dialogBirth.datePicker.setDate(vals[2], vals[1], vals[0]);
                    }
                    else {
                        etxDateTwo.setText(dialogBirth.personBirth);
                        int [] vals = ParseDate(etxDateTwo.getText().toString());
                        dialogBirth.datePicker.setDate(vals[2], vals[1], vals[0]);
                    }
                }
                // Runs whether or not OK was pressed, so the picker state is reset after every
                // dismissal.
                dialogBirth.datePicker.reset();
            }
        });
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.etxPersonNameOne:
                // The flag is set right after show(), but the dismiss listener only runs when the
                // user closes the dialog, so it sees the updated flag.
                dialogName.show();
                dialogName.setName(etxNameOne.getText().toString());
                dialogName.setType(1);
                nameFirst = true;
                break;
            case R.id.etxPersonBirthOne:
                dialogBirth.show();
                dialogBirth.setType(1);
                // An empty field leaves the picker as it is. Otherwise the picker is preset from
                // the stored text before the user edits it.
                if (!etxDateOne.getText().toString().equals("")){
                    int [] vals = ParseDate(etxDateOne.getText().toString());
                    dialogBirth.datePicker.setDate(vals[2], vals[1], vals[0]);
                }
                birthFirst = true;
                break;
            case R.id.etxPersonNameTwo:
                dialogName.show();
                dialogName.setName(etxNameTwo.getText().toString());
                dialogName.setType(2);
                nameFirst = false;
                break;
            case R.id.etxPersonBirthTwo:
                dialogBirth.show();
                dialogBirth.setType(2);
                if (!etxDateTwo.getText().toString().equals("")){
                    int [] vals = ParseDate(etxDateTwo.getText().toString());
                    dialogBirth.datePicker.setDate(vals[2], vals[1], vals[0]);
                }
                birthFirst = false;
                break;
            case R.id.btnNext:
                // Any empty field blocks moving on. A field holding only spaces is not empty and
                // passes.
                if (etxNameOne.getText().toString().equals("") || etxDateOne.getText().toString().equals("") || etxNameTwo.getText().toString().equals("") || etxDateTwo.getText().toString().equals("")){
                    Toast.makeText(this, "Please, fill all fields", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent in = new Intent(PersonsInformationsActivity.this, FingerScanActivity.class);
                    // For example, "Ann" and "Bob" are sent as "Ann#Bob". Births are joined the
                    // same way, as date text.
                    in.putExtra("personsNames", etxNameOne.getText().toString() + "#" + etxNameTwo.getText().toString());
                    in.putExtra("personsBirths", etxDateOne.getText().toString() + "#" + etxDateTwo.getText().toString());
                    startActivity(in);
                }
                break;
        }
    }

    @Override
    public void onBackPressed(){

        // When no interstitial is shown, the activity closes now with a fade. Otherwise
        // onInterstitialClose closes it.
        if(!WAMS.getInstance().showInterstitial(PersonsInformationsActivity.this, getString(R.string.Tryagain), this)) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }

    }

    @Override
    public void onInterstitialClose(String actionID) {
        super.onInterstitialClose(actionID);
        // Only the Tryagain action closes this screen; other actions go only to the superclass
        // handler.
        if(actionID.equalsIgnoreCase(getString(R.string.Tryagain))){
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Parses the "dd/MMM/yyyy" text with the default locale and returns {day, zero-based month,
     * year}. Example: "05/Mar/1990" gives {5, 2, 1990}. If parsing fails, the exception is printed
     * and {0, 0, 0} is returned.
     */
    private int [] ParseDate(String date){
        DateFormat df = new SimpleDateFormat("dd/MMM/yyyy");
        int [] vals = new int[3];
        try {
            Date rez = df.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(rez);
            vals[0] = cal.get(Calendar.DAY_OF_MONTH);
            vals[1] = cal.get(Calendar.MONTH);
            vals[2] = cal.get(Calendar.YEAR);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return vals;
    }

    @Override
    public void onAppStartLoaded(int i, ProviderManager providerManager) {

    }

    @Override
    public void onAppStartAllFailed() {

    }

    @Override
    public void onWAMSBannerReady(String actionID) {
        View banner = WAMS.getInstance().addBanner(this, getString(R.string.Banner));
        if(banner != null){
            BannerHolder.removeAllViews();
            BannerHolder.addView(banner);
        }
    }

    @Override
    public void onAppStartReady(boolean b) {

    }
}
