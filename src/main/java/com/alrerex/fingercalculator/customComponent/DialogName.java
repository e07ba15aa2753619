/*
 * Shows a title-less dialog that cannot be cancelled and asks for a person's name, with OK and
 * Cancel buttons in the font asset named by R.string.font. After it is dismissed the caller reads
 * okClicked and, when that is true, personName. setName and setType touch views assigned in
 * onCreate, so they only work after the dialog has been shown once.
 */
package com.alrerex.fingercalculator.customComponent;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrerex.fingercalculator.R;

public class DialogName extends Dialog implements View.OnClickListener {
    Context mContext;
    public EditText etxName;
    Button btnOk, btnCancel;
    private String mName;
    TextView txtName;
    /**
     * True only when OK closed the dialog last; an empty field still counts as OK and gives an
     * empty personName.
     */
    public boolean okClicked;
    public String personName;
    private int type = 1;
    Typeface tf;

    public DialogName(Context context) {
        super(context);
        mContext = context;
    }

    public DialogName(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected DialogName(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_name);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside touches cannot close the dialog, so the buttons are the user's
        // only way out.
        setCancelable(false);
        tf = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font));
        Init();
    }

    private void Init() {
        btnOk = (Button) findViewById(R.id.btnOkDialogName);
        btnOk.setOnClickListener(this);
        btnOk.setTypeface(tf);
        btnCancel = (Button) findViewById(R.id.btnCancelDialogName);
        btnCancel.setOnClickListener(this);
        btnCancel.setTypeface(tf);
        etxName = (EditText) findViewById(R.id.etxPersonNameDialogName);
        // The filter also applies to text set through setName, so a longer name is cut to its
        // first 35 characters.
        etxName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(35)});
        etxName.setTypeface(tf);
        txtName = (TextView) findViewById(R.id.txtPersonNameDialogName);
        txtName.setTypeface(tf);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOkDialogName:
                personName = etxName.getText().toString().trim();
                // Writing the trimmed text back means the field shows "Ann" rather than "  Ann  "
                // when the dialog is reopened.
                etxName.setText(personName);
                okClicked = true;
                this.dismiss();
                break;
            case R.id.btnCancelDialogName:
                okClicked = false;
                this.dismiss();
                break;
        }
    }

    public void setName(String name) {
        etxName.setText(name);
    }

    public void setType(int type) {
        if (type == 1)
            txtName.setText(mContext.getString(R.string.person_one_name_text));
        else
            txtName.setText(mContext.getString(R.string.person_two_name_text));
    }
}
