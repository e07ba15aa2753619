/*
 * Title-less dialog whose layout is set in the constructor, so setTitle and setMessage can be
 * called before it is shown; each text view is made visible when its text is set.
 */
package com.alrerex.fingercalculator.customComponent;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alrerex.fingercalculator.R;

public class ProgressDialog extends Dialog {
    private TextView txtTittle, txtMessage;

    public ProgressDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);
        txtTittle = (TextView)findViewById(R.id.txtTittle);
        txtMessage = (TextView)findViewById(R.id.txtMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTitle(String tittle){
        // Titles over 73 characters are cut to 69 characters plus "...", so an 80-character title
        // shows as 72 characters; a null title throws here.
        if(tittle.length() > 73)
            tittle = tittle.substring(0, 69) + "...";
        txtTittle.setText(tittle);
        txtTittle.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message){
        txtMessage.setText(message);
        txtMessage.setVisibility(View.VISIBLE);
    }

    public void setCancelable(boolean flag){
        super.setCancelable(flag);
    }
}
